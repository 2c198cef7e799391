// Stand-in for AndEngine's text options: the alignment of a text's lines, which only the renderer uses.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	public TextOptions(final HorizontalAlign pHorizontalAlign) {
	}
}

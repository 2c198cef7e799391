// Stand-in for AndEngine's horizontal alignment.
package org.andengine.util;

public enum HorizontalAlign {
	CENTER
}

// Stand-in for AndEngine's font: a typeface at a size that measures text; load() hands it to the font manager.
package org.andengine.opengl.font;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

public class Font {
	private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
	private final FontManager mFontManager;
	private final java.awt.Font mFont;

	/** Measures with the JVM's font engine, as the host's Paint measures no text under Robolectric's legacy graphics. */
	public Font(final FontManager pFontManager, final java.awt.Font pFont) {
		mFontManager = pFontManager;
		mFont = pFont;
	}

	public float getStringWidth(final CharSequence pText) {
		return (float) mFont.getStringBounds(pText.toString(), CONTEXT).getWidth();
	}

	public float getLineHeight() {
		final LineMetrics metrics = mFont.getLineMetrics("", CONTEXT);
		return metrics.getAscent() + metrics.getDescent();
	}

	public void load() {
		mFontManager.loadFont(this);
	}
}

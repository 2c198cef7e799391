// Stand-in for AndEngine's text: sized by its font's measure; holds no more characters than its first text.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final Font mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pText.length();
		setText(pText);
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(final CharSequence pText) {
		if (pText.length() > mCharactersMaximum) {
			throw new IllegalArgumentException("Text capacity " + mCharactersMaximum + " is too small for: " + pText);
		}
		mText = pText;
		setSize(mFont.getStringWidth(pText), mFont.getLineHeight());
	}

	/** Line alignment is the renderer's. */
	public void setTextOptions(final TextOptions pTextOptions) {
	}
}

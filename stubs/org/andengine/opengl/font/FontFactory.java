// Stand-in for AndEngine's font factory: a font from a TrueType asset at a size (its texture, colour and smoothing are the renderer's).
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.TextureManager;

public class FontFactory {
	public static Font createFromAsset(final FontManager pFontManager, final TextureManager pTextureManager,
			final int pTextureWidth, final int pTextureHeight, final AssetManager pAssetManager, final String pAssetPath,
			final float pSize, final boolean pAntiAlias, final int pColor) {
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			return new Font(pFontManager, java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in).deriveFont(pSize));
		} catch (IOException | FontFormatException e) {
			throw new IllegalArgumentException("Failed loading font asset: " + pAssetPath, e);
		}
	}
}

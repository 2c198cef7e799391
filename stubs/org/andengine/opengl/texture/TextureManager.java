// Stand-in for AndEngine's texture manager: keeps the textures handed to it for the renderer.
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final List<BitmapTextureAtlas> mTexturesLoaded = new ArrayList<BitmapTextureAtlas>();

	public void loadTexture(final BitmapTextureAtlas pTexture) {
		if (!mTexturesLoaded.contains(pTexture)) mTexturesLoaded.add(pTexture);
	}
}

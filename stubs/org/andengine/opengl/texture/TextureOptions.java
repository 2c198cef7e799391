// Stand-in for AndEngine's texture options: filtering and wrapping, which only the renderer uses.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
}

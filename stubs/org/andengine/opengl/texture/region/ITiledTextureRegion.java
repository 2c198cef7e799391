// Stand-in for AndEngine's tiled region: a texture cut into tiles, one of them current.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	void setCurrentTileIndex(int pCurrentTileIndex);
}

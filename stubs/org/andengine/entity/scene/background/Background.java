// Stand-in for AndEngine's background: the colour a scene is cleared with, which only the renderer uses.
package org.andengine.entity.scene.background;

public class Background {
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}

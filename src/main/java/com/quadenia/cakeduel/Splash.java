/*
 * Shows the splash image as a square half the screen width, centred on screen, with dithering
 * turned on each time it draws.
 */
package com.quadenia.cakeduel;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

public class Splash extends Scene
{
	private Sprite sSplash;
	
	public Splash() 
	{
		float sz = Resources.getInstance().MAXX/4;
		sSplash = new Sprite(sz,0.0f,sz*2,sz*2,Resources.getInstance().itrSplash,
				Resources.getInstance().vbom)
		{
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) 
			{
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		// For a 1280 by 720 screen, the 640-pixel square sits at x 320 and y 40.
		sSplash.setPosition(
			(Resources.getInstance().MAXX - sSplash.getWidth())*0.5f, 
			(Resources.getInstance().MAXY - sSplash.getHeight())*0.5f);
		attachChild(sSplash);
		
	}
}

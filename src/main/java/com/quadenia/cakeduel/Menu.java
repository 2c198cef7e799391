/*
 * Builds the main menu scene: a header image, a logo that opens a store page, and two bars (start
 * game, sound on/off) laid out from the screen width. Tapping a bar dims it, and a 0.1-second
 * timer then runs menuAction. The sound choice is read from preferences at construction and
 * written back on each toggle. back swaps the bars for a wait message, and reset restores the
 * dimmed bars.
 */
package com.quadenia.cakeduel;

import android.content.Intent;
import android.net.Uri;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class Menu extends Scene
{
	private static final String APP = Main.APP;
	/**
	 * These are copied when the menu is built, so Resources.prepare must already have run.
	 */
	private float MAXX = Resources.getInstance().MAXX;
	private float MAXY = Resources.getInstance().MAXY;
	private float SIZE = Resources.getInstance().SIZE;
	private final int MAX_MENU = 3;
	
	Sprite sHeader;
	Sprite sLogo;
	Rectangle[] rMenu = new Rectangle[MAX_MENU];
	Text[] txtMenu = new Text[MAX_MENU];
	
	final Color COL_OFF = new Color(0.05f,0.15f,0.05f);
	final Color COL_ON  = new Color(0.15f,0.75f,0.15f);
	Text txtWait;
	final Color COL_GRAY = new Color(0.5f,0.5f,0.5f);
	private boolean bSounds;
	
	public Menu()
	{
		// All sizes scale with the width. For MAXX 1200, w is 300, h is 100 and sz is 600, so each
		// bar spans x 300 to 900 and is centred.
		float w = MAXX/4;
		float h = MAXX/12;
		float sz = w*2f;
		float y;
		int s;
		
		s = Resources.getInstance().loadVar("sounds");
		// loadVar defaults to 1, so sounds start on when nothing has been saved.
		if (s==1) {bSounds=true;} else {bSounds=false;}

		sHeader = new Sprite(0,0,
				Resources.getInstance().itrHeader,Resources.getInstance().vbom);
		sHeader.setPosition(h*4,0);
		// Keeps the 500 by 333 image ratio: with h 100 the header is 400 by 266.4 at x 400,
		// centred on a 1200-wide screen.
		sHeader.setSize(h*4,h*4*333/500);
		attachChild(sHeader);
		sLogo = new Sprite(0,0,
				Resources.getInstance().itrLogo,Resources.getInstance().vbom)
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, 
					float pTouchAreaLocalY) 
			{
				boolean res = false;
				if (pSceneTouchEvent.isActionUp()) 
				{
					res = true;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
			            Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
					Resources.getInstance().activity.startActivity(browserIntent);
				}
				return res;
			}
		};
		sLogo.setSize(h*2,h*2*0.43f);
		// Centred on x 6h, which is half the screen width, at y 3h.
		sLogo.setPosition(h*6-sLogo.getWidth()/2,h*3);
		attachChild(sLogo);
		registerTouchArea(sLogo);
		
		y = h*4;

		// Items are numbered from 1, matching the string resources menu_1 and menu_2 and the cases
		// in menuAction.
		for (int i = 1; i < MAX_MENU; i++)
		{
			final int iMenu = i;
			rMenu[i] = new Rectangle(w,y,sz,h,Resources.getInstance().vbom)
			{
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
				{
					if (pSceneTouchEvent.isActionUp())
					{
						rMenu[iMenu].setAlpha(0.5f);
						// The timer removes itself after one run, so each tap triggers menuAction
						// once, 0.1 seconds after the bar dims.
						Resources.getInstance().engine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() 
						{
			                public void onTimePassed(final TimerHandler pTimerHandler) 
			                {
			                	menuAction(iMenu);
			                    pTimerHandler.reset();
			                    Resources.getInstance().engine.unregisterUpdateHandler(pTimerHandler);
			                }
						}));
					}
					return false; 
				}
			};
			rMenu[i].setColor(Color.GREEN);
			attachChild(rMenu[i]);
			registerTouchArea(rMenu[i]);
							
			// Looks the label up by resource name at run time, for example menu_1 when i is 1.
			String label = Resources.getInstance().activity.getString(
					Resources.getInstance().activity.getResources().getIdentifier(
							"menu_"+i,"string",Resources.getInstance().activity.getPackageName()));
			txtMenu[i] = new Text(SIZE,SIZE,Resources.getInstance().fnt48,
					label,Resources.getInstance().vbom);
			txtMenu[i].setColor(Color.WHITE);
			// Centred at 2w, half the screen width, a quarter of a bar height below the bar's top.
			txtMenu[i].setPosition(2*w-txtMenu[i].getWidth()/2,h/4+y);
			attachChild(txtMenu[i]);
					
			txtWait = new Text(SIZE,SIZE,Resources.getInstance().fnt48,
					Resources.getInstance().activity.getString(R.string.please_wait),Resources.getInstance().vbom);
			txtWait.setPosition(2*w-txtWait.getWidth()/2,MAXY/2);
			txtWait.setVisible(false);
			attachChild(txtWait);
			
			// The next bar starts SIZE plus one bar height lower. With MAXX 1200, SIZE is 25, so
			// the bars sit at y 400 and 525.
			y+=SIZE+h;
		}
		update();
	}

	
	@Override
	public void back()
	{
		for (int i = 1; i < MAX_MENU; i++)
		{
			rMenu[i].setVisible(false);
			txtMenu[i].setVisible(false);
		}
		txtWait.setVisible(true);
	}
	
	@Override
	public void reset()
	{
		for (int i = 1; i < MAX_MENU; i++)
		{
			rMenu[i].setAlpha(1f);
		}
	}
	
	private void update()
	{
		// Bright bar with white text when sounds are on; dark bar with gray text when off.
		if (bSounds) {rMenu[2].setColor(COL_ON);txtMenu[2].setColor(Color.WHITE);} else {rMenu[2].setColor(COL_OFF);txtMenu[2].setColor(COL_GRAY);}
	}
	
	private void menuAction(int iMenu)
	{
		switch (iMenu) 
		{
		case 1: 
			Scenes.getInstance().setScene(Scenes.gamescene);
			Game.showHUD(); 
			Game.iPlay = 1; 
			break;
		case 2: // Sounds on/off
			if (bSounds)
			{
				bSounds=false;
				Resources.getInstance().saveVar("sounds",0);
			}
			else
			{
				bSounds=true;
				Resources.getInstance().saveVar("sounds",1);
			}
			// Undoes the tap's dimming at once, since this item stays on screen.
			rMenu[2].setAlpha(1f);
			update();
			break;
		}
	}
}

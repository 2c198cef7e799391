/*
 * Checks Main's menu through Robolectric: the splash-to-menu timing, the game scene built behind
 * the menu, where the ad banner sits, the start, sounds and logo entries, and what back and pause
 * do. menu() waits the 1100 ms the splash takes and then reads the menu from Scenes. The sounds
 * setting is read back from the SharedPreferences named Main.APP under the key "sounds".
 */
package com.quadenia.cakeduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	/**
	 * Not final because the silent-sound test relaunches after saving its setting.
	 */
	private Main m = Play.launch();

	private Menu menu()
	{
		Play.idle(1100);
		return (Menu) Scenes.menuscene;
	}

	private SharedPreferences prefs()
	{
		return m.getSharedPreferences(Main.APP, Context.MODE_PRIVATE);
	}

	@Test
	public void launchShowsSplashThenMenuThenBuildsGameBehindIt()
	{
		// Scenes is static, so this may hold a scene from an earlier launch; the test only needs a
		// different one to appear later.
		Scene before = Scenes.gamescene;
		assertTrue(Play.scene() instanceof Splash);
		Menu menu = menu();
		assertSame(menu, Play.scene());
		assertEquals(Arrays.asList(m.getString(R.string.menu_1), m.getString(R.string.menu_2)), Play.texts(menu));
		Play.idle(2000);
		assertTrue(Scenes.gamescene instanceof Game);
		assertNotSame(before, Scenes.gamescene);
		assertSame(menu, Play.scene());
		View ad = m.theAd;
		ViewGroup parent = (ViewGroup) ad.getParent();
		assertTrue(parent.getChildAt(0) instanceof RenderSurfaceView);
		assertSame(ad, parent.getChildAt(1));
		assertEquals(parent.getHeight(), ad.getBottom());
		// The banner's bottom is on the parent's bottom, and left + right = width means equal side
		// margins: a 320 px banner in an 800 px parent has left 240 and right 560.
		assertEquals(parent.getWidth(), ad.getLeft() + ad.getRight());
		assertEquals(50, ad.getHeight());
	}

	@Test
	public void startEntryDimsThenShowsGameAndCountdown()
	{
		Menu menu = menu();
		Play.idle(2000);
		Play.tap(m, menu.rMenu[1]);
		// The start entry dims to 0.5 at once, and the game scene shows only 400 ms later.
		assertEquals(0.5f, menu.rMenu[1].getAlpha(), 0);
		assertSame(menu, Play.scene());
		Play.idle(400);
		assertSame(Scenes.gamescene, Play.scene());
		assertTrue(Game.gameHUD.isVisible());
		assertEquals(Arrays.asList("Ready", "Ready"), Play.texts(Game.gameHUD));
		assertTrue(Play.played(m, "beep.ogg"));
	}

	@Test
	public void soundsEntryFlipsSavedSettingAndColours()
	{
		Menu menu = menu();
		assertSame(menu.COL_ON, menu.rMenu[2].getColor());
		Play.tap(m, menu.rMenu[2]);
		Play.idle(150);
		// The default of -1 tells a missing key apart from a saved 0 or 1.
		assertEquals(0, prefs().getInt("sounds", -1));
		assertSame(menu.COL_OFF, menu.rMenu[2].getColor());
		assertSame(menu.COL_GRAY, menu.txtMenu[2].getColor());
		assertEquals(1f, menu.rMenu[2].getAlpha(), 0);
		Play.tap(m, menu.rMenu[2]);
		Play.idle(150);
		assertEquals(1, prefs().getInt("sounds", -1));
		assertSame(menu.COL_ON, menu.rMenu[2].getColor());
	}

	@Test
	public void noSoundWhenSavedOffOrRingerNotNormal()
	{
		prefs().edit().putInt("sounds", 0).commit();
		// Relaunches so that the saved 0 is read at start, which the off colour shows.
		m = Play.launch();
		Menu menu = menu();
		assertSame(menu.COL_OFF, menu.rMenu[2].getColor());
		Play.idle(2000);
		Play.tap(m, menu.rMenu[1]);
		Play.idle(3000);
		assertFalse(Play.played(m, "beep.ogg"));
		// Back returns to the menu, where the sounds entry is switched on again.
		Play.back(m);
		Play.tap(m, menu.rMenu[2]);
		((AudioManager) m.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		Play.idle(150);
		Play.tap(m, menu.rMenu[1]);
		Play.idle(3000);
		assertEquals(Arrays.asList("Eat!", "Eat!"), Play.texts(Game.gameHUD));
		assertFalse(Play.played(m, "beep.ogg"));
	}

	@Test
	public void logoOpensStorePage()
	{
		Play.tap(m, menu().sLogo);
		Intent intent = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().contains("store/apps/developer"));
	}

	@Test
	public void backOnMenuShowsWaitTextAndFinishes()
	{
		Menu menu = menu();
		Play.back(m);
		// Back on the menu hides the entries and shows the wait text while the activity finishes.
		assertFalse(menu.rMenu[1].isVisible());
		assertFalse(menu.txtMenu[2].isVisible());
		assertTrue(menu.txtWait.isVisible());
		assertTrue(m.isFinishing());
	}

	@Test
	public void pauseOnceLoadedFinishes()
	{
		// setup() takes the activity through create, start and resume; by then the game counts as
		// loaded, and a pause afterwards finishes the activity.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		assertTrue(controller.get().isGameLoaded());
		controller.pause();
		assertTrue(controller.get().isFinishing());
	}
}

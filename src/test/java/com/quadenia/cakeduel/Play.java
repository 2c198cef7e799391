package com.quadenia.cakeduel;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;

/**
 * Drives Main as a user does: launch, the host's clock, and touches on the screen.
 */
class Play
{
	static Main launch()
	{
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	static void idle(long millis)
	{
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Scene scene()
	{
		return Resources.getInstance().engine.getScene();
	}

	/** The texts that show in an entity's tree. */
	static List<String> texts(Entity e)
	{
		List<String> texts = new ArrayList<String>();
		if (!e.isVisible()) return texts;
		if (e instanceof Text) texts.add(((Text) e).getText().toString());
		for (int i = 0; i < e.getChildCount(); i++) texts.addAll(texts(e.getChildByIndex(i)));
		return texts;
	}

	/** One motion event with a pointer for each {x, y} pair, ids from 0. */
	static void touch(Main m, int action, float... xy)
	{
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++)
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		m.getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static float[] center(Entity e)
	{
		return new float[] {e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2};
	}

	/** A tap on the middle of an entity. */
	static void tap(Main m, Entity e)
	{
		touch(m, MotionEvent.ACTION_DOWN, center(e));
		touch(m, MotionEvent.ACTION_UP, center(e));
	}

	static void back(Main m)
	{
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static boolean played(Main m, String asset)
	{
		return shadowOf(Resources.getInstance().engine.getSoundManager().getSoundPool())
				.wasPathPlayed(new File(m.getCacheDir(), asset).getPath());
	}

	/** A private field of the game's, to see what it shows. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws ReflectiveOperationException
	{
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}

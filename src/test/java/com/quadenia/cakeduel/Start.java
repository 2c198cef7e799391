package com.quadenia.cakeduel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches Main as Android does and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start()
	{
		Play.launch();
		show("launch");
		Play.idle(1100);
		show("after 1 s");
		Play.idle(2000);
		show("after 3 s");
		System.out.println("game scene built: " + (Scenes.gamescene != null));
	}

	private static void show(String when)
	{
		System.out.println(when + ": " + Play.scene().getClass().getSimpleName() + " " + Play.texts(Play.scene()));
	}
}

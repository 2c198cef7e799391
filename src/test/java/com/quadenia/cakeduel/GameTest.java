/*
 * Plays rounds of the two-player cake game on a Robolectric-run Main with real touch events,
 * checking the countdown, grabbing, eating, chewing, winning and the way back to the menu. JUnit
 * makes a new instance for each test, so each one gets a fresh Main from the field initializer.
 * The constructor then waits out the splash and menu, taps the start entry and waits 400 ms, so
 * every test begins on the game scene showing "Ready". Fingers go through Play.touch as pointer
 * ids 0 and 1, at points computed from Resources sizes. Play.idle advances the main looper's
 * clock, which runs the engine's updates and timers, and private sprites are read by reflection
 * through Play.field.
 */
package com.quadenia.cakeduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	/**
	 * Set in the pointer-index bits, this makes ACTION_POINTER_DOWN or ACTION_POINTER_UP refer to
	 * pointer index 1, the second pair in a Play.touch call.
	 */
	private static final int POINTER_1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	private final Main m = Play.launch();
	private final Menu menu;
	private final Game game;
	private final Sprite[] pieces;
	// Finger places from the game's layout: r2 is half a piece.
	private final float r2 = Resources.SIZE * 20 / 12, limit1 = Resources.SIZE * 4 / 3, mouthY = Resources.MAXY / 2 + r2;
	/**
	 * Player 2's limit mirrors limit1 from the right edge, less one piece width of 2 * r2.
	 */
	private final float limit2 = Resources.MAXX - limit1 - 2 * r2;
	/**
	 * Player 1's mouth is 1.5 half-pieces right of limit1 at mouthY; near1 is 1.5 half-pieces
	 * further in, close enough to open the face but not to eat, as the second test shows.
	 */
	private final float[] mouth1 = {limit1 + 1.5f * r2, mouthY}, near1 = {limit1 + 3 * r2, mouthY};
	/**
	 * Player 2's points mirror these: mouth2 is half a piece right of limit2, and near2 is two
	 * half-pieces left of it.
	 */
	private final float[] mouth2 = {limit2 + 0.5f * r2, mouthY}, near2 = {limit2 - 2 * r2, mouthY};

	public GameTest() throws ReflectiveOperationException
	{
		// 3100 ms is the 1100 ms to the menu plus the 2000 ms in which the game scene gets built,
		// as MenuTest times them.
		Play.idle(3100);
		menu = (Menu) Scenes.menuscene;
		game = (Game) Scenes.gamescene;
		pieces = Play.field(game, "sPiece");
		// rMenu[1] is the start entry; the game scene and its "Ready" countdown show 400 ms after
		// the tap.
		Play.tap(m, menu.rMenu[1]);
		Play.idle(400);
	}

	private float[] at(int piece)
	{
		return Play.center(pieces[piece]);
	}

	private Sprite sprite(String name) throws ReflectiveOperationException
	{
		return Play.field(game, name);
	}

	private static float[] join(float[] a, float[] b)
	{
		return new float[] {a[0], a[1], b[0], b[1]};
	}

	/** One player drags a piece to a place and lets go. */
	private void drag(int piece, float[] to)
	{
		// Only pointer id 0 is used, so this serves either player; the mouth point decides whose
		// face eats.
		Play.touch(m, MotionEvent.ACTION_DOWN, at(piece));
		Play.touch(m, MotionEvent.ACTION_MOVE, to);
		Play.touch(m, MotionEvent.ACTION_UP, to);
	}

	/** Both players feed their faces at once, then chew. */
	private void eatBoth(int piece1, int piece2)
	{
		float[] from = join(at(piece1), at(piece2)), to = join(mouth1, mouth2);
		Play.touch(m, MotionEvent.ACTION_DOWN, at(piece1));
		// The second finger goes down as pointer index 1 while the first stays on piece1; the MOVE
		// then carries both fingers to the mouths in one event.
		Play.touch(m, MotionEvent.ACTION_POINTER_DOWN | POINTER_1, from);
		Play.touch(m, MotionEvent.ACTION_MOVE, to);
		Play.touch(m, MotionEvent.ACTION_POINTER_UP | POINTER_1, to);
		Play.touch(m, MotionEvent.ACTION_UP, mouth1);
		// 2200 ms lets both chews end, so the next bite is not refused as a grab while chewing,
		// which the last test checks.
		Play.idle(2200);
	}

	private Text winner()
	{
		for (int i = 0; i < game.getChildCount(); i++)
		{
			Entity e = game.getChildByIndex(i);
			// The first visible Text among the game's direct children whose colour is the
			// Color.WHITE instance counts as the winner text; null means no winner shows yet.
			if (e instanceof Text && e.isVisible() && e.getColor() == Color.WHITE) return (Text) e;
		}
		return null;
	}

	@Test
	public void countdownGoesReadySetEatWithLightsThatFade() throws ReflectiveOperationException
	{
		Rectangle[] lights = Play.field(game, "rectLight");
		// 400 ms into the countdown both players read "Ready" and light 3 is red.
		assertEquals(Arrays.asList("Ready", "Ready"), Play.texts(Game.gameHUD));
		assertSame(Color.RED, lights[3].getColor());
		Play.idle(1300);
		assertEquals(Arrays.asList("Set", "Set"), Play.texts(Game.gameHUD));
		assertSame(Color.YELLOW, lights[3].getColor());
		assertTrue(Play.played(m, "beep.ogg"));
		Play.idle(800);
		assertEquals(Arrays.asList("Eat!", "Eat!"), Play.texts(Game.gameHUD));
		assertSame(Color.GREEN, lights[0].getColor());
		assertTrue(Play.played(m, "go.ogg"));
		// Light 0 is still above half opacity right after "Eat!" and is hidden 1600 ms later.
		assertTrue(lights[0].getAlpha() > 0.5f);
		Play.idle(1600);
		assertFalse(lights[0].isVisible());
	}

	@Test
	public void bothPlayersDragPiecesIntoTheirMouthsAtOnce() throws ReflectiveOperationException
	{
		// By 2000 ms the countdown has reached "Eat!", and grabs start to count.
		Play.idle(2000);
		// Pieces are numbered col + 6 * row, with columns 0 to 2 for player 1: piece 12 is row 2,
		// column 0, and piece 23 is row 3, column 5, player 2's.
		float[] from = join(at(12), at(23));
		Play.touch(m, MotionEvent.ACTION_DOWN, at(12));
		Play.touch(m, MotionEvent.ACTION_POINTER_DOWN | POINTER_1, from);
		// A grabbed piece is lifted to scale 1.25.
		assertEquals(1.25f, pieces[12].getScaleX(), 0);
		assertEquals(1.25f, pieces[23].getScaleX(), 0);
		assertFalse(sprite("sFace1open").isVisible());
		// At the near points both faces open, but nothing is eaten yet.
		Play.touch(m, MotionEvent.ACTION_MOVE, join(near1, near2));
		assertTrue(sprite("sFace1open").isVisible());
		assertTrue(sprite("sFace2open").isVisible());
		assertTrue(pieces[12].isVisible());
		// Reaching the mouths eats both pieces at once: the pieces hide, chew sprites replace the
		// faces and each player's eat sound plays.
		Play.touch(m, MotionEvent.ACTION_MOVE, join(mouth1, mouth2));
		assertFalse(pieces[12].isVisible());
		assertFalse(pieces[23].isVisible());
		Sprite[] chew1 = Play.field(game, "sEat1");
		assertTrue(chew1[0].isVisible());
		assertFalse(sprite("sFace1").isVisible());
		assertTrue(Play.played(m, "eat1.ogg"));
		assertTrue(Play.played(m, "eat2.ogg"));
		Play.idle(2200);
		assertFalse(chew1[0].isVisible() || chew1[1].isVisible());
		assertTrue(sprite("sFace1").isVisible());
		// Fingers still down after the chew: moving at the mouths again eats nothing more.
		Play.touch(m, MotionEvent.ACTION_MOVE, join(mouth1, mouth2));
		assertFalse(chew1[0].isVisible() || Play.<Sprite[]>field(game, "sEat2")[0].isVisible());
		Play.touch(m, MotionEvent.ACTION_POINTER_UP | POINTER_1, join(mouth1, mouth2));
		Play.touch(m, MotionEvent.ACTION_UP, mouth1);
		// One piece each leaves both halves unfinished, so no winner shows.
		assertEquals(null, winner());
	}

	@Test
	public void firstToEmptyTheirHalfWinsAndATapReturnsToMenu() throws ReflectiveOperationException
	{
		Play.idle(2000);
		// Player 1 eats all 18 of their pieces, 6 rows of columns 0 to 2, and waits out each 2200
		// ms chew before the next grab.
		for (int row = 0; row < 6; row++)
		{
			for (int col = 0; col < 3; col++)
			{
				drag(col + 6 * row, mouth1);
				Play.idle(2200);
			}
		}
		Text winner = winner();
		assertEquals(m.getString(R.string.winner), winner.getText());
		// The winner text lies wholly in the left half, player 1's side, while player 2's face
		// frowns.
		assertTrue(winner.getX() + winner.getWidth() < Resources.MAXX / 2);
		assertTrue(sprite("sFrown2").isVisible());
		assertFalse(sprite("sFrown1").isVisible());
		assertTrue(Play.played(m, "win1.ogg"));
		Play.idle(100);
		// 100 ms after the win, 33 particle systems each show one particle; 3000 ms later none do.
		assertEquals(33, particles());
		Rectangle half1 = Play.field(game, "rect1");
		// A tap while the particles still show keeps the game scene; the same tap after they end
		// goes back to the menu.
		Play.tap(m, half1);
		assertSame(game, Play.scene());
		Play.idle(3000);
		assertEquals(0, particles());
		Play.tap(m, half1);
		assertSame(menu, Play.scene());
		assertFalse(Game.gameHUD.isVisible());
		assertEquals(1f, menu.rMenu[1].getAlpha(), 0);
		for (Sprite piece : pieces) assertTrue(piece.isVisible());
		// The cake is reset: piece 0 is back three piece widths, 3 * 2 * r2, left of the screen's
		// middle.
		assertEquals(Resources.MAXX / 2 - 3 * 2 * r2, pieces[0].getX(), 0.01f);
		Play.tap(m, menu.rMenu[1]);
		Play.idle(400);
		assertEquals(Arrays.asList("Ready", "Ready"), Play.texts(Game.gameHUD));
		// Starting again hides the old winner text.
		assertFalse(winner.isVisible());
	}

	/** The particle systems that show a particle. */
	private int particles()
	{
		int n = 0;
		for (int i = 0; i < game.getChildCount(); i++)
		{
			Entity e = game.getChildByIndex(i);
			// A system counts only when it has exactly one child, taken here as its one shown
			// particle.
			if (e instanceof ParticleSystem && e.getChildCount() == 1) n++;
		}
		return n;
	}

	@Test
	public void whenBothHalvesEmptyTheFirstToFinishChewingWins() throws ReflectiveOperationException
	{
		Play.idle(2000);
		// Pairs the players' pieces row by row: i = 16 gives 16 % 3 = 1 and 16 / 3 = 5, so pieces
		// 31 and 34. The 17 pairs leave only 32 and 35, the last piece on each side.
		for (int i = 0; i < 17; i++) eatBoth(i % 3 + 6 * (i / 3), 3 + i % 3 + 6 * (i / 3));
		// Player 2 takes the last bite 500 ms before player 1, so both halves are empty while both
		// players still chew.
		drag(35, mouth2);
		Play.idle(500);
		drag(32, mouth1);
		assertEquals(null, winner());
		// 500 + 1700 = 2200 ms after player 2's bite, player 2's chew ends first and player 2 wins
		// on the right, though player 1 emptied their half too.
		Play.idle(1700);
		assertTrue(winner().getX() > Resources.MAXX / 2);
		assertTrue(sprite("sFrown1").isVisible());
	}

	@Test
	public void backInGameReturnsToMenuWithCakeReset()
	{
		Play.idle(2000);
		drag(0, mouth1);
		assertFalse(pieces[0].isVisible());
		// Back from the game goes to the menu without finishing the activity, and the eaten piece
		// shows again.
		Play.back(m);
		assertSame(menu, Play.scene());
		assertFalse(Game.gameHUD.isVisible());
		assertTrue(pieces[0].isVisible());
		assertFalse(m.isFinishing());
	}

	@Test
	public void grabRulesLimitsAndMouthBand()
	{
		// No grab before "Eat".
		Play.touch(m, MotionEvent.ACTION_DOWN, at(0));
		// The scale stays 1 because, 400 ms in, the countdown is still at "Ready".
		assertEquals(1f, pieces[0].getScaleX(), 0);
		Play.touch(m, MotionEvent.ACTION_UP, at(0));
		Play.idle(2000);
		// Player 2 holds a piece while player 1 drags past the limit, then outside the mouth band.
		Play.touch(m, MotionEvent.ACTION_DOWN, at(3));
		Play.touch(m, MotionEvent.ACTION_POINTER_DOWN | POINTER_1, join(at(3), at(0)));
		// Pointer 0 holds player 2's piece 3 while pointer 1 carries piece 0 to limit1 + 2 * r2,
		// high up at y = 3 * r2.
		Play.touch(m, MotionEvent.ACTION_MOVE, join(at(3), new float[] {limit1 + 2 * r2, 3 * r2}));
		float x = pieces[0].getX();
		Play.touch(m, MotionEvent.ACTION_MOVE, join(at(3), new float[] {limit1, 3 * r2}));
		// A finger at limit1 would put the piece's left edge at limit1 - r2, so the move is
		// dropped: x keeps its old value and is not clamped to the limit.
		assertEquals(x, pieces[0].getX(), 0);
		Play.touch(m, MotionEvent.ACTION_MOVE, join(at(3), new float[] {mouth1[0], 3 * r2}));
		// The piece is level with the mouth, but at y = 3 * r2 it is far from mouthY, so it is not
		// eaten.
		assertTrue(pieces[0].isVisible());
		// Letting go drops the piece where it is; the other player's piece stays lifted.
		Play.touch(m, MotionEvent.ACTION_POINTER_UP | POINTER_1, join(at(3), new float[] {mouth1[0], 3 * r2}));
		assertEquals(1f, pieces[0].getScaleX(), 0);
		// The dropped piece stays centred on the last finger point, so its left edge is mouth1[0]
		// - r2.
		assertEquals(mouth1[0] - r2, pieces[0].getX(), 0.01f);
		assertEquals(1.25f, pieces[3].getScaleX(), 0);
		Play.touch(m, MotionEvent.ACTION_UP, at(3));
		// No grab while chewing.
		drag(6, mouth1);
		// Piece 6 is being chewed, so a down on piece 12 grabs nothing.
		Play.touch(m, MotionEvent.ACTION_DOWN, at(12));
		assertEquals(1f, pieces[12].getScaleX(), 0);
		Play.touch(m, MotionEvent.ACTION_UP, at(12));
	}
}

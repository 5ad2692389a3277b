/*
 * Drives a FrozenMotion applet from GameDriver one frame at a time through Frames, which holds the
 * given keys for one frame, then reads back the current screen, its sprites and the drawn pixels.
 * The tests cover the splash demo and its autopilot, the level selector's wrapping frame, the high
 * score list and erasing on redraw.
 */
import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.util.Vector;

import org.junit.Test;

import net.privemex.jiga.Frames;
import net.privemex.jiga.ImageSprite;
import net.privemex.jiga.Sprite;

/** what the screens do between the jobs: the splash demo, the selector, the scores, the frames */
public class ScreensTest {

	/**
	 * A fresh applet for each test, starting on the splash screen.
	 */
	private final FrozenMotion applet = GameDriver.start();

	@Test
	public void theSplashRebuildsItsWallsAndRenewsItsBubbles () {
		SplashScreen splash = (SplashScreen) Frames.current(applet);
		byte [][] walls = splash.wallsModel;
		// 399 frames keep the same walls array and the next one replaces it, so the rebuild falls
		// on the 400th frame.
		Frames.frames(applet, 399);
		assertSame(walls, splash.wallsModel);
		Frames.frame(applet);
		assertNotSame(walls, splash.wallsModel);

		Vector bubbles = new Vector(splash.staticBubbles);
		bubbles.addAll(splash.movingBubbles);
		bubbles.remove(splash.player);
		for (int i = 0; i < bubbles.size(); i++) splash.eliminateSprite((BubbleSprite) bubbles.elementAt(i));
		// Frames run until a bubble besides the player's appears, at most 100; the player plus six
		// new ones make seven.
		for (int i = 0; i < 100 && splash.staticBubbles.size() + splash.movingBubbles.size() == 1; i++) Frames.frame(applet);
		assertEquals(7, splash.staticBubbles.size() + splash.movingBubbles.size());
	}

	@Test
	public void theAutopilotGoesForAMiniFirstThenForAPair () {
		SplashScreen splash = (SplashScreen) Frames.current(applet);
		splash.target = null;
		// With no mini on the board the choice is type 1, a goal sprite with the target's image
		// that is not the target itself.
		splash.selectTarget();
		assertEquals(1, splash.targetType);
		assertSame(splash.target.getImage(), splash.targetGoal.getImage());
		assertNotSame(splash.target, splash.targetGoal);

		BubbleSprite mini = new BubbleSprite(new java.awt.Rectangle(0, 0, 16, 16), splash.mini[0], BubbleSprite.TYPE_MINI, splash);
		splash.addStaticSprite(mini);
		splash.target = null;
		splash.selectTarget();
		assertSame(mini, splash.target);
		assertEquals(2, splash.targetType);
	}

	/** presses a key alone, then lets it go */
	private void press (int key) {
		Frames.frame(applet, key);
		Frames.frame(applet);
	}

	private int selected (LevelSelector selector) {
		Vector sprites = Frames.sprites(selector);
		for (int i = 0; i < sprites.size(); i++)
			if (sprites.elementAt(i) instanceof ImageSprite) {
				Point frame = ((Sprite) sprites.elementAt(i)).getSpritePosition();
				// Cells are 124 by 100 from 18,40, five to a row: a frame at 266,140 gives 2 + 5 =
				// 7.
				return (frame.x - 18) / 124 + 5 * ((frame.y - 40) / 100);
			}
		return -1;
	}

	@Test
	public void theSelectorFrameWrapsAroundItsRowsAndColumns () {
		LevelSelector selector = new LevelSelector(applet);
		applet.setCurrentScreen(selector);
		// Eight levels fill a row of five and a row of three, so left from 0 wraps to 4, up from 0
		// wraps to 5, and left from 5 wraps to 7.
		assertEquals(8, GameDriver.levels(applet).getList().size());
		Frames.frame(applet);
		press(VK_LEFT);
		assertEquals(4, selected(selector));
		press(VK_RIGHT);
		assertEquals(0, selected(selector));
		press(VK_UP);
		assertEquals(5, selected(selector));
		press(VK_LEFT);
		assertEquals(7, selected(selector));
		press(VK_RIGHT);
		assertEquals(5, selected(selector));
		press(VK_DOWN);
		assertEquals(0, selected(selector));
		// a key held with another does nothing
		Frames.frame(applet, VK_RIGHT, VK_DOWN);
		assertEquals(0, selected(selector));
	}

	@Test
	public void highScoresKeepTheFiveBestOfTheRunAndWaitForTheKeysToBeLetGo () {
		Vector levels = GameDriver.levels(applet).getList();
		// Six runs score 1, 3, 2, 0, 5 and 4; each new HighscoresScreen adds the score, and the
		// list keeps the five best, highest first.
		int [] completed = {1, 3, 2, 0, 5, 4};
		for (int i = 0; i < completed.length; i++) {
			GameDriver.levels(applet).reset();
			for (int j = 0; j < completed[i]; j++) ((Level) levels.elementAt(j)).setFinished();
			applet.setCurrentScreen(new HighscoresScreen(applet));
		}
		Vector scores = (Vector) applet.getGameContext().getObject("highscores");
		assertEquals("[5, 4, 3, 2, 1]", scores.toString());

		// Neither the up key nor escape's own frame leaves the screen; only the frame after escape
		// goes back to the splash, with the score reset.
		Frames.frame(applet, VK_UP);
		Frames.frame(applet);
		assertEquals(HighscoresScreen.class, Frames.current(applet).getClass());
		Frames.frame(applet, VK_ESCAPE);
		assertEquals(HighscoresScreen.class, Frames.current(applet).getClass());
		Frames.frame(applet);
		assertEquals(SplashScreen.class, Frames.current(applet).getClass());
		assertEquals(0, GameDriver.levels(applet).getScore());
	}

	@Test
	public void aFrameErasesWhereASpriteMovedOrWasRemoved () throws Exception {
		Game game = GameDriver.play(applet, GameDriver.level("erase", "bubble 0 300 300\nbubble 0 100 100\n"));
		// Plain 24-bit colours, since Frames.pixel masks off alpha; 110,110 lies inside the bubble
		// placed at 100,100.
		int background = 0x182040, red = 0xe03030;
		BubbleSprite bubble = GameDriver.bubble(game, 1);
		Frames.frame(applet);
		assertEquals(red, Frames.pixel(applet, 110, 110));
		bubble.localMove(200, 100);
		Frames.frame(applet);
		assertEquals(background, Frames.pixel(applet, 110, 110));
		assertEquals(red, Frames.pixel(applet, 210, 110));
		game.removeSprite(bubble);
		Frames.frame(applet);
		assertEquals(background, Frames.pixel(applet, 210, 110));
	}
}

/*
 * Plays the game as a player would, one frame at a time through Frames with the given keys held,
 * and checks the screens reached and the state they leave. Each test starts its own applet, so the
 * context, level set and score list are new. Key presses mostly follow a frame with no key, since
 * screens such as HighscoresScreen ignore keys until a frame with none held.
 */
import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import net.privemex.jiga.Frames;
import net.privemex.jiga.SoundManager;

/** one test for each job the game offers, driven as a player would through the frames */
public class JobsTest {

	@Test
	public void startShowsTheSplashWithTheSharedObjects () {
		FrozenMotion applet = GameDriver.start();
		assertEquals(SplashScreen.class, Frames.current(applet).getClass());
		assertTrue(applet.getGameContext().getObject("levelManager") instanceof LevelManager);
		assertTrue(applet.getGameContext().getObject("bigFont") instanceof BigFont);
		assertTrue(applet.getGameContext().getObject("smallFont") instanceof SmallFont);
		assertTrue(applet.getGameContext().getObject("soundManager") instanceof SoundManager);
	}

	@Test
	public void splashDemoRunsItselfAndFireStartsAGame () {
		FrozenMotion applet = GameDriver.start();
		SplashScreen splash = (SplashScreen) Frames.current(applet);
		assertEquals(7, splash.staticBubbles.size() + splash.movingBubbles.size());
		double x = splash.player.getRealX(), y = splash.player.getRealY();
		Frames.frames(applet, 31);
		assertNotNull(splash.target);
		assertTrue(splash.player.getRealX() != x || splash.player.getRealY() != y);
		assertFalse(Frames.sprites(splash).contains(splash.pressFire));
		Frames.frames(applet, 30);
		assertTrue(Frames.sprites(splash).contains(splash.pressFire));
		// Shift is a fire key, as it is for HighscoresScreen.
		Frames.frame(applet, VK_SHIFT);
		assertEquals(Game.class, Frames.current(applet).getClass());
	}

	@Test
	public void aLevelIsShownAsItsFileDescribes () throws Exception {
		FrozenMotion applet = GameDriver.start();
		// Tile (2, 2) holds wall image 3 from GameDriver.wallAt, and the link joins bubble entries
		// 1 and 2.
		Game game = GameDriver.play(applet, GameDriver.level("walled", GameDriver.wallAt(2, 2)
				+ "bubble 0 300 300\nbubble 1 400 100\nbubble 1 500 100\nlink 1 2\n"));
		Frames.frame(applet);
		assertEquals(3, game.staticBubbles.size());
		assertEquals(300, game.player.getRealX(), 0);
		assertEquals(game.bubbles[1][0], GameDriver.bubble(game, 2).getImage());
		assertEquals(1, game.elastics.size());
		assertEquals(3, game.getWallValue(2, 2));
		// the wall tile is in the background, the level's texts and the life bar in front
		assertEquals(0x607080, Frames.pixel(applet, 100, 90));
		assertEquals(0xff8000, Frames.pixel(applet, 628, 20));
		Vector sprites = Frames.sprites(game);
		assertTrue(sprites.containsAll(game.textVector));
		Frames.frame(applet, VK_SPACE);
		assertFalse(sprites.contains(game.textVector.elementAt(0)));
	}

	@Test
	public void leftAndRightTurnTheCursorAndFireThrusts () throws Exception {
		FrozenMotion applet = GameDriver.start();
		Game game = GameDriver.play(applet, GameDriver.level("open", "bubble 0 300 300\nbubble 0 100 100\n"));
		Frames.frame(applet);
		for (int i = 0; i < 9; i++) Frames.frame(applet, VK_RIGHT);
		assertEquals(0, game.player.getAngle(), 1e-9);
		Frames.frame(applet, VK_LEFT);
		// Each frame with Left held turns the cursor by π/18, ten degrees.
		assertEquals(-Math.PI / 18, game.player.getAngle(), 1e-9);
		Frames.frame(applet, VK_RIGHT);
		// Right brings the angle back to 0, so four frames of thrust move the cursor along x only
		// and y stays 300.
		for (int i = 0; i < 4; i++) Frames.frame(applet, VK_UP);
		assertTrue(game.movingBubbles.contains(game.player));
		assertTrue(game.player.getRealX() > 300);
		assertEquals(300, game.player.getRealY(), 1e-9);
		// left alone, the cursor slows down until it stops and goes back to the static list
		for (int i = 0; i < 400 && game.movingBubbles.contains(game.player); i++) Frames.frame(applet);
		assertFalse(game.player.isMoving());
		assertTrue(game.staticBubbles.contains(game.player));
	}

	@Test
	public void thrustingABubbleIntoItsTwinPopsThem () throws Exception {
		FrozenMotion applet = GameDriver.start();
		// The three bubbles share y 224, so the cursor thrust along x meets the first colour 2
		// bubble, which is sent into its twin; the loop stops as soon as the state leaves running.
		Game game = GameDriver.play(applet, GameDriver.level("pair",
				"bubble 0 100 224\nbubble 2 200 224\nbubble 2 300 224\n"));
		Frames.frame(applet);
		for (int i = 0; i < 9; i++) Frames.frame(applet, VK_RIGHT);
		for (int i = 0; i < 60 && game.gameState == Game.GAME_RUNNING; i++) Frames.frame(applet, VK_UP);
		assertEquals(Game.GAME_WON, game.gameState);
		assertEquals(2, game.popImages.size());
	}

	@Test
	public void aLinkPullsItsBubblesBackTogether () throws Exception {
		FrozenMotion applet = GameDriver.start();
		Game game = GameDriver.play(applet, GameDriver.level("tied",
				"bubble 0 300 300\nbubble 0 100 100\nbubble 1 200 100\nlink 1 2\n"));
		BubbleSprite left = GameDriver.bubble(game, 1), right = GameDriver.bubble(game, 2);
		// The gap between the linked bubbles grows from 100 to 300 px, and one frame is enough for
		// the link to pull both inward.
		right.localMove(400, 100);
		Frames.frame(applet);
		assertTrue(left.getSpeedVector().getX() > 0);
		assertTrue(right.getSpeedVector().getX() < 0);
	}

	@Test
	public void winningGoesToTheNextLevelNotCompletedThenToTheHighScores () throws Exception {
		FrozenMotion applet = GameDriver.start();
		Game game = GameDriver.play(applet, GameDriver.level("a", "bubble 0 300 300\n")
				+ GameDriver.level("b", "bubble 0 300 300\n") + GameDriver.level("c", "bubble 0 300 300\n"));
		LevelManager levelManager = GameDriver.levels(applet);
		((Level) levelManager.getList().elementAt(1)).setFinished();
		Frames.frame(applet);
		Frames.frame(applet, VK_SPACE);
		assertEquals(Game.GAME_WON, game.gameState);
		assertTrue(levelManager.getLevel().isCompleted());
		Frames.frame(applet);
		Frames.frame(applet, VK_UP);
		assertEquals(2, levelManager.getLevelIndex());
		Frames.frame(applet);
		Frames.frame(applet, VK_SPACE);
		Frames.frame(applet);
		// Every level is completed now, so fire leads to the high scores instead of to a level.
		Frames.frame(applet, VK_UP);
		assertEquals(HighscoresScreen.class, Frames.current(applet).getClass());
	}

	@Test
	public void anEmptyLifeBarLosesAndFireTriesTheSameLevelAgain () throws Exception {
		FrozenMotion applet = GameDriver.start();
		Game game = GameDriver.play(applet, GameDriver.level("a", "bubble 0 300 300\nbubble 0 100 100\n")
				+ GameDriver.level("b", "bubble 0 300 300\n"));
		// Setting the counter to 3 empties the life bar within the next few frames.
		game.lifeManager.compteur = 3;
		Frames.frame(applet);
		Frames.frames(applet, 1);
		Frames.frame(applet, VK_SPACE);
		Frames.frames(applet, 3);
		assertEquals(Game.GAME_LOST, game.gameState);
		assertEquals(BubbleSprite.TYPE_REMOVED, game.player.getType());
		assertEquals(30, game.explosions.size());
		Frames.frame(applet);
		Frames.frame(applet, VK_UP);
		assertNotSame(game, Frames.current(applet));
		assertEquals(Game.class, Frames.current(applet).getClass());
		// After a loss, fire starts a new Game on the same level instead of moving on to level b.
		assertEquals(0, GameDriver.levels(applet).getLevelIndex());
	}

	@Test
	public void escapeOpensTheSelectorWhichPlaysTheSelectedLevel () {
		FrozenMotion applet = GameDriver.start();
		Frames.frame(applet, VK_UP);
		Frames.frame(applet);
		Frames.frame(applet, VK_ESCAPE);
		LevelSelector selector = (LevelSelector) Frames.current(applet);
		LevelManager levelManager = GameDriver.levels(applet);
		// the title, the scrolling info, the frame, and a name and stars for every level
		assertEquals(3 + 2 * levelManager.getList().size(), Frames.sprites(selector).size());
		Frames.frame(applet);
		Frames.frame(applet, VK_DOWN);
		Frames.frame(applet, VK_RIGHT);
		Frames.frame(applet, VK_ENTER);
		assertEquals(Game.class, Frames.current(applet).getClass());
		// Down then Right leave the selection on index 6, which Enter plays.
		assertEquals(6, levelManager.getLevelIndex());
		Frames.frame(applet);
		Frames.frame(applet, VK_ESCAPE);
		Frames.frame(applet);
		// Two Escapes, each after a keyless frame, lead from the game back to the selector and
		// from there to the splash.
		Frames.frame(applet, VK_ESCAPE);
		assertEquals(SplashScreen.class, Frames.current(applet).getClass());
		assertEquals(0, levelManager.getLevelIndex());
	}

	@Test
	public void highScoresListTheScoresAndGoBackToTheSplash () throws Exception {
		FrozenMotion applet = GameDriver.start();
		GameDriver.play(applet, GameDriver.level("a", "bubble 0 300 300\n") + GameDriver.level("b", "bubble 0 300 300\n"));
		Frames.frame(applet);
		// Space wins level a, so one of the two levels is completed and the score, the count of
		// completed levels, is 1.
		Frames.frame(applet, VK_SPACE);
		Frames.frame(applet);
		Frames.frame(applet, VK_ESCAPE);
		Frames.frame(applet);
		Frames.frame(applet, VK_ESCAPE);
		HighscoresScreen scores = (HighscoresScreen) Frames.current(applet);
		// The score list is created in the context when the high scores screen is built, so this
		// applet's list holds only this score.
		assertEquals(Integer.valueOf(1), ((Vector) applet.getGameContext().getObject("highscores")).elementAt(0));
		// the title and one line for the score
		assertEquals(2, Frames.sprites(scores).size());
		Frames.frame(applet);
		// Enter only marks the screen to be left; the switch to the splash, with
		// levelManager.reset, happens on the next frame with no key held.
		Frames.frame(applet, VK_ENTER);
		Frames.frame(applet);
		assertEquals(SplashScreen.class, Frames.current(applet).getClass());
		// reset clears every completion, so the score counted from the levels is 0 again.
		assertEquals(0, GameDriver.levels(applet).getScore());
	}

	@Test
	public void theGamePlaysItsSoundAtEachEvent () throws Exception {
		FrozenMotion applet = GameDriver.start();
		// Tile (12, 5) spans x 480 to 519 and y 200 to 239, across the row at y 224 where the
		// cursor travels.
		Game game = GameDriver.play(applet, GameDriver.level("sounds", GameDriver.wallAt(12, 5)
				+ "bubble 0 100 224\nbubble 1 200 224\nbubble 1 360 224\nbubble 2 100 400\n"));
		final Vector played = new Vector();
		// The subclass records each sound index before playing it, so the test can compare the
		// whole sequence.
		game.soundManager = new SoundManager(applet, new String [] {"collide.au", "pop.au", "boom.au", "bubbles.au"}) {
			public void playSound (int index) {
				played.addElement(Integer.valueOf(index));
				super.playSound(index);
			}
		};
		Frames.frame(applet);
		for (int i = 0; i < 9; i++) Frames.frame(applet, VK_RIGHT);
		// the cursor bumps the first green bubble while it stays, then again while it moves, and that
		// green meets the other one: both pop, so no bump is heard with them
		for (int i = 0; i < 60; i++) Frames.frame(applet, VK_UP);
		assertEquals(Arrays.asList(FrozenMotion.SOUND_BUBBLES, FrozenMotion.SOUND_BUBBLES,
				FrozenMotion.SOUND_POP, FrozenMotion.SOUND_POP), played);
		// the cursor runs into the wall, then the red bubble's time runs out and the level is won
		for (int i = 0; i < 600 && game.gameState == Game.GAME_RUNNING; i++) Frames.frame(applet);
		assertEquals(Game.GAME_WON, game.gameState);
		assertEquals(Arrays.asList(FrozenMotion.SOUND_BUBBLES, FrozenMotion.SOUND_BUBBLES, FrozenMotion.SOUND_POP,
				FrozenMotion.SOUND_POP, FrozenMotion.SOUND_COLLISION, FrozenMotion.SOUND_EXPLOSION), played);
	}
}

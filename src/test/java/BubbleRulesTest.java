/*
 * Checks single bubble rules by calling bubble, link and life methods directly on a Game of a
 * one-level set, instead of running frames. The frame counts and life amounts asserted come from
 * GameDriver's test parameters, and bubble entry 0 is the cursor.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** the rules that bubbles and links follow, case by case */
public class BubbleRulesTest {

	private final FrozenMotion applet = GameDriver.start();

	private Game game (String lines) throws Exception {
		return GameDriver.play(applet, GameDriver.level("rules", lines));
	}

	@Test
	public void bubblesWrapAroundTheEdgesAndBounceOffWalls () throws Exception {
		// Tile (5, 2) covers x 200 to 239 and y 80 to 119, beside the bubbles at y 84.
		Game game = game(GameDriver.wallAt(5, 2) + "bubble 0 300 300\nbubble 0 4 4\nbubble 0 164 84\nbubble 0 244 84\n");
		BubbleSprite wrapping = GameDriver.bubble(game, 1);
		wrapping.setSpeedVector(new SpeedVector(-5, -5));
		wrapping.moveBubble();
		// From (4, 4), a (-5, -5) step reaches (-1, -1), which comes back in at the far edges of
		// the 640 by 480 field.
		assertEquals(639, wrapping.getRealX(), 1e-9);
		assertEquals(479, wrapping.getRealY(), 1e-9);
		assertTrue(wrapping.isHBorder() && wrapping.isVBorder());

		// a wall on either side sends the bubble back and is reported for the collide sound
		BubbleSprite towardsRight = GameDriver.bubble(game, 2);
		towardsRight.setSpeedVector(new SpeedVector(5, 0));
		assertTrue(towardsRight.moveBubble());
		// The bubble stops flush against the wall's left face: 200 minus its 32 px width.
		assertEquals(168, towardsRight.getRealX(), 1e-9);
		assertEquals(-5, towardsRight.getSpeedVector().getX(), 1e-9);
		BubbleSprite towardsLeft = GameDriver.bubble(game, 3);
		towardsLeft.setSpeedVector(new SpeedVector(-5, 0));
		assertTrue(towardsLeft.moveBubble());
		// The bubble stops flush with the wall's right face, at 5 × 40 + 40 = 240.
		assertEquals(240, towardsLeft.getRealX(), 1e-9);
		assertEquals(5, towardsLeft.getSpeedVector().getX(), 1e-9);
	}

	@Test
	public void twoBubblesOfOneColourPop () throws Exception {
		Game game = game("bubble 0 300 300\nbubble 1 100 100\nbubble 1 120 100\n");
		BubbleSprite first = GameDriver.bubble(game, 1), second = GameDriver.bubble(game, 2);
		assertTrue(first.checkCollision(second));
		assertEquals(1, game.staticBubbles.size());
		assertEquals(BubbleSprite.TYPE_REMOVED, second.getType());
		assertEquals(2, game.popImages.size());
	}

	@Test
	public void twoColoursMakeAMiniOfTheThirdWhichBlinksAndGrows () throws Exception {
		Game game = game("bubble 0 300 300\nbubble 0 100 100\nbubble 1 120 100\n");
		GameDriver.bubble(game, 1).checkCollision(GameDriver.bubble(game, 2));
		BubbleSprite mini = GameDriver.bubble(game, 3);
		assertEquals(BubbleSprite.TYPE_MINI, mini.getType());
		assertSame(game.mini[2][0], mini.getImage());
		// The bubbles' centres are at x 116 and 136, so the 16 px mini is centred on x 126 and y
		// 116: 126 − 8 = 118 and 116 − 8 = 108.
		assertEquals(new java.awt.Rectangle(118, 108, 16, 16), mini.getRealPosition());

		// it grows after 40 frames and blinks during the last 10
		for (int i = 0; i < 31; i++) mini.increaseTime();
		// With the test parameters a mini lasts 40 frames and blinks for the last 10, so blinking
		// starts after frame 30.
		assertEquals(1, mini.currentState);
		for (int i = 31; i < 40; i++) mini.increaseTime();
		assertEquals(BubbleSprite.TYPE_NORMAL, mini.getType());
		assertSame(game.bubbles[2][0], mini.getImage());
		// Grown to 32 px, it keeps the same centre: 126 − 16 = 110 and 116 − 16 = 100.
		assertEquals(new java.awt.Rectangle(110, 100, 32, 32), mini.getRealPosition());
	}

	@Test
	public void theCursorEatsAMiniAndWinsLife () throws Exception {
		Game game = game("bubble 0 100 100\nbubble 0 300 100\nbubble 1 320 100\n");
		GameDriver.bubble(game, 1).checkCollision(GameDriver.bubble(game, 2));
		BubbleSprite mini = GameDriver.bubble(game, 3);
		mini.localMove(110, 110);
		game.lifeManager.compteur = 500;
		assertTrue(game.player.checkCollision(mini));
		assertFalse(game.staticBubbles.contains(mini));
		// The test parameters give 100 life for an eaten mini, so 500 becomes 600.
		assertEquals(600, game.lifeManager.compteur);
	}

	@Test
	public void aBubbleLeftAloneBlinksThenExplodesAndCostsLife () throws Exception {
		Game game = game("bubble 0 300 300\nbubble 2 100 100\n");
		BubbleSprite bubble = GameDriver.bubble(game, 1);
		// A normal bubble lives 600 frames and blinks for its last 20 under the test parameters,
		// so after 581 frames it is already blinking.
		for (int i = 0; i < 581; i++) bubble.increaseTime();
		assertEquals(1, bubble.currentState);
		for (int i = 581; i < 600; i++) bubble.increaseTime();
		assertEquals(BubbleSprite.TYPE_REMOVED, bubble.getType());
		assertEquals(1, game.staticBubbles.size());
		assertEquals(5, game.explosions.size());
		// The explosion costs the 50 life of the test parameters: 1000 − 50 = 950.
		assertEquals(950, game.lifeManager.compteur);
	}

	@Test
	public void aLinkPushesBelowItsLengthAndGoesWithItsBubbles () throws Exception {
		Game game = game("bubble 0 300 300\nbubble 0 100 100\nbubble 1 200 100\nlink 1 2\n");
		BubbleSprite left = GameDriver.bubble(game, 1), right = GameDriver.bubble(game, 2);
		Elastic link = (Elastic) game.elastics.elementAt(0);
		right.localMove(150, 100);
		// Loaded 100 px apart, the bubbles are moved to 50 px apart, and check must push them away
		// from each other.
		assertTrue(link.check(game));
		assertTrue(left.getSpeedVector().getX() < 0);
		assertTrue(right.getSpeedVector().getX() > 0);
		// pressed much closer, the push stops at the speed cap
		right.localMove(102, 100);
		link.check(game);
		assertEquals(-BubbleSprite.MAX_SPEED, left.getSpeedVector().getX(), 1e-9);

		// Once its right bubble is removed, check reports false and the link leaves the game's
		// list.
		right.remove();
		assertFalse(link.check(game));
		assertTrue(game.elastics.isEmpty());
	}
}

/*
 * Checks a LevelManager built with null: reading the shipped set and a hand-written one, moving to
 * the next unfinished level with wrap-around, and a score of finished levels that a reset clears.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

/** the level set: reading it, moving through it, its score */
public class LevelManagerTest {

	/**
	 * JUnit builds a new instance for each test, so finished flags set in one test never reach
	 * another.
	 */
	private final LevelManager levelManager = new LevelManager(null);

	private Level level (int index) {
		return (Level) levelManager.getList().elementAt(index);
	}

	@Test
	public void theSetIsReadFromItsText () throws Exception {
		int shipped = levelManager.getList().size();
		// Only bounds are checked here; the later tests need at least four levels.
		assertTrue(shipped >= 6 && shipped <= 20);
		for (int i = 0; i < shipped; i++) assertEquals(9, level(i).getParameters().length);

		// Emptying the list first makes the parsed level land at index 0.
		levelManager.getList().removeAllElements();
		levelManager.read(new BufferedReader(new StringReader("# a comment\nset the set\ninfo about it\n\n"
				+ GameDriver.level("a long name", GameDriver.wallAt(3, 2) + "bubble 0 300 300\nbubble 2 40 80\nlink 0 1\n"))));
		assertEquals("the set", levelManager.getSetName());
		assertEquals("about it", levelManager.getSetInfo());
		Level level = level(0);
		assertEquals("a long name", level.getName());
		assertEquals("tester", level.getAuthor());
		assertEquals(2, level.getDifficulty());
		assertEquals(600, level.getParameters()[6]);
		assertEquals(3, level.getWalls()[3][2]);
		// The transposed cell staying 0 shows the first array index is the first number given to
		// wallAt.
		assertEquals(0, level.getWalls()[2][3]);
		assertArrayEquals(new int [] {2, 40, 80}, (int []) level.getBubbles().elementAt(1));
		assertArrayEquals(new int [] {0, 1}, (int []) level.getLinks().elementAt(0));
	}

	@Test
	public void nextLevelSkipsCompletedOnesGoingRoundTheList () {
		int last = levelManager.getList().size() - 1;
		level(1).setFinished();
		// From index 0 with level 1 finished, the search skips it and lands on 2; from the last
		// index it wraps to 0.
		assertTrue(levelManager.nextUnchallengedLevel());
		assertEquals(2, levelManager.getLevelIndex());
		levelManager.setLevel(last);
		assertTrue(levelManager.nextUnchallengedLevel());
		assertEquals(0, levelManager.getLevelIndex());
		for (int i = 0; i <= last; i++) level(i).setFinished();
		// With every level finished there is nowhere to go, so it reports false.
		assertFalse(levelManager.nextUnchallengedLevel());
	}

	@Test
	public void theScoreCountsCompletedLevelsUntilAReset () {
		assertEquals(0, levelManager.getScore());
		level(0).setFinished();
		level(3).setFinished();
		levelManager.setLevel(3);
		assertEquals(2, levelManager.getScore());
		// Reset also clears the finished flags and sends the index back to 0.
		levelManager.reset();
		assertEquals(0, levelManager.getScore());
		assertEquals(0, levelManager.getLevelIndex());
		assertFalse(level(3).isCompleted());
	}
}

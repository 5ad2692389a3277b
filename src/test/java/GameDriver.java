import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import net.privemex.jiga.Frames;

/** test helper: a FrozenMotion started as its host does, and levels written for a test */
class GameDriver {
	/** parameters of the test levels, see levels.txt */
	static final String PARAMETERS = "parameters 1000 100 50 40 3 10 600 3 20\n";

	static FrozenMotion start () {
		FrozenMotion applet = new FrozenMotion();
		applet.setSize(640, 480);
		applet.init();
		return applet;
	}

	static LevelManager levels (FrozenMotion applet) {
		return (LevelManager) applet.getGameContext().getObject("levelManager");
	}

	/** replaces the level set with the given text and shows a Game of its first level */
	static Game play (FrozenMotion applet, String set) throws IOException {
		LevelManager levelManager = levels(applet);
		levelManager.levels.removeAllElements();
		levelManager.read(new BufferedReader(new StringReader(set)));
		levelManager.setLevel(0);
		applet.setCurrentScreen(new Game(applet));
		return (Game) Frames.current(applet);
	}

	/** a level with the test parameters, no walls, and the given bubble and link lines */
	static String level (String name, String lines) {
		return "level " + name + "\nauthor tester\ndifficulty 2\n" + PARAMETERS + lines;
	}

	/** the walls lines of a level with one wall, of image 3, at the given tile */
	static String wallAt (int x, int y) {
		String walls = "walls\n";
		for (int row = 0; row < 12; row++) {
			for (int column = 0; column < 16; column++) walls += column == x && row == y ? "3" : "0";
			walls += "\n";
		}
		return walls;
	}

	static BubbleSprite bubble (Game game, int index) {
		return (BubbleSprite) game.staticBubbles.elementAt(index);
	}
}

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;
import java.util.Vector;

import net.privemex.jiga.GameApplet;

/** the level set read from levels.txt, and which of its levels is played */
public class LevelManager {
	public static final String LEVEL_FILE = "/levels.txt";

	Vector levels = new Vector();
	int levelIndex;
	String setName;
	String setInfo;

	public LevelManager (GameApplet gA) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				LevelManager.class.getResourceAsStream(LEVEL_FILE), StandardCharsets.UTF_8))) {
			read(reader);
		} catch (IOException e) {
			throw new IllegalStateException(LEVEL_FILE, e);
		}
	}

	/** reads the set: a keyword and its value on each line, the walls on the 12 lines after "walls" */
	void read (BufferedReader reader) throws IOException {
		Level level = null;
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) continue;
			int space = line.indexOf(' ');
			String key = space == -1 ? line : line.substring(0, space);
			String value = space == -1 ? "" : line.substring(space + 1).trim();
			if (key.equals("set")) setName = value;
			else if (key.equals("info")) setInfo = value;
			else if (key.equals("level")) {
				level = new Level(value);
				levels.addElement(level);
			}
			else if (key.equals("author")) level.author = value;
			else if (key.equals("difficulty")) level.difficulty = Integer.parseInt(value);
			else if (key.equals("parameters")) level.parameters = numbers(value);
			else if (key.equals("bubble")) level.bubbles.addElement(numbers(value));
			else if (key.equals("link")) level.links.addElement(numbers(value));
			else if (key.equals("walls"))
				// each row is a line of the grid, each character a column
				for (int y = 0; y < 12; y++) {
					String row = reader.readLine().trim();
					for (int x = 0; x < 16; x++) level.walls[x][y] = (byte) (row.charAt(x) - '0');
				}
		}
	}

	static int [] numbers (String s) {
		StringTokenizer tokens = new StringTokenizer(s);
		int [] values = new int [tokens.countTokens()];
		for (int i = 0; i < values.length; i++) values[i] = Integer.parseInt(tokens.nextToken());
		return values;
	}

	public Level getLevel () {
		return (Level) levels.elementAt(levelIndex);
	}

	public int getLevelIndex () {
		return levelIndex;
	}

	public void setLevel (int index) {
		levelIndex = index;
	}

	/** moves to the next level not completed yet, going round the list; false when all are */
	public boolean nextUnchallengedLevel () {
		for (int i = 1; i <= levels.size(); i++) {
			int next = (levelIndex + i) % levels.size();
			if (!((Level) levels.elementAt(next)).isCompleted()) {
				levelIndex = next;
				return true;
			}
		}
		return false;
	}

	public Vector getList () {
		return levels;
	}

	public String getSetName () {
		return setName;
	}

	public String getSetInfo () {
		return setInfo;
	}

	/** the number of completed levels */
	public int getScore () {
		int score = 0;
		for (int i = 0; i < levels.size(); i++)
			if (((Level) levels.elementAt(i)).isCompleted()) score++;
		return score;
	}

	/** clears every completion and goes back to the first level */
	public void reset () {
		for (int i = 0; i < levels.size(); i++) ((Level) levels.elementAt(i)).completed = false;
		levelIndex = 0;
	}
}

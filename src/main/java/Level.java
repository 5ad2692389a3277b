import java.util.Vector;

/** one level of the set: its walls, bubbles, links and parameters */
public class Level {
	/**
	 * Parameters of the splash screen demo: life total, life won, life lost, then for a mini bubble
	 * the frames before it grows, its first blink period and its frames of blinking, then the same
	 * three for a normal bubble before it explodes.
	 */
	public static final int [] DEFAULT_PARAMETERS = {1500, 300, 300, 300, 10, 150, 900, 12, 300};

	String name;
	String author;
	int difficulty;
	int [] parameters;
	/** 16 by 12 grid of 40 px tiles, indexed [x][y]; 0 is no wall, 1..5 a wall image */
	byte [][] walls = new byte [16][12];
	/** entries {colour 0..2, x, y}; the first one is the player */
	Vector bubbles = new Vector();
	/** entries {a, b}, numbers of two bubble entries */
	Vector links = new Vector();
	boolean completed;

	public Level (String name) {
		this.name = name;
	}

	public String getName () {
		return name;
	}

	public String getAuthor () {
		return author;
	}

	public int getDifficulty () {
		return difficulty;
	}

	public byte [][] getWalls () {
		return walls;
	}

	public Vector getBubbles () {
		return bubbles;
	}

	public Vector getLinks () {
		return links;
	}

	public int [] getParameters () {
		return parameters;
	}

	public void setFinished () {
		completed = true;
	}

	public boolean isCompleted () {
		return completed;
	}
}

/*
 * Shows up to twenty level thumbnails in a five-by-four grid, each built from the level's wall map
 * with a completion mark, name and difficulty line, and moves a highlight over them. The
 * constructor adds the set title, scrolling set info and highlight; initBackground paints the
 * thumbnails; play turns single key presses into wrapped moves or a screen change.
 */
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Vector;

import net.privemex.jiga.GameApplet;
import net.privemex.jiga.GameFont;
import net.privemex.jiga.GameMedia;
import net.privemex.jiga.GameScreen;
import net.privemex.jiga.ImageSprite;
import net.privemex.jiga.ScrollingTextSprite;
import net.privemex.jiga.TextSprite;

public class LevelSelector extends GameScreen {
	
	public static final int KEY_UP = KeyEvent.VK_UP, KEY_DOWN = KeyEvent.VK_DOWN, KEY_LEFT = KeyEvent.VK_LEFT,
	    KEY_RIGHT = KeyEvent.VK_RIGHT, KEY_SHIFT = KeyEvent.VK_SHIFT, KEY_RETURN = KeyEvent.VK_ENTER,
	    KEY_ESCAPE = KeyEvent.VK_ESCAPE;
	
	private Image background, levelBack, miniBlocks, mark;
	private LevelManager levelManager;
	private SmallFont smallFont;
	private ImageSprite selection;
	/**
	 * selectedLevel indexes the level list, shown at column selectedLevel % 5 and row
	 * selectedLevel / 5; lastKeyPressed holds the previous single key, or 0.
	 */
	private int selectedLevel, lastKeyPressed;
	/**
	 * Stays false until a call with no keys held, so a key still down when the screen opens is
	 * ignored.
	 */
	private boolean activate;
	
	public LevelSelector(GameApplet gameApplet) {
		super(gameApplet);
		
		GameMedia mediaLib = gameApplet.getGameMedia();
		background = mediaLib.loadImage("background.gif");
		levelManager = (LevelManager)gameApplet.getGameContext().getObject("levelManager");
		BigFont bigFont = (BigFont)gameApplet.getGameContext().getObject("bigFont");
		smallFont = (SmallFont)gameApplet.getGameContext().getObject("smallFont");
		
		levelBack = mediaLib.loadImage("map-default.gif");
		miniBlocks = mediaLib.loadImage("5-blocks.gif");
		mark = mediaLib.loadImage("mark.gif");
		
		int size = getTextSize(levelManager.getSetName(), bigFont);
		// Centres the title in the 640-pixel width.
		addSprite(new TextSprite(new Rectangle((640 - size) >> 1, 3, size, 30), bigFont,
		    levelManager.getSetName()));
		
		addSprite(new ScrollingTextSprite(new Rectangle(0, 450, 640, 30), bigFont,
		    levelManager.getSetInfo(), 1));
		
		selection = new ImageSprite(new Rectangle(18, 40, 108, 84), mediaLib.loadImage("map-selected.gif"));
		addSprite(selection);
		
		selectedLevel = levelManager.getLevelIndex();
		moveSelection();
	}
	
	public void initBackground() {
		addToBackground(background, new Point(0, 0));
		Vector levels = levelManager.getList();
		int compteur = 0;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				// Stops once each level has a cell, so levels past the twentieth are not shown.
				if (compteur == levels.size()) { return; }
				addToBackground(levelBack, new Point(18 + j * 124, 40 + i * 100));
				Level currentLevel = (Level)levels.elementAt(compteur);
				byte[][] walls = currentLevel.getWalls();
				for (int line = 0; line < 12; line++) {
					for (int col = 0; col < 16; col++) {
						if (walls[col][line] != 0) {
							// A non-zero wall value picks a 6-pixel tile from the block strip: the
							// image shifts left by value*6 and is clipped to the cell, so value 1
							// shows strip pixels 0–5 and value 2 pixels 6–11.
							addToBackground(miniBlocks, new Point(30 + j * 124 + col * 6 - walls[col][line] * 6,
							    46 + i * 100 + line * 6), new Rectangle(24 + j * 124 + col * 6, 46 + i * 100 + line * 6, 6, 6));
						}
					}
				}
				if (currentLevel.isCompleted()) {
					addToBackground(mark, new Point(47 + j * 124, 50 + i * 100));
				}
				int size = getTextSize(currentLevel.getName(), smallFont);
				addSprite(new TextSprite(new Rectangle(72 + j * 124 - size / 2, 125 + i * 100, size, 8), smallFont,
				    currentLevel.getName()));
				String hardnessStars = "";
				for (int k = 0; k < currentLevel.getDifficulty(); k++) {
					hardnessStars += "£";
				}
				size = getTextSize(hardnessStars, smallFont);
				addSprite(new TextSprite(new Rectangle(72 + j * 124 - size / 2, 133 + i * 100, size, 8), smallFont,
				    hardnessStars));
				compteur++;
			}
		}
	}
	
	public int getTextSize(String text, GameFont font) {
		int size = 0;
		for (int i = 0; i < text.length(); i++) {
			size += font.charSize(text.charAt(i)) + font.SEPARATOR_WIDTH;
		}
		// The final separator is dropped because nothing follows it.
		return size - font.SEPARATOR_WIDTH;
	}
	
	void moveSelection() {
		// Level 7, for example, is column 2, row 1, at (266, 140).
		selection.absoluteMove(new Point(18 + (selectedLevel % 5) * 124, 40 + (selectedLevel / 5) * 100));
	}
	
	public void play(int[] key, Point point, boolean leftButtonPressed, boolean rightButtonPressed) {
		if (key.length == 0) {
			activate = true;
		}
		if (!activate) { return; }
		
		// Several keys or none clear lastKeyPressed, and a repeated key does nothing, so each
		// press moves one step.
		if (key.length != 1) {
			lastKeyPressed = 0;
			return;
		} else if (key[0] == lastKeyPressed) { return; }
		lastKeyPressed = key[0];
		
		if (key[0] == KEY_UP) {
			selectedLevel -= 5;
			// Wraps to the bottom row and climbs until inside the list; with 13 levels, 2 becomes
			// 17, then 12.
			if (selectedLevel < 0) {
				selectedLevel += 20;
				while (selectedLevel >= levelManager.getList().size()) {
					selectedLevel -= 5;
				}
			}
			moveSelection();
		} else if (key[0] == KEY_DOWN) {
			selectedLevel += 5;
			// With 13 levels, 11 becomes 16, then -4, then 1.
			if (selectedLevel >= levelManager.getList().size()) {
				selectedLevel -= 20;
				while (selectedLevel < 0) {
					selectedLevel += 5;
				}
			}
			moveSelection();
			
		} else if (key[0] == KEY_LEFT) {
			// Column 0 wraps to column 4 of the same row, then backs off past missing levels; with
			// 13 levels, 10 becomes 14, then 12.
			if (selectedLevel % 5 == 0) {
				selectedLevel += 4;
			} else {
				selectedLevel--;
			}
			while (selectedLevel >= levelManager.getList().size()) {
				selectedLevel--;
			}
			moveSelection();
		} else if (key[0] == KEY_RIGHT) {
			if (selectedLevel % 5 == 4) {
				selectedLevel -= 4;
			} else {
				selectedLevel++;
			}
			while (selectedLevel >= levelManager.getList().size()) {
				// Snaps to the row's first cell; with 13 levels, 12 becomes 13, then 10.
				selectedLevel -= selectedLevel % 5;
			}
			moveSelection();
		} else if (key[0] == KEY_SHIFT || key[0] == KEY_RETURN) {
			levelManager.setLevel(selectedLevel);
			getGameApplet().setCurrentScreen(new Game(getGameApplet()));
		} else if (key[0] == KEY_ESCAPE) {
			// With no score the manager is reset before returning to the splash screen.
			if (levelManager.getScore() == 0) {
				levelManager.reset();
				getGameApplet().setCurrentScreen(new SplashScreen(getGameApplet()));
			} else {
				getGameApplet().setCurrentScreen(new HighscoresScreen(getGameApplet()));
			}
		}
	}
	
}

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Vector;

import net.privemex.jiga.GameApplet;
import net.privemex.jiga.GameScreen;
import net.privemex.jiga.TextSprite;

/** shows the best scores of this run of the applet */
public class HighscoresScreen extends GameScreen {
	public static final int MAX_SCORES = 5;
	public static final String TITLE = "high scores";

	private Image background;
	private LevelManager levelManager;
	private boolean activate, leave;

	public HighscoresScreen(GameApplet gameApplet) {
		super(gameApplet);
		background = gameApplet.getGameMedia().loadImage("background.gif");
		levelManager = (LevelManager)gameApplet.getGameContext().getObject("levelManager");
		BigFont bigFont = (BigFont)gameApplet.getGameContext().getObject("bigFont");

		// The scores are kept in the context, best first, for as long as the applet runs.
		Vector scores = (Vector)gameApplet.getGameContext().getObject("highscores");
		if (scores == null) {
			scores = new Vector();
			gameApplet.getGameContext().addObject("highscores", scores);
		}
		int score = levelManager.getScore();
		int place = 0;
		while (place < scores.size() && ((Integer)scores.elementAt(place)).intValue() >= score) {
			place++;
		}
		scores.insertElementAt(Integer.valueOf(score), place);
		if (scores.size() > MAX_SCORES) {
			scores.setSize(MAX_SCORES);
		}

		addSprite(new TextSprite(new Rectangle(250, 3, 390, 30), bigFont, TITLE));
		for (int i = 0; i < scores.size(); i++) {
			addSprite(new TextSprite(new Rectangle(280, 120 + i * 50, 360, 30), bigFont,
			    (i + 1) + ".  " + scores.elementAt(i)));
		}
	}

	public void initBackground() {
		addToBackground(background, new Point(0, 0));
	}

	public void play(int[] key, Point point, boolean leftButtonPressed, boolean rightButtonPressed) {
		// Like the level selector, keys still held when the screen opens are ignored. The screen is
		// left once fire, Return or Esc is let go, so the splash does not take the same fire.
		if (key.length == 0) {
			if (leave) {
				levelManager.reset();
				getGameApplet().setCurrentScreen(new SplashScreen(getGameApplet()));
			}
			activate = true;
		}
		if (!activate) { return; }
		for (int i = 0; i < key.length; i++) {
			if (key[i] == KeyEvent.VK_UP || key[i] == KeyEvent.VK_SHIFT || key[i] == KeyEvent.VK_ENTER
			    || key[i] == KeyEvent.VK_ESCAPE) {
				leave = true;
			}
		}
	}
}

/*
 * Runs one level as a game screen, building it from the level that the shared LevelManager
 * currently holds. Every bubble sprite, the player's cursor included, sits in exactly one of two
 * vectors, staticBubbles or movingBubbles, and play() moves sprites between them as they start or
 * stop moving. Each frame, play() handles keys and steers the cursor, then moves bubbles and
 * checks collisions. It then advances bubble time, elastic links, explosion particles and pop
 * images. Last, while the game is running, it decides whether the level is lost or won; after
 * that, a speed-up key restarts the level or goes on to the next screen.
 */
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Random;
import java.util.Vector;

import net.privemex.jiga.GameApplet;
import net.privemex.jiga.GameFont;
import net.privemex.jiga.GameMedia;
import net.privemex.jiga.GameScreen;
import net.privemex.jiga.SoundManager;
import net.privemex.jiga.Sprite;
import net.privemex.jiga.TextSprite;

/** Game screen class */
public class Game extends GameScreen {
	//CONSTANTS
	//static constants
	public static final int CURSOR_TURN = 0;
	public static final int CURSOR_SPEEDUP = 1;
	public static final int KEY_UP = KeyEvent.VK_UP;
	public static final int KEY_LEFT = KeyEvent.VK_LEFT;
	public static final int KEY_RIGHT = KeyEvent.VK_RIGHT;
	public static final int KEY_SHIFT = KeyEvent.VK_SHIFT;
	public static final int KEY_ESCAPE = KeyEvent.VK_ESCAPE;

	/**
	 * Values for gameState; the win and loss checks at the end of play() run only in GAME_RUNNING,
	 * so each end state is entered once.
	 */
	public static final int GAME_RUNNING = 0; //game is in progress
	public static final int GAME_WON = 1; //won the game - all bubbles destroyed
	public static final int GAME_LOST = 2; //lost the game - too panic or too slow
	public static final String GAME_LOST_TXT = "too slow!!!";
	public static final String GAME_LOST_TXT2 = "try again?";
	public static final String GAME_WON_TXT = "press fire";
	public static final String GAME_WON_TXT2 = "to continue";

	//variables

	//current state of the game. Value is one of GAME_RUNNING, GAME_WON, or GAME_LOST
	int gameState;

	//images
	Image background;
	/**
	 * Together these two vectors hold every bubble still in play, the player included, so a
	 * combined size of 1 means only the player is left.
	 */
	Vector movingBubbles;
	Vector staticBubbles;
	Vector elastics;
  Vector explosions;
  Vector popImages;
  Random randExplosion;
	CursorSprite player;
	Image [] playerImage;
	Image [][] bubbles;
	Image [][] mini;
	Image [] walls;
	Image popImage;
	Image lifeImage;
	/**
	 * Indexed [x][y] over a 16 by 12 grid of 40-pixel tiles; 0 is empty, and any other value is a
	 * 1-based index into walls.
	 */
	byte wallsModel [][];
	LifeManager lifeManager;
	LevelManager levelManager;
	BigFont bigFont;
	SmallFont smallFont;
	Vector textVector;
	SoundManager soundManager;
  int [] parameters;

  //keys pressed
  boolean released;
  boolean pressed;

  public Game (GameApplet gA) {
  	super (gA);
  	GameMedia gM = gA.getGameMedia();

  	//load resources
    background = gM.loadImage("background.gif");
		// These context objects are the ones registered under the same keys in
		// FrozenMotion.gameInit.
		soundManager = (SoundManager)gA.getGameContext().getObject("soundManager");

    //create necessary structures
    movingBubbles = new Vector();
    staticBubbles = new Vector();
    elastics = new Vector();
		explosions = new Vector();
		randExplosion = new Random(System.currentTimeMillis());
		popImages = new Vector();

    //load more resources
    //bubbles
    bubbles = new Image [3][2];
    bubbles[0][0] = gM.loadImage ("bubble-1.gif");
    bubbles[1][0] = gM.loadImage ("bubble-2.gif");
    bubbles[2][0] = gM.loadImage ("bubble-3.gif");
    bubbles[0][1] = gM.loadImage ("bubble-4.gif");
    bubbles[1][1] = gM.loadImage ("bubble-5.gif");
    bubbles[2][1] = gM.loadImage ("bubble-6.gif");
    //minibubbles
    mini = new Image [3][2];
    mini[0][0] = gM.loadImage ("mini-1.gif");
    mini[1][0] = gM.loadImage ("mini-2.gif");
    mini[2][0] = gM.loadImage ("mini-3.gif");
    mini[0][1] = gM.loadImage ("mini-4.gif");
    mini[1][1] = gM.loadImage ("mini-5.gif");
    mini[2][1] = gM.loadImage ("mini-6.gif");
    //walls
		walls = new Image [5];
		walls[0] = gM.loadImage ("block-1.gif");
		walls[1] = gM.loadImage ("block-2.gif");
		walls[2] = gM.loadImage ("block-3.gif");
		walls[3] = gM.loadImage ("block-4.gif");
		walls[4] = gM.loadImage ("block-5.gif");
		//other
		popImage = gM.loadImage ("pop.gif");
		lifeImage = gM.loadImage ("life.gif");

    /* load the level from levels repository */
    levelManager = (LevelManager) gA.getGameContext().getObject("levelManager");
    Level level = levelManager.getLevel();
    /** fonts for the texts shown at the start of the level */
		bigFont = (BigFont) gA.getGameContext().getObject("bigFont");
		smallFont = (SmallFont) gA.getGameContext().getObject("smallFont");
    wallsModel = level.getWalls();
    Vector bubblesInLevel = level.getBubbles();
    //get level parameters
    parameters = level.getParameters();
    //initialize
    playerImage = new Image [1];
    playerImage [0] = gM.loadImage("arrow.gif");
    // Each bubble entry is an int array {image row, x, y}; entry 0 places the player, and its
    // image row is not read.
    player = new CursorSprite(new Rectangle (((int [])bubblesInLevel.elementAt(0))[1],((int [])bubblesInLevel.elementAt(0))[2],32,32), playerImage, this);
    addStaticSprite (player);
    for (int i = 1; i < bubblesInLevel.size(); i++) {//create bubbles
    	// The row index selects both image variants of one bubble colour from bubbles.
    	addStaticSprite (new BubbleSprite (new Rectangle (((int [])bubblesInLevel.elementAt(i))[1],((int [])bubblesInLevel.elementAt(i))[2],32,32), bubbles[((int [])bubblesInLevel.elementAt(i))[0]], BubbleSprite.TYPE_NORMAL, this));
    }
    Vector elasticsInLevel = level.getLinks();
    for (int i = 0; i < elasticsInLevel.size(); i++) {//create links
    	// Link indices point into staticBubbles, which holds the player at index 0 followed by the
    	// bubbles in level order, so link index i means bubble entry i. The screen rectangle is
    	// what Elastic uses to wrap centres with modulo.
    	Elastic el = new Elastic(((BubbleSprite)staticBubbles.elementAt(((int [])elasticsInLevel.elementAt(i))[0])), ((BubbleSprite)staticBubbles.elementAt(((int [])elasticsInLevel.elementAt(i))[1])), new Rectangle(0, 0, gA.getWidth(), gA.getHeight()));
    	elastics.addElement(el);
    	spriteToBack(el);
    }
    lifeManager = new LifeManager (lifeImage, level.getParameters());
    addSprite(lifeManager);
    textVector = initText(level,bigFont, smallFont);
    for (int i = 0; i < textVector.size(); i++) addSprite((Sprite)textVector.elementAt(i));
  }

  /**
   * Splits each wall tile into four 20x20 quarters, each clipped to its own rectangle. The wall
   * image is shifted left by that quarter's offset from getNeighbors and by a fixed amount upward.
   * For example, an isolated tile has every offset at 40, so its top-left quarter shows the image
   * drawn at x*40-40.
   */
  public void initBackground () {
  	//draw background
  	addToBackground(background, new Point(0,0));
  	//draw walls - we will use predefined set of images for wall: 5 images for 5 different shapes...
  	//each quarter of a tile is picked from the image according to neighbour tiles
  	for (int x = 0; x < 16; x++)
  		for (int y = 0; y < 12; y++)
  			if (wallsModel[x][y] != 0) {
  				int which = wallsModel[x][y]-1;
  				byte [] offsets = getNeighbors(x,y);
  				addToBackground(walls[which], new Point(x*40-offsets[0], y*40), new Rectangle(x*40, y*40, 20, 20));
  				addToBackground(walls[which], new Point(x*40+20-offsets[1], y*40-20), new Rectangle(x*40+20, y*40, 20, 20));
  				addToBackground(walls[which], new Point(x*40-offsets[2], y*40-20), new Rectangle(x*40, y*40+20, 20, 20));
  				addToBackground(walls[which], new Point(x*40+20-offsets[3], y*40-40), new Rectangle(x*40+20, y*40+20, 20, 20));
  			}
 	}

 	 /** initialize text sprites */
   public Vector initText (Level level, BigFont bigFont, SmallFont smallFont) {
   	Vector vector = new Vector();
   	//create text that will show the name of the level for a while at its start
    int size = getTextSize(level.getName(),bigFont);
    // Subtraction binds tighter than >>, so this is (640-size)/2, centring the text; for example,
    // size 100 gives x 270.
    vector.addElement(new TextSprite(new Rectangle(640-size>>1,179,size,30), bigFont, level.getName()));
    //difficulty
    size = getTextSize("difficulty",smallFont);
    vector.addElement(new TextSprite(new Rectangle(640-size>>1,218,size,30), smallFont, "difficulty"));
    String str = "";
    // One glyph per difficulty point; a difficulty of 0 leaves an empty string, whose measured
    // size is -SEPARATOR_WIDTH.
    for (int i = 0; i < level.getDifficulty(); i++) str += "£";
    size = getTextSize(str,bigFont);
    vector.addElement(new TextSprite(new Rectangle(640-size>>1,224,size,30), bigFont, str));
    //author
    size = getTextSize("designed by",smallFont);
    vector.addElement(new TextSprite(new Rectangle(640-size>>1,264,size,30), smallFont, "designed by"));
    size = getTextSize(level.getAuthor(),bigFont);
    vector.addElement(new TextSprite(new Rectangle(640-size>>1,274,size,30), bigFont, level.getAuthor()));
    return vector;
  }

  /** get length of a string, given using particular set of glyphs */
  public int getTextSize (String s, GameFont font) {
  	int size = 0;
  	// Adds each glyph width plus one separator, then drops the final separator. For example, two
  	// glyphs of width 10 with separator 2 give 10+2+10+2-2 = 22.
  	for (int i = 0; i < s.length(); i++) size += font.charSize(s.charAt(i)) + font.SEPARATOR_WIDTH;
  	size -= font.SEPARATOR_WIDTH;
  	return size;
  }

  public int [] getParameters () {
  	return parameters;
  }



  public int getWallValue (int x, int y) {
  	return wallsModel[x][y];
  }

	/**
	 * Returns horizontal image offsets for the four quarters (top-left, top-right, bottom-left,
	 * bottom-right), each starting at 40. Neighbour lookups wrap around, so column 0 joins column
	 * 15 and row 0 joins row 11. Only neighbours with the same wall value count.
	 */
	byte [] getNeighbors (int x, int y) {
  	byte [] offsets = new byte [4];
  	for (int i = 0; i < 4; i++) offsets[i] = 40;
  	byte value = wallsModel[x][y];
  	int left = x - 1;
  	if (left == -1) left = 15;
  	int right = x + 1;
  	if (right == 16) right = 0;
  	int up = y - 1;
  	if (up == -1) up = 11;
  	int down = y + 1;
  	if (down == 12) down = 0;

  	// A matching side neighbour takes 40 off the two quarters that face it; a matching vertical
  	// neighbour adds 60.
  	if (wallsModel[left][y] == value) {offsets[0] -= 40; offsets[2] -= 40;}
  	if (wallsModel[right][y] == value) {offsets[1] -= 40; offsets[3] -= 40;}
  	if (wallsModel[x][up] == value) {offsets[0] += 60; offsets[1] += 60;}
  	if (wallsModel[x][down] == value) {offsets[2] += 60; offsets[3] += 60;}

  	// A matching diagonal adds 20 only if that quarter was already changed. For example, matching
  	// left, up and up-left gives 40-40+60+20 = 80, and the largest value, 120, still fits in a
  	// byte.
  	if (wallsModel[left][up] == value) if (offsets[0] != 40) offsets[0] += 20;
  	if (wallsModel[right][up] == value) if (offsets[1] != 40) offsets[1] += 20;
  	if (wallsModel[left][down] == value) if (offsets[2] != 40) offsets[2] += 20;
  	if (wallsModel[right][down] == value) if (offsets[3] != 40) offsets[3] += 20;

  	return offsets;
  }

  /** MANAGING BUBBLE SPRITES */

  /** adds a newly created sprite to the game */
  public void addStaticSprite (BubbleSprite bS) {
    // The player is also added this way, which is why it sits at index 0 of staticBubbles before
    // any bubble.
    staticBubbles.addElement(bS);
    addSprite(bS);
  }

  /** removes a sprite completely from the game */
  public void eliminateSprite (BubbleSprite bS) {
  	// Removes the bubble from both lists whichever one holds it, then applies the effect of its
  	// type.
  	removeSprite(bS);
    staticBubbles.removeElement(bS);
    movingBubbles.removeElement(bS);
    // A normal bubble costs a life, a mini gives one, a collision leaves a pop image and sound;
    // other types just disappear.
    switch (bS.getType()) {
    	case BubbleSprite.TYPE_NORMAL: lifeManager.decreaseLife(); break;
    	case BubbleSprite.TYPE_MINI: lifeManager.increaseLife(); break;
    	case BubbleSprite.TYPE_COLLISION: {
    		PopImage pi = new PopImage (bS.getRealPosition(), popImage);
    		addSprite (pi);
    		popImages.addElement(pi);
    		soundManager.playSound(FrozenMotion.SOUND_POP);
    		break;
    	}
    }
    bS.remove();
  }

  public void eliminateSprite (Elastic e) {
  	removeSprite(e);
  	elastics.removeElement(e);
  }

  public void eliminateSprite (Explosion e) {
  	removeSprite(e);
  	explosions.removeElement(e);
  }

  public void eliminateSprite (PopImage p) {
  	removeSprite(p);
  	popImages.removeElement(p);
  }

  public void addExplosion (Rectangle r, Image image) {
  	// Centres a 16x16 rectangle on r; each of the five particles takes its own random direction
  	// from randExplosion.
  	Rectangle rect = new Rectangle(r.x + r.width/2 - 8, r.y + r.height/2 - 8, 16, 16);
  	for (int i = 0; i < 5; i++) {
  		Explosion ex = new Explosion(rect, image, randExplosion);
  		addSprite(ex);
  		explosions.addElement(ex);
  	}
  	soundManager.playSound(FrozenMotion.SOUND_EXPLOSION);
  }

	/**
	 * Maps the first image of a full bubble to the mini image of the same row; an unknown image
	 * falls back to mini[0][0].
	 */
	public Image getMini (Image img) {
		for (int i = 0; i < bubbles.length; i++) {
			if (img == bubbles[i][0]) return mini[i][0];
		}
		return mini[0][0];
	}

	/**
	 * Compares each bubble's image against the first images of rows 0 and 1 to pick a mini row.
	 * For example, row 0 with row 1 gives row 2, and row 2 with row 0 gives row 1.
	 */
	public Image [] getMini (BubbleSprite bS1, BubbleSprite bS2) {
		if (bS1.getImage() == bubbles[0][0]) {
			if (bS2.getImage() == bubbles[1][0]) return mini[2];
			return mini[1];
		}
		if (bS1.getImage() == bubbles[1][0]) {
			if (bS2.getImage() == bubbles[0][0]) return mini[2];
			return mini[0];
		}
		if (bS2.getImage() == bubbles[0][0]) return mini[1];
		return mini[0];
	}

	/**
	 * Reverse of getMini: a bubble showing mini[i][0] gets both full images of row i, and any
	 * other image gets null.
	 */
	public Image [] getFull (BubbleSprite bS) {
		for (int i = 0; i < 3; i++)
			if (mini[i][0] == bS.getImage()) return bubbles[i];
		return null;
	}

  /**
   * action[0] holds the turn key and action[1] the speed-up flag; both start at 0, which equals
   * CURSOR_TURN and means no turn.
   */
  public void play (int [] keys, Point mousePosition, boolean mousePressed, boolean mouseClicked) {
  	int [] action = new int [2];
  	// A key still held from before a release freezes the whole frame while the game is running.
  	// After a win or loss the frame still runs, but with released false no speed-up can act.
  	if (!released) {
  		if (keys.length == 0) released = true;
  		else if (gameState == GAME_RUNNING) return;
  	}
  	else {
  		// Until the first key press, the level stays frozen with the intro texts shown.
  		if (!pressed){
    		if (keys.length == 0) return;
    		else {pressed = true;
    			  for (int i = 0; i < textVector.size(); i++) removeSprite((Sprite)textVector.elementAt(i));}
    	}
    }
    for (int i = 0; i < keys.length; i++) {//get the key-implicated action
    	int key = keys[i];
      // The screen switches, but the rest of this frame still runs on this Game.
      if (key == KeyEvent.VK_ESCAPE) getGameApplet().setCurrentScreen(new LevelSelector(getGameApplet()));
    	// The first of left or right stores its key code; if both are held, the second resets it
    	// to CURSOR_TURN, so the two cancel out.
    	if (key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT)
    		if (action[0] == CURSOR_TURN) action[0] = key;
    		else action[0] = CURSOR_TURN;
    	if (key == KeyEvent.VK_UP || key == KeyEvent.VK_SHIFT) action[1] = CURSOR_SPEEDUP;
    }
    if (action[0] == KeyEvent.VK_LEFT) player.rotate (true);
    else if (action[0] == KeyEvent.VK_RIGHT) player.rotate (false);
    if (action[1] == CURSOR_SPEEDUP) {//player's shifted
    	// The first speed-up moves the player into movingBubbles; this is skipped after a loss,
    	// once the player has been eliminated.
    	if (!this.player.isMoving() && gameState != GAME_LOST) {//player was not moving yet (and not exploded)
    		staticBubbles.removeElement(this.player);
    		movingBubbles.addElement(this.player);
    	}
    	if (released) {
	    	switch (gameState) {
	    		case GAME_RUNNING: player.accelerate(); break;
	    		case GAME_WON: if (levelManager.nextUnchallengedLevel())
	    										 getGameApplet().setCurrentScreen(new Game(getGameApplet()));
	    									 else getGameApplet().setCurrentScreen(new HighscoresScreen(getGameApplet()));
	    									 break;
	    		case GAME_LOST: getGameApplet().setCurrentScreen(new Game(getGameApplet()));
	    									 break;
	    	}
    	}
    }
		/** moving bubbles moves itself */
    for (int i = 0; i < movingBubbles.size(); i++)
    	if (((BubbleSprite)movingBubbles.elementAt(i)).moveBubble()) soundManager.playSound(FrozenMotion.SOUND_COLLISION);
    /** check collision between bubbles that moved and those that remained static */
  	for (int i = 0; i < movingBubbles.size(); i++) {
  		// A collision plays a sound only if the moving bubble is still in play afterwards.
  		BubbleSprite bS = (BubbleSprite)movingBubbles.elementAt(i);
  		for (int j = 0; j < staticBubbles.size(); j++)
  			if (bS.checkCollision((BubbleSprite)staticBubbles.elementAt(j)))
  				if (bS.getType() != BubbleSprite.TYPE_REMOVED) soundManager.playSound(FrozenMotion.SOUND_BUBBLES);
  	}
  	// j starts at i+1, so each pair of moving bubbles is tested once.
  	for (int i = 0; i < movingBubbles.size()-1; i++) {
  		BubbleSprite bS = (BubbleSprite)movingBubbles.elementAt(i);
  		for (int j = i+1; j < movingBubbles.size(); j++)
  			if (bS.checkCollision((BubbleSprite)movingBubbles.elementAt(j)))
  				if (bS.getType() != BubbleSprite.TYPE_REMOVED) soundManager.playSound(FrozenMotion.SOUND_BUBBLES);
  	}
  		//check if some sprites need to have switched lists
  	for (int i = 0; i < staticBubbles.size(); i++) {
  	  BubbleSprite bS = (BubbleSprite)staticBubbles.elementAt(i);
  		if (bS.isMoving()) {
  			staticBubbles.removeElement(bS);
  			movingBubbles.addElement(bS);
  			// removeElement shifts later elements down by one, so i is stepped back to visit the
  			// element now at this index.
  			i--;
  		}
  	}
  		//and in the other direction
  	for (int i = 0; i < movingBubbles.size(); i++) {
  		BubbleSprite bS = (BubbleSprite)movingBubbles.elementAt(i);
  			// reduceSpeed returning true means the bubble has stopped, so it goes back to the
  			// static list.
  			if (bS.reduceSpeed()) { //bs's stopped
  				movingBubbles.removeElement(bS);
  				staticBubbles.addElement(bS);
  				i--;}
  	}

  	/** move the time in each bubble */
  	for (int i = 0; i < staticBubbles.size(); i++)
  		((BubbleSprite)staticBubbles.elementAt(i)).increaseTime();
  	// Time advances for bubbles in both lists; elastic checks afterwards may remove links whose
  	// bubble was removed.
  	for (int i = 0; i < movingBubbles.size(); i++)
  		((BubbleSprite)movingBubbles.elementAt(i)).increaseTime();

  	/** check consequences of elastic connections */
  	for (int i = 0; i < elastics.size(); i++)
  		(((Elastic)elastics.elementAt(i))).check(this);

  	/** move explosion particles */
  	for (int i = 0; i < explosions.size(); i++)
  		(((Explosion)explosions.elementAt(i))).move (this);

  	/** perform next step of pop images */
  	for (int i = 0; i < popImages.size(); i++)
  		(((PopImage)popImages.elementAt(i))).increaseTime(this);

  	// Game state changes only while running, so the end texts and explosions are created once.
  	if (gameState != GAME_RUNNING) return;

		/** check state of the game */
		if (lifeManager.gameLost()) { //game's been lost
  		// Six bursts of five particles, one for each mini image, give 30 particles at the player's
  		// position. Setting released to false makes the player let go of the keys before a
  		// speed-up can restart the level.
  		eliminateSprite(player);
  		for (int i = 0; i < 3; i++) { //create bubble explosion
  			addExplosion(player.getRealPosition(), mini[i][0]);
  			addExplosion(player.getRealPosition(), mini[i][1]);
  		}
			gameState = GAME_LOST;
	    addSprite(new TextSprite(new Rectangle(640-getTextSize(GAME_LOST_TXT,bigFont)>>1,210,getTextSize(GAME_LOST_TXT,bigFont),30), bigFont, GAME_LOST_TXT));
	    addSprite(new TextSprite(new Rectangle(640-getTextSize(GAME_LOST_TXT2,bigFont)>>1,243,getTextSize(GAME_LOST_TXT2,bigFont),30), bigFont, GAME_LOST_TXT2));
			released = false;
		} else if (staticBubbles.size() + movingBubbles.size() == 1) { //game's been won - the only bubbles in game is the player's cursor:-)
			levelManager.getLevel().setFinished();
			gameState = GAME_WON;
	    addSprite(new TextSprite(new Rectangle(640-getTextSize(GAME_WON_TXT,bigFont)>>1,210,getTextSize(GAME_WON_TXT,bigFont),30), bigFont, GAME_WON_TXT));
	    addSprite(new TextSprite(new Rectangle(640-getTextSize(GAME_WON_TXT2,bigFont)>>1,243,getTextSize(GAME_WON_TXT2,bigFont),30), bigFont, GAME_WON_TXT2));
			released = false;
		} else lifeManager.increaseTime();
  }
}

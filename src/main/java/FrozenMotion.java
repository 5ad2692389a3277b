import net.privemex.jiga.GameApplet;
import net.privemex.jiga.GameScreen;
import net.privemex.jiga.SoundManager;

/** main game class */
public class FrozenMotion extends GameApplet {

	/**
	 * These values index SOUND_FILES, so they must follow its order.
	 */
	public static final int SOUND_COLLISION = 0;
	public static final int SOUND_POP = 1;
	public static final int SOUND_EXPLOSION = 2;
	public static final int SOUND_BUBBLES = 3;
	private static final String [] SOUND_FILES = new String [] 
		{"collide.au", "pop.au", "boom.au", "bubbles.au"};

	/** gets executed ones, before applet switches to any image screen.
	  this is a place where general high-level classes should be initialized,
	  such as highscore manager, base font classes, etc. - classes that
	  each screen will need
	*/
  public void gameInit () {
		// Game reads these objects back by the same string keys, so names and casts must stay in
		// step.
		LevelManager levelManager = new LevelManager (this);
		getGameContext().addObject("levelManager", levelManager);
  	BigFont bigFont = new BigFont (this);
  	getGameContext().addObject("bigFont", bigFont);
  	SmallFont smallFont = new SmallFont (this);
  	getGameContext().addObject("smallFont", smallFont);
  	SoundManager soundManager = new SoundManager (this, SOUND_FILES);
		getGameContext().addObject("soundManager", soundManager);
  }

	/** must be implemented by subclasses. It should return
	  the subclass of GameScreen that will be present at applet's startup.
	*/
	public GameScreen getInitialScreen () {
		return new SplashScreen (this);
	}

	//inherits doc from superclass
	public boolean needsMouseEvents () {
		// Game.play receives mouse arguments but never reads them.
		return false;
	}
}

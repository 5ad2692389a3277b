/*
 * Runs a self-playing demo behind the title screen: the player's cursor steers itself while
 * bubbles, elastics and walls from the inherited game behave as in play. The constructor clears
 * what the superclass set up, then places the cursor, six bubbles, up to two elastics and ten
 * walls, and adds the title, version, blinking prompt and scrolling credits. Each call to play
 * either starts a real game on an up or shift key, or keeps a target picked by selectTarget, turns
 * and thrusts the cursor toward it, and then advances bubbles, elastics, explosions and timers.
 * Walls are rebuilt on a timer, and bubbles are refilled once only one remains.
 */
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import net.privemex.jiga.GameApplet;
import net.privemex.jiga.ScrollingTextSprite;
import net.privemex.jiga.Sprite;
import net.privemex.jiga.TextSprite;

public class SplashScreen extends Game {
    /**
     * Steering thresholds in radians: the cursor turns only when its heading is off by more than
     * 10 degrees, and thrusts when within 30 degrees, or within 6 degrees once the aim point is
     * near.
     */
    static final double MIN_ROTATE_ANGLE = Math.PI / 18;
    static final double MAX_ACCELERATE_ANGLE = Math.PI / 6;
    static final double MAX_ACCELERATE_ANGLE_SD = Math.PI / 30;
    /**
     * Per-axis distance in pixels from the aim point below which the tighter 6-degree thrust limit
     * applies.
     */
    static final double SPEED_DOWN_DISTANCE = 30.0;
    static final String FMOTION_TITLE = "frozen motion";
    static final String FMOTION_VERSION = "version 0.1";
    static final String FMOTION_PRESS_FIRE_1 = "press fire";
    static final String FMOTION_PRESS_FIRE_2 = "to start";
    static final String FMOTION_SCROLLING_TEXT = "frozen motion v0.1 £ first public release £ graphics +bubbles+ by jean dupont +artist@mail.example+ £ game design +everything else+ by paul martin +designer@mail.example+ £";
    /**
     * Frame counts: walls are rebuilt every 400 calls to play, and bubbles are refilled after 100
     * calls spent with one bubble left.
     */
    static final int WALL_MAX_TIMER = 400;
    static final int EMPTY_MAX_TIMER = 100;
    /**
     * The prompt stays shown for 30 frames and hidden for 30, so one blink cycle lasts 60 frames.
     */
    static final int PRESS_FIRE_MAX_TIMER = 30;
    static final int BLOC_VERTICAL = 0;
    static final int BLOC_HORIZONTAL = 1;
    static final int NUMBER_OF_WALLS = 10;
    BubbleSprite target; // sprite to destroy
    BubbleSprite targetGoal; // additional sprite to calculate trajectory
    int targetType; // 1 - destroy 2 - gobble
    int wallTimer;
    int emptyTimer;
    int pressFireTimer;
    boolean pressFireHidden;
    Rectangle[] currentWalls; // used for random wall generation
    TextSprite title;
    TextSprite version;
    TextSprite pressFire;
    TextSprite toStart;
    ScrollingTextSprite scrollingText;
    /**
     * Resets the state inherited from Game to a demo layout. The player must exist before
     * initBubbles, which keeps bubbles off the cursor.
     */
    public SplashScreen(GameApplet ga) {
        super(ga);

        // use the default parameters
        parameters = Level.DEFAULT_PARAMETERS;

        // erase sprites that may exist from previous parameters
        for(int i=0;i<staticBubbles.size();i++) {
            this.removeSprite((Sprite)staticBubbles.elementAt(i));
        }
        staticBubbles.removeAllElements();
        
        // add player
        player = new CursorSprite( new Rectangle(randExplosion.nextInt() % 300 + 300, randExplosion.nextInt() % 220 + 220, 32,32), playerImage, this);
        addStaticSprite(player);

        // erase sprites that may exist from previous parameters
        for(int i=0;i<elastics.size();i++) {
            this.removeSprite((Sprite)elastics.elementAt(i));
        }
        elastics.removeAllElements();

        // erase sprites that may exist from previous parameters
        wallsModel = new byte[16][12];

        // fixed number of walls
        currentWalls = new Rectangle[NUMBER_OF_WALLS];

        // enlève le gestionnaire de vies
        this.removeSprite(lifeManager);
        
        // remove message sprites
        for(int i=0;i<textVector.size();i++) {
            this.removeSprite((Sprite)textVector.elementAt(i));
        }
        textVector.removeAllElements();
        
        // add bubbles
        initBubbles();
        
        // add walls
        initWalls();
        
        // ajoute le titre
        int dim = this.getTextSize(FMOTION_TITLE,bigFont);
        // (width - dim) >> 1 halves the spare width to centre the text; with a 640-pixel applet
        // and a 200-pixel title, x is 220.
        title = new TextSprite(new Rectangle((ga.getWidth()-dim)>>1,3,dim,30),bigFont,FMOTION_TITLE);
        addSprite(title);

        // ajoute la version
        dim = this.getTextSize(FMOTION_VERSION,smallFont);
        version = new TextSprite(new Rectangle((ga.getWidth()-dim)>>1,30,dim,30),smallFont,FMOTION_VERSION);
        addSprite(version);

        // ajoute le texte clignotant
        dim = this.getTextSize(FMOTION_PRESS_FIRE_1,bigFont);
        pressFire = new TextSprite(new Rectangle((ga.getWidth()-dim)>>1,210,dim,30),bigFont,FMOTION_PRESS_FIRE_1);
        addSprite(pressFire);

        // ajoute le texte clignotant
        dim = this.getTextSize(FMOTION_PRESS_FIRE_2,bigFont);
        toStart = new TextSprite(new Rectangle((ga.getWidth()-dim)>>1,240,dim,30),bigFont,FMOTION_PRESS_FIRE_2);
        addSprite(toStart);

        // ajoute le texte défilant au bas de la fenêtre
        scrollingText = new ScrollingTextSprite(new Rectangle(0,450,640,30),bigFont,FMOTION_SCROLLING_TEXT,1);
        this.addSprite(scrollingText);

    }
    /**
     * Adds exactly six bubbles at random free spots, then up to two elastics tying bubbles
     * together. Also called from play to refill the field, when currentWalls already holds walls
     * to avoid.
     */
    void initBubbles() {
        // add bubbles
        int i=0;
        Rectangle r;
        boolean intersect;
        while(i<6) {
            // x in 0..607 and y in 0..447, so a 32-pixel bubble stays inside 640 by 480.
            r = new Rectangle(Math.abs(randExplosion.nextInt() % 608),Math.abs(randExplosion.nextInt() % 448),32,32);
            intersect = false;
            if(player.getRealPosition().intersects(r)) {
                intersect = true;
            }
            for(int j=0;j<currentWalls.length;j++) {
                if(currentWalls[j] != null && currentWalls[j].intersects(r)) {
                    intersect = true;
                }
            }
            for(int j=0;j<staticBubbles.size();j++) {
                if(((BubbleSprite)staticBubbles.elementAt(j)).getRealPosition().intersects(r)) {
                    intersect = true;
                }
            }
            // A rejected spot leaves i unchanged, so the loop keeps drawing positions until six
            // bubbles fit.
            if(intersect == false) {
                // i % 3 cycles the three colours, giving two bubbles of each, which lets
                // selectTarget find a pair at the start.
                addStaticSprite(new BubbleSprite(r,bubbles[i%3],BubbleSprite.TYPE_NORMAL,this));
                i++;
            }
        }
        // add elastics
        int nbElastiques = Math.abs(randExplosion.nextInt() % 3);
        int previousNum = -1;
        int num;
        for(i=0;i<nbElastiques;i++) {
            num = Math.abs(randExplosion.nextInt() % 6);
            // Redraws until the bubble index differs from the one used for the previous elastic.
            while(num == previousNum) { // on évite 2 fois de suite la même sphère
                num = Math.abs(randExplosion.nextInt() % 6);
            }
            previousNum = num;
            BubbleSprite b2 = player; // lié au curseur par défaut
            // Ties bubble num to bubble num + 1 when the list holds one; otherwise the elastic's
            // second end stays on the player.
            if(previousNum+1<staticBubbles.size()) {
                b2 = (BubbleSprite)staticBubbles.elementAt(previousNum+1);
            }
            Elastic elastic = new Elastic((BubbleSprite)staticBubbles.elementAt(previousNum),b2,new Rectangle(0,0,getGameApplet().getWidth(),getGameApplet().getHeight()));
            elastics.addElement(elastic);
            spriteToBack(elastic);
        }
    }
    /**
     * Places ten random 80-by-40 or 40-by-80 walls on the 40-pixel grid, retrying each one that
     * would overlap a bubble, and records their cells in a fresh wallsModel.
     */
    void initWalls() {
        wallsModel = new byte[16][12];
        Rectangle rectangle;
        boolean intersect;
        int n,k,l;
        
        for(int j=0;j<NUMBER_OF_WALLS;j++) {
            // k is 0..14 and l is 0..10, so the second cell k + 1 or l + 1 stays within the 16 by
            // 12 grid.
            k = Math.abs(randExplosion.nextInt() % 15);
            l = Math.abs(randExplosion.nextInt() % 11);
            n = Math.abs(randExplosion.nextInt() % 2);
            if(n==1) {
                rectangle = new Rectangle(k*40,l*40,80,40);
            }
            else {
                rectangle = new Rectangle(k*40,l*40,40,80);
            }
            intersect = false;
            for(int i=0;i<staticBubbles.size();i++) {
                if(((BubbleSprite)staticBubbles.elementAt(i)).getRealPosition().intersects(rectangle)) {
                    intersect = true;
                }
            }
            
            for(int i=0;i<movingBubbles.size();i++) {
                if(((BubbleSprite)movingBubbles.elementAt(i)).getRealPosition().intersects(rectangle)) {
                    intersect = true;
                }
            }
            if(intersect == false) {
                currentWalls[j] = rectangle;
                // Both cells of wall j get the value (j % 5) + 1, a number in 1..5 that is never
                // zero; for wall 7 this is 3.
                wallsModel[k][l] = (byte)((j%5)+1);
                if(n==1) {
                    wallsModel[k+1][l] = (byte)((j%5)+1);
                }
                else {
                    wallsModel[k][l+1] = (byte)((j%5)+1);
                }
            }
            else {
                // Repeats the same index with new random values, so every one of the ten slots
                // ends up holding a wall.
                j--;
            }
        }
    }
    /**
     * Returns the colour index whose first animation frame is the very same Image object, or -1
     * when none matches.
     */
    int getColorNumber(Image i) {
        for(int j=0;j<3;j++) {
            if(i == bubbles[j][0])
                return j;
        }
        return -1;
    }
    /**
     * Sets target, targetType and targetGoal, and must run only while target is null, because each
     * search starts with a null target. The nearest mini bubble is preferred as a type-2 target;
     * otherwise the nearest normal bubble whose colour has at least two bubbles becomes a type-1
     * target, with another bubble of the same type and image as its goal. Distances are squared,
     * which keeps the same ordering without a square root.
     */
    void selectTarget() {
        // is there a magnet?
        double distance = 0.0;
        double d;
        int i;
        for(i=0;i<staticBubbles.size();i++) {
            BubbleSprite b2 = (BubbleSprite)staticBubbles.elementAt(i);
            if(b2.getType()==BubbleSprite.TYPE_MINI) {
                if(target==null) {
                    target = b2;
                    targetType = 2;
                    // A bubble 30 pixels right and 40 pixels below the player gives 900 + 1600 =
                    // 2500.
                    distance = Math.pow(b2.getRealX() - player.getRealX(),2.0)+Math.pow(b2.getRealY() - player.getRealY(),2.0);
                }
                else {
                    d = Math.pow(b2.getRealX() - player.getRealX(),2.0)+Math.pow(b2.getRealY() - player.getRealY(),2.0);
                    if(d < distance) {
                        target = b2;
                        distance = d;
                    }
                }
            }
        }
        for(i=0;i<movingBubbles.size();i++) {
            BubbleSprite b2 = (BubbleSprite)movingBubbles.elementAt(i);
            if(b2.getType()==BubbleSprite.TYPE_MINI) {
                if(target==null) {
                    target = b2;
                    targetType = 2;
                    distance = Math.pow(b2.getRealX() - player.getRealX(),2.0)+Math.pow(b2.getRealY() - player.getRealY(),2.0);
                }
                else {
                    d = Math.pow(b2.getRealX() - player.getRealX(),2.0)+Math.pow(b2.getRealY() - player.getRealY(),2.0);
                    if(d < distance) {
                        target = b2;
                        distance = d;
                    }
                }
            }
        }
        // A mini bubble always wins over pairing same-coloured bubbles.
        if(target != null) {
            return;
        }
        // count bubbles with same colors
        int[] colorCounts = new int[3];
        for(i=0;i<staticBubbles.size();i++) {
            BubbleSprite b2 = (BubbleSprite)staticBubbles.elementAt(i);
            if(b2.getType()==BubbleSprite.TYPE_NORMAL) {
                // getColorNumber returns -1 for an unknown image, which would index outside
                // colorCounts. Every normal bubble must show the first frame of one of the three
                // colours.
                colorCounts[getColorNumber(b2.getImage())]++;
            }
        }
        for(i=0;i<movingBubbles.size();i++) {
            BubbleSprite b2 = (BubbleSprite)movingBubbles.elementAt(i);
            if(b2.getType()==BubbleSprite.TYPE_NORMAL) {
                colorCounts[getColorNumber(b2.getImage())]++;
            }
        }
        // Without a pair of any colour, no target is set and play skips steering for this frame.
        if(colorCounts[0]<2&&colorCounts[1]<2&&colorCounts[2]<2) {
            return;
        }
        // choose a bubble to destroy
        for(i=0;i<staticBubbles.size();i++) {
            BubbleSprite b2 = (BubbleSprite)staticBubbles.elementAt(i);
            if(b2.getType()==BubbleSprite.TYPE_NORMAL) {
                if(colorCounts[getColorNumber(b2.getImage())]>1) {
                    if(target==null) {
                        target = b2;
                        targetType = 1;
                        distance = Math.pow(b2.getRealX() - player.getRealX(),2.0)+Math.pow(b2.getRealY() - player.getRealY(),2.0);
                    }
                    else {
                        d = Math.pow(b2.getRealX() - player.getRealX(),2.0)+Math.pow(b2.getRealY() - player.getRealY(),2.0);
                        if(d < distance) {
                            target = b2;
                            distance = d;
                        }
                    }
                }
            }
        }
        for(i=0;i<movingBubbles.size();i++) {
            BubbleSprite b2 = (BubbleSprite)movingBubbles.elementAt(i);
            if(b2.getType()==BubbleSprite.TYPE_NORMAL) {
                if(colorCounts[getColorNumber(b2.getImage())]>1) {
                    if(target==null) {
                        target = b2;
                        targetType = 1;
                        distance = Math.pow(b2.getRealX() - player.getRealX(),2.0)+Math.pow(b2.getRealY() - player.getRealY(),2.0);
                    }
                    else {
                        d = Math.pow(b2.getRealX() - player.getRealX(),2.0)+Math.pow(b2.getRealY() - player.getRealY(),2.0);
                        if(d < distance) {
                            target = b2;
                            distance = d;
                        }
                    }
                }
            }
        }
        // The goal is the first other bubble of the same type showing the identical image,
        // searched among static bubbles before moving ones.
        for(i=0;i<staticBubbles.size();i++) {
            BubbleSprite b2 = (BubbleSprite)staticBubbles.elementAt(i);
            if(b2.getType()==target.getType()) {
                if(b2.getImage() == target.getImage()) {
                    if(b2 != target) {
                        targetGoal = b2;
                        return;
                    }
                }
            }
        }
        for(i=0;i<movingBubbles.size();i++) {
            BubbleSprite b2 = (BubbleSprite)movingBubbles.elementAt(i);
            if(b2.getType()==target.getType()) {
                if(b2.getImage() == target.getImage()) {
                    if(b2 != target) {
                        targetGoal = b2;
                        return;
                    }
                }
            }
        }
    }
    /**
     * Called once per frame. The key check runs first so a start request skips all demo updates
     * for that frame.
     */
    public void play(int[] keys, Point mousePosition, boolean leftMouse, boolean rightMouse) {
        for(int i=0;i<keys.length;i++) {
            // Either key leaves the demo for a new Game and stops this frame at once.
            if(keys[i] == KeyEvent.VK_UP  || keys[i] == KeyEvent.VK_SHIFT) {
                getGameApplet().setCurrentScreen(new Game(getGameApplet()));
                return;
            }
        }

        // si aucune cible n'est définie, on en choisit une
        if(target == null) {
            selectTarget();
        }
        if(target != null) {
            double rotationAngle = 0.0;
            double x,y;
            // For a mini target the aim point is the target itself, and x and y hold player minus
            // target.
            if(targetType==2) {
                x = player.getRealX() - target.getRealX();
                y = player.getRealY() - target.getRealY();
            }
            else {
                x = target.getRealX() - targetGoal.getRealX();
                y = target.getRealY() - targetGoal.getRealY();
                // Wraps the goal-to-target vector to the shortest way across the screen edges, so
                // the aim point below uses the nearer copy of the goal.
                if(x > getGameApplet().getWidth()/2) {
                    x -= getGameApplet().getWidth();
                }
                else if(x < -getGameApplet().getWidth()/2) {
                    x += getGameApplet().getWidth();
                }
                double scale;
                if(y > getGameApplet().getHeight()/2) {
                    y -= getGameApplet().getHeight();
                }
                else if(y < -getGameApplet().getHeight()/2) {
                    y += getGameApplet().getHeight();
                }
                // aim at a point behind the target, on the side opposite to its goal
                scale = 28.0/Math.sqrt(x*x+y*y);
                // x*scale is a 28-pixel step along the goal-to-target direction, so the aim
                // point sits 28 pixels past the target on the side away from its goal. For
                // example, with the goal 100 pixels left of the target, x=100 and scale=0.28,
                // so the aim point is 28 pixels right of the target.
                x = player.getRealX() - target.getRealX() - x*scale;
                y = player.getRealY() - target.getRealY() - y*scale;
            }
            // Same wrap for player minus aim point: with a width of 640, x = 500 becomes -140, so
            // the cursor heads across the edge.
            if(x > getGameApplet().getWidth()/2) {
                x -= getGameApplet().getWidth();
            }
            else if(x < -getGameApplet().getWidth()/2) {
                x += getGameApplet().getWidth();
            }
            if(y > getGameApplet().getHeight()/2) {
                y -= getGameApplet().getHeight();
            }
            else if(y < -getGameApplet().getHeight()/2) {
                y += getGameApplet().getHeight();
            }
            // Computes the angle of (-x, -y), the direction from the player to the aim point.
            // atan(y/x) alone gives the angle of (-x, -y) when x < 0 and the opposite direction
            // when x > 0, hence the added PI; x = 10, y = 0 yields PI, pointing toward negative x.
            double targetAngle = 0.0;
            if(x == 0.0) {
                if(y > 0.0) {
                    targetAngle = -Math.PI/2.0;
                }
                else {
                    targetAngle = Math.PI/2.0;
                }
            }
            else {
                targetAngle = Math.atan(y/x);
                if(x > 0.0) {
                    targetAngle += Math.PI;
                }
            }
            // A single wrap brings the turn into the interval from -PI to PI; a target angle of
            // 3PI/2 against a heading of 0 becomes -PI/2, the shorter turn.
            rotationAngle = targetAngle - player.getAngle();
            if(rotationAngle > Math.PI) {
                rotationAngle -= 2*Math.PI;
            }
            else if(rotationAngle < -Math.PI) {
                rotationAngle += 2*Math.PI;
            }
            // Inside the 10-degree dead zone the heading is left unchanged; otherwise rotate(true)
            // is used when the target angle is below the current one.
            if(Math.abs(rotationAngle) > MIN_ROTATE_ANGLE) {
                if(rotationAngle < 0.0) {
                    player.rotate(true);
                }
                else {
                    player.rotate(false);
                }
            }
            // Near the aim point on both axes, thrust requires the cursor to point within 6
            // degrees, otherwise within 30 degrees.
            if(Math.abs(x) < SPEED_DOWN_DISTANCE && Math.abs(y) < SPEED_DOWN_DISTANCE) {
                if(Math.abs(rotationAngle) < MAX_ACCELERATE_ANGLE_SD) {
                    player.accelerate();
                }
            }
            else if(Math.abs(rotationAngle) < MAX_ACCELERATE_ANGLE) {
                player.accelerate();
            }
            // The target is dropped and chosen again next frame once it or its goal is removed, or
            // once a mini target changes type.
            if(target.getType()==BubbleSprite.TYPE_REMOVED) {
                target = null;
                targetGoal = null;
                targetType = -1;
            }
            else if(targetType == 1) {
                if(targetGoal.getType()==BubbleSprite.TYPE_REMOVED) {
                    target = null;
                    targetGoal = null;
                    targetType = -1;
                }
            }
            else if(target.getType()!=BubbleSprite.TYPE_MINI) {
                target = null;
                targetGoal = null;
                targetType = -1;
            }
        }

        // Each moving bubble advances once, and a true result plays the collision sound.
        for(int i=0;i<movingBubbles.size();i++) {
            if(((BubbleSprite)movingBubbles.elementAt(i)).moveBubble()) {
                soundManager.playSound(FrozenMotion.SOUND_COLLISION);
            }
        }
        // Every moving bubble is tested against every static one, and the bubble sound plays only
        // when the moving bubble is not removed by the hit.
        for(int i=0;i<movingBubbles.size();i++) {
            BubbleSprite bubble = (BubbleSprite)movingBubbles.elementAt(i);
            for(int j=0;j<staticBubbles.size();j++) {
                if(bubble.checkCollision((BubbleSprite)staticBubbles.elementAt(j))) {
                    if(bubble.getType()!=BubbleSprite.TYPE_REMOVED) {
                        soundManager.playSound(FrozenMotion.SOUND_BUBBLES);
                    }
                }
            }
        }
        // j starts at i + 1, so each pair of moving bubbles is tested once.
        for(int i=0;i<movingBubbles.size()-1;i++) {
            BubbleSprite bubble = (BubbleSprite)movingBubbles.elementAt(i);
            for(int j=i+1;j<movingBubbles.size();j++) {
                if(bubble.checkCollision((BubbleSprite)movingBubbles.elementAt(j))) {
                    if(bubble.getType()!=BubbleSprite.TYPE_REMOVED) {
                        soundManager.playSound(FrozenMotion.SOUND_BUBBLES);
                    }
                }
            }
        }
        // Bubbles that started moving go to movingBubbles; i-- compensates for the shift after
        // removal so the next element is not skipped.
        for(int i=0;i<staticBubbles.size();i++) {
            BubbleSprite bubble = (BubbleSprite)staticBubbles.elementAt(i);
            if(bubble.isMoving()) {
                staticBubbles.removeElement(bubble);
                movingBubbles.addElement(bubble);
                i--;
            }            
        }
        // A bubble moved over just above can already come back here when reduceSpeed reports that
        // it stopped.
        for(int i=0;i<movingBubbles.size();i++) {
            BubbleSprite bubble = (BubbleSprite)movingBubbles.elementAt(i);
            if(bubble.reduceSpeed()) {
                movingBubbles.removeElement(bubble);
                staticBubbles.addElement(bubble);
                i--;
            }
        }
        for(int i=0;i<staticBubbles.size();i++) {
            ((BubbleSprite)staticBubbles.elementAt(i)).increaseTime();
        }
        for(int i=0;i<movingBubbles.size();i++) {
            ((BubbleSprite)movingBubbles.elementAt(i)).increaseTime();
        }
        for(int i=0;i<elastics.size();i++) {
            ((Elastic)elastics.elementAt(i)).check(this);
        }
        for(int i=0;i<explosions.size();i++) {
            ((Explosion)explosions.elementAt(i)).move(this);
        }
        for(int i=0;i<popImages.size();i++) {
            ((PopImage)popImages.elementAt(i)).increaseTime(this);
        }
        // Every 400 frames the walls are redrawn at random and the background is rebuilt through
        // initBackground.
        wallTimer++;
        if(wallTimer>=WALL_MAX_TIMER) {
            wallTimer = 0;
            initWalls();
            initBackground();
        }
        // Counts frames only while exactly one bubble is left in both lists together; after 100
        // such frames six new bubbles are added.
        if(staticBubbles.size()+movingBubbles.size()==1) {
            emptyTimer++;
            if(emptyTimer>=EMPTY_MAX_TIMER) {
                emptyTimer = 0;
                initBubbles();
            }
        }
        // Brought to the front each frame so the texts stay above bubbles and walls.
        this.spriteToFront(title);
        this.spriteToFront(version);
        this.spriteToFront(scrollingText);
        // The prompt sprites are always removed and added back only while pressFireHidden is
        // false, which makes them blink.
        this.removeSprite(pressFire);
        this.removeSprite(toStart);
        if(!pressFireHidden) {
            this.addSprite(pressFire);
            this.addSprite(toStart);
        }
        // Flips visibility every 30 frames.
        pressFireTimer++;
        if(pressFireTimer>=PRESS_FIRE_MAX_TIMER) {
           pressFireTimer = 0;
           pressFireHidden = !pressFireHidden;
        }
    }
}

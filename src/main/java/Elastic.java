import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import net.privemex.jiga.GameApplet;
import net.privemex.jiga.Sprite;

/** draws line between two bubbles connected with it */
public class Elastic extends Sprite{
/**
 * Wrap size; every bubble centre below is folded modulo its width and height before use.
 */
Rectangle screen;

BubbleSprite bs1;
BubbleSprite bs2;
Point lastKnown1;
Point lastKnown2;
/**
 * Rest length, fixed at construction; changeSpeed compares the current length against it.
 */
double initialLength;

/** constructor */
public Elastic (BubbleSprite b1, BubbleSprite b2, Rectangle sc) {
super (new Rectangle());
bs1 = b1;
bs2 = b2;
screen = sc;
initialLength = Math.sqrt(Math.pow(bs1.realX - bs2.realX, 2) + Math.pow(bs1.realY - bs2.realY, 2));
calculateArea();
}

/** calculates sprite's area */
void calculateArea () {
    int x = Math.min((bs1.getRealPosition().x + bs1.getRealPosition().width / 2) % screen.width,  (bs2.getRealPosition().x + bs2.getRealPosition().width / 2) % screen.width);
    int y = Math.min((bs1.getRealPosition().y + bs1.getRealPosition().height / 2) % screen.height, (bs2.getRealPosition().y + bs2.getRealPosition().height / 2) % screen.height);
    int w = Math.abs((bs1.getRealPosition().x + bs1.getRealPosition().width / 2) % screen.width - (bs2.getRealPosition().x + bs2.getRealPosition().width / 2) % screen.width);
    int h = Math.abs((bs1.getRealPosition().y + bs1.getRealPosition().height / 2) % screen.height - (bs2.getRealPosition().y + bs2.getRealPosition().height / 2) % screen.height);
    // Grown by one pixel on each side, so a purely horizontal or vertical line, where w or h is 0,
    // still gets a non-empty area.
    changeSpriteArea (new Rectangle (x - 1, y - 1, w + 2, h + 2));
    // Kept so check can tell whether either bubble moved since the area was last computed.
    lastKnown1 = bs1.getRealPosition().getLocation();
    lastKnown2 = bs2.getRealPosition().getLocation();
}

/** applies rules according to which bubbles are influenced by the link */
boolean check (Game g) {
    // A link touching a removed bubble removes itself, and false tells the caller it is gone.
    if (bs1.getType() == BubbleSprite.TYPE_REMOVED || bs2.getType() == BubbleSprite.TYPE_REMOVED) {
        g.eliminateSprite(this);
        return false;
    }
    if (!lastKnown1.equals(bs1.getRealPosition().getLocation()) || !lastKnown2.equals(bs2.getRealPosition().getLocation())) { // links has moved! force refresh
        // forceRefresh runs while the previous frame's area is still set; calculateArea replaces
        // it afterwards.
        forceRefresh();
        calculateArea();
    }
    changeSpeed ();
    return true;
}

/** this is the function that actually changes the speed of the bubbles */
void changeSpeed () {
    double distanceX = (bs1.getRealPosition().x + bs1.getRealPosition().width / 2) % screen.width
                                -  (bs2.getRealPosition().x + bs2.getRealPosition().width / 2) % screen.width;
    double distanceY = (bs1.getRealPosition().y + bs1.getRealPosition().height / 2) % screen.height
                                -  (bs2.getRealPosition().y + bs2.getRealPosition().height / 2) % screen.height;
    double distance = Math.sqrt( distanceX * distanceX + distanceY * distanceY);
    // Below rest length the ratio is 1 or more and pushes apart; above it, it becomes
    // -distance/initialLength and pulls together. Example: rest 100 and distance 200 give -2, then
    // -0.002, so bs1 gets -0.4 from a distanceX of 200. The impulse is never under 0.2, even at
    // rest length.
    double change = initialLength / distance;
    if (change < 1)
        change = -1 / change;
    change = 0.2 * change / distance;
    // bs2 receives the exact opposite vector, and both go through addToMax with MAX_SPEED.
    bs1.setSpeedVector(bs1.getSpeedVector().addToMax(new SpeedVector (distanceX * change , distanceY * change), BubbleSprite.MAX_SPEED));
    bs2.setSpeedVector(bs2.getSpeedVector().addToMax(new SpeedVector ( - distanceX * change, - distanceY * change), BubbleSprite.MAX_SPEED));
}

/** paints the line */
public void paint (Graphics g, GameApplet ga) {
    // Drawing is clipped to the area computed in calculateArea.
    g.setClip(getSpriteArea());
    g.setColor(Color.white);
    g.drawLine((bs1.getRealPosition().x + bs1.getRealPosition().width / 2) % screen.width, (bs1.getRealPosition().y + bs1.getRealPosition().height / 2) % screen.height, (bs2.getRealPosition().x + bs2.getRealPosition().width / 2) % screen.width, (bs2.getRealPosition().y + bs2.getRealPosition().height / 2) % screen.height);
}

}

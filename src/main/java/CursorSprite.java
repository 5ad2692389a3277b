import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import net.privemex.jiga.GameApplet;

public class CursorSprite extends BubbleSprite {

    public static final double SPEED_UP = 0.5;           // acceleration step of the cursor

    // For the rotation of the cursor: the circle is divided in 36 steps.

    int rotation;                              // current cursor rotation (0...35)
    double angle;                              // current angle in radians
    
    public CursorSprite(Rectangle spriteArea, Image bubbleImages[], final Game game) {

        super(spriteArea, bubbleImages, TYPE_CURSOR, game);

        rotation = 0;
        // 36 steps of 10 degrees each. Rotation 9 gives angle 0, and rotation 0 gives -pi/2, which
        // points up in screen coordinates where y grows downward.
        angle = ( rotation - 9) / 18.0 * Math.PI;

    }

        // true decreases the rotation, false increases it

    public void rotate(boolean clockwise) {

        if (clockwise) {

            --rotation;
            // Wraps so that rotation stays within 0 to 35.
            if (rotation < 0)
                rotation += 36;

        } else {

            ++rotation;
            if (rotation > 35)
                rotation -= 36;

        }

        angle = (rotation - 9) / 18.0 * Math.PI;
        
        forceRefresh();

    }

    public double getAngle() {

        return(angle);

    }

    // Acceleration for the launching

    public void accelerate() {

        // Adds 0.5 along the aim direction, passing MAX_SPEED as the cap. isMoving is set directly
        // because setSpeedVector() is not called.
        getSpeedVector().addToMax((new SpeedVector(SPEED_UP * Math.cos(angle), SPEED_UP * Math.sin(angle))), BubbleSprite.MAX_SPEED);
        
        isMoving = true;

    }

    public void increaseTime() {    // nothing: the cursor has no time keeping

    }

    public final void paint(final Graphics g, final GameApplet ga) {

        // offset into the cursor image, 6 rotations per row

        int imageX = realPosition.x - 32 * (rotation % 6);
        int imageY = realPosition.y - 32 * (rotation / 6);

        g.setClip(realPosition);
        g.drawImage(bubbleImage[0], imageX, imageY, ga);

        if (horizontalExtend) {

            g.setClip(realPosition.x - ga.getWidth(), realPosition.y, 32, 32);
            g.drawImage(bubbleImage[0], imageX - ga.getWidth(), imageY, ga);

            if (verticalExtend) {

                g.setClip(realPosition.x - ga.getWidth(), realPosition.y - ga.getHeight(), 32, 32);
                g.drawImage(bubbleImage[0], imageX - ga.getWidth(), imageY - ga.getHeight(), ga);

            }

        }

        if (verticalExtend) {

            g.setClip(realPosition.x, realPosition.y - ga.getHeight(), 32, 32);
            g.drawImage(bubbleImage[0], imageX, imageY - ga.getHeight(), ga);

        }

    }

}

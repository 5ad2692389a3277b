import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import net.privemex.jiga.GameApplet;
import net.privemex.jiga.Sprite;

public class BubbleSprite extends Sprite {

    static final double SPEED_REDUCTOR = 0.98;     // corresponds to a 2% speed reduction
    static final double MAX_SPEED = 5.0;           // max. speed for the bubbles
    static final double MIN_COLLISION_SPEED = 0.1; // minimum speed for moveBubble() to report a wall collision
    static final double MIN_SPEED = 0.01;          // below this speed on both axes a bubble has stopped

    public static final int TYPE_CURSOR = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_MINI = 2;

    public static final int TYPE_COLLISION = 3;
    public static final int TYPE_REMOVED = 4;

    Image bubbleImage[];

    SpeedVector movement;

    Game game;

    int currentState;

    int cornerCollision;  // indicates whether you collide with the corner, and in which direction
    static final int NO_COLLISION = -1;
    static final int COLLISION_UP_LEFT = 0, COLLISION_UP_RIGHT = 1, COLLISION_DOWN_LEFT = 2,
                        COLLISION_DOWN_RIGHT = 3;

    boolean horizontalExtend, verticalExtend, // indicates whether the bubble extends beyond the field borders
                isMoving;                 // indicates if the bubble speed is not zero

    double realX, realY;                             // real bubble position for moving bubbles
    Rectangle realPosition;                          // the bubble area

    Point upLeft, downRight, center;                 // for collision checking with walls, only
                                                     // those points will be checked
    int bubbleType;
    
    // time keeping for mini and normal bubbles

    int time;
    int blinkTime, currentBlink;                     // used for the blinking of mini and normal bubbles


    public BubbleSprite(Rectangle spriteArea, Image bubbleImages[], int bubbleType, final Game game) {

        super(spriteArea);

        this.game = game;
        
        this.bubbleType = bubbleType;
        
        realX = spriteArea.x;
        realY = spriteArea.y;

                                                 // the real bubble position
                                                 // will be initially the placement position

        realPosition = new Rectangle(spriteArea);
                                                 // the initial bubble area is the same as the placement bubble area

        bubbleImage = bubbleImages;              // the image to draw

        movement = new SpeedVector();            // the bubble begins without moving
        isMoving = false;
        
        // Is it beyond the borders?

        if (realX > game.getGameApplet().getWidth() - spriteArea.width)
            horizontalExtend = true;

        if (realY > game.getGameApplet().getHeight() - spriteArea.height)
            verticalExtend = true;

        // For the blinking
        
        if (bubbleType == TYPE_MINI)
            blinkTime = game.getParameters()[4];
        else
            blinkTime = game.getParameters()[7];

        // No corner collision yet

        cornerCollision = NO_COLLISION;

        // Collision points with walls

        upLeft = wallPosition(realX, realY);
        downRight = wallPosition(realX + realPosition.width, realY + realPosition.height);

    }

    public int getType() {

        return(bubbleType);

    }

    // reduceSpeed(): It will return true if there isn't any movement, that is,
    //                 if the bubble has stopped.

    public boolean reduceSpeed() {

        // Each call scales the speed by 0.98. After 35 calls about 49% remains (0.98^35 ≈ 0.49).
        // Below MIN_SPEED the bubble is stopped, which clears isMoving.
        movement.resizeVector(SPEED_REDUCTOR);
        if (Math.abs(movement.getX()) < MIN_SPEED && Math.abs(movement.getY()) < MIN_SPEED)
            setSpeedVector(new SpeedVector());

        return(!isMoving);

    }

    public boolean isMoving() {

        return(isMoving);

    }

    // Main method for the movement of the bubble: it starts from the actual position and moves
    // as much as indicated by the speed of the movement vector, then checks the walls.

    public boolean moveBubble() {

        realX += movement.getX();
        realY += movement.getY();
        
        checkBorderPosition();
        synchronizePosition(); 

            // Collision points with walls

        upLeft = wallPosition(realX, realY);
        center = wallPosition(realX + realPosition.width / 2, realY + realPosition.height / 2);
        downRight = wallPosition(realX + realPosition.width, realY + realPosition.height);

        // True only when a wall was hit and, after any bounce, a speed component, in either
        // direction, is above MIN_COLLISION_SPEED.
        return(checkWallCollision() && ((Math.abs(movement.getX()) > MIN_COLLISION_SPEED) || (Math.abs(movement.getY()) > MIN_COLLISION_SPEED)));

    }

    // Moves the bubble by a signed fraction of the given vector, then checks the walls

    public void partialMove(final SpeedVector movement, final double fraction) { 

        realX += fraction * movement.getX();
        realY += fraction * movement.getY();
        
        checkBorderPosition();
        synchronizePosition();

            // Collision points with walls

        upLeft = wallPosition(realX, realY);
        center = wallPosition(realX + realPosition.width / 2, realY + realPosition.height / 2);
        downRight = wallPosition(realX + realPosition.width, realY + realPosition.height);

        checkWallCollision();

    }

        // Moves to the given position without checking wall collisions

    void localMove(double newX, double newY) {

        realX = newX;
        realY = newY;

        checkBorderPosition();
        synchronizePosition(); 

            // Collision points with walls

        upLeft = wallPosition(realX, realY);
        center = wallPosition(realX + realPosition.width / 2, realY + realPosition.height / 2);
        downRight = wallPosition(realX + realPosition.width, realY + realPosition.height);

    }

    public double getRealX() {

        return(realX);

    }

    public double getRealY() {

        return(realY);

    }

    public void checkBorderPosition() {
        
        // While it is beyond a border, the sprite area covers the full width or height
        // of the field; it is swapped back when it leaves the border.

        if (horizontalExtend) {

            // Past the right edge, realX wraps back by one field width. The sprite area shrinks to
            // the bubble width again, and the position is re-synchronized with the new realX.
            if (realX > game.getGameApplet().getWidth()) {

                realX -= game.getGameApplet().getWidth();
                changeSpriteArea(new Rectangle( (int) realX, getSpriteArea().y, realPosition.width, getSpriteArea().height));

                // It's no longer beyond the border:
                horizontalExtend = false;
                
                synchronizePosition();

            }

            // It stops being beyond the border

            else if (realX < game.getGameApplet().getWidth() - realPosition.width) {

                changeSpriteArea(new Rectangle( (int) realX, getSpriteArea().y, realPosition.width, getSpriteArea().height));

                // It's no longer beyond the border:
                horizontalExtend = false;
                
            }

        }

        // If it hasn't anything beyond the horizontal border:

        else {

            // The bubble is beyond the border -> it becomes covering the full width

            if (realX < 0) {

                // Past the left edge, realX wraps forward by one field width. While straddling,
                // the sprite area covers the whole field width, so both visible halves are
                // repainted.
                realX += game.getGameApplet().getWidth();
                changeSpriteArea(new Rectangle( 0, getSpriteArea().y, game.getGameApplet().getWidth(), getSpriteArea().height));

                // Now it's beyond the border:
                horizontalExtend = true;
                synchronizePosition();

            }

            // The bubble begins to be beyond the border

            else if (realX > game.getGameApplet().getWidth() - realPosition.width) {

                changeSpriteArea(new Rectangle( 0, getSpriteArea().y, game.getGameApplet().getWidth(), getSpriteArea().height));

                // Now it's beyond the border:
                horizontalExtend = true;

            }

        }

        // The same for the vertical border

        if (verticalExtend) {

            if (realY > game.getGameApplet().getHeight()) {

                realY -= game.getGameApplet().getHeight();
                changeSpriteArea(new Rectangle( getSpriteArea().x, (int) realY, getSpriteArea().width, realPosition.height));

                // It's no longer beyond the border:
                verticalExtend = false;
                
                synchronizePosition();

            }

            // It stops being beyond the border

            else if (realY < game.getGameApplet().getHeight() - realPosition.height) {

                changeSpriteArea(new Rectangle( getSpriteArea().x, (int) realY, getSpriteArea().width, realPosition.height));

                // It's no longer beyond the border:
                verticalExtend = false;
                
            }

        }

        // If it hasn't anything beyond the vertical border:

        else {

            // The bubble is beyond the border -> it becomes covering the full height

            if (realY < 0) {

                realY += game.getGameApplet().getHeight();
                changeSpriteArea(new Rectangle( getSpriteArea().x, 0, getSpriteArea().width, game.getGameApplet().getHeight()));

                // Now it's beyond the border:
                verticalExtend = true;
                synchronizePosition();
                
            }

            // The bubble begins to be beyond the border

            else if (realY > game.getGameApplet().getHeight() - realPosition.height) {

                changeSpriteArea(new Rectangle( getSpriteArea().x, 0, getSpriteArea().width, game.getGameApplet().getHeight()));

                // Now it's beyond the border:
                verticalExtend = true;

            }

        }
        
        // When extended on both axes, no absoluteMove is made in synchronizePosition(), so a full
        // refresh is requested instead.
        if (horizontalExtend && verticalExtend)
            forceRefresh();   // it won't be able to make it properly without the help of a general actualization
        
    }
    
        // the painting area follows the real position, except along a border it extends over

    public void synchronizePosition() {

        // The painting area follows realPosition only on axes that are not extended. An extended
        // axis keeps its full-field area anchored at 0.
        realPosition.setLocation((int) realX, (int) realY);

        if (horizontalExtend) {

            if (!verticalExtend)
                absoluteMove(new Point(0, realPosition.y));

        }

        else if (verticalExtend)
            absoluteMove(new Point(realPosition.x, 0));

        else
            absoluteMove(new Point(realPosition.x, realPosition.y));

    }

    public Rectangle getRealPosition() {

        return(realPosition);

    }

    public boolean isHBorder() {

        return(horizontalExtend);

    }

    public boolean isVBorder() {

        return(verticalExtend);

    }

    // Pushes two overlapping bubbles apart

    public boolean repulse(final BubbleSprite movingSprite) {

        // Transposition of the other bubble to see if it really collides.
        // Across the vertical and horizontal borders, the translation is +/- the
        // field dimension.

        final Rectangle translateBubble = new Rectangle(movingSprite.getRealPosition());

        // realPosition can reach past the right or bottom edge while extended. The other bubble is
        // then shifted by a field dimension so both rectangles share one frame. For example, on a
        // 640 wide field, a bubble at x=5 near the left edge is compared at x=645.
        if (horizontalExtend && (translateBubble.x < realPosition.width))
            translateBubble.translate(game.getGameApplet().getWidth(), 0);
        else if (movingSprite.isHBorder() && (realPosition.x < translateBubble.width))
            translateBubble.translate(-game.getGameApplet().getWidth(), 0);

        if (verticalExtend && (translateBubble.y < realPosition.height))
            translateBubble.translate(0, game.getGameApplet().getHeight());
        else if (movingSprite.isVBorder() && (realPosition.y < translateBubble.height))
            translateBubble.translate(0, -game.getGameApplet().getHeight());

        if (realPosition.intersects(translateBubble)) {     // it checks first if the rectangles intersect

                                                            // then it checks if the squared center distance is not
                                                            // more than the squared sum of the radii

            int radius1 = realPosition.width >> 1;
            int radius2 = translateBubble.width >> 1;
            int d = (radius1 + radius2) * (radius1 + radius2);
            double centerX = getRealX() + radius1;
            double centerY = getRealY() + radius1;
            double otherCenterX = translateBubble.x + radius2;
            double otherCenterY = translateBubble.y + radius2;
            double distanceX = centerX - otherCenterX;    // distance in X
            double distanceY = centerY - otherCenterY;    // distance in Y
            double squaredDistance = distanceX * distanceX + distanceY * distanceY;

            if (squaredDistance <= d) {

                // They collide: move them apart along the line between their centers

                double weight = 1 / Math.sqrt(squaredDistance);
                final SpeedVector separation = new SpeedVector(distanceX, distanceY);
                // The weight is the inverse of the center distance, so the separation vector has
                // length 1. Each bubble is pushed one pixel apart, in opposite directions, per
                // call.
                partialMove(separation, weight);
                movingSprite.partialMove(separation, - weight);

                return(true);

            }

        }

        return(false);

    }

    public boolean checkCollision(final BubbleSprite sprite) {

        // Transposition of the other bubble to see if it really collides.
        // Across the vertical and horizontal borders, the translation is +/- the
        // field dimension.

        final Rectangle translateBubble = new Rectangle(sprite.getRealPosition());

        // The same border transposition as in repulse(), so collisions across the wrapped edges
        // are detected.
        if (horizontalExtend && (translateBubble.x < realPosition.width))
            translateBubble.translate(game.getGameApplet().getWidth(), 0);
        else if (sprite.isHBorder() && (realPosition.x < translateBubble.width))
            translateBubble.translate(-game.getGameApplet().getWidth(), 0);

        if (verticalExtend && (translateBubble.y < realPosition.height))
            translateBubble.translate(0, game.getGameApplet().getHeight());
        else if (sprite.isVBorder() && (realPosition.y < translateBubble.height))
            translateBubble.translate(0, - game.getGameApplet().getHeight());

        if (realPosition.intersects(translateBubble)) {     // it checks first if the rectangles intersect

                                                            // then it checks if the squared center distance is not
                                                            // more than the squared sum of the radii

            int radius1 = realPosition.width >> 1;
            int radius2 = translateBubble.width >> 1;
            int d = (radius1 + radius2) * (radius1 + radius2);
            double centerX = getRealX() + radius1;
            double centerY = getRealY() + radius1;
            double otherCenterX = translateBubble.x + radius2;
            double otherCenterY = translateBubble.y + radius2;
            double distanceX = centerX - otherCenterX;    // distance in X
            double distanceY = centerY - otherCenterY;    // distance in Y

            if (distanceX * distanceX + distanceY * distanceY <= d) {

                // They collide

                // Same image: two normal bubbles are both eliminated

                if (sprite.getImage() == bubbleImage[0]) {

                    if ((getType() == TYPE_NORMAL) && (sprite.getType() == TYPE_NORMAL)) {

                        collision();
                        sprite.collision();

                        game.eliminateSprite(this); 
                        game.eliminateSprite(sprite);

                        return(true);

                    }

                }

                // Two normal bubbles with different images: a new mini bubble is created
                // between them

                else if ((getType() == TYPE_NORMAL) && (sprite.getType() == TYPE_NORMAL)) {

                    // Midpoint of the two top-left corners, plus 8. For 32x32 bubbles, the
                    // midpoint of the corners plus 16 is the midpoint of the centers, and taking 8
                    // off for the half size of the 16x16 mini gives +8.
                    Rectangle newBubblePosition = new Rectangle((int) ((getRealX() + translateBubble.x) / 2) + 8,
                                                                    (int) ((getRealY() + translateBubble.y) / 2) + 8,
                                16, 16);

                    Image[] newImage = game.getMini(this, sprite);

                    game.addStaticSprite(new BubbleSprite(newBubblePosition, newImage, TYPE_MINI, game));

                }
                
                // Collision between a mini bubble and the cursor: the mini is eliminated

                else if ((getType() == TYPE_MINI) && (sprite.getType() == TYPE_CURSOR)) {

                    game.eliminateSprite(this);
                    
                    return(true);

                }
                
                else if ((getType() == TYPE_CURSOR) && (sprite.getType() == TYPE_MINI)) {

                    game.eliminateSprite(sprite);
                    
                    return(true);

                }

                // Angle of the line that joins the centers (pi/2 for a vertical line)
                
                final SpeedVector spriteSpeed = sprite.getSpeedVector();
                double alpha;
                
                if (distanceX != 0.0) 
                    alpha = Math.atan(distanceY / distanceX);
                else
                    alpha = Math.PI / 2;

                // Undo the last movement of both bubbles

                partialMove(getSpeedVector(), -1);
                sprite.partialMove(spriteSpeed, -1);

                // And then bounce them:

                double cosAlpha = Math.cos(alpha);
                double sinAlpha = Math.sin(alpha);

                double cosAlpha2 = cosAlpha * cosAlpha;
                double sinAlpha2 = sinAlpha * sinAlpha;
                double cosSinAlpha = cosAlpha * sinAlpha;

                // This is an equal-mass elastic bounce. The velocity components along the line of
                // centers (cos alpha, sin alpha) are exchanged and the tangential ones are kept.
                // Because every term is quadratic in cos and sin, the sign ambiguity of atan does
                // not matter.
                SpeedVector newV1 = new SpeedVector( spriteSpeed.x * cosAlpha2 + movement.x * sinAlpha2 + (spriteSpeed.y - movement.y) * cosSinAlpha,
                                                        movement.y * cosAlpha2 + spriteSpeed.y * sinAlpha2 + (spriteSpeed.x - movement.x) * cosSinAlpha);

                // newV2 reads movement before setSpeedVector(newV1) replaces it, and spriteSpeed
                // was taken before sprite.setSpeedVector, so both results use the old speeds. Keep
                // this order.
                SpeedVector newV2 = new SpeedVector( movement.x * cosAlpha2 + spriteSpeed.x * sinAlpha2 + (movement.y - spriteSpeed.y) * cosSinAlpha,
                                                        spriteSpeed.y * cosAlpha2 + movement.y * sinAlpha2 + (movement.x - spriteSpeed.x) * cosSinAlpha);

                setSpeedVector(newV1);
                sprite.setSpeedVector(newV2);

                // Send them already with the new trajectory

                moveBubble();
                sprite.moveBubble();

                // Separate them if they still overlap

                repulse(sprite);

                return(true);

            }

        }

        return(false);

    }

    public boolean checkWallCollision() {

        boolean walls = false;

        // Cells are 40 pixels wide, so a 32 pixel bubble spans one or two cells per axis. When
        // upLeft and downRight share both the column and the row, no wall is checked at all.
        if (upLeft.x == downRight.x) {

            if (upLeft.y != downRight.y) {

                // Vertical axis: the center tells which of the two ends can have a wall

                if (center.y == upLeft.y) {

                    // downRight.y * 40.0 is the top of the wall cell, so the bubble's bottom is
                    // placed on it. A cell index of 0 means the lower cell has wrapped to the top
                    // row, so the field height is used as the boundary instead.
                    if (game.getWallValue(downRight.x, downRight.y) != 0) {   // collision down

                        if (downRight.y != 0)
                            localMove(realX, downRight.y * 40.0 - realPosition.height);
                        else
                            localMove(realX, game.getGameApplet().getHeight() - realPosition.height);

                        // Bouncebacks

                        if (movement.y > 0.0)
                            setSpeedVector(new SpeedVector(movement.x, -movement.y));

                        walls = true;

                    }

                }

                else if (game.getWallValue(upLeft.x, upLeft.y) != 0) {    // collision up

                    // downRight.y * 40.0 is the boundary between the two cells, so the bubble's
                    // top is placed just below the wall cell.
                    localMove(realX, downRight.y * 40.0);

                    // Bouncebacks

                    if (movement.y < 0.0)
                        setSpeedVector(new SpeedVector(movement.x, -movement.y));

                    walls = true;

                }

            }

        }

        else if (upLeft.y == downRight.y) {

            // Horizontal axis: exactly the same code, with X replacing Y

            if (center.x == upLeft.x) {

                if (game.getWallValue(downRight.x, downRight.y) != 0) {   // collision right

                    if (downRight.x != 0)
                        localMove(downRight.x * 40.0 - realPosition.width, realY);
                    else
                        localMove(game.getGameApplet().getWidth() - realPosition.width, realY);

                    // Bouncebacks

                    if (movement.x > 0.0)
                        setSpeedVector(new SpeedVector(-movement.x, movement.y));

                    walls = true;

                }

            }

            else if (game.getWallValue(upLeft.x, upLeft.y) != 0) {    // collision left

                localMove(downRight.x * 40.0, realY);

                // Bouncebacks

                if (movement.x < 0.0)
                    setSpeedVector(new SpeedVector(-movement.x, movement.y));

                walls = true;

            }

        }

        // The bubble covers four cells: the cell of the center decides which neighbours are checked

        else {

            if (center.y == upLeft.y) {

                if (center.x == upLeft.x) {

                   // Repulse first horizontally (right), then vertically (down)

                    if (game.getWallValue(downRight.x, upLeft.y) != 0) {   // collision right

                        if (downRight.x != 0)
                            localMove(downRight.x * 40.0 - realPosition.width, realY);
                        else
                            localMove(game.getGameApplet().getWidth() - realPosition.width, realY);

                        // Bouncebacks

                        if (movement.x > 0.0)
                            setSpeedVector(new SpeedVector(-movement.x, movement.y));

                        walls = true;

                        if (game.getWallValue(upLeft.x, downRight.y) != 0) {     // also collision down

                            localMove(realX, downRight.y * 40.0 - realPosition.height);

                            // Bouncebacks

                            if (movement.y > 0.0)
                                setSpeedVector(new SpeedVector(movement.x, -movement.y));

                        }

                    }

                    else if (game.getWallValue(upLeft.x, downRight.y) != 0) {   // collision down

                        if (downRight.y != 0)
                            localMove(realX, downRight.y * 40.0 - realPosition.height);
                        else
                            localMove(realX, game.getGameApplet().getHeight() - realPosition.height);

                        // Bouncebacks

                        if (movement.y > 0.0)
                            setSpeedVector(new SpeedVector(movement.x, -movement.y));

                        walls = true;

                    }

                    else if (game.getWallValue(downRight.x, downRight.y) != 0) {  // collision down-right

                        // Only if the corner is nearer to the center than the radius (with a margin of 2)

                        if ((Math.pow( (realX + realPosition.width / 2) - downRight.x * 40 - 2, 2) +
                                Math.pow( (realY + realPosition.height / 2) - downRight.y * 40 - 2, 2)) < (realPosition.width / 2 * (realPosition.width / 2))) {

                            // cornerCollision remembers the corner last bounced from. While the
                            // bubble still touches that same corner on the next calls, it is not
                            // bounced again and false is returned. Any call that reaches the end
                            // of the method clears it.
                            if (cornerCollision != COLLISION_DOWN_RIGHT) {

                                // New collision: bounce off the corner

                                setSpeedVector(new SpeedVector( - getSpeedVector().getY() / SPEED_REDUCTOR,
                                                                - getSpeedVector().getX() / SPEED_REDUCTOR));
                                cornerCollision = COLLISION_DOWN_RIGHT;

                                return(true);

                            }

                            return(false);

                        }

                    }

                }

                else {

                    // It checks left and down, in that order: it can be just one or even both.

                    if (game.getWallValue(upLeft.x, upLeft.y) != 0) {   // collision left

                        localMove(downRight.x * 40.0, realY);

                        // Bouncebacks

                        if (movement.x < 0.0)
                            setSpeedVector(new SpeedVector(-movement.x, movement.y));

                        walls = true;

                        if (game.getWallValue(downRight.x, downRight.y) != 0) {     // also collision down

                            localMove(realX, downRight.y * 40.0 - realPosition.height);

                            // Bouncebacks

                            if (movement.y > 0.0)
                                setSpeedVector(new SpeedVector(movement.x, -movement.y));

                        }

                    }

                    else if (game.getWallValue(downRight.x, downRight.y) != 0) {   // collision down

                        if (downRight.y != 0)
                            localMove(realX, downRight.y * 40.0 - realPosition.height);
                        else
                            localMove(realX, game.getGameApplet().getHeight() - realPosition.height);

                        // Bouncebacks

                        if (movement.y > 0.0)
                            setSpeedVector(new SpeedVector(movement.x, -movement.y));

                        walls = true;

                    }

                    else if (game.getWallValue(upLeft.x, downRight.y) != 0) {  // collision down-left, checked just in case of not colliding in the rest

                        // Only if the corner is nearer to the center than the radius (with a margin of 2)

                        if ((Math.pow( (realX + realPosition.width / 2) - downRight.x * 40 + 2.0, 2.0) +
                                Math.pow( (realY + realPosition.height / 2) - downRight.y * 40 - 2.0, 2.0)) < (realPosition.width / 2 * (realPosition.width / 2))) {

                            if (cornerCollision != COLLISION_DOWN_LEFT) {

                                // New collision: bounce off the corner

                                setSpeedVector(new SpeedVector( getSpeedVector().getY() / SPEED_REDUCTOR,
                                                                getSpeedVector().getX() / SPEED_REDUCTOR));
                                cornerCollision = COLLISION_DOWN_LEFT;

                                return(true);

                            }

                            return(false);

                        }

                    }

                }

            }

            // The center is in the lower row: possible collision right or left, and up

            else if (center.x == upLeft.x) {

                if (game.getWallValue(downRight.x, downRight.y) != 0) {   // collision right

                    if (downRight.x != 0)
                        localMove(downRight.x * 40.0 - realPosition.width, realY);
                    else
                        localMove(game.getGameApplet().getWidth() - realPosition.width, realY);

                    // Bouncebacks

                    if (movement.x > 0.0)
                        setSpeedVector(new SpeedVector(-movement.x, movement.y));

                    walls = true;

                    if (game.getWallValue(upLeft.x, upLeft.y) != 0) {   // collision up

                        localMove(realX, downRight.y * 40.0);

                        // Bouncebacks

                        if (movement.y < 0.0)
                            setSpeedVector(new SpeedVector(movement.x, -movement.y));

                    }

                }

                else if (game.getWallValue(upLeft.x, upLeft.y) != 0) {   // collision up

                    localMove(realX, downRight.y * 40.0);

                    // Bouncebacks

                    if (movement.y < 0.0)
                        setSpeedVector(new SpeedVector(movement.x, -movement.y));

                    walls = true;

                }

                else if (game.getWallValue(downRight.x, upLeft.y) != 0) {  // collision up-right, checked just in case of not colliding in the rest

                    // Only if the corner is nearer to the center than the radius (with a margin of 2)

                    if ((Math.pow( (realX + realPosition.width / 2) - downRight.x * 40 - 2, 2) +
                            Math.pow( (realY + realPosition.height / 2) - downRight.y * 40 + 2, 2)) < (realPosition.width / 2 * (realPosition.width / 2))) {

                        if (cornerCollision != COLLISION_UP_RIGHT) {

                            // New collision: bounce off the corner

                            setSpeedVector(new SpeedVector( getSpeedVector().getY() / SPEED_REDUCTOR,
                                                            getSpeedVector().getX() / SPEED_REDUCTOR));
                            cornerCollision = COLLISION_UP_RIGHT;

                            return(true);

                        }

                        return(false);

                    }

                }

            }

            else {

                // The center is in the lower right cell: check left, up and the up-left corner

                if (game.getWallValue(upLeft.x, downRight.y) != 0) {   // collision left

                    localMove(downRight.x * 40.0, realY);

                    // Bouncebacks

                    if (movement.x < 0.0)
                        setSpeedVector(new SpeedVector(-movement.x, movement.y));

                    walls = true;

                    if (game.getWallValue(downRight.x, upLeft.y) != 0) {      // collision up

                        localMove(realX, downRight.y * 40.0);

                        // Bouncebacks

                        if (movement.y < 0.0)
                            setSpeedVector(new SpeedVector(movement.x, -movement.y));

                    }

                }

                else if (game.getWallValue(downRight.x, upLeft.y) != 0) {   // collision up

                    localMove(realX, downRight.y * 40.0);

                    // Bouncebacks

                    if (movement.y < 0.0)
                        setSpeedVector(new SpeedVector(movement.x, -movement.y));

                    walls = true;

                }

                else if (game.getWallValue(upLeft.x, upLeft.y) != 0) {  // collision up-left, checked just in case of not colliding in the rest

                    // Only if the corner is nearer to the center than the radius (with a margin of 2)

                    if ((Math.pow( (realX + realPosition.width / 2) - downRight.x * 40 + 2.0, 2.0) +
                            Math.pow( (realY + realPosition.height / 2) - downRight.y * 40 + 2.0, 2.0)) < (realPosition.width / 2 * (realPosition.width / 2))) {

                        if (cornerCollision != COLLISION_UP_LEFT) {

                            // New collision: bounce off the corner

                            setSpeedVector(new SpeedVector( - getSpeedVector().getY() / SPEED_REDUCTOR,
                                                            - getSpeedVector().getX() / SPEED_REDUCTOR));
                            cornerCollision = COLLISION_UP_LEFT;

                            return(true);

                        }

                        return(false);

                    }

                }

            }

        }

        // Reached only when no corner bounce returned early, so touching a corner again afterwards
        // counts as a new collision.
        cornerCollision = NO_COLLISION;

        return(walls);

    }

    Point wallPosition(double x, double y) {

        // Wrap the position around the field borders

        if (x >= game.getGameApplet().getWidth())
            x -= game.getGameApplet().getWidth();
        else if (x < 0)
            x += game.getGameApplet().getWidth();

        if (y >= game.getGameApplet().getHeight())
            y -= game.getGameApplet().getHeight();
        else if (y < 0)
            y += game.getGameApplet().getHeight();

        // Wall grid cell of a point after one wrap per axis. With a 640 wide field, x = -5 becomes
        // 635, which lies in column 15.
        return(new Point((int) Math.floor(x / 40.0), (int) Math.floor(y / 40.0)));

    }

    public SpeedVector getSpeedVector() {

        return(movement);

    }

    public void setSpeedVector(final SpeedVector movement) {

        this.movement = movement;
        
        // isMoving is recomputed only here. Any code that changes the vector in place leaves it as
        // it was.
        isMoving = ((movement.getX() != 0.0) || (movement.getY() != 0.0));

    }

    public Image getImage() {

        return(bubbleImage[0]);

    }

    public void increaseTime() {    // for the mini and normal bubbles

        ++time;
        
        if (bubbleType == TYPE_MINI) {

            // Time keeping:

            if (time == game.getParameters()[3]) {   // the mini bubble grows into a normal bubble

                time = 0;

                currentState = 0;
                blinkTime = game.getParameters()[7];

            // change it to a normal bubble

                partialMove(new SpeedVector(-8.0, -8.0), 1);   // keeps the center in place while growing
                bubbleImage = game.getFull(this);
                getSpriteArea().setSize(32, 32);    // the size is changed
                realPosition.setSize(32, 32);
                bubbleType = TYPE_NORMAL;

            } else if (time > game.getParameters()[3] - game.getParameters()[5]) {   // means it begins to blink

                // Blinking: the state is toggled every blinkTime ticks, and the
                // blinking gets quicker each time it returns to the initial state.

                if (currentBlink == 0) {

                    currentBlink = blinkTime;
                    currentState = 1 - currentState;

                    if ((blinkTime > 1) && (currentState == 0))
                        --blinkTime;

                }

                --currentBlink;

            }

        } else if (bubbleType == TYPE_NORMAL) {

            // Normal bubbles explode into mini bubbles when their life time ends

            if (time == game.getParameters()[6]) {

                // The explosion takes the mini images matching this bubble's first image.
                game.addExplosion(getRealPosition(), game.getMini(bubbleImage[0]));
                game.eliminateSprite(this);

            } else if (time > game.getParameters()[6] - game.getParameters()[8]) {

                // The blinking is like the one above

                if (currentBlink == 0) {

                    currentBlink = blinkTime;
                    currentState = 1 - currentState;

                    if ((blinkTime > 1) && (currentState == 0))
                        --blinkTime;

                }

                --currentBlink;

            }

        }

    }
    
    public void remove(){
    	bubbleType = TYPE_REMOVED;
    }

    public void collision(){
    	bubbleType = TYPE_COLLISION;
    }
    
    public void paint(final Graphics g, final GameApplet ga) {

        g.setClip(getSpriteArea());
        // The sprite area is the clip. Replicas are shifted back by one field dimension, because
        // realPosition lies near the right or bottom edge while extended.
        g.drawImage(bubbleImage[currentState], realPosition.x, realPosition.y, ga);

        // Is we're beyond the borders, we must display the bubble(s) (replicas) beyond the border(s)

        if (horizontalExtend) {

            g.drawImage(bubbleImage[currentState], realPosition.x - ga.getWidth(), realPosition.y, ga);

            if (verticalExtend)

                g.drawImage(bubbleImage[currentState], realPosition.x - ga.getWidth(), realPosition.y - ga.getHeight(), ga);

        }

        if (verticalExtend)

            g.drawImage(bubbleImage[currentState], realPosition.x, realPosition.y - ga.getHeight(), ga);

    }

}

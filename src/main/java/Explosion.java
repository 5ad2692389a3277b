import java.awt.Image;
import java.awt.Rectangle;
import java.util.Random;

import net.privemex.jiga.ImageSprite;

/** particle used in common bubble's explosion */
public class Explosion extends ImageSprite {
//constants
static final double EXPLOSION_SPEED = 10; // explosion particle's speed
/**
 * A particle is removed once it is more than 20 pixels outside any screen edge.
 */
static final int EXPLOSION_BORDER = 20;

//variables
double dirX;// particle's horizontal direction
double dirY;// particle's vertical direction

/** constructor */
public Explosion (Rectangle r, Image i, Random rand) {
super (r, i);
// Uniform random angle, so every particle starts at speed 10 in some direction.
double phase = 2 * Math.PI * rand.nextDouble();
dirX = EXPLOSION_SPEED * Math.cos(phase);
dirY = EXPLOSION_SPEED * Math.sin(phase);
}

/** performs one single move */
public void move (Game g) {
// The casts truncate toward zero, so a component of 7.07 moves 7 pixels each step.
relativeMove((int) dirX, (int) dirY);
if (getSpritePosition().x < -EXPLOSION_BORDER || getSpritePosition().x > g.getGameApplet().getWidth() + EXPLOSION_BORDER ||
    getSpritePosition().y < -EXPLOSION_BORDER || getSpritePosition().y > g.getGameApplet().getHeight() + EXPLOSION_BORDER
    ) g.eliminateSprite(this);
}
}

/*
 * Draws a vertical life bar whose height tracks compteur, kept between 0 and total; increaseLife
 * and decreaseLife move it by the modifier amounts, increaseTime drains one unit, and gameLost
 * reports zero.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import net.privemex.jiga.GameApplet;
import net.privemex.jiga.Sprite;

public class LifeManager extends Sprite {
	
	int compteur, total, increase, decrease;
	double ratio;
	Image lifeImage;
	
	public LifeManager(Image image, int[] modifiers) {
		super(new Rectangle(624, 8, 8, 465));
		total = modifiers[0];
		increase = modifiers[1];
		decrease = modifiers[2];
		lifeImage = image;
		compteur = total;
		// Maps units to the 465-pixel bar; with total 1000, compteur 500 gives 232 pixels.
		ratio = 465.0 / total;
	}
	
	public void increaseLife() {
		compteur = Math.min(total, compteur + increase);
		newArea();
	}
	
	public void decreaseLife() {
		compteur = Math.max(0, compteur - decrease);
		newArea();
	}
	
	public void increaseTime() {
		if (compteur > 0) {
			compteur--;
		}
		newArea();
	}
	
	void newArea() {
		changeSpriteArea(new Rectangle(624, 8, 8, (int)(compteur * ratio)));
	}
	
	public boolean gameLost() {
		return (compteur == 0);
	}
	
	public void paint(Graphics g, GameApplet gameApplet) {
		// The clip crops the full image to the current bar height.
		g.setClip(getSpriteArea());
		g.drawImage(lifeImage, 624, 8, gameApplet);
	}
	
}

/*
 * Image sprite that asks the game to remove it after POP_TIME calls to increaseTime.
 */
import java.awt.Image;
import java.awt.Rectangle;

import net.privemex.jiga.ImageSprite;

public class PopImage extends ImageSprite {
	
	static final int POP_TIME = 20;
	int compteur;
	
	public PopImage(Rectangle spriteArea, Image spriteImage) {
		super(spriteArea, spriteImage);
		compteur = POP_TIME;
	}
	
	public void increaseTime(Game game) {
		compteur--;
		if (compteur == 0) {
			game.eliminateSprite(this);
		}
	}
	
}

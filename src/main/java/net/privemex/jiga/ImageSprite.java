package net.privemex.jiga;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Un sprite qui affiche une image.
 */
public class ImageSprite extends Sprite {
   private Image image;

   /**
    * Constructeur.
    * 
    * @param bounds L'espace du sprite.
    * @param image L'image affichée à la position du sprite.
    */
   public ImageSprite(Rectangle bounds, Image image) {
      super(bounds);
      this.image = image;
   }

   public void paint(Graphics g, GameApplet observer) {
      g.setClip(getSpriteArea());
      g.drawImage(image, getSpriteArea().x, getSpriteArea().y, observer);
   }
}

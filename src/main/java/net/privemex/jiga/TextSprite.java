package net.privemex.jiga;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Un sprite qui affiche un texte.
 */
public class TextSprite extends Sprite {
   GameFont font;
   String text;

   /**
    * Constructeur.
    * 
    * @param bounds L'espace du sprite ; le texte part de son coin supérieur
    *           gauche.
    * @param font La police du texte.
    * @param text Le texte.
    */
   public TextSprite(Rectangle bounds, GameFont font, String text) {
      super(bounds);
      this.font = font;
      this.text = text;
   }

   public void paint(Graphics g, GameApplet observer) {
      g.setClip(getSpriteArea());
      font.drawString(g, text, getSpriteArea().x, getSpriteArea().y);
   }
}

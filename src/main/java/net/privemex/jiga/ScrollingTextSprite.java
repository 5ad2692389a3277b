package net.privemex.jiga;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Un texte qui défile de droite à gauche dans l'espace du sprite, et qui
 * revient une fois sorti.
 */
public class ScrollingTextSprite extends TextSprite {
   private int speed;

   /**
    * La position du texte par rapport au bord gauche de l'espace.
    */
   private int offset;

   /**
    * Constructeur.
    * 
    * @param bounds L'espace où le texte défile.
    * @param font La police du texte.
    * @param text Le texte.
    * @param speed Le déplacement du texte, en pixels par image.
    */
   public ScrollingTextSprite(Rectangle bounds, GameFont font, String text, int speed) {
      super(bounds, font, text);
      this.speed = speed;
      offset = bounds.width;
   }

   public void paint(Graphics g, GameApplet observer) {
      Rectangle area = getSpriteArea();
      g.setClip(area);
      if (font.drawString(g, text, area.x + offset, area.y) < area.x)
         offset = area.width;
      offset -= speed;
      // Le texte bouge à chaque image : sa place est effacée à la prochaine.
      forceRefresh();
   }
}

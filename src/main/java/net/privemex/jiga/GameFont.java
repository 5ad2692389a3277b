package net.privemex.jiga;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Une police du jeu : mesure et dessine le texte caractère par caractère.
 */
public class GameFont {
   /**
    * L'espace, en pixels, entre deux caractères.
    */
   public static final int SEPARATOR_WIDTH = 1;

   private Font font;
   private FontMetrics metrics;

   /**
    * Constructeur.
    * 
    * @param gameApplet L'applet qui fournit les mesures de la police.
    * @param font La police du JDK utilisée.
    */
   protected GameFont(GameApplet gameApplet, Font font) {
      this.font = font;
      metrics = gameApplet.getFontMetrics(font);
   }

   /**
    * Renvoyer la largeur d'un caractère.
    */
   public int charSize(char c) {
      return metrics.charWidth(c);
   }

   /**
    * Dessiner un texte à partir de son coin supérieur gauche.
    * 
    * @return L'abscisse où le texte se termine.
    */
   int drawString(Graphics g, String text, int x, int y) {
      g.setFont(font);
      g.setColor(Color.white);
      for (int i = 0; i < text.length(); i++) {
         g.drawString(text.substring(i, i + 1), x, y + metrics.getAscent());
         x += charSize(text.charAt(i)) + SEPARATOR_WIDTH;
      }
      return x;
   }
}

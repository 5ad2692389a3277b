package net.privemex.jiga;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Classe de base pour tous les objets graphiques du jeu que l'on veut afficher
 * et animer. Les principaux attributs sont la position et les dimensions.
 */

public abstract class Sprite {
   /**
    * Les dimensions et la position du sprite affiche sur l'ecran.
    */
   private Rectangle spriteArea;

   /**
    * Les anciennes informations ont besoin d'être conservées dans le cas où le
    * sprite est déplacé.
    */
   private Rectangle oldSpriteArea;

   private boolean refreshNeeded;

   /**
    * Constructeur permettant de spécifier les dimensions du sprite.
    * 
    * @param bounds L'espace disponible pour le sprite.
    */
   public Sprite(Rectangle bounds) {
      spriteArea = bounds;
      // Both fields share one instance here, so moves must replace spriteArea rather than mutate
      // it.
      oldSpriteArea = bounds;
      refreshNeeded = true;
   }

   /**
    * Forcer le rafraichissement du sprite.
    */
   public final void forceRefresh() {
      refreshNeeded = true;
   }

   /**
    * Changer les dimensions du sprite.
    */
   public void changeSpriteArea(Rectangle newSpriteArea) {
      spriteArea = newSpriteArea;
      refreshNeeded = true;
   }

   /**
    * Déplacement relatif du sprite sur l'écran.
    * 
    * @param movement La position relative.
    */
   public final void relativeMove(Point movement) {
      // A new rectangle is built before translating because oldSpriteArea may share this instance.
      // Moving it in place would also move the erase area. For example, (10,10,20,20) moved by
      // (5,-3) becomes (15,7,20,20), while refresh still erases (10,10,20,20).
      spriteArea = new Rectangle(spriteArea);
      spriteArea.translate(movement.x, movement.y);
      refreshNeeded = true;
   }

   /**
    * Déplacement relatif du sprite sur l'écran.
    * 
    * @param x La position relative en x.
    * @param y La position relative en y.
    */
   public final void relativeMove(int x, int y) {
      spriteArea = new Rectangle(spriteArea);
      spriteArea.translate(x, y);
      refreshNeeded = true;
   }

   /**
    * Déplacement absolu du sprite sur l'écran. Le coin supérieur gauche du
    * sprite se situera à la position indiquée.
    * 
    * @param pos La nouvelle position du sprite sur l'écran.
    */
   public final void absoluteMove(Point pos) {
      // Only the position changes; width and height are kept.
      spriteArea = new Rectangle(pos, new Dimension(spriteArea.width,
                                                    spriteArea.height));
      refreshNeeded = true;
   }

   /**
    * Déplacement absolu du sprite sur l'écran. Le coin supérieur gauche du
    * sprite se situera à la position indiquée.
    * 
    * @param x Position du sprite en x.
    * @param y Position du sprite en y.
    */
   public final void absoluteMove(int x, int y) {
      spriteArea = new Rectangle(x, y, spriteArea.width, spriteArea.height);
      refreshNeeded = true;
   }

   /**
    * Renvoyer la position du sprite sur l'écran.
    */
   public final Point getSpritePosition() {
      return spriteArea.getLocation();
   }

   /**
    * Renvoyer les dimensions et la position du sprite sur l'écran.
    */
   public final Rectangle getSpriteArea() {
      return spriteArea;
   }

   /**
    * Rafraichir le sprite sur l'écran.
    * 
    * @param bgImg L'image contenant le fond du décor.
    * @param g Le contexte graphique.
    * @param observer L'observateur pour le toolkit.
    */
   public final void refresh(Image bgImg, Graphics g, GameApplet observer) {
      if (refreshNeeded) {
         // Redessiner le fond à l'emplacement du sprite à
         // rafraichir.
         g.setClip(oldSpriteArea.x, oldSpriteArea.y, oldSpriteArea.width,
                   oldSpriteArea.height);
         // The whole background is drawn at the origin, but the clip limits drawing to the old
         // area. This assumes the background image is aligned with the screen.
         g.drawImage(bgImg, 0, 0, observer);
         // Actualiser, dans tous les cas, l'emplacement du sprite.
         oldSpriteArea = spriteArea;
         refreshNeeded = false;
      }
   }

   /**
    * Dessiner le sprite sur l'écran.
    * 
    * @param g Le contexte graphique.
    * @param observer L'observateur pour le toolkit.
    */
   public abstract void paint(Graphics g, GameApplet observer);
}

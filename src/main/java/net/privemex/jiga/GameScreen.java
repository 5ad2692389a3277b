package net.privemex.jiga;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Un écran du jeu : ses sprites, dans l'ordre d'affichage, et son image de
 * fond.
 */
public abstract class GameScreen {
   private GameApplet gameApplet;

   /**
    * Les sprites affichés ; le dernier est dessiné devant les autres.
    */
   Vector sprites = new Vector();

   /**
    * Les sprites enlevés depuis la dernière image, dont la place reste à
    * effacer.
    */
   private Vector removedSprites = new Vector();

   private Image background;
   private boolean backgroundChanged = true;

   /**
    * Constructeur.
    * 
    * @param gameApplet L'applet qui affiche l'écran.
    */
   public GameScreen(GameApplet gameApplet) {
      this.gameApplet = gameApplet;
      background = new BufferedImage(gameApplet.getWidth(), gameApplet.getHeight(),
                                     BufferedImage.TYPE_INT_RGB);
   }

   /**
    * Renvoyer l'applet qui affiche l'écran.
    */
   public final GameApplet getGameApplet() {
      return gameApplet;
   }

   /**
    * Ajouter un sprite devant les autres.
    */
   public void addSprite(Sprite sprite) {
      sprites.addElement(sprite);
   }

   /**
    * Enlever un sprite ; sa place est effacée à la prochaine image.
    */
   public void removeSprite(Sprite sprite) {
      if (sprites.removeElement(sprite)) {
         sprite.forceRefresh();
         removedSprites.addElement(sprite);
      }
   }

   /**
    * Placer un sprite derrière les autres ; il est ajouté s'il n'y était pas.
    */
   public void spriteToBack(Sprite sprite) {
      sprites.removeElement(sprite);
      sprites.insertElementAt(sprite, 0);
   }

   /**
    * Placer un sprite devant les autres ; il est ajouté s'il n'y était pas.
    */
   public void spriteToFront(Sprite sprite) {
      sprites.removeElement(sprite);
      sprites.addElement(sprite);
   }

   /**
    * Dessiner une image dans le fond de l'écran.
    */
   public void addToBackground(Image image, Point position) {
      addToBackground(image, position, null);
   }

   /**
    * Dessiner une image dans le fond de l'écran, limitée à un rectangle.
    */
   public void addToBackground(Image image, Point position, Rectangle clip) {
      Graphics g = background.getGraphics();
      g.setClip(clip);
      g.drawImage(image, position.x, position.y, gameApplet);
      g.dispose();
      backgroundChanged = true;
   }

   /**
    * Dessiner le fond de l'écran. Appelée quand l'écran devient l'écran courant.
    */
   public abstract void initBackground();

   /**
    * Jouer une image du jeu.
    * 
    * @param keys Les codes (KeyEvent) des touches enfoncées.
    * @param mouse La position de la souris.
    * @param leftButton Le bouton gauche de la souris est enfoncé.
    * @param rightButton Le bouton droit de la souris est enfoncé.
    */
   public abstract void play(int[] keys, Point mouse, boolean leftButton, boolean rightButton);

   /**
    * Dessiner l'écran : le fond en entier s'il a changé, sinon seulement là
    * où un sprite a bougé ou disparu, puis tous les sprites dans l'ordre.
    */
   void draw(Graphics g) {
      if (backgroundChanged) {
         g.drawImage(background, 0, 0, gameApplet);
         backgroundChanged = false;
      }
      for (int i = 0; i < removedSprites.size(); i++)
         ((Sprite)removedSprites.elementAt(i)).refresh(background, g, gameApplet);
      removedSprites.removeAllElements();
      for (int i = 0; i < sprites.size(); i++)
         ((Sprite)sprites.elementAt(i)).refresh(background, g, gameApplet);
      for (int i = 0; i < sprites.size(); i++)
         ((Sprite)sprites.elementAt(i)).paint(g, gameApplet);
   }
}

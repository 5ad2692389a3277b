package net.privemex.jiga;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Aide aux tests : fait jouer des images à l'applet et lit ce que le paquet
 * garde pour lui.
 */
public class Frames {
   /**
    * Jouer une image, les touches données enfoncées, puis les relâcher.
    */
   public static void frame(GameApplet applet, int... keys) {
      for (int i = 0; i < keys.length; i++)
         applet.keyPressed(key(applet, KeyEvent.KEY_PRESSED, keys[i]));
      applet.nextFrame();
      for (int i = 0; i < keys.length; i++)
         applet.keyReleased(key(applet, KeyEvent.KEY_RELEASED, keys[i]));
   }

   /**
    * Jouer plusieurs images sans touche.
    */
   public static void frames(GameApplet applet, int count) {
      for (int i = 0; i < count; i++)
         frame(applet);
   }

   public static GameScreen current(GameApplet applet) {
      return applet.currentScreen;
   }

   public static Vector sprites(GameScreen screen) {
      return screen.sprites;
   }

   /**
    * La couleur d'un point de la dernière image dessinée.
    */
   public static int pixel(GameApplet applet, int x, int y) {
      return ((BufferedImage)applet.offscreen).getRGB(x, y) & 0xffffff;
   }

   private static KeyEvent key(GameApplet applet, int id, int code) {
      return new KeyEvent(applet, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
   }
}

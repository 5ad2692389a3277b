package net.privemex.jiga;

import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Chargement des images du jeu, prises parmi les ressources du classpath.
 */
public class GameMedia {
   /**
    * Charger une image ; elle est renvoyée une fois entièrement chargée.
    * 
    * @param name Le nom du fichier de l'image.
    */
   public Image loadImage(String name) {
      try {
         return ImageIO.read(GameMedia.class.getResource("/" + name));
      } catch (IOException e) {
         throw new IllegalStateException("image " + name, e);
      }
   }
}

package net.privemex.jiga;

import java.applet.Applet;
import java.applet.AudioClip;

/**
 * Les sons du jeu, pris parmi les ressources du classpath.
 */
public class SoundManager {
   private AudioClip[] clips;

   /**
    * Constructeur : charge les sons.
    * 
    * @param gameApplet L'applet du jeu.
    * @param files Les noms des fichiers ; l'indice de chacun désigne son son.
    */
   public SoundManager(GameApplet gameApplet, String[] files) {
      clips = new AudioClip[files.length];
      for (int i = 0; i < files.length; i++)
         clips[i] = Applet.newAudioClip(SoundManager.class.getResource("/" + files[i]));
   }

   /**
    * Jouer un son.
    * 
    * @param index L'indice du son dans le tableau des fichiers.
    */
   public void playSound(int index) {
      clips[index].play();
   }
}

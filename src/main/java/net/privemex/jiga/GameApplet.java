package net.privemex.jiga;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * L'applet du jeu. Elle conserve le contexte, les médias et l'écran courant,
 * et fait tourner le jeu image par image.
 */
public abstract class GameApplet extends Applet implements Runnable, KeyListener {
   /**
    * Durée d'une image du jeu, en millisecondes.
    */
   public static final int FRAME_PERIOD = 40;

   private GameContext gameContext;
   private GameMedia gameMedia;
   GameScreen currentScreen;

   /**
    * L'image hors écran dans laquelle chaque image du jeu est dessinée.
    */
   Image offscreen;

   private volatile Thread gameThread;

   /**
    * Les codes (KeyEvent) des touches enfoncées.
    */
   private Vector keysDown = new Vector();
   private Point mousePosition = new Point();
   private int mouseButtons;

   /**
    * Initialiser les objets communs à tous les écrans et les placer dans le
    * contexte. Appelée une seule fois, avant le premier écran.
    */
   public abstract void gameInit();

   /**
    * Renvoyer l'écran affiché au démarrage de l'applet.
    */
   public abstract GameScreen getInitialScreen();

   /**
    * Indiquer si le jeu a besoin des événements de la souris.
    */
   public abstract boolean needsMouseEvents();

   /**
    * Renvoyer le contexte global du jeu.
    */
   public GameContext getGameContext() {
      return gameContext;
   }

   /**
    * Renvoyer le chargeur d'images du jeu.
    */
   public GameMedia getGameMedia() {
      return gameMedia;
   }

   /**
    * Préparer le jeu et afficher l'écran initial.
    */
   public void init() {
      gameContext = new GameContext();
      gameMedia = new GameMedia();
      offscreen = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
      addKeyListener(this);
      if (needsMouseEvents()) {
         MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
               mouseButtons = e.getModifiersEx();
            }

            public void mouseReleased(MouseEvent e) {
               mouseButtons = e.getModifiersEx();
            }

            public void mouseMoved(MouseEvent e) {
               mousePosition = e.getPoint();
            }

            public void mouseDragged(MouseEvent e) {
               mousePosition = e.getPoint();
            }
         };
         addMouseListener(mouse);
         addMouseMotionListener(mouse);
      }
      gameInit();
      setCurrentScreen(getInitialScreen());
   }

   /**
    * Changer d'écran. Appelée pendant play(), elle laisse ce play() se
    * terminer ; le nouvel écran est dessiné en entier à l'image suivante.
    */
   public void setCurrentScreen(GameScreen screen) {
      currentScreen = screen;
      screen.initBackground();
   }

   /**
    * Lancer la boucle du jeu.
    */
   public void start() {
      gameThread = new Thread(this);
      gameThread.start();
   }

   /**
    * Arrêter la boucle du jeu.
    */
   public void stop() {
      gameThread = null;
   }

   /**
    * La boucle du jeu : une image toutes les FRAME_PERIOD millisecondes.
    */
   public void run() {
      while (gameThread == Thread.currentThread()) {
         long next = System.currentTimeMillis() + FRAME_PERIOD;
         nextFrame();
         repaint();
         try {
            Thread.sleep(Math.max(1, next - System.currentTimeMillis()));
         } catch (InterruptedException e) {
            return;
         }
      }
   }

   /**
    * Jouer une image : l'écran courant reçoit les touches enfoncées et la
    * souris, puis il est dessiné hors écran.
    */
   synchronized void nextFrame() {
      Object[] held = keysDown.toArray();
      int[] keys = new int[held.length];
      for (int i = 0; i < held.length; i++)
         keys[i] = ((Integer)held[i]).intValue();
      currentScreen.play(keys, mousePosition, (mouseButtons & InputEvent.BUTTON1_DOWN_MASK) != 0,
                         (mouseButtons & InputEvent.BUTTON3_DOWN_MASK) != 0);
      Graphics g = offscreen.getGraphics();
      currentScreen.draw(g);
      g.dispose();
   }

   /**
    * Afficher la dernière image dessinée.
    */
   public synchronized void paint(Graphics g) {
      g.drawImage(offscreen, 0, 0, this);
   }

   /**
    * Pas d'effacement du fond : l'image hors écran couvre toute l'applet.
    */
   public void update(Graphics g) {
      paint(g);
   }

   public void keyPressed(KeyEvent e) {
      Integer code = Integer.valueOf(e.getKeyCode());
      if (!keysDown.contains(code))
         keysDown.addElement(code);
   }

   public void keyReleased(KeyEvent e) {
      keysDown.removeElement(Integer.valueOf(e.getKeyCode()));
   }

   public void keyTyped(KeyEvent e) {
   }
}

package net.privemex.jiga;

import java.util.Vector;

/*
 * Conserve globalement des objets caractérisés par une clé.
 */
public class GameContext {
   private Vector dataList = new Vector();
   private Vector keyList = new Vector();

   /**
    * Ajouter un objet au contexte.
    */
   public final void addObject(String key, Object obj) {
      // A key already present has its object replaced in place, so each key appears at most once
      // and keeps its original position.
      int pos = findObject(key);
      if (pos == -1) {
         // La clé n'existe pas.
         keyList.addElement(key);
         // Key and object are appended together so that one index refers to the same entry in both
         // vectors.
         dataList.addElement(obj);
      } else {
         // La clé existe déjà. On met à jour la donnée.
         dataList.setElementAt(obj, pos);
      }
   }

   /**
    * Enlever un objet du contexte.
    */
   public final void removeObject(String key) {
      int pos = findObject(key);
      if (pos != -1) {
         // Both vectors must lose the same index, or every later key would pair with the wrong
         // object.
         keyList.removeElementAt(pos);
         dataList.removeElementAt(pos);
      }
   }

   /**
    * Récupérer un objet du contexte. Renvoie null si l'objet n'est pas
    * présent.
    */
   public final Object getObject(String key) {
      int pos = findObject(key);
      if (pos != -1)
         return dataList.elementAt(pos);
      return null;
   }

   /* Fonction utilitaire pour retrouver l'objet et sa position */
   private int findObject(String key) {
      // Cherche la position du mot-clé indiqué.
      for (int i = 0; i < keyList.size(); i++)
         if (((String)keyList.elementAt(i)).equals(key))
            return i;
      // Pas trouvé. Renvoie -1;
      return -1;
   }
}

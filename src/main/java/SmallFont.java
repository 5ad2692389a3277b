import java.awt.Font;

import net.privemex.jiga.GameApplet;
import net.privemex.jiga.GameFont;

/** font of the small texts, down to 8 px high areas in the level selector */
public class SmallFont extends GameFont {

	public SmallFont (GameApplet gA) {
		super (gA, new Font("SansSerif", Font.PLAIN, 7));
	}
}

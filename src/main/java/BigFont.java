import java.awt.Font;

import net.privemex.jiga.GameApplet;
import net.privemex.jiga.GameFont;

/** font of titles, level names and messages, laid out in 30 px high areas */
public class BigFont extends GameFont {

	public BigFont (GameApplet gA) {
		super (gA, new Font("SansSerif", Font.BOLD, 22));
	}
}

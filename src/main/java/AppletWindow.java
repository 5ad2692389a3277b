/*
 * Stands in for a browser: puts FrozenMotion in a fixed 640 by 480 window, drives its init, start,
 * stop and destroy calls, and exits when closed.
 */
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** start example: a window that does the browser's part for the FrozenMotion applet */
public class AppletWindow {

	public static void main(String[] args) {
		final FrozenMotion applet = new FrozenMotion();
		final Frame frame = new Frame("Frozen Motion");
		applet.setPreferredSize(new Dimension(640, 480));
		frame.add(applet);
		frame.setResizable(false);
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		// This runs after pack, because init sizes its offscreen image from the applet's current
		// width and height.
		applet.init();
		frame.setVisible(true);
		applet.start();
		applet.requestFocus();
	}
}

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. The first startApp of each instance creates the M canvas,
 * its off-screen image and Graphics, shows the canvas and starts the reader thread. A later
 * startApp (a resume after pauseApp) finds fw already set to this instance and starts nothing.
 */
public class FW extends MIDlet{

	public static FW fw;

	public void startApp(){
		if (fw == this)
			return;
		fw = this;
		M.T = new M();
		// The off-screen image takes the canvas size, so the canvas must be created first.
		M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
		M.G = M.I.getGraphics();
		Display.getDisplay(this).setCurrent(M.T);
		new Thread(M.T).start();
	}

	public void pauseApp(){
	}

	public void destroyApp(boolean unconditional){
		notifyDestroyed();
	}
}

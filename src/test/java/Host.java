import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet FW as its host does, in MicroEmulator's headless mode on the 240x320 device,
 * once for each test class, and presses keys on the reader's canvas.
 */
public class Host{

	/**
	 * Read from the canvas once it exists, since the codes come from the device.
	 */
	public static int FIRE, UP, DOWN, LEFT, RIGHT;

	@BeforeClass
	public static void start() throws Exception {
		// The emulator runs on its own thread, so that start can wait for M.T.
		new Thread(new Runnable(){
			public void run(){
				Headless.main(new String[]{"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml", "FW"});
			}
		}).start();
		until(() -> M.T != null);
		title();
	}

	/** Starts FW again in the same emulator, after it was destroyed. */
	public static void restart() throws Exception {
		// A new M.T is the sign that the new instance's startApp ran.
		M old = M.T;
		((Common)MIDletBridge.getMicroEmulator()).initMIDlet(true);
		until(() -> M.T != old);
		title();
	}

	static void title() throws Exception {
		// Key codes are read only once the title menu and its authors image are drawn.
		until(() -> M.authtext != null && M.authtext.getWidth() > 1 && menu());
		FIRE = M.T.getKeyCode(Canvas.FIRE);
		UP = M.T.getKeyCode(Canvas.UP);
		DOWN = M.T.getKeyCode(Canvas.DOWN);
		LEFT = M.T.getKeyCode(Canvas.LEFT);
		RIGHT = M.T.getKeyCode(Canvas.RIGHT);
	}

	public static void until(BooleanSupplier c) throws Exception {
		// Polls every 10 ms and fails the test after 15 s.
		long end = System.currentTimeMillis() + 15000;
		while (!c.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Presses each key in turn, waits until the reader has taken it, then releases it. */
	public static void press(int... codes) throws Exception {
		for (int code : codes)
		{
			M.T.keyPressed(code);
			// KC goes back to 0 once the reader has taken the key.
			until(() -> M.KC == 0);
			Thread.sleep(150);
			M.T.keyReleased(code);
		}
	}

	/** Turns a page with FIRE and waits until it is drawn. */
	public static void page() throws Exception {
		press(FIRE);
		until(() -> M.next == 0);
	}

	/** Reads on with FIRE, taking the first option of a choice, until the book returns to the title menu. */
	public static void readToTitle() throws Exception {
		// openmenu is -1 while the title menu is shown.
		while (M.openmenu != -1)
			press(FIRE);
		until(() -> menu());
	}

	/** Record id of a store, as the reader's own helpers read it. */
	public static String record(String store, int id) throws Exception {
		// Opened with create set, so a missing store comes back empty and reads "".
		return RS.read(RecordStore.openRecordStore(store, true), id);
	}

	/** The colour of a pixel of an image, as 0xRRGGBB; of M.I, the image that M draws to, by default. */
	public static int pixel(Image i, int x, int y){
		int[] p = new int[1];
		i.getRGB(p, 0, 1, x, y, 1, 1);
		// Drops the alpha byte.
		return p[0] & 0xFFFFFF;
	}

	public static int pixel(int x, int y){
		return pixel(M.I, x, y);
	}

	/** True while the main menu's items are drawn in place (no side panel is open). */
	public static boolean menu(){
		// An open panel covers 150,80, so the pixel no longer matches the menu text image.
		return pixel(150, 80) == pixel(M.menutext, 8, 200);
	}
}

/*
 * Drives the options panel, which has four rows (font, typing, autosave, debounce) and a cancel /
 * apply row. Each of the four rows cycles over its own range. Apply updates the reader's fields
 * and the "opts" store, and a restart reads that store back. Cancel leaves both as they were. The
 * tests run in name order, and each one starts where the one before left the panel.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest extends Host{

	/**
	 * The values of the four rows, taken from the first four entries of M.optionparam.
	 */
	static int[] options(){
		return Arrays.copyOf(M.optionparam, 4);
	}

	@Test
	public void a_applyChangesAndStoresTheOptionsReadAtTheNextStart() throws Exception {
		// Title item 2; rows font, typing, autosave, debounce, then cancel / apply.
		press(DOWN, FIRE);
		press(RIGHT, DOWN, FIRE, DOWN, RIGHT, RIGHT, DOWN, RIGHT);
		assertArrayEquals(new int[]{2, 1, 2, 1}, options());
		// Row changes take effect only on apply, so the loaded font stays 2 here.
		assertEquals(2, M.loadedfont);
		// Apply turns font option 2 into font 3 with 24 px letters, autosave option 2 into 4 and
		// debounce option 1 into 5.
		press(DOWN, RIGHT, FIRE);
		assertEquals(3, M.loadedfont);
		assertEquals(24, M.letterheight);
		assertEquals(4, M.autosave);
		assertEquals(5, M.undouble);
		String[] opts = {"2", "1", "2", "1"};
		for (int i = 0; i < 4; i++)
			assertEquals(opts[i], record("opts", i + 1));
		until(() -> menu());
		press(UP, UP, FIRE, RIGHT, FIRE);
		until(() -> MIDletBridge.getCurrentMIDlet() != FW.fw);
		restart();
		assertArrayEquals(new int[]{2, 1, 2, 1}, options());
		assertEquals(3, M.loadedfont);
		assertEquals(4, M.autosave);
		assertEquals(5, M.undouble);
	}

	@Test
	public void b_cancelDropsTheChangesAtTheNextOpening() throws Exception {
		press(DOWN, FIRE, RIGHT);
		assertEquals(0, M.optionparam[0]);
		// UP from the first row goes to cancel.
		press(UP, FIRE);
		until(() -> menu());
		assertEquals(3, M.loadedfont);
		press(FIRE);
		assertArrayEquals(new int[]{2, 1, 2, 1}, options());
	}

	@Test
	public void c_eachRowWrapsAroundItsRange() throws Exception {
		// The highest value of each row; RIGHT past it wraps to 0, and LEFT from 0 goes back to
		// it.
		int[] last = {2, 2, 5, 4};
		for (int r = 0; r < 4; r++)
		{
			while (M.optionparam[r] != 0)
				press(LEFT);
			for (int v = 1; v <= last[r]; v++)
			{
				press(RIGHT);
				assertEquals(v, M.optionparam[r]);
			}
			press(RIGHT);
			assertEquals(0, M.optionparam[r]);
			press(LEFT);
			assertEquals(last[r], M.optionparam[r]);
			press(DOWN);
		}
	}

	@Test
	public void d_debounceIgnoresASecondFireInsideItsWindow() throws Exception {
		// Apply debounce 4, left by the rows above: 40 passes of the main loop.
		press(RIGHT, FIRE);
		// Debounce option 4 becomes a window of 40 passes; the test waits for the counter to reach
		// 40 before each page so that FIRE is counted.
		assertEquals(40, M.undouble);
		until(() -> menu());
		press(UP, FIRE);
		until(() -> M.openmenu == 0 && M.next == 0);
		until(() -> M.undoublecount == 40);
		page();
		assertEquals(100, M.oldsymbol);
		// A second FIRE right after a page turn falls inside the window, so the page stays at 100.
		press(FIRE);
		Thread.sleep(100);
		assertEquals(100, M.oldsymbol);
		until(() -> M.undoublecount == 40);
		page();
		assertEquals(163, M.oldsymbol);
	}
}

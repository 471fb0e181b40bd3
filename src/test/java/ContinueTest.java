/*
 * Checks that "continue" brings back a saved page at offset 1144 of book 0, with the dark blue
 * colour and white text. Test a restores it after reading on to the title menu. Test b restores it
 * after the MIDlet is destroyed and started again. Test b relies on the save made by test a, so
 * the name order fixed below matters.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContinueTest extends Host{

	/** "continue" on the title menu, then checks that the saved page is shown as it was. */
	static void resume() throws Exception {
		press(DOWN, FIRE);
		until(() -> M.openmenu == 0 && M.next == 0);
		assertEquals(0, M.loadedfile);
		assertEquals(1144, M.oldsymbol);
		assertArrayEquals(new int[]{20, 40, 80}, M.backgroundcolor);
		assertEquals(0, M.bpicture);
		assertEquals(1, M.fontcolor);
		assertEquals(0xFFFFFF, pixel(10, 12));
		assertEquals(0x142850, pixel(236, 315));
	}

	@Test
	public void a_continueAfterReturnToTitle() throws Exception {
		press(FIRE);
		until(() -> M.padding == 8 && M.next == 0);
		while (M.oldsymbol != 1144)
			page();
		// Key 35 is '#', which opens the menu; DOWN then FIRE saves, and record 4 keeps the colour
		// as three 3-digit parts.
		press(35, DOWN, FIRE);
		assertEquals("020040080", record("game", 4));
		until(() -> menu());
		press(UP, FIRE);
		until(() -> M.openmenu == 0);
		readToTitle();
		resume();
	}

	@Test
	public void b_continueAfterRestart() throws Exception {
		press(35, UP, FIRE, RIGHT, FIRE);
		until(() -> MIDletBridge.getCurrentMIDlet() != FW.fw);
		restart();
		assertEquals(0, M.nosaves);
		resume();
	}
}

/*
 * Checks scrolling of a page 682 px tall on a 320 px screen. Holding UP or DOWN moves the text in
 * 2 px steps, and each press of RIGHT or LEFT moves it 15 px. The text stops at both ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScrollTest extends Host{

	/**
	 * Holds a key down for ms milliseconds without waiting for M.KC to clear, so the reader sees
	 * it held across many passes.
	 */
	static void hold(int code, int ms) throws Exception {
		M.T.keyPressed(code);
		Thread.sleep(ms);
		M.T.keyReleased(code);
		Thread.sleep(100);
	}

	@Test
	public void a_upDownHeldMove2PxLeftRightPressed15() throws Exception {
		press(FIRE);
		until(() -> M.padding == 8 && M.next == 0);
		page();
		page();
		page();
		assertEquals(231, M.oldsymbol);
		assertEquals(682, M.bufferheight);
		hold(DOWN, 300);
		int t = M.texty;
		assertTrue(t < -2 && t > -300 && t % 2 == 0);
		hold(UP, 60);
		assertTrue(M.texty > t && M.texty % 2 == 0);
		t = M.texty;
		press(RIGHT);
		assertEquals(t - 15, M.texty);
		press(LEFT);
		assertEquals(t, M.texty);
	}

	@Test
	public void b_scrollStopsAtBothEnds() throws Exception {
		// The bottom of the page stops at the bottom of the screen.
		for (int i = 0; i < 30; i++)
			press(RIGHT);
		// The lowest texty is the screen height minus the page height: 320 - 682 = -362.
		assertEquals(320 - 682, M.texty);
		hold(DOWN, 200);
		assertEquals(320 - 682, M.texty);
		// The top never goes below the top of the screen.
		for (int i = 0; i < 30; i++)
			press(LEFT);
		assertEquals(0, M.texty);
		hold(UP, 200);
		assertEquals(0, M.texty);
	}
}

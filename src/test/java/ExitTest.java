import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Tests run in name order within the one emulator.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitTest extends Host{

	@Test
	public void a_backReturnsAndSaveAndExitIsNotOfferedWhenSaved() throws Exception {
		press(UP, FIRE);
		until(() -> !menu());
		// Nothing to save on the title menu: back and exit only, so RIGHT twice wraps to back.
		press(RIGHT, RIGHT, FIRE);
		until(() -> menu());
		// Back leaves the same instance running.
		assertEquals(FW.fw, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void b_saveAndExitWhileNotSaved() throws Exception {
		press(DOWN, FIRE);
		until(() -> M.openmenu == 0 && M.next == 0);
		// Unsaved, the exit panel holds a third item, so RIGHT twice reaches save and exit.
		press(35, UP, FIRE, RIGHT, RIGHT, FIRE);
		until(() -> MIDletBridge.getCurrentMIDlet() != FW.fw);
		// Record 2 holds 24, where book 0 starts.
		assertEquals("24", record("game", 2));
		assertEquals("1", record("game", 6));
	}
}

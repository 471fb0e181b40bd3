import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest extends Host{

	@Test
	public void titleMenuShowsWithContinueSkippedWhenNothingIsSaved() throws Exception {
		assertEquals(-1, M.openmenu);
		assertEquals("", record("game", 6));
		// nosaves -1, with no record 6, skips continue.
		assertEquals(-1, M.nosaves);
		assertEquals(pixel(M.menufon, 5, 300), pixel(5, 300));
		// A resume starts no second reader.
		M t = M.T;
		// A second startApp on the same instance returns at once.
		MIDletBridge.getMIDletAccess(FW.fw).startApp();
		assertEquals(t, M.T);
		// DOWN from "new game" passes over "continue" to the options, where RIGHT changes the font.
		press(DOWN, FIRE, RIGHT);
		assertEquals(2, M.optionparam[0]);
	}
}

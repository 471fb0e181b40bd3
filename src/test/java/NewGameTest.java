/*
 * Checks "new game" on the title menu. FIRE alone on its confirm panel goes back. LEFT then FIRE
 * starts book 0 at offset 24 and writes a fresh "game" store. "continue" then resumes from that
 * start.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest extends Host{

	@Test
	public void a_newGameAfterReturnToTitleWithNothingSaved() throws Exception {
		press(FIRE);
		until(() -> M.padding == 8 && M.next == 0);
		readToTitle();
		assertEquals(0, M.nosaves);
		// Reading a book through to the title menu saves nothing, so "game" holds no records.
		assertEquals(0, RecordStore.openRecordStore("game", true).getNumRecords());
		// Item 0 opens the confirm panel; "back" returns to the menu.
		press(FIRE);
		until(() -> !menu());
		press(FIRE);
		until(() -> menu());
		assertEquals(-1, M.openmenu);
		// LEFT picks "yes": book 0 from its start, and "game" written with record 6 "0".
		press(FIRE, LEFT, FIRE);
		until(() -> M.openmenu == 0 && M.next == 0);
		assertEquals(24, M.oldsymbol);
		// A new game writes record 6 as "0", while a save from the menu writes "1".
		String[] game = {"0", "0", "-1", "000000000", "0", "0"};
		for (int i = 0; i < 6; i++)
			assertEquals(game[i], record("game", i + 1));
	}

	@Test
	public void b_continueAfterNewGameStartsBookZero() throws Exception {
		readToTitle();
		press(DOWN, FIRE);
		until(() -> M.openmenu == 0 && M.next == 0);
		assertEquals(0, M.loadedfile);
		assertEquals(24, M.oldsymbol);
		page();
		assertEquals(100, M.oldsymbol);
	}
}

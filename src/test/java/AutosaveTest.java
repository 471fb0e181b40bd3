/*
 * Sets autosave to every five page turns, starts a new game and checks that "game" stays empty
 * until the fourth turn writes it.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AutosaveTest extends Host{

	@Test
	public void autosaveEveryFivePageTurns() throws Exception {
		// Options: autosave 2 (every 5 pages), apply; then "new game".
		press(DOWN, FIRE, DOWN, DOWN, RIGHT, RIGHT, DOWN, DOWN, RIGHT, FIRE);
		assertEquals(4, M.autosave);
		until(() -> menu());
		press(UP, FIRE);
		until(() -> M.openmenu == 0 && M.next == 0);
		page();
		page();
		page();
		assertEquals(231, M.oldsymbol);
		assertEquals("", record("game", 6));
		// The fourth turn saves: record 2 holds the start of the shown page, 1144.
		page();
		assertEquals("1144", record("game", 2));
		assertEquals("1", record("game", 6));
		assertEquals(0, M.autosavecounter);
	}
}

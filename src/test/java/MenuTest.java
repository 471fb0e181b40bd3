import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest extends Host{

	@Test
	public void hashOpensTheMenuToResumeAndToSave() throws Exception {
		press(FIRE);
		until(() -> M.padding == 8 && M.next == 0);
		page();
		// 35 is the '#' key code.
		press(35);
		until(() -> M.openmenu == -1 && menu());
		// Item 0 resumes the same page.
		press(FIRE);
		// openmenu 0 and black text at 10,12 show the page drawn again.
		until(() -> M.openmenu == 0 && pixel(10, 12) == 0);
		assertEquals(100, M.oldsymbol);
		// Item 1 saves: book, start of the shown page, no picture, colour, text colour, "1".
		press(35, DOWN, FIRE);
		String[] game = {"0", "100", "-1", "255255255", "0", "1"};
		for (int i = 0; i < 6; i++)
			assertEquals(game[i], record("game", i + 1));
		// -1 marks the page as saved.
		assertEquals(-1, M.saved);
		// The "saved" panel slides back to the menu by itself.
		until(() -> menu());
		// UP goes from item 1 back to item 0, which resumes.
		press(UP, FIRE);
		until(() -> M.openmenu == 0);
	}
}

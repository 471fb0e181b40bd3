import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Tests run in name order, and each goes on from where the one before left the reader.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChoiceTest extends Host{

	/** Reads from the start of book 0 to its choice. */
	static void toChoice() throws Exception {
		press(FIRE);
		until(() -> M.next == 0);
		// Book 0's choice page starts at 1267.
		while (M.oldsymbol != 1267)
			press(FIRE);
		until(() -> selected(0));
	}

	/** True where option n's box is drawn as the selected one (the mark at x 2). */
	static boolean selected(int n){
		// Boxes stand 34 px apart from y 70: option 1's mark is at y 104.
		return pixel(2, 70 + 34*n) == 0;
	}

	@Test
	public void a_choiceDrawsOptionsAndFireJumpsToTheSelectedOne() throws Exception {
		toChoice();
		// The question between double lines, then one box per option, drawn in the text colour on
		// the background colour ~B(255;240;200).
		assertEquals(0xFFF0C8, pixel(200, 30));
		assertEquals(0, pixel(120, 9));
		assertEquals(0, pixel(120, 55));
		assertEquals(0, pixel(120, 89));
		press(DOWN);
		assertEquals(false, selected(0));
		assertEquals(true, selected(1));
		press(FIRE);
		until(() -> M.next == 0);
		// Option 1 jumps into book 1, at 17.
		assertEquals(1, M.loadedfile);
		assertEquals(17, M.oldsymbol);
	}

	@Test
	public void b_jumpIntoAnotherBookFileLoadsIt() throws Exception {
		page();
		page();
		// ~R(0;1365) from book 1 loads book 0 again and goes on at 1365.
		assertEquals(0, M.loadedfile);
		assertEquals('~', M.textarray[1467]);
		assertEquals(1382, M.oldsymbol);
	}

	@Test
	public void c_selectionWrapsAround() throws Exception {
		// From where b stopped, reads back to the title menu.
		readToTitle();
		// New game, yes: book 0 from its start.
		press(FIRE, LEFT, FIRE);
		toChoice();
		// UP from option 0 wraps to the last option, 1.
		press(UP);
		assertEquals(true, selected(1));
		press(DOWN);
		assertEquals(true, selected(0));
		press(FIRE);
		until(() -> M.next == 0);
		assertEquals(0, M.loadedfile);
		// Option 0 jumps within book 0, to 1334.
		assertEquals(1334, M.oldsymbol);
	}
}

import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Tests run in name order, each reading on from the page the one before left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReadTest extends Host{

	/** The right edge of the text on row r of a page drawn with font 2 (rows 18 px from y 8). */
	static int edge(int r){
		// Scans leftward from the right edge along the middle of the row while the pixels are
		// white.
		int x = 239;
		while (x > 0 && pixel(x, 8 + r*18 + 9) == 0xFFFFFF)
			x = x - 1;
		return x;
	}

	@Test
	public void a_wordsWrapWholeWithinTheScreenWidth() throws Exception {
		press(FIRE);
		until(() -> M.padding == 8 && M.next == 0);
		// Font 2: letters 8 px, space 5 px, 1 px apart. "sample" does not fit after "The first
		// page of the" and moves to the next row whole, and so on.
		assertEquals(183, edge(0));
		assertEquals(228, edge(1));
		assertEquals(219, edge(2));
		// Three rows: 8 top + 3 × 18 + 8 bottom = 70.
		assertEquals(8 + 3*18 + 8, M.bufferheight);
		// A row starts with the word's first letter (8 px), not with the space before it.
		assertEquals(0, pixel(15, 8 + 18 + 9));
		assertEquals(0xFFFFFF, pixel(16, 8 + 18 + 9));
	}

	@Test
	public void b_eachFireShowsTheNextLineSkippingCommandLines() throws Exception {
		assertEquals(24, M.oldsymbol);
		page();
		assertEquals(100, M.oldsymbol);
		assertEquals(156, M.symbol);
		page();
		// The next page starts at 163, not at symbol 156, past a command line.
		assertEquals(163, M.oldsymbol);
	}

	@Test
	public void c_bytesAbove127BecomeCodesFrom201() throws Exception {
		page();
		page();
		page();
		assertEquals(1183, M.oldsymbol);
		// "Letters of a single-byte code page: " then cp1251 0xEF 0xF0 0xE8 0xE2 0xE5 0xF2.
		int[] codes = {217, 216, 224, 230, 227, 214};
		for (int i = 0; i < 6; i++)
			assertEquals(codes[i], M.bufferedtextarray[36 + i]);
		// The first of them is drawn in white on row 1, after "code page: ".
		assertEquals(0xFFFFFF, pixel(104, 8 + 18 + 9));
	}
}

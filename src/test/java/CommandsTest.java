import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommandsTest extends Host{

	@Test
	public void colourPictureTextColourAndReturnToTitle() throws Exception {
		press(FIRE);
		// Waits for the first page of book 0 to be drawn.
		until(() -> M.padding == 8 && M.next == 0);
		// ~B(255;255;255) and ~F(0): black text on white.
		assertArrayEquals(new int[]{255, 255, 255}, M.backgroundcolor);
		assertEquals(0, M.bpicture);
		// Point 236,315 lies outside the text, so it shows the background; 10,12 lies on the first
		// letter.
		assertEquals(0xFFFFFF, pixel(236, 315));
		assertEquals(0, pixel(10, 12));
		// ~P(1): the page stands on /back1.jpg.
		page();
		page();
		// -1 stands for a picture in place of a plain colour.
		assertEquals(-1, M.bpicture);
		assertEquals(1, M.loadedpicture);
		// The screen shows the loaded picture's own pixel there.
		assertEquals(pixel(M.background, 236, 315), pixel(236, 315));
		// ~B(200;220;255)
		page();
		assertEquals(0xC8DCFF, pixel(236, 315));
		// ~B(20;40;80) and ~F(1): white text on dark blue.
		page();
		assertEquals(1, M.fontcolor);
		assertEquals(0x142850, pixel(236, 315));
		assertEquals(0xFFFFFF, pixel(10, 12));
		// ~Q: back to the title menu, with "continue" enabled.
		readToTitle();
		assertEquals(0, M.nosaves);
	}
}

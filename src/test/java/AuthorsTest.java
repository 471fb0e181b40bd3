import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AuthorsTest extends Host{

	@Test
	public void holdingStarOnTheAuthorsPanelShowsTheCredits() throws Exception {
		// With nothing saved, continue is skipped, so DOWN twice reaches the authors item.
		press(DOWN, DOWN, FIRE);
		until(() -> !menu());
		assertEquals(pixel(M.menufon, 0, 0), pixel(230, 310));
		// '*' held for over 200 passes draws the credits screen on black.
		M.T.keyPressed(42);
		until(() -> pixel(230, 310) == 0);
		M.T.keyReleased(42);
		// FIRE goes back to the menu.
		press(FIRE);
		until(() -> menu());
	}
}

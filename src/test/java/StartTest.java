import static org.junit.Assert.*;


import org.junit.Test;

public class StartTest {
	@Test
	public void logoLeadsToMenuAndExitEndsMidlet() {
		GameView view = Phone.start();
		assertEquals(GameView.MENU, view.screen);
		assertNotNull(view.images.mainBackground);
		Phone.press(Phone.UP);
		assertEquals(6, view.menuIndex);
		// the MIDlet ends inside the key's event, so nothing is left to settle after it
		Phone.access().keyPressed(Phone.FIRE);
		Phone.waitFor(() -> Phone.midlet.gameView == null);
		assertFalse(view.running);
	}
}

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
		Phone.fire();
		assertNull(Phone.midlet.gameView);
		assertFalse(view.running);
	}
}

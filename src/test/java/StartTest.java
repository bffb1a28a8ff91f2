/*
 * Covers both ends of the MIDlet's life: leaving through the menu's exit line, and closing it
 * while the logo is still up.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

public class StartTest {
	@Test
	public void logoLeadsToMenuAndExitEndsMidlet() {
		GameView view = Phone.start();
		assertEquals(GameView.MENU, view.screen);
		assertNotNull(view.images.mainBackground);
		// UP from row 0 wraps to row 6, exit.
		Phone.press(Phone.UP);
		assertEquals(6, view.menuIndex);
		// the MIDlet ends inside the key's event, so nothing is left to settle after it; the
		// emulator's launcher takes its place
		Phone.access().keyPressed(Phone.FIRE);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
		assertNull(Phone.midlet.gameView);
		// Exiting must also stop the game loop.
		assertFalse(view.running);
	}

	@Test
	public void closedDuringTheLogoStartsNoGame() throws Exception {
		Headless.main(new String[] {"--appclassloader", "system", "crazyShopping"});
		Phone.midlet = (crazyShopping) MIDletBridge.getCurrentMIDlet();
		Phone.waitFor(() -> Phone.current() instanceof LogoCanvas);
		// Destroyed while the logo runs, the MIDlet must never go on to build a GameView.
		MIDletBridge.getMIDletAccess(Phone.midlet).destroyApp(true);
		// the logo's stages take about three seconds
		Thread.sleep(4000);
		assertNull(Phone.midlet.gameView);
	}
}

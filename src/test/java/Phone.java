/*
 * Test driver. It starts crazyShopping in MicroEmulator, feeds key codes and soft-key commands to
 * the display, and waits either for the event queue to drain (settle) or for a condition to hold
 * (waitFor). Everything runs through one static MIDlet, so the tests share this state.
 */
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the game as the phone does: MicroEmulator headless in this JVM (default device, record
 * store in memory), crazyShopping started through it, keys and commands sent to what is current.
 */
class Phone {
	// the default device's key codes
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6;
	/**
	 * Set by start, or by a test that starts the MIDlet itself; every other method reads the
	 * display through it.
	 */
	static crazyShopping midlet;

	/** Starts the MIDlet and waits through the logo for the main menu. */
	static GameView start() {
		// Each call launches the MIDlet again, so every test starts from the logo with a new game.
		Headless.main(new String[] {"--appclassloader", "system", "crazyShopping"});
		midlet = (crazyShopping) MIDletBridge.getCurrentMIDlet();
		waitFor(() -> current() instanceof GameView);
		return midlet.gameView;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Presses keys on the phone and waits until the view has taken them. */
	static void press(int... keyCodes) {
		for (int keyCode : keyCodes)
			access().keyPressed(keyCode);
		// Waits once after all the keys, not after each one.
		settle();
	}

	static void fire() {
		press(FIRE);
	}

	/** From home with nothing waiting: to the city, into the first shop, buy, keep style 0. */
	static void buyAndKeep(GameView view) {
		// 1 goes to the city, FIRE at place 0 enters the first shop, and FIRE buys. After run's
		// timed return home, FIRE keeps style 0. cityIndex must still be 0 from earlier visits.
		press(Canvas.KEY_NUM1);
		fire();
		fire();
		waitFor(() -> view.screen == GameView.HOME && view.placing);
		fire();
	}

	/** Gives the current screen's command of that label, as its soft key does. */
	static void command(String label) {
		// A one-element array lets the lambda hand back the command it found.
		Command[] found = new Command[1];
		// Polls, because a form shown from another thread may not have its commands up yet.
		waitFor(() -> {
			for (Object ui : access().getCurrentUI().getCommandsUI())
				if (((CommandUI) ui).getCommand().getLabel().equals(label))
					found[0] = ((CommandUI) ui).getCommand();
			return found[0] != null;
		});
		access().commandAction(found[0], current());
		settle();
	}

	/** The colour of an image's top left pixel: the placeholders are one colour each. */
	static int colour(Image image) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0];
	}

	/** Waits until the events queued so far have run, and those they queued in turn. */
	static void settle() {
		// Two rounds, because events run in the first round may queue more, such as a repaint
		// after a key.
		for (int round = 0; round < 2; round++) {
			CountDownLatch done = new CountDownLatch(1);
			// callSerially runs the latch only after the events queued before it.
			Display.getDisplay(midlet).callSerially(done::countDown);
			try {
				done.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException err) {
				throw new AssertionError(err);
			}
		}
	}

	static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms and fails after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException err) {
				throw new AssertionError(err);
			}
		}
	}
}

/*
 * Toggles the main menu's sound line and checks both its text and the player state.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
	@Test
	public void soundLineTurnsMainTrackOnAndOff() {
		GameView view = Phone.start();
		// DOWN twice reaches row 2, the sound line. The first FIRE turns the sound on and the
		// second turns it off again.
		Phone.press(Phone.DOWN, Phone.DOWN);
		Phone.fire();
		assertEquals("声音：开", StringTables.menuTexts[2]);
		assertEquals(Player.STARTED, view.sound.player.getState());
		// the sequencer plays only where Java Sound has a line to play on
		Phone.waitFor(() -> view.sound.player.getMediaTime() > 0);
		Phone.fire();
		assertEquals("声音：关", StringTables.menuTexts[2]);
		assertEquals(Player.PREFETCHED, view.sound.player.getState());
	}
}

/*
 * Walks the main menu and the options overlay by key presses and checks where each choice leads.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest {
	@Test
	public void gameLeftFromCityIsContinued() {
		GameView view = Phone.start();
		// Row 1 is continue; with no game in progress the menu must stay up.
		Phone.press(Phone.DOWN);
		Phone.fire();
		assertEquals(GameView.MENU, view.screen);
		Phone.press(Phone.UP);
		Phone.fire();
		Phone.buyAndKeep(view);
		// 1 goes to the city, and the soft key opens the options menu over it.
		Phone.press(Canvas.KEY_NUM1, Phone.SOFT);
		assertEquals(GameView.OPTIONS, view.overlay);
		Phone.fire();
		assertEquals(0, view.overlay);
		// Option 1 leaves for the menu and records the city as the game to continue.
		Phone.press(Phone.SOFT, Phone.DOWN);
		Phone.fire();
		assertEquals(GameView.MENU, view.screen);
		Phone.press(Phone.DOWN);
		Phone.fire();
		assertEquals(GameView.CITY, view.screen);
		assertEquals(1, view.task);
		assertNotNull(view.images.cityBackground);
	}

	@Test
	public void helpPageGoesBackToTheMenuItWasOpenedFrom() {
		GameView view = Phone.start();
		// UP three times wraps from row 0 to row 4, the help page.
		Phone.press(Phone.UP, Phone.UP, Phone.UP);
		Phone.fire();
		assertEquals(GameView.TEXT, view.overlay);
		assertSame(StringTables.pageTexts[1], view.pageText);
		Phone.press(Canvas.KEY_NUM1);
		assertEquals(0, view.overlay);
		// From row 4, DOWN three times wraps to row 0, a new game.
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
		Phone.fire();
		// Option 2 opens the help page over home; the next key must return to the options menu,
		// not close both.
		Phone.press(Phone.SOFT, Phone.DOWN, Phone.DOWN);
		Phone.fire();
		assertEquals(GameView.TEXT, view.overlay);
		assertNotNull(view.images.textFrame);
		Phone.fire();
		assertEquals(GameView.OPTIONS, view.overlay);
		assertEquals(GameView.HOME, view.screen);
	}
}

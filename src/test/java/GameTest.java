/*
 * Plays game paths through Phone on the headless emulator, then checks GameView's fields and the
 * images it loaded. Images are compared by their top-left pixel colour.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest {
	@Test
	public void boughtPieceIsKeptInItsChosenStyle() {
		GameView view = Phone.start();
		Phone.fire();
		assertEquals(GameView.HOME, view.screen);
		Phone.press(Canvas.KEY_NUM1);
		assertEquals(GameView.CITY, view.screen);
		// RIGHT moves cityIndex to 1, so FIRE opens shop 2 with its own names table.
		Phone.press(Phone.RIGHT);
		Phone.fire();
		assertEquals(GameView.SHOP, view.screen);
		assertSame(StringTables.supermarketTexts, view.images.shopNames);
		Phone.press(Phone.RIGHT);
		assertEquals(1, view.goodIndex);
		Phone.fire();
		Phone.waitFor(() -> view.screen == GameView.HOME && view.placing);
		// RIGHT turns the waiting piece to style 1 before FIRE keeps it.
		Phone.press(Phone.RIGHT);
		Phone.fire();
		assertTrue(view.groupStatus[0]);
		assertEquals(1, view.itemOffsetIndices[0]);
		assertEquals(Phone.colour(new ImageLoader().loadImage("group2.bin", 5087)), Phone.colour(view.images.groupImages[0]));
		assertEquals(1, view.task);
		assertFalse(view.placing);
	}

	@Test
	public void homeFromCityBringsNoPiece() {
		GameView view = Phone.start();
		Phone.fire();
		// LEFT from place 0 wraps to place 3, home.
		Phone.press(Canvas.KEY_NUM1, Phone.LEFT);
		Phone.fire();
		assertEquals(GameView.HOME, view.screen);
		assertFalse(view.placing);
		assertEquals(0, view.task);
	}

	@Test
	public void newOutfitIsWornAtHomeAndInShops() throws Exception {
		GameView view = Phone.start();
		Phone.fire();
		Phone.press(Phone.DOWN);
		assertEquals(GameView.DRESS, view.screen);
		// UP wraps dressPart to 3, the hat, and RIGHT makes it style 1; DOWN wraps back to 0, the
		// top, and RIGHT makes that style 1 too.
		Phone.press(Phone.UP, Phone.RIGHT, Phone.DOWN, Phone.RIGHT);
		assertArrayEquals(new int[] {1, 0, 0, 1}, view.dressItems);
		Phone.fire();
		assertEquals(GameView.HOME, view.screen);
		assertEquals(Phone.colour(Image.createImage("/res/img/dress/0/1.png")), Phone.colour(view.images.dressBase));
		Phone.press(Canvas.KEY_NUM1);
		// At home 1 goes to the city, and FIRE at place 0 enters the first shop, where the outfit
		// must load too.
		Phone.fire();
		assertEquals(Phone.colour(Image.createImage("/res/img/dress/0/1.png")), Phone.colour(view.images.dressTop));
		assertEquals(Phone.colour(Image.createImage("/res/img/dress/3/1/1.png")), Phone.colour(view.images.dressHat[0]));
	}
}

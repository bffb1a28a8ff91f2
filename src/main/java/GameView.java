/*
 * Drives the whole game on one full-screen canvas. keyPressed changes state under the canvas lock.
 * run, on its own thread, ends a purchase 1.5 s after it and repaints every 100 ms. paint draws
 * the current screen and then any overlay over it. setScreen is the only way screens change: it
 * frees the screen being left's image group through GameImages, loads the new screen's images and
 * switches the SoundPlayer track. Progress lives in task, groupStatus, itemOffsetIndices and
 * dressItems, which the menu's first line resets; payments live in record stores and so outlive
 * the game.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * 游戏画面: the main menu, home, city, shops and dressing room, with the options menu and the text
 * pages drawn over them. Each screen loads its images and track on entry and releases its images
 * on leaving.
 */
final class GameView extends Canvas implements Runnable {
	/**
	 * These values index releaseGroups and screenTracks, whose seven entries also cover 0, the
	 * screen before the first setScreen.
	 */
	static final int MENU = 1, HOME = 2, CITY = 3, SHOP = 4, DRESS = 6, OPTIONS = 7, TEXT = 8;
	/**
	 * Indexed by screen: the releaseImages group of each screen and its track (a shop plays
	 * 2 + gameId).
	 */
	static final int releaseGroups[] = {0, 1, 3, 2, 5, 0, 4};
	static final int screenTracks[] = {0, 0, 1, 2, 2, 0, 1};
	//城市中三家商店和家的位置
	static final int cityPlaces[][] = {{20, 40}, {100, 40}, {20, 130}, {100, 130}};
	/**
	 * Where each image of the player goes from its top left, in drawing order: body, clothes, top,
	 * legs, bottom, shoes, head, hat.
	 */
	static final int playerParts[][] = {{4, 22}, {0, 24}, {2, 22}, {5, 38}, {4, 38}, {3, 56}, {4, 6}, {2, 0}};
	//更衣室中各部位(上衣,下装,鞋,帽子)的高度
	static final int partRows[] = {22, 38, 56, 0};

	crazyShopping midlet;
	GameImages images;
	SoundPlayer sound;
	//是否能运行
	boolean running = true;
	//1: 第一次付费, 2: 第二次付费
	int payStage = 0;
	/**
	 * Set by goCity just before SmsConfirmForm is built; PaymentTest expects that form's first
	 * item to show this same image.
	 */
	Image confirmImage = null;

	/**
	 * Stays 0 until the constructor's setScreen(MENU), so the first release is of
	 * releaseGroups[0].
	 */
	int screen = 0;
	int overlay = 0;	//OPTIONS or TEXT drawn over the screen, 0 for none
	int pageBack = 0;	//the overlay a text page goes back to
	String pageText;
	int gameScreen = 0;	//the game screen left for the main menu, 0 while no game is in progress
	/**
	 * Row of StringTables.menuTexts; it wraps at both ends, so UP from row 0 lands on the last row
	 * (6, exit).
	 */
	int menuIndex = 0;
	int optionIndex = 0;

	//游戏进度
	int task = 0;
	/**
	 * One entry per furniture piece, indexed by task: whether the piece is placed, and in
	 * itemOffsetIndices which style it was placed in.
	 */
	boolean[] groupStatus = new boolean[StringTables.piecePlaces.length];
	int[] itemOffsetIndices = new int[StringTables.piecePlaces.length];
	/**
	 * Style 0 to 2 of each dress part, in partRows order: top, bottom, shoes, hat.
	 */
	int[] dressItems = new int[4];
	boolean placing = false;	//the current task's piece is home and waits for its style
	/**
	 * Style 0 to 2 of the piece being placed; it picks the coordinate pair 1 + 2 * style, 2 + 2 *
	 * style of its piecePlaces row.
	 */
	int style = 0;
	int cityIndex = 0;
	/**
	 * 1 to 3, from cityIndex + 1; it picks the shop's images and its track 2 + gameId.
	 */
	int gameId = 1;
	/**
	 * Slot 0 to 4 among the shop's goods, 34 pixels apart; the player stands under it.
	 */
	int goodIndex = 0;
	/**
	 * Toggled 0 and 1 on each step in a shop; it picks the clothes and hat frame.
	 */
	int walkFrame = 0;
	long boughtTime = 0;	//when the good was bought, 0 before
	int dressPart = 0;

	public GameView(crazyShopping midlet) {
		this.setFullScreenMode(true);
		this.midlet = midlet;
		images = new GameImages();
		sound = new SoundPlayer();
		// screen is still 0 here, so this releases group 0 and then loads the main menu.
		setScreen(MENU);
	}

	/**
	 * Records a payment as a record store of that name, so it outlives a restart.
	 */
	static void markPaid(String name) {
		try {
			// true creates the store if it is missing; each call adds one more record, and isPaid
			// only asks for more than none.
			RecordStore rs = RecordStore.openRecordStore(name, true);
			rs.addRecord(name.getBytes(), 0, name.length());
			rs.closeRecordStore();
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * Opening with false throws when no store of that name exists, which lands in the catch and
	 * reads as unpaid; any other failure also reads as unpaid.
	 */
	static boolean isPaid(String name) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, false);
			boolean paid = rs.getNumRecords() > 0;
			rs.closeRecordStore();
			return paid;
		} catch (Exception err) {
			return false;
		}
	}

	private void setScreen(int next) {
		// Released before screen changes, so the group freed is the one of the screen being left.
		images.releaseImages(releaseGroups[screen]);
		screen = next;
		// Any options menu or text page is dropped on every screen change.
		overlay = 0;
		switch (next) {
		case MENU:
			images.loadMainImages();
			break;
		case HOME:
			images.loadHomeImages(dressItems, groupStatus, itemOffsetIndices);
			// The piece waiting to be placed is reloaded in its current style, so coming back from
			// the dressing room still shows it.
			if (placing)
				images.reloadGroupImage(task, style);
			break;
		case CITY:
			images.loadCityImages();
			break;
		case SHOP:
			images.loadGameImages(gameId, dressItems);
			break;
		case DRESS:
			images.loadPlayerImages(dressItems);
			break;
		}
		// Example: the third shop has gameId 3 and plays track 5; the other screens take
		// screenTracks.
		sound.switchTrack(next == SHOP ? 2 + gameId : screenTracks[next]);
	}

	private void openPage(String text) {
		// The page frame belongs to the main menu's images, which are released while another
		// screen is up; a page opened from the options menu needs them loaded again.
		if (images.textFrame == null)
			images.loadMainImages();
		pageText = text;
		// Remembers OPTIONS or 0, so the key that closes the page returns to the overlay it was
		// opened from.
		pageBack = overlay;
		overlay = TEXT;
	}

	/**
	 * 在家按1键进城. Task 3 needs "FPaid" and task 6 "SPaid"; without it the payment form shows
	 * instead.
	 */
	private void goCity() {
		// Reset on each try, so only task 3 or task 6 can stop the way to the city.
		payStage = 0;
		if (task == 3 && !isPaid("FPaid"))
			payStage = 1;
		if (task == 6 && !isPaid("SPaid"))
			payStage = 2;
		if (payStage == 0) {
			setScreen(CITY);
			return;
		}
		confirmImage = images.confirmImage;
		// The form replaces this canvas on the display; hideNotify then stops the sound.
		midlet.display.setCurrent(new SmsConfirmForm(midlet));
	}

	//-1, 1 or 0 for the key that goes back, forth or neither
	private static int step(int action, int back, int forth) {
		return action == back ? -1 : action == forth ? 1 : 0;
	}

	private static int turn(int index, int count, int step) {
		// Adding count keeps a step of -1 from going negative: turn(0, 4, -1) = (0 + 4 - 1) % 4 =
		// 3.
		return (index + count + step) % count;
	}

	/**
	 * Synchronized with run's timed check, so a key never lands halfway through the return home
	 * after a purchase.
	 */
	protected synchronized void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		int s = step(action, LEFT, RIGHT);
		// Any key closes a text page.
		if (overlay == TEXT) {
			overlay = pageBack;
		} else if (overlay == OPTIONS) {
			optionIndex = turn(optionIndex, StringTables.optionTexts.length, step(action, UP, DOWN));
			if (action != FIRE)
				return;
			switch (optionIndex) {
			case 0:
				overlay = 0;
				break;
			case 1:
				// Remembered so the main menu's continue line (row 1) can return here.
				gameScreen = screen;
				setScreen(MENU);
				break;
			case 2:
				openPage(StringTables.pageTexts[1]);
				break;
			case 3:
				midlet.exitGame();
			}
		} else if (keyCode == -6 && screen != MENU) {
			//左软键: 选项菜单
			overlay = OPTIONS;
			optionIndex = 0;
		} else if (screen == MENU) {
			menuIndex = turn(menuIndex, StringTables.menuTexts.length, step(action, UP, DOWN));
			if (action != FIRE)
				return;
			switch (menuIndex) {
			case 0:
				// A new game clears all progress; the arrays are replaced, not cleared in place.
				task = 0;
				placing = false;
				groupStatus = new boolean[groupStatus.length];
				itemOffsetIndices = new int[itemOffsetIndices.length];
				dressItems = new int[4];
				setScreen(HOME);
				break;
			case 1:
				// With no game left for the menu, continue does nothing.
				if (gameScreen != 0)
					setScreen(gameScreen);
				break;
			case 2:
				// resumeSound follows the toggle so the new setting takes effect at once.
				sound.soundOn = !sound.soundOn;
				sound.resumeSound();
				break;
			case 6:
				midlet.exitGame();
				break;
			default:
				// Rows 3 to 5 open pageTexts[0] to [2]; row 4 gives pageTexts[1], the page option
				// 2 also opens.
				openPage(StringTables.pageTexts[menuIndex - 3]);
			}
		} else if (screen == HOME) {
			if (placing) {
				// LEFT and RIGHT cycle the style through 0, 1 and 2; FIRE keeps it, marks the
				// piece placed and moves on to the next task.
				if (s != 0) {
					style = turn(style, 3, s);
					images.reloadGroupImage(task, style);
				} else if (action == FIRE) {
					groupStatus[task] = true;
					itemOffsetIndices[task] = style;
					placing = false;
					task++;
				}
			} else if (keyCode == KEY_NUM1) {
				//八件家具买齐后不再进城
				if (task < StringTables.messageTexts.length)
					goCity();
			} else {
				// Any other key at home, UP or DOWN included, opens the dressing room.
				setScreen(DRESS);
			}
		} else if (screen == CITY) {
			cityIndex = turn(cityIndex, 4, s);
			// Place 3 is home: going back this way brings no piece, as placing is only set after a
			// purchase.
			if (action == FIRE && cityIndex == 3) {
				setScreen(HOME);
			} else if (action == FIRE) {
				gameId = cityIndex + 1;
				goodIndex = 0;
				setScreen(SHOP);
			}
		} else if (screen == SHOP && boughtTime == 0) {
			if (s != 0) {
				goodIndex = turn(goodIndex, 5, s);
				walkFrame ^= 1;
			} else if (action == FIRE) {
				images.reloadPlayerHead(1);
				images.reloadPlayerPose(dressItems);
				// A nonzero boughtTime starts run's 1.5 s wait.
				boughtTime = System.currentTimeMillis();
			}
		} else if (screen == DRESS) {
			// UP and DOWN pick the part; LEFT and RIGHT turn that part's style through 0 to 2 and
			// reload only its image.
			dressPart = turn(dressPart, 4, step(action, UP, DOWN));
			if (s != 0) {
				dressItems[dressPart] = turn(dressItems[dressPart], 3, s);
				images.reloadDressImage(dressItems, dressPart);
			} else if (action == FIRE) {
				setScreen(HOME);
			}
		}
	}

	public final void run() {
		while (running) {
			synchronized (this) {
				//买完一会儿后带着新家具回家
				if (screen == SHOP && overlay == 0 && boughtTime != 0
						&& System.currentTimeMillis() - boughtTime > 1500) {
					boughtTime = 0;
					// Arrives home waiting for a style, starting from style 0.
					placing = true;
					style = 0;
					setScreen(HOME);
				}
			}
			repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException err) {
			}
		}
		// Reached only once running is false; the player is released after the loop ends.
		sound.releasePlayer();
	}

	protected void showNotify() {
		// Sound follows the canvas: it resumes when shown and stops when a form or another screen
		// hides it.
		sound.resumeSound();
	}

	protected void hideNotify() {
		sound.stopSound();
	}

	private static void draw(Graphics g, Image img, int x, int y) {
		// Images a screen does not load stay null and are just skipped.
		if (img != null)
			g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	private void drawList(Graphics g, String[] texts, int chosen, int y) {
		for (int i = 0; i < texts.length; i++) {
			g.setColor(i == chosen ? 0xff6000 : 0);
			if (i == chosen)
				g.fillRect(44, y + i * 18 + 4, 6, 6);
			g.drawString(texts[i], 88, y + i * 18, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Draws text up to its '^', wrapped to width w.
	 */
	private static void drawText(Graphics g, String text, int x, int y, int w) {
		Font font = g.getFont();
		g.setColor(0);
		// The text must hold a '^', or charAt runs past its end and throws. Wrapping is per
		// character: a character that would pass w starts a new line.
		for (int i = 0, lx = 0; text.charAt(i) != '^'; i++) {
			int cw = font.charWidth(text.charAt(i));
			if (lx + cw > w) {
				lx = 0;
				y += font.getHeight();
			}
			g.drawChar(text.charAt(i), x + lx, y, Graphics.TOP | Graphics.LEFT);
			lx += cw;
		}
	}

	private void drawPlayer(Graphics g, int x, int y, int frame) {
		// Drawing order matters: later parts cover earlier ones, and frame picks the clothes and
		// hat images.
		Image[] parts = {images.playerTorso, images.playerClothes[frame], images.dressTop, images.playerLegs,
				images.dressBottom, images.dressShoes, images.playerHead, images.dressHat[frame]};
		for (int i = 0; i < parts.length; i++)
			draw(g, parts[i], x + playerParts[i][0], y + playerParts[i][1]);
	}

	protected void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(0xffffff);
		// Clears a fixed 176 by 220 area before drawing the screen.
		g.fillRect(0, 0, 176, 220);
		switch (screen) {
		case MENU:
			draw(g, images.mainBackground, 0, 0);
			drawList(g, StringTables.menuTexts, menuIndex, 56);
			break;
		case HOME:
			draw(g, images.homeFrameA, 0, 0);
			draw(g, images.homeFrameB, 0, 124);
			draw(g, images.homeBanner, 0, 0);
			draw(g, images.homeIcon, 148, 0);
			draw(g, images.homeItem, 140, 84);
			for (int i = 0; i < groupStatus.length; i++) {
				// Placed pieces use their stored style; the piece being placed follows the current
				// style. Example: style 1 draws at piecePlaces[i][3], piecePlaces[i][4].
				int s = groupStatus[i] ? itemOffsetIndices[i] : style;
				if (groupStatus[i] || placing && i == task)
					draw(g, images.groupImages[i], StringTables.piecePlaces[i][1 + 2 * s], StringTables.piecePlaces[i][2 + 2 * s]);
			}
			draw(g, images.msgBox, 0, 164);
			draw(g, images.dressBase, 4, 196);
			draw(g, images.playerBody, 6, 180);
			// The message shows only while tasks remain.
			if (task < StringTables.messageTexts.length)
				drawText(g, StringTables.messageTexts[task], 30, 168, 142);
			break;
		case CITY:
			draw(g, images.cityBackground, 0, 0);
			// The highlight is drawn 2 pixels up and left of the chosen place, under its image.
			draw(g, images.cityOverlay, cityPlaces[cityIndex][0] - 2, cityPlaces[cityIndex][1] - 2);
			for (int i = 0; i < cityPlaces.length; i++)
				draw(g, images.cityItems[i], cityPlaces[i][0], cityPlaces[i][1]);
			break;
		case SHOP:
			draw(g, images.gameBackground, 0, 0);
			draw(g, images.gameSprites, 4 + goodIndex * 34, 28);
			for (int i = 0; i < images.gameItems.length; i++) {
				draw(g, images.gameItems[i], 6 + i * 34, 30);
				g.setColor(0);
				// Neighbouring names alternate between y 58 and 70, so names 34 pixels apart do
				// not overlap.
				g.drawString(images.shopNames[i], 18 + i * 34, 58 + i % 2 * 12, Graphics.TOP | Graphics.HCENTER);
			}
			drawPlayer(g, 6 + goodIndex * 34, 96, walkFrame);
			draw(g, images.gameOverlay, 0, 196);
			for (int i = 0; i < images.gameIcons.length; i++)
				draw(g, images.gameIcons[i], 8 + i * 20, 200);
			break;
		case DRESS:
			draw(g, images.homeFrameA, 0, 0);
			draw(g, images.homeFrameB, 0, 124);
			draw(g, images.homeDecoA, 120, 40);
			draw(g, images.homeDecoB, 20, 60);
			draw(g, images.homeDecoC, 58, 150);
			drawPlayer(g, 76, 80, 0);
			g.setColor(0xff6000);
			// The marker sits beside the chosen part; partRows match the y offsets of the top,
			// bottom, shoes and hat in playerParts.
			g.fillRect(66, 82 + partRows[dressPart], 6, 6);
			break;
		}
		// Overlays are drawn last, over whatever the screen drew.
		if (overlay == OPTIONS) {
			g.setColor(0xffffff);
			g.fillRect(28, 48, 120, 80);
			g.setColor(0);
			g.drawRect(28, 48, 120, 80);
			drawList(g, StringTables.optionTexts, optionIndex, 54);
		} else if (overlay == TEXT) {
			draw(g, images.textFrame, 8, 24);
			drawText(g, pageText, 16, 32, 144);
		}
	}
}

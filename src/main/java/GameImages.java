/*
 * Holds the images the game draws, grouped by screen, and fills or empties each group on demand.
 * Some images come from packed .bin resources through ImageLoader at fixed byte offsets. Others
 * come straight from PNG resources whose paths are built from the player's chosen dress item
 * numbers. Each load method fills the fields of one screen, and releaseImages with the matching
 * group number clears them and runs the collector. The reload methods swap a single image by
 * nulling it and collecting first, so the old and new bitmaps need not be in memory together.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * 图片仓库
 */
final class GameImages{
	/**
	 * One instance serves every load method; it reads a 4-byte length at the given offset and then
	 * that many image bytes, returning null when the read fails.
	 */
	public ImageLoader loader = null;

	/**
	 * Only releaseImages group 7 touches these three slots in this class.
	 */
	Image[] miscImages = null;
	//程序主画面Image
	Image mainBackground = null;
	/**
	 * Both loadMainImages and loadCityImages set this frame, and only releaseImages(1) clears it.
	 */
	Image textFrame = null;	 //文本框背景图
	Image cityBackground = null ;	// 城市背景
	/**
	 * Byte offsets of group images: row r belongs to binFiles[r] and column i to group slot i, so
	 * offsets[1][4] = 1159 is where group 4's image starts in group2.bin. Each row has eight
	 * entries, so group ids must stay below 8.
	 */
	int[][] offsets = {
		{ 4836, 3858, 3115, 1966, 1225, 687, 0, 5432 },
		{ 5087, 4235, 3493, 2470, 1159, 872, 243, 0 },
		{ 0, 4875, 4220, 3277, 2176, 1805, 1104, 857 } };
	/**
	 * Order must match the rows of offsets, since both are indexed by the same file index.
	 */
	final String[] binFiles =	{ "group1.bin", "group2.bin",	"group3.bin" };
	Image[] cityItems = null;
	Image cityOverlay = null;
	Image confirmImage = null;
	//家图片
	Image msgBox = null;
	Image homeBanner = null;
	Image homeIcon = null;
	Image homeFrameA = null;
	Image homeFrameB = null;
	/**
	 * One slot per entry of StringTables.piecePlaces; only groups marked in loadHomeImages or
	 * passed to reloadGroupImage get an image, and the others stay null.
	 */
	Image[] groupImages = null;
	Image homeItem = null;
	Image playerBody = null;
	Image dressBase = null;
	Image homeDecoA = null;
	Image homeDecoB = null;
	Image homeDecoC = null;
	//游戏
	Image[] gameItems = null;
	Image[] gameIcons = null;
	Image gameBackground = null;
	Image gameSprites = null;
	Image gameOverlay = null;
	/**
	 * Set by loadGameImages to the text table of the chosen game; an unknown game id leaves it
	 * unchanged.
	 */
	String[] shopNames ;
	//人物及装饰物件
	Image playerHead = null;
	Image playerTorso = null;
	Image playerLegs = null;
	/**
	 * Slot 0 alone is filled by loadPlayerImages from file 0, while loadGameImages fills both
	 * slots from files 1 and 2.
	 */
	Image[] playerClothes = null;
	Image dressTop = null;
	Image dressBottom = null;
	Image dressShoes = null;
	Image[] dressHat = null;

	/**
	 * Only allocates the fixed-size arrays; no image is loaded until a load method runs, so every
	 * image field starts null.
	 */
	public GameImages(){
		loader = new ImageLoader();
		cityItems = new Image[4];
		groupImages = new Image[StringTables.piecePlaces.length];
		gameItems = new Image[5];
		gameIcons = new Image[4];

		playerHead = null;
		playerTorso = null;
		playerLegs = null;
		playerClothes = new Image[2];

		dressTop = null;
		dressBottom = null;
		dressShoes = null;
		dressHat = new Image[2];

		miscImages = new Image[3];

	}

	public final void loadMainImages(){
		try {
			mainBackground = loader.loadImage("main.bin", 0);
			textFrame = Image.createImage("/res/img/main/textFram.png");
		} catch (Exception e) {
			System.out.println("\t mc1()");
			e.printStackTrace();
		}
	}

	/**
	 * Each offset is where an image's 4-byte length prefix starts in city.bin.
	 */
	public final void loadCityImages(){
		try {
			cityBackground = loader.loadImage("city.bin", 0);
			cityOverlay = loader.loadImage("city.bin", 7323);
			cityItems[0] = loader.loadImage("city.bin", 6187);
			cityItems[1] = loader.loadImage("city.bin", 7874);
			cityItems[2] = loader.loadImage("city.bin", 6559);
			cityItems[3] = loader.loadImage("city.bin", 6960);
			textFrame = Image.createImage("/res/img/main/textFram.png");
		} catch (Exception e) {
			System.out.println("\t mc1()");
			e.printStackTrace();
		}
	}

	/**
	 * groupStatus and itemOffsetIndices are read at each index of groupImages, so both must be at
	 * least that long. For a marked group i the image comes from binFiles[k] at offsets[k][i] with
	 * k = itemOffsetIndices[i]; for example k = 2 and i = 3 load group3.bin at offset 3277.
	 */
	public final void loadHomeImages(int[] dressItems, boolean[] groupStatus, int[] itemOffsetIndices){
		System.out.println("加载");
		try {
			msgBox = Image.createImage("/res/img/main/msgbox.png");
			homeBanner = loader.loadImage("home.bin", 4777);
			homeIcon = loader.loadImage("home.bin", 165);
			confirmImage = loader.loadImage("home.bin", 534);
			homeFrameA = loader.loadImage("home.bin", 0);
			homeFrameB = loader.loadImage("home.bin", 368);
			homeItem = loader.loadImage("home.bin", 4984);
			for (int i = 0; i < groupImages.length; i++) {
				// Unmarked groups are skipped, so their slots keep whatever they already hold.
				if (groupStatus[i]) {
					groupImages[i] = loader.loadImage(binFiles[itemOffsetIndices[i]],
							offsets[itemOffsetIndices[i]][i]);
				} 
			}
			// playerBody reads player/0/0.png, the same file loadPlayerImages uses for playerHead.
			playerBody = Image.createImage("/res/img/dress/player/0/0.png");
			dressBase = Image.createImage("/res/img/dress/0/" + dressItems[0]+ ".png");
			System.out.println("MSG:\t加载完成!");
		} catch (IOException e) {
			System.out.println("\t m3()");
			e.printStackTrace();
		}
	}

	/**
	 * Replaces one group slot with its image from binFiles[fileIndex]. The slot is nulled and the
	 * collector run before reading, so the old bitmap can be freed first; if the load throws, the
	 * slot stays null.
	 */
	public final void reloadGroupImage(int groupId, int fileIndex){
		try {			
			groupImages[groupId] = null;
			System.gc();
			groupImages[groupId] = this.loader.loadImage(binFiles[fileIndex], offsets[fileIndex][groupId]);
		} catch (Exception e) {
			System.out.println("mc3_b");
			e.printStackTrace();
		}
	}

	/**
	 * Loads the standing pose: head 0, legs 0, only slot 0 of clothes and hat, and the /0 variants
	 * of the bottom and hat folders, plus the home frames and three decorations. dressItems needs
	 * indices 0 to 3, one per dress folder.
	 */
	public final void loadPlayerImages(int[] dressItems ){
		try {
			playerHead = Image.createImage("/res/img/dress/player/0/0.png");
			playerTorso =Image.createImage("/res/img/dress/player/1.png");
			playerLegs = Image.createImage("/res/img/dress/player/2/0.png");
			playerClothes[0]= Image.createImage("/res/img/dress/player/3/0.png");

			dressTop = Image.createImage("/res/img/dress/0/" + dressItems[0] + ".png");
			dressBottom =Image.createImage("/res/img/dress/1/" + dressItems[1]+ "/0" + ".png");
			dressShoes = Image.createImage("/res/img/dress/2/" + dressItems[2] + ".png");
			dressHat[0] =Image.createImage("/res/img/dress/3/" + dressItems[3]+ "/0" + ".png");

			homeFrameA = loader.loadImage("home.bin", 0);
			homeFrameB = loader.loadImage("home.bin", 368);

			homeDecoA = loader.loadImage("home.bin", 5430);
			homeDecoB = loader.loadImage("home.bin", 6796);
			homeDecoC = loader.loadImage("home.bin", 6516);
			
		} catch (Exception e) {
			System.out.println("/t\tmc4");
			e.printStackTrace();
		}
	}

	/**
	 * bodyPart 0 to 3 picks which dress image to replace from the matching dressItems entry, and
	 * any other value does nothing. Folders 1 and 3 reload their /0 variant, as loadPlayerImages
	 * does.
	 */
	public final void reloadDressImage(int[] dressItems, int bodyPart) {
		try{
			switch (bodyPart) {
			case 0:
			   	dressTop=null;
			   	System.gc();
				dressTop = Image.createImage("/res/img/dress/0/" + dressItems[0] + ".png");
				break;
			case 1:
				dressBottom=null;
				System.gc();
				dressBottom = Image.createImage("/res/img/dress/1/" + dressItems[1] + "/0" + ".png");
				break;
			case 2:
				dressShoes=null;
				System.gc();
				dressShoes = Image.createImage("/res/img/dress/2/" + dressItems[2] + ".png");
				break;
			case 3:
			   	dressHat[0]=null;
				System.gc();				
				dressHat[0] =Image.createImage("/res/img/dress/3/" + dressItems[3]+ "/0" + ".png");
				break;
			}
		} catch (Exception err) {
			System.out.println("mc4_b");
			err.printStackTrace();
		}
	}

	/**
	 * Reallocates the item and icon arrays, then loads game 1, 2 or 3 from its own folder: bg.png,
	 * items 0.png to 4.png, four shared icons from pub and two game.bin images. It also loads the
	 * player with both clothes and hat variants, files 1 and 2, where loadPlayerImages uses 0.
	 * Only IOException is caught here.
	 */
	public final void loadGameImages(int gameId, int[] dressItems) {
		gameItems = new Image[5];
		gameIcons = new Image[4];
		String gamePath = null;
		switch (gameId) {
		case 1:
			gamePath = "/res/img/game/xc/";
			this.shopNames = StringTables.itemTexts;
			break;
		case 2:
			gamePath = "/res/img/game/cs/";
			this.shopNames = StringTables.supermarketTexts;
			break;
		case 3:
			gamePath = "/res/img/game/bh/";
			this.shopNames = StringTables.departmentStoreTexts;
			break;
		default:
			break;
		}

		try {
			gameBackground = Image.createImage(gamePath + "bg" + ".png");
			for (int i = 0; i < gameItems.length; i++) {
				gameItems[i] = Image.createImage(gamePath + i + ".png");
			}
			for (int i = 0; i < gameIcons.length; i++) {
				gameIcons[i] = Image.createImage("/res/img/game/pub/" + i+ ".png");
			}
			gameSprites = this.loader.loadImage("game.bin", 0);
			gameOverlay = this.loader.loadImage("game.bin", 476);
			
			playerHead = Image.createImage("/res/img/dress/player/0/0.png");
			playerTorso = Image.createImage("/res/img/dress/player/1.png");
			playerLegs = Image.createImage("/res/img/dress/player/2/0.png");
			for (int i = 0; i < playerClothes.length; i++) {
				playerClothes[i] = Image.createImage("/res/img/dress/player/3/"+ (i + 1) + ".png");
			}
			dressTop =Image.createImage("/res/img/dress/0/" + dressItems[0]+ ".png");
			dressBottom =Image.createImage("/res/img/dress/1/" + dressItems[1] + "/0" + ".png");
			dressShoes =Image.createImage("/res/img/dress/2/" + dressItems[2]+ ".png");
			for (int i = 0; i < dressHat.length; i++) {
				dressHat[i] =Image.createImage("/res/img/dress/3/" + dressItems[3]+ "/" + (i + 1) + ".png");
			}
		} catch (IOException error) {
			System.out.println("/t\tmc5()");
			error.printStackTrace();

		}
	}

	/**
	 * Switches legs and the bottom dress to their pose 1 files; both are nulled and collected
	 * before loading.
	 */
	public final void reloadPlayerPose(int[] dressItems) {
		try {
			playerLegs=null;
			dressBottom=null;
			System.gc();
			playerLegs = Image.createImage("/res/img/dress/player/2/1.png");
			dressBottom =Image.createImage("/res/img/dress/1/" + dressItems[1] + "/1" + ".png");
		} catch (Exception err) {
			System.out.println("mc5_B");
		}
	}

	/**
	 * expression picks player/0/<expression>.png; 0 is the file the other loaders use.
	 */
	public final void reloadPlayerHead(int expression) {
		try{
			playerHead=null;
			System.gc();
			playerHead = Image.createImage("/res/img/dress/player/0/" + expression + ".png");
		} catch (Exception err) {
			System.out.println("mc5_B");
		}
	}

	/**
	 * Group numbers follow the loaders: 1 main, 2 city, 3 home, 4 player, 5 game and 7 misc. Any
	 * other value only runs the collector. Dropping the references is what lets the final
	 * System.gc() reclaim the bitmaps.
	 */
	public final void releaseImages(int imgGroup) {
		switch (imgGroup) {
		case 1:
			mainBackground = null;
            textFrame = null;
			System.out.println("un shut_1");
			break;
		case 2:
			cityBackground = null;
			cityOverlay = null;
			cityItems[0] = null;
			cityItems[1] = null;
			cityItems[2] = null;
			cityItems[3] = null;
			System.out.println("un shut_2");
			break;
		case 3:
			confirmImage = null;
			msgBox = null;
			homeBanner = null;
			homeIcon = null;
			homeFrameA = null;
			homeFrameB = null;
			for (int i = 0; i < groupImages.length; i++) {
				groupImages[i] = null;
			}
			System.out.println("un shut_3");
			break;
		case 4:
			dressTop = null;
			dressBottom = null;
			dressShoes = null;
			// Only slot 0 of dressHat and playerClothes is cleared, the slots loadPlayerImages
			// fills.
			dressHat[0] = null;

			playerHead = null;
			playerTorso = null;
			playerLegs = null;
			playerClothes[0] = null;
			
			homeFrameA = null;
			homeFrameB = null;
			
			homeDecoA = null;
			homeDecoB = null;
			System.out.println("un shut_4");
			break;
		case 5:
			gameBackground = null;
			for (int i = 0; i < gameItems.length; i++) {
				gameItems[i] = null;
			}
			for (int i = 0; i < gameIcons.length; i++) {
				gameIcons[i] = null;
			}
			gameSprites = null;
			gameOverlay=null;
			
			playerHead = null;
			playerTorso = null;
			playerLegs = null;
			for (int i = 0; i < playerClothes.length; i++) {
				playerClothes[i] = null;
			}

			dressTop = null;
			dressBottom = null;
			dressShoes = null;
			for (int i = 0; i < dressHat.length; i++) {
				dressHat[i] = null;
			}
			System.out.println("un shut_5");
			break;
		case 7:
			miscImages[0] = null;
			miscImages[1] = null;
			miscImages[2] = null;
			System.out.println("un shut_7");
			break;
		}
		System.gc();
	}

}

final class StringTables
{
	 /**
	  * Every entry ends in '^'.
	  */
	 static final String messageTexts[] = {"梦寐以求的沙发！没错，这次一定要搬一张回家。      按１键可进入市区购物。^",
	                                             "买个化妆台，可以好好打扮打扮自己咯！一定买个漂亮的回来，出发！按１键可进入市区购物。^",
	                                             "生活中要是没计算机，那可真是太闷了。赶快买一台回来就可以跟朋友们聊天咯！       按１键可进入市区购物。^",
	                                             "为我可爱的家努力！加油加油… 按１键可进入市区购物。^",
	                                             "对了，应该先买个衣橱，不然漂亮衣服都没地方放啦，赶快行动!按１键可进入市区购物。^",
	                                             "房间里看起来好象没什么生气。决定了，去买些装饰物回来！按１键可进入市区购物。^",
	                                             "没错，打扮自己最重要了，先去给自己找些新衣物吧。要是遇上有活动，会有赠品喔!^",
	                                             "光有化妆台没化妆品怎么行呢，再去街上逛逛。       ^"};
	 static String menuTexts[] = {"新 游 戏", "继续游戏", "声音：关", "游戏介绍", "帮　　助", "关于我们", "退出游戏"};
	 static final String optionTexts[] = {"返回游戏", "返回菜单", "游戏帮助", "退出游戏"};
	 /**
	  * The intro, help and about pages of the main menu, in its order; every entry ends in '^'.
	  */
	 static final String pageTexts[] = {"新家空荡荡的，要靠你把它布置起来！按照家中的提示去市区的商店购物，每买一件东西就能给家里添一件家具，八件家具买齐，新家就布置好了。^",
	                                   "方向键上下选择，确认键确定。在家中按１键进入市区，按其他键进入更衣室；市区和商店中用左右键选择，确认键进入或购买；家具到家后用左右键挑选样式，确认键摆好；更衣室中上下键选择部位，左右键换装，确认键回家。左软键打开选项菜单。^",
	                                   "crazyShopping 1.0 MIDP 2.0 手机游戏。^"};
	 /**
	  * Where each home piece goes: each row starts with its own index, 0 to 7, then the x, y of
	  * styles 0, 1 and 2; column 1 may be negative.
	  */
	 static final int piecePlaces[][] =
	 {{0, 121, 71, 75, 60, 150, 64},
	  {1, 64, 13, 53, 81, 80, 0},
	  {2, 32, 63, 51, 42, 52, 48},
	  {3, -19, 51, 66, 82, 11, 36},
	  {4, -20, 107, 62, 90, 16, 96},
	  {5, 43, 148, 34, 33, 50, 125},
	  {6, 106, 63, 33, 64, 112, 47},
	  {7, 88, 34, 17, 20, 90, 15}};
	final static String categoryTexts[] = {"装饰品", "家用设备", "服装", "首饰",
		"化妆品", "生活用品", "饮料", "水果", "蔬菜", "零食"};
	/**
	 * The goods of the supermarket (cs) and the department store (bh) split the ten names of
	 * categoryTexts, five each, in another order.
	 */
	final static String supermarketTexts[] = {"零食", "蔬菜", "水果", "饮料", "生活用品"};
	final static String departmentStoreTexts[] = {"装饰品", "服装", "化妆品", "家用设备", "首饰"};
	final static String itemTexts[] = {"蛋糕", "牛肉面", "冰淇淋", "八宝粥", "糖果"};
	/**
	 * Paired with itemTexts by index, so both keep five entries; 蛋糕 gets 10.
	 */
	final static int valueCounts[] = {10, 30, 10, 20, 10};
}

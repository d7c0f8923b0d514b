/*
 * Holds the game's user-interface state as class-level data and loads its shared images. Integer
 * constants give each menu or screen an ID. The hotkey tables store those IDs next to labels and
 * icon numbers, so a key slot names the screen it opens. The map tables describe a fixed 16 by 11
 * grid of area names with one byte per cell. Nearly every field is static, so all code reading
 * GameUI sees one copy, and the image fields stay null until initImage assigns them, with what it
 * loads depending on MyCanvas.SQ.
 */
package com.talvevan.xiayi1;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Extends GameFunction, which supplies the getPngData loader initImage uses. Only the touch fields
 * below are per instance; every other field is static and shared by all GameUI objects.
 */
public class GameUI extends GameFunction {
	// ////////////// 界面主菜单 ///////////////////
	static final int menuone = -1;
	static final int menutwo = -2;
	static final int menuthree = -3;

	/**
	 * Four distinct values, 0 to 3.
	 */
	public static final int pointNull = 0;// 没有触屏
	public static final int pointPress = 1;// 按下
	public static final int pointRelease = 2;// 放开
	public static final int pointDrag = 3;// 拖动
	public int pointX;// 触屏的位置
	public int pointY;// 触屏的位置
	/**
	 * Per-instance like pointX and pointY; with no initializer they start at 0.
	 */
	public int lastX;
	public int lastY;
	/**
	 * An int field, so it starts at 0, the value of pointNull.
	 */
	public int pointState;

	static Ui gameUi;

	/**
	 * Menu and screen IDs. Values do not follow declaration order and some numbers are skipped;
	 * for example, postedList is 123 yet sits among the low numbers. Look a screen up by value,
	 * not by its place in this list, because the hotkey tables below store these numbers directly.
	 */
	static final int menuMyself = 1;
	static final int menuTask = 2;
	static final int society = 3;
	static final int menuShop = 4;
	static final int menuNPC = 5;
	static final int menuCharge = 6;
	static final int menuSet = 7;
	static final int menuMap = 8;
	static final int menuPost = 9;
	static final int menuKeySet = 10;
	static final int menuHelp = 11;
	static final int menuExit = 12;
	static final int information = 13;
	static final int selfpackage = 14;
	static final int point = 15;
	static final int skill = 16;
	static final int battleTop = 17;
	static final int pmBuy = 18;
	static final int seeOther = 19;
	static final int bagDeal = 20;
	static final int menuItemShow = 21;
	static final int TaskSearch = 22;
	static final int readTask = 23;
	static final int seeNpc = 24;
	static final int nearUser = 25;
	static final int friend = 26;
	static final int banghui = 27;
	static final int team = 28;
	static final int black = 29;
	static final int enemy = 30;
	static final int menuSystem = 31;
	static final int selfShop = 32;
	static final int Pk = 33;
	static final int invite = 34;
	static final int business = 35;
	static final int addFriend = 36;
	static final int addBlacklist = 37;
	static final int nearUserList = 38;
	static final int banghuiInvite = 39;
	static final int shopBag = 40;
	static final int menuBuy = 41;
	static final int postThings = 42;
	static final int postedList = 123;
	static final int postItem = 43;
	static final int friendList = 44;
	static final int jieyi = 45;
	static final int breakOut = 46;
	static final int bhReport = 47;
	static final int bhManage = 48;
	static final int banghuiList = 49;
	static final int setFBZ = 50;
	static final int setJS = 51;
	static final int setXZ = 52;
	static final int setTZ = 53;
	static final int depose = 54;
	static final int kickout = 55;
	static final int changeBZ = 56;
	static final int publishInfo = 57;
	static final int changeLeader = 58;
	static final int kickTeam = 59;
	static final int followLeader = 60;
	static final int teamList = 61;
	static final int leaveTeam = 62;
	static final int skillSet = 63;
	static final int blackList = 64;
	static final int deleteBlack = 65;
	static final int myBuss = 66;
	static final int bankFlash = 67;
	static final int wealthTop = 68;
	static final int honorTop = 69;

	static final int secretUI = 70;
	static final int banghuiTop = 71;
	static final int charmTop = 72;
	static final int store = 73;
	static final int storeBag = 74;
	static final int menuFormulaList = 75;
	static final int thingThrow = 76;
	static final int thingUse = 77;
	static final int tingEquip = 78;
	static final int thingOff = 79;
	static final int formula = 80;
	static final int shopOpen = 81;
	static final int bankOpen = 82;
	static final int flyOpen = 83;
	static final int autoClose = 84;
	static final int autoOpen = 85;
	static final int explain = 86;
	static final int formulaDeal = 87;
	static final int wish = 88;
	static final int present = 89;
	static final int look = 90;
	static final int myShop = 91;
	static final int myShopBag = 92;
	static final int menuSell = 93;
	static final int smallMap = 94;
	static final int bank = 95;
	static final int putInto = 96;
	static final int putOut = 97;
	static final int setCharge = 98;
	static final int bankBag = 99;
	static final int chargeType = 100;
	static final int teamKG = 101;
	static final int pkKG = 102;
	static final int pmSell = 103;
	static final int radarKG = 104;
	static final int areaChannelKG = 105;
	static final int worldChannelKG = 106;
	static final int bhChannelKG = 107;
	static final int teaChannelKG = 108;
	static final int lineSet = 109;
	static final int nearKG = 110;
	static final int pmBuyList = 111;
	static final int musicKG = 112;
	static final int synchronousKG = 113;
	static final int menuColorSet = 114;
	static final int qualitySelect = 115;
	static final int wordsRunRate = 116;
	static final int newEmail = 117;
	static final int showPosted = 118;
	static final int setBattle = 119;
	static final int cancelSend = 120;
	static final int acceptEmail = 121;
	static final int refuseEmail = 122;
	static final int emailList = 124;
	static final int bsMarketBag = 127;
	static final int businessMarket = 126;
	static final int npcShop = 125;
	static final int marketGiveUp = 128;
	static final int marketFlash = 129;
	static final int marketStop = 130;
	static final int marketBuy = 131;
	static final int marketSell = 132;
	static final int giveUpList = 133;
	static final int skillmenu = 134;
	static final int publicInformation = 135;
	static final int npcTop = 136;
	static final int onLineTop = 137;
	static final int publicInput = 139;
	static final int npcAsk = 138;
	static final int LTkingTop = 140;
	static final int updatGift = 141;
	static final int giftBag = 142;
	static final int getGift = 143;
	static final int guess = 144;
	static final int heroTop = 145;
	static final int villianTop = 146;
	static final int bhTask = 147;
	static final int BBS = 148;
	static final int BBSlist = 149;
	static final int BBSlistBag = 150;
	static final int BBSlook = 151;
	static final int BBSpublished = 152;
	static final int BBSflash = 153;
	static final int BBScancel = 154;
	static final int BBSinfoBag = 155;
	static final int allBanghui = 156;
	static final int answerQuestion = 157;
	static final int menuBox = 158;
	static final int menuBoxBag = 159;
	static final int boxPutInto = 160;
	static final int boxClear = 161;
	static final int boxSubmit = 162;
	static final int chatShow = 163;
	static final int chatRole = 164;
	static final int sendGM = 165;
	static final int chatArea = 166;
	static final int chatWorld = 167;
	static final int chatBanghui = 168;
	static final int chatTeam = 169;
	static final int chatTea = 170;
	static final int chatBusiness = 171;
	static final int chatManger = 172;
	static final int chatSecret = 173;
	static final int chatMenu = 174;
	static final int shopFlash = 175;
	static final int teamChanelKG = 176;
	static final int battleChanelKG = 177;
	static final int hotkeySet = 178;
	static final int hotUp = 179;
	static final int hotDown = 180;
	static final int hotLeft = 181;
	static final int hotRight = 182;
	static final int netSet = 183;
	static final int netWap = 184;
	static final int netDirect = 185;
	static final int menuTitle = 186;
	static final int Login = 187;
	static final int Landing = 188;
	static final int web = 189;
	static final int directEnter = 190;
	static final int LoginInput = 191;
	static final int LandInput = 192;
	static final int chioceRole = 193;
	static final int creatRole = 194;
	static final int chioceLine = 195;
	static final int infoCharge = 196;
	static final int cardCharge = 197;
	static final int packageImage = 198;
	static final int pageUp = 199;
	static final int pageDown = 200;
	static final int skillDescription = 201;
	static final int saveSkillpoint = 202;
	static final int horseKey = 203;
	static final int chatExit = 204;
	static final int continueKeySet = 205;
	static final int setKeyName = 206;
	static final int continueKeyMenu = 206;
	static final int chioceContinueSkill = 207;
	static final int changeSecret = 208;
	static final int exit = 209;
	static final int flyList = 210;
	static final int caiJi = 211;
	static final int changeTarget = 212;
	static final int changeTeamMember = 213;
	static final int blood = 214;
	static final int blue = 215;
	static final int itemCompare = 216;
	static final int formulaSee = 217;
	static final int formulaMade = 218;
	static final int deleteCameo = 219;
	static final int deleteCameoCommite = 220;
	static final int buildZBlist = 221;
	static final int pmMenu = 222;
	static final int pmSelfmenu = 242;
	static final int pkMode = 223;
	static final int bhInfo = 225;
	static final int csMember = 224;
	static final int myList = 226;
	static final int myMenu = 227;
	static final int askJM = 228;
	static final int askZZ = 229;
	static final int cancelJM = 230;
	static final int cancelZZ = 231;
	static final int allbhMenu = 232;
	static final int pmItemShow = 233;
	static final int enemyDeal = 234;
	static final int emailType = 235;
	static final int sendMoney = 236;
	static final int sendEmail = 237;
	static final int ownerTop = 238;
	static final int deleteEnemy = 239;
	static final int maoyiKG = 240;
	static final int pmSelfList = 241;
	static final int exchange = 243;
	static final int exItem = 244;
	static final int lock = 245;
	static final int unlock = 246;
	static final int stables = 247;
	static final int seeOtherStables = 248;
	static final int view = 249;
	static final int beatSoul = 250;
	static final int uninstallSoul = 251;
	static final int installSoul = 252;
	static final int diceSoul = 253;
	static final int lookSoul = 254;
	static final int qqCenter = 255;
	static final int freewarlevel = 256;
	static final int freewarlist = 257;
	static final int freewarlistmenu = 258;
	static final int freewarlookinfo = 259;
	static final int freewarcreate = 260;
	static final int freewarbattle = 261;
	static final int freewarflash = 262;
	static final int freewarmenu = 263;
	static final int freewarrespond = 264;
	static final int freewaradd = 265;
	static final int freewarback = 266;
	static final int freewarteam = 267;
	static final int freewarteammenu = 268;
	static final int freewardel = 269;
	static final int serviceTop = 270;
	static final int professionTop = 271;
	static final int goods = 272;
	static final int face = 273;
	static final int menuRegion = 274;
	static final int GameSystem = 275;
	static final int Secretprotect = 276;
	static final int MyBag = 277;
	static final int ItemOperation = 278;
	static final int SkillOperation = 279;
	static final int horseInfo = 280;
	static final int horseraise = 281;
	static final int horseface = 282;
	static final int otherhorsedeal = 283;
	static final int horsecaodeal = 284;
	static final int horsecaoInfo = 286;
	static final int puresouldeal = 287;
	static final int souldeal = 288;
	static final int soulSplit = 290;
	static final int soulblend = 291;
	static final int soulgiveup = 292;
	static final int soulgoodsdeal = 293;
	static final int soulbuy = 294;
	static final int soulfill = 295;
	static final int soulpost = 296;
	static final int horsefacedeal = 297;
	static final int horsefaceuse = 298;
	static final int otherhorseInfo = 299;
	static final int horsefacechange = 300;
	static final int activationCode = 301;
	static final int titleshow = 302;
	static final int autoqhmenu = 303;
	static final int autoqhdel = 304;
	static final int autoqh1 = 305;
	static final int autoqh2 = 306;
	static final int autoqh3 = 307;
	static final int autoqh4 = 308;
	static final int autoqh5 = 309;
	static final int autoMenu = 310;
	static final int sjwarList = 311;
	static final int sjwarInfo = 312;
	static final int sjwarScore = 313;
	static final int seehorse = 314;
	static final int seeotherhorse = 315;
	static final int horsedeal = 316;
	static final int autoexit = 317;
	static final int am_duihuan = 322;
	static final int am_del = 323;
	static final int radio = 324;

	/**
	 * Five rows of seven int values each. The reference is final, but the rows are plain arrays
	 * whose elements can still be written at run time.
	 */
	static final int[][] uiColor = { { 6184542, 4342081, 2565670, 13924682, 12598846, 6890018, 0 },
			{ 8467771, 6039078, 4922653, 16744024, 16657920, 10098176, 1966337 },
			{ 6430571, 5115991, 3671613, 16744393, 16720547, 10428010, 1638683 },
			{ 5140077, 3363152, 1782579, 7077803, 1958258, 1080126, 72475 },
			{ 7033128, 5651734, 4008714, 16768619, 14792221, 8086288, 1971201 } };
	static String horseSkill;

	static Skillmemo sm = null;
	static byte Percentage;
	static byte sysSpeed = 2;

	static Object gameObject;
	static Object gameObject1;

	static byte qulity = 0;
	static byte pkType;
	static Image kuaijie;
	static byte colorType = 3;
	/**
	 * Four labels, indexed 0 to 3.
	 */
	static final String[] qString = { "隐藏名字", "显示帮会", "显示名字", "显示称号" };
	static Image keyImage;
	static byte advance;

	/**
	 * These text fields start as empty strings rather than null, so length() or concatenation on
	 * them works before any input has been stored.
	 */
	static String bhString = "";
	static String loginName = "";
	static String password = "";
	static String PhoneNumber = "";
	static String nickname = "";
	static String publicInputString = "";
	static String VerificationCode = "";
	static String SerialNumber = "";
	static String CardPassword = "";
	static String jiamimess = "";
	static String tjmmes = "";
	static String freewartitle = "";
	static String freewartime = "";
	static String freewargold = "";
	static String freewarshare = "";
	static String freewarpassword = "";
	static String postTitle = "";
	static String postWords = "";
	static String postThing = "";
	static String getPostMoney = "";
	static String sendPostMoney = "";
	static String BBSTitle = "";
	static String BBSString = "";
	static String orSecret = "";
	static String newSecret1 = "";
	static String newSecret2 = "";
	static String acode = "";
	/**
	 * Created once when the class loads and shared by every user of GameUI. It is a raw Vector, so
	 * elements come back as Object and need a cast.
	 */
	static Vector inputK = new Vector();

	static int tempSkill;
	static byte skLen = 11;

	static Vector chioceK = new Vector();

	static Vector chioceK1 = new Vector();

	/**
	 * Two five-slot string arrays and a two-slot money array; every element is null until
	 * assigned.
	 */
	static String[] exMythings = new String[5];

	static String[] exYourthings = new String[5];
	static String[] exMoney = new String[2];

	static boolean isCharge = false;

	static int chatType;
	static int chatLine = 1;
	/**
	 * Chat kind codes 0 to 7, each distinct. They are not final, so code can reassign them, and
	 * any comparison against them reads the current value.
	 */
	static int publicChat = 0;
	static int maoyiChat = 1;
	static int privateChat = 2;
	static int teamChat = 3;
	static int historyChat = 4;
	static int secretChat = 5;
	static int systemChat = 6;
	static int earthChat = 7;

	static int teamIndex;
	static int current_index;

	static Friend chatFriend;
	static Image Imageyz = null;
	static byte[] Imageyzd = null;

	static Image pwkImage;
	static Image zbkImage;
	static Image arImage;
	static Image lvImage;
	static Image lvNumImage;
	static Image bufficonImage;
	static Image defenceiconImage;
	static Image weapiconImage;
	/**
	 * A legal Java identifier; initImage loads it from /$.h.
	 */
	static Image $Image;
	static Image skill10;
	static Image txkImage;
	/**
	 * These two stay null unless MyCanvas.SQ is 2 or 3, because initImage loads them only in that
	 * case.
	 */
	static Image txkxue;
	static Image txklan;
	static Image leaderImage;
	static Image leader1Image;
	static Image yz;
	static Image pixelsImage;
	static Image attbNumImage;
	static Image attsNumImage;
	static Image bjbNumImage;
	static Image bjsNumImage;
	static Image hxNumImage;
	static Image useiconImage;
	static Image taskiconImage;
	static Image hotkeyiconImage;
	static Image[] skilliconImage;
	static Image bkImage;
	/**
	 * Filled by initImage from /tx0.h to /tx3.h.
	 */
	static Image[] txImage;
	static Image[] titleImage;
	/**
	 * Set only when SQ is 2 or 3, from two PNG resources read with Image.createImage rather than
	 * getPngData.
	 */
	static Image[] yuan;
	/**
	 * Five slots, all null until assigned.
	 */
	static Item[] box_item = new Item[5];

	/**
	 * Shared lists created when the class loads. Being static, their contents persist from screen
	 * to screen until something clears them.
	 */
	static Vector minShopRequest = new Vector();
	static Vector chlist = new Vector();
	static Vector shareList = new Vector();
	static Vector myshareList = new Vector();
	static Vector netRequest = new Vector();
	static Vector goldMenuList = new Vector();
	static long loginTime = 0L;
	static Image[] skImage;
	static Image xitong;
	/**
	 * On other SQ values these remain null. When SQ is 2 or 3 they point at entries 4 and 6 of
	 * skillk rather than holding images of their own.
	 */
	static Image leftcmd;
	static Image rightcmd;
	/**
	 * Holds 4 images normally and 13 when SQ is 2 or 3. Any index above 3 is valid only in the
	 * second case.
	 */
	static Image[] skillk;
	static Image liaotian;

	/**
	 * Default right-hand hotkey row of eight slots. Each filled slot pairs an action code with an
	 * icon number and a label whose <图标N> tag repeats that icon: 1000 with 13 (普通攻击), 214 blood
	 * with 58, and 215 blue with 67. Unused slots hold -1 and an empty label.
	 */
	static final int hotkeyrightinitstate[] = { 1000, 214, 215, -1, -1, -1, -1, -1 };
	static final int hotkeyrightinitPicID[] = { 13, 58, 67, -1, -1, -1, -1, -1 };
	static final String hotkeyrightinitMessage[] = { "<图标13>普通攻击", "<图标58>血瓶", "<图标67>蓝瓶", "", "", "", "", "" };
	/**
	 * Working right-hand row, with every slot empty (-1). Unlike the two arrays after it, this
	 * reference is not final; those two are final references whose elements can still be written.
	 */
	static int hotkeyrightstate[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	static final int hotkeyrightPicID[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	static final String hotkeyrightMessage[] = { "", "", "", "", "", "", "", "" };

	/**
	 * hotString1, hotData1 and hotPic1 are parallel 35-entry tables: one index gives a key's
	 * label, the ID it triggers and its icon. For example, index 4 is 包裹 with ID 277 (MyBag) and
	 * icon 209. Entries 22 to 32 are empty ("" and -1). The last two carry IDs 1500 and 1501,
	 * labelled 连续技1 and 连续技2.
	 */
	static String[] hotString1 = { "商城", "交易", "武功", "人物", "包裹", "任务", "社交", "区域", "邮件", "显示名字", "采集", "切换目标", "系统", "方向上",
			"方向下", "方向左", "方向右", "血瓶", "蓝瓶", "战马", "pk模式", "普通攻击", "", "", "", "", "", "", "", "", "", "", "", "连续技1",
			"连续技2" };
	static int[] hotData1 = { 4, 66, 16, 1, 277, 2, 3, 274, 9, 115, 211, 212, 31, 179, 180, 181, 182, 214, 215, 203, 223,
			1000, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1500, 1501 };
	static int[] hotPic1 = { 63, 210, 53, 210, 209, 218, 211, 215, 223, 217, 214, 212, 213, 221, 222, 219, 220, 58, 67,
			55, 62, 13, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 153, 155 };
	/**
	 * Default 3 by 9 layout whose cells are IDs from hotData1, with hotkeyinitPicID1 and
	 * hotkeyinitMessage1 giving the matching icon and label cell by cell. Example: row 0, column 0
	 * is 1 (menuMyself) with icon 210 and label <图标210>人物, the same pair hotData1 and hotPic1 hold
	 * at index 3. A -1 marks an empty cell.
	 */
	final static int hotkeyinitState1[][] = { { 1, 3, 277, 223, 211, 203, 274, 2, 212 },
			{ 1000, -1, -1, -1, -1, -1, -1, -1, 212 }, { 66, 9, 115, -1, -1, -1, -1, -1, -1 } };
	final static int hotkeyinitPicID1[][] = { { 210, 211, 209, 62, 214, 55, 215, 218, 212 },
			{ 13, -1, -1, -1, -1, -1, -1, -1, 212 }, { 210, 223, 217, -1, -1, -1, -1, -1, -1 } };
	final static String[][] hotkeyinitMessage1 = {
			{ "<图标210>人物", "<图标211>社交", "<图标209>包裹", "<图标62>pk模式", "<图标214>采集", "<图标55>战马", "<图标215>区域",
					"<图标218>任务", "<图标212>切换目标" }, { "<图标13>普通攻击", "", "", "", "", "", "", "", "<图标212>切换目标" },
			{ "<图标210>交易", "<图标223>邮件", "<图标217>画质", "", "", "", "", "", "" } };

	/**
	 * Second parallel 35-entry set, laid out like hotString1. Index 0 is 包裹 with ID 14
	 * (selfpackage) and icon 209; index 2 is 附近玩家 with 25 (nearUser). The values 1000, 1500 and
	 * 1501 match none of the menu constants above; only the labels name them.
	 */
	static String[] hotString = { "包裹", "任务", "附近玩家", "寻路", "地图", "邮件", "帮会", "队伍", "好友", "显示名字", "采集", "切换目标", "切换队友",
			"方向上", "方向下", "方向左", "方向右", "血瓶", "蓝瓶", "战马", "pk模式", "普通攻击", "", "", "", "", "", "", "", "", "", "", "",
			"连续技1", "连续技2" };
	static int[] hotData = { 14, 2, 25, 5, 8, 9, 27, 28, 26, 115, 211, 212, 213, 179, 180, 181, 182, 214, 215, 203, 223,
			1000, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1500, 1501 };
	static int[] hotPic = { 209, 218, 210, 215, 216, 223, 61, 211, 211, 217, 214, 212, 213, 221, 222, 219, 220, 58, 67,
			55, 62, 13, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 153, 155 };
	/**
	 * Default 3 by 9 layout built from hotData IDs. Row 0 holds 1000, the four direction IDs 179
	 * to 182, 14 selfpackage, 211, 2 and 212. hotkeyinitPicID and hotkeyinitMessage match it cell
	 * by cell, and row 2 is entirely empty.
	 */
	final static int hotkeyinitState[][] = { { 1000, 179, 14, 181, 211, 182, 2, 180, 212 },
			{ 1000, -1, -1, -1, -1, -1, -1, 223, 212 }, { -1, -1, -1, -1, -1, -1, -1, -1, -1 } };
	/**
	 * Live layout with the same 3 by 9 shape as the defaults, but every cell is -1. hotkeyPicID
	 * and hotkeyMessage start just as blank, so the three must be filled together for a cell's ID,
	 * icon and label to stay in step.
	 */
	static int hotkeyState[][] = { { -1, -1, -1, -1, -1, -1, -1, -1, -1 }, { -1, -1, -1, -1, -1, -1, -1, -1, -1 },
			{ -1, -1, -1, -1, -1, -1, -1, -1, -1 } };
	final static int hotkeyinitPicID[][] = { { 13, 221, 209, 219, 214, 220, 218, 222, 212 },
			{ 13, -1, -1, -1, -1, -1, -1, 62, 212 }, { -1, -1, -1, -1, -1, -1, -1, -1, -1 } };
	static int hotkeyPicID[][] = { { -1, -1, -1, -1, -1, -1, -1, -1, -1 }, { -1, -1, -1, -1, -1, -1, -1, -1, -1 },
			{ -1, -1, -1, -1, -1, -1, -1, -1, -1 } };
	final static String[][] hotkeyinitMessage = {
			{ "<图标13>普通攻击", "<图标221>方向上", "<图标209>包裹", "<图标219>方向左", "<图标214>采集", "<图标220>方向右", "<图标218>任务",
					"<图标222>方向下", "<图标212>切换目标" }, { "<图标13>普通攻击", "", "", "", "", "", "", "<图标62>pk模式", "<图标212>切换目标" },
			{ "", "", "", "", "", "", "", "", "" } };
	static String[][] hotkeyMessage = { { "", "", "", "", "", "", "", "", "" }, { "", "", "", "", "", "", "", "", "" },
			{ "", "", "", "", "", "", "", "", "" } };
	static int hotkeyType = 0;

	static byte[] chioceNum = null;
	static byte[] chioceNum2 = null;
	static int[] chioceMoney = null;
	static boolean chioceNpc = false;
	static boolean setHorse = false;
	static byte horseLv;
	static String horseName = "?";
	/**
	 * Labels for the two skill chains. Each chain has five slots in continueSkill, which start at
	 * 0 from new int[2][5], with display text in continueSkillString, where 空 fills an unset slot.
	 * These labels match hotString entries 33 and 34, whose IDs are 1500 and 1501.
	 */
	static String[] continueString = { "连续技1", "连续技2" };
	static String[][] continueSkillString = { { "空", "空", "空", "空", "空" }, { "空", "空", "空", "空", "空" } };
	static int continueSkill[][] = new int[2][5];
	static Vector continueSK = new Vector();

	/**
	 * Area names in 16 rows by 11 columns, where an empty string marks a cell with no area.
	 * mapRoad has the same shape. Checked cell by cell, every named cell has a non-zero mapRoad
	 * byte and every empty cell has zero, so either table shows whether a cell is used. Example:
	 * row 0, column 6 is 鸿雁村 with 11, while column 7 is empty with 0.
	 */
	static final String[][] mapName = { { "皇屯山脉", "九月湖", "玉川", "金蛇沟", "百千家", "双堡", "鸿雁村", "", "", "", "" },
			{ "皇族禁地", "旧都", "枯木谷", "", "疆北", "黄龙戈壁", "廊岩洞", "玉璧湖", "", "", "" },
			{ "", "", "无量泉", "洛南", "金军驻地", "绿野战场", "裂魂阵", "刘家村", "紫竹密道", "紫竹林", "" },
			{ "", "", "观云峰", "妙见台", "盐湖战场", "碎魂阵", "宋军前阵", "虎涧", "乱葬岗", "聚义庄", "操练场" },
			{ "", "", "到仙镇", "香禁洞", "天机湖", "青阳山道", "狮驼岭", "襄阳城", "乌梅镇", "关王殿", "襄水码头" },
			{ "", "", "", "", "", "吞龙巷", "花海", "风月岗", "梅林", "樊城内城", "" },
			{ "", "", "", "", "", "跑马场", "武备堂", "兵器库", "樊城郊外", "", "" },
			{ "", "", "", "", "", "", "青阳镇", "鲲鹏道", "聚贤庄", "金军本营", "" },
			{ "", "", "", "", "", "", "放马坡", "牵牛洞", "牵牛山", "牛山大营", "" },
			{ "", "", "", "参合阵西", "参合阵东", "", "襄阳卫", "屯田地", "揽月小筑", "杏花村", "建康码头" },
			{ "", "", "", "慕容山庄", "燕子坞", "卧虎洞", "林荫道", "青竹村", "建康城", "九莲山", "莲花洞北" },
			{ "", "", "", "翠微亭", "莺雀道", "展扇岭", "内机关阵", "瓜田", "运河", "陇丘", "莲花洞南" },
			{ "", "世家试炼", "临安旧城", "临安城北", "黑风寨", "", "黑风本寨", "外机关阵", "知客坪", "南少林", "临浦塘" },
			{ "", "太平庄", "清溪", "临安城", "临安东郊", "临安草场", "", "竹影坡", "伞阳道", "", "" },
			{ "", "豪杰试炼", "桃源村", "临安城南", "吟风小径", "清风寨", "野猪林", "雒丘", "", "", "" },
			{ "", "", "", "", "", "清风外洞", "清风内洞", "", "", "", "" } };
	/**
	 * Per-cell bytes for the same grid as mapName, read with the same row and column. Some values
	 * are negative.
	 */
	static final byte[][] mapRoad = {
			{ 23, 23, 23, 42, 32, 73, 11, 0, 0, 0, 0 },
			{ -50, 60, 11, 0, 23, 20, 52, 41, 0, 0, 0 },
			{ 0, 0, 43, 43, 33, -50, -51, 13, 52, 41, 0 },
			{ 0, 0, 73, 30, -50, -52, 33, 41, 23, 63, 31 },
			{ 0, 0, 32, 52, 42, 23, 22, 73, 33, 30, 30 },
			{ 0, 0, 0, 0, 0, 31, 43, 43, 43, -70, 0 },
			{ 0, 0, 0, 0, 0, 42, 63, 30, -30, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 32, 32, 21, -30, 0 },
			{ 0, 0, 0, 0, 0, 0, 23, 52, 21, -31, 0 },
			{ 0, 0, 0, 53, 51, 0, 63, 21, 43, 11, 31 },
			{ 0, 0, 0, 63, 41, 53, 42, 13, 73, 22, 51 },
			{ 0, 0, 0, 41, 42, 20, -52, 43, 43, 21, 51 },
			{ 0, -41, -30, 31, -10, 0, -10, -50, 43, 62, 40 },
			{ 0, 12, 43, 73, 42, 40, 0, 23, 40, 0, 0 },
			{ 0, -42, 10, 32, 42, 63, 43, 20, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 52, 50, 0, 0, 0, 0 } };
	/**
	 * Eight rows of four bytes, all starting identical. The array is not final, so rows can be
	 * replaced or edited at run time.
	 */
	static byte[][] pz = { { 0x01, 0x25, 0, 0 }, { 0x01, 0x25, 0, 0 }, { 0x01, 0x25, 0, 0 }, { 0x01, 0x25, 0, 0 },
			{ 0x01, 0x25, 0, 0 }, { 0x01, 0x25, 0, 0 }, { 0x01, 0x25, 0, 0 }, { 0x01, 0x25, 0, 0 } };

	static Image[] mapCell;

	/**
	 * Loads the shared images inside one try block. If any load throws, the stack trace is printed
	 * and every field after that point keeps its earlier value (null on a first run), and the
	 * caller gets no error. MyCanvas.SQ decides the set: 2 or 3 adds the head-frame bars, thirteen
	 * skillk frames with leftcmd and rightcmd, and the yuan images, while any other value gets
	 * only four skillk frames.
	 */
	static void initImage() {
		try {
			pwkImage = GameFunction.getPngData("/pwk.h");
			zbkImage = GameFunction.getPngData("/zbk.h");
			arImage = GameFunction.getPngData("/ar.h");
			lvImage = GameFunction.getPngData("/lv.h");
			lvNumImage = GameFunction.getPngData("/lvnum.h");
			bufficonImage = GameFunction.getPngData("/bufficon.h");
			$Image = GameFunction.getPngData("/$.h");
			txkImage = GameFunction.getPngData("/txk.h");
			if (MyCanvas.SQ == 3 || MyCanvas.SQ == 2) {
				txkxue = GameFunction.getPngData("/txkxue.h");
				txklan = GameFunction.getPngData("/txklan.h");
			}
			leaderImage = GameFunction.getPngData("/leader.h");
			leader1Image = GameFunction.getPngData("/leader1.h");
			yz = GameFunction.getPngData("/yz.h");
			attbNumImage = GameFunction.getPngData("/attbnum.h");
			attsNumImage = GameFunction.getPngData("/attsnum.h");
			bjbNumImage = GameFunction.getPngData("/bjbnum.h");
			bjsNumImage = GameFunction.getPngData("/bjsnum.h");
			hxNumImage = GameFunction.getPngData("/hxnum.h");
			useiconImage = GameFunction.getPngData("/useicon.h");
			taskiconImage = GameFunction.getPngData("/taskicon.h");
			defenceiconImage = GameFunction.getPngData("/defenceicon.h");
			weapiconImage = GameFunction.getPngData("/weapicon.h");
			hotkeyiconImage = GameFunction.getPngData("/hotkeyicon.h");

			// Allocated with eight slots, but nothing is loaded into them here, so every element
			// stays null.
			skilliconImage = new Image[8];
			txImage = new Image[4];
			// Builds each resource name from the loop index; for example, i = 2 gives /tx2.h.
			for (int i = 0; i < txImage.length; i++) {
				txImage[i] = GameFunction.getPngData("/tx" + i + ".h");
			}

			// This is the negation of the SQ 2-or-3 test used for the frame bars and yuan, so
			// exactly one branch runs.
			if (MyCanvas.SQ != 3 && MyCanvas.SQ != 2) {
				skillk = new Image[4];
				for (int i = 0; i < skillk.length; i++) {
					skillk[i] = GameFunction.getPngData("/skillk" + i + ".h");
				}
			} else {
				// Thirteen frames, /skillk0.h to /skillk12.h. leftcmd and rightcmd then reference
				// frames 4 and 6 instead of loading copies, so they are set only in this branch.
				skillk = new Image[13];
				for (int i = 0; i < skillk.length; i++) {
					skillk[i] = GameFunction.getPngData("/skillk" + i + ".h");
				}
				rightcmd = skillk[6];
				leftcmd = skillk[4];
			}
			if (MyCanvas.SQ == 3 || MyCanvas.SQ == 2) {
				yuan = new Image[2];
				for (int i = 0; i < yuan.length; i++) {
					// Uses the platform's own Image.createImage with a .png path instead of
					// getPngData. Its IOException on a missing resource also lands in the catch
					// below.
					yuan[i] = Image.createImage("/yuan" + i + ".png");
				}
			}

		} catch (Exception e) {
			// Only prints the trace. The method returns normally, so the caller cannot tell that
			// some images were not loaded.
			e.printStackTrace();
		}
	}
}

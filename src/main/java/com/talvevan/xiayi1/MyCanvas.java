package com.talvevan.xiayi1;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.lcdui.Font;
import android.view.SurfaceHolder;
import javax.microedition.midlet.MIDlet;

/**
 * Extends Canvas and implements Runnable, so one object both receives the input callbacks and runs
 * the game loop. Almost all state is static, so other classes and the loop thread read and change
 * it through MyCanvas directly rather than through an instance.
 */
public class MyCanvas extends Canvas implements Runnable {

	/**
	 * paint handles the m_GameStates values GAME_LOGO, GAME_TITLE, GAME_SECEN and GAME_EXIT. Any
	 * other value reaches its default branch, which prints the number and queues an error message.
	 * PRO_START shares the value 1 with GAME_TITLE.
	 */
	static final int GAME_LOGO = 0, GAME_TITLE = 1, PRO_START = 1, PRO_LOOP = 2, PRO_END = 3, GAME_SECEN = 4, GAME_EXIT = 14;

	/**
	 * Loop thread. It is created and started only once, from surfaceCreated, so recreating the
	 * surface does not start a second loop.
	 */
	Thread t;

	/**
	 * Line height used to size and place the single-line chat window in drawSingleChat and the
	 * chat box set up in game_Secen.
	 */
	public static int FONT_HEIGHT;

	/* 游戏状态 */
	static int m_GameStates = GAME_LOGO;

	/**
	 * Game_Key is the pending key for the active Ui: keyPressed and the on-screen buttons set it,
	 * and keyEvents delivers it once and resets it to 0. error_Key is the pending key for the
	 * message box: run passes it to initGameError on every pass and then zeroes it.
	 */
	static int Game_Key, error_Key;
	/**
	 * Last key after keyPressed's remapping; run checks it for the soft2 key that ends waitStart.
	 */
	public static int m_Key;

	/* 网络数据请求队列 */
	static Connector httpCon, httpConnector;

	/**
	 * Name of the one record store holding records 1 to 16. Changing it makes the game start from
	 * an empty store, which fileLoad fills with defaults through initRms.
	 */
	static final String rmsName = "XYOL2012_8";

	/**
	 * g1 and g2 draw into the two strips of memoryImage, and gg draws into FullScreenImage. All
	 * three are created together in game_Logo step 3, and paintMap passes gg to the back-buffer
	 * update.
	 */
	static Graphics g1, g2, gg;
	static Image FullScreenImage;
	
	/**
	 * True while a touch that started inside the rocker circle is held. drawGuidanceKey uses it to
	 * keep drag events steering even outside the circle and to stop forwarding them to the menu
	 * Ui.
	 */
	public static boolean guidanceKeyPressed;
	public static boolean guidanceKeyPressed1;

	/**
	 * Screen class set by setSQ: 1 small, 2 medium, 3 large. It picks the resource path and
	 * multipliers in initScreen, decides whether hotkey records carry the right-hand column, and
	 * decides which labels the hotkey bars draw.
	 */
	public static int SQ;
	/**
	 * Position of the rocker knob. It is set to the touch point while steering and reset to the
	 * rocker centre on release or when a message box opens.
	 */
	static float SmallRockerCircleX;
	static float SmallRockerCircleY;
	static ShowMessage attionSystemMessage;
	/**
	 * autoqh, autoqhtime, isautoqh and isautoreturn are set together when a cmd 305 message is
	 * confirmed in initGameError, and cleared together when it is dismissed.
	 */
	static byte autoqh;
	static int autoqhtime;
	static boolean battleHortation_Message;
	static boolean drag;
	static int exittype;
	/**
	 * Pointer-feedback animation: pointerPressed moves it to the touch point, and paint draws it
	 * last, on top of everything else.
	 */
	public static UserStep frameUs;
	static int freewarID;
	static final int guildCount = 20;
	static byte guildGrade;
	static boolean haspointer;
	static int hotkeyIndex;
	/**
	 * True while a message box is on screen. keyPressed then sends keys to error_Key instead of
	 * Game_Key, touches go to error_ui, and getPath1 ignores taps instead of walking.
	 */
	static boolean initGameErrorMessage;
	static boolean isDrag;
	static boolean isTeam;
	static boolean isautoqh;
	static boolean isautoreturn;
	static boolean isend;
	static boolean isenter;
	static boolean isupdate;
	/**
	 * 0 means no on-screen keypad. Any positive value reserves keyBoardHeight at the bottom, which
	 * moves the hotkey bars and chat up. drawKeyBoard draws layout 1 (soft keys around a 3 by 4
	 * grid) or layout 2 (a 5 by 4 grid with arrows).
	 */
	static int keyType;
	static Image letterImage;
	static boolean liaotian;
	static Image logoImage;
	static Image[] memoryImage;
	static boolean notFlash;
	static boolean npcdialog;
	static Ui optionUi;
	/**
	 * Counts splash frames in game_Logo step 1. Once it passes 25 the splash ends, so the splash
	 * shows for 26 painted frames.
	 */
	static byte paintTime;
	/**
	 * Set from the screen width in initScreen: 176 gives 5 and 240 gives 14. Values 3 and 12 force
	 * a garbage collection after each paint and a larger preload in game_Logo. Values 4 and 15
	 * turn off the full-screen back buffer.
	 */
	static int phoneType;
	static Image[] qqImage;
	public static GameMap secenMap;
	static ShowMessage showChatMessage;
	static ShowMessage showErrorMessage;
	static boolean showSelected;
	static boolean sjwarend;
	static int walkX;
	static int walkY;
	static Image wtImage;
	static boolean xyInput;
	static boolean yzInput;
	public static int menulen = 1;
	public static String resPath = "";
	/**
	 * pic_mul, map_mul, action_mul and public_mul stay 1 for SQ 1. initScreen sets pic_mul and
	 * public_mul to 2 for SQ 2; for SQ 3 it sets pic_mul to 3 and the other three to 2. Layout
	 * code multiplies base pixel sizes by them, so a 22-pixel hotkey slot becomes 66 pixels under
	 * SQ 3.
	 */
	public static int pic_mul = 1;
	public static int map_mul = 1;
	public static int action_mul = 1;
	public static int public_mul = 1;
	public static int iconwh = 15;
	static boolean directLogin = false;
	static boolean getPhone = true;
	static boolean ishasFlyItem = false;
	/**
	 * Five strings stored in record 1. Every serverList entry is an array of the same length, and
	 * fileSave and fileLoad loop over Urls.length for both.
	 */
	static String[] Urls = new String[5];
	static String[] temUrls = new String[5];
	/**
	 * Address list passed to the connection created in game_Logo step 1001, where Tribe.isqq swaps
	 * in flashUrlQQ first. Element 2 is also written to and read from record 5.
	 */
	public static String[] flashUrl = { "http://xy.server1.example:8000/center/GameComm",
			"http://xy.server2.example:8000/center/GameComm", "http://203.0.113.10:8000/center/GameComm" };
	static final String[] flashUrlQQ = { "http://tx.server1.example:8000/center/GameComm",
			"http://tx.server2.example:8000/center/GameComm", "http://tx.server1.example:8000/center/GameComm" };
	public static boolean popUp = true;
	public static Vector vieMenuList = new Vector();
	public static byte goldMenuType = 0;
	/**
	 * Set by fileLoad as soon as a hotkey record (7 to 15) is opened.
	 */
	public static boolean isgetRMS = false;
	public static String operation = "";
	public static String phone = "";
	static boolean isDownjoyes = false;
	static boolean is9game = false;
	static boolean isUcweb = false;
	static String wapcode = "http://wap.server1.example";
	/**
	 * Stored in record 1. In initGameError a cmd -200 message sets it to the chosen digit plus
	 * one, or to 2 when that message is confirmed or dismissed.
	 */
	static int wapType = 0;
	static String help_cz = "请登陆后再察看充值帮助";
	static ItemMail delitemmail = null;
	static Vector serverList = new Vector();
	static Vector lineList = new Vector();
	static Vector roleList = new Vector();
	static long mapStructId = 0L;
	static long mapStructIdh = 0L;
	static UserStep leaderUs = null;
	/** 设置的开关：0 组队，1 PK，2 附近玩家，3 雷达，4 音乐，5 同步，6 区域、7 世界、8 帮会、9 阵营、10 贸易、11 队伍、12 战斗频道 */
	static boolean[] setSystem = new boolean[13];
	static Manage manage = new Manage();
	static int startIndex = 0;
	static int nextIndex = 0;
	static int guildIndex = 0;
	static short secenId = 0;
	static Vector freewarlvl = new Vector();
	static Vector freewar = new Vector();
	static Vector freewarteam = new Vector();
	static Cache freewarinfo = new Cache();
	static int sjwarJoinID = -1;
	static int sjwarType = -1;
	static int sjwarRed = 0;
	static int sjwarBlue = 0;
	static int RedScore = 0;
	static int BlueScore = 0;
	static int sjwartime = 0;
	static int sjwarMapID = 12119;
	static Vector sjwarlist = new Vector();
	static Vector autoMenuList = new Vector();
	static Vector messageVector = new Vector();
	static Vector battleHortation = new Vector();
	/**
	 * UserInfo entries of the team. The HUD draws every member other than the player as a row with
	 * portrait, level and bars, and puts the leader badge by the row of entry 0.
	 */
	static Vector teamMember = new Vector(4);
	static boolean isClosed = false;
	static Vector taskAwoke = new Vector(16);
	/**
	 * Cache created with 63 as its argument. game_Secen adds the player's own userid with a null
	 * value on first scene entry.
	 */
	static Cache flashId = new Cache(63);
	/**
	 * Sub-step inside the current state. Under GAME_LOGO the steps are 1 (splash), 100 (first
	 * load), 1000 to 1010 (loading) and then 3 (finish). Under GAME_SECEN they are 1 (one-time
	 * setup) and 2 (running). hideNotify and run act only when m_GameStates is GAME_SECEN and this
	 * is 2.
	 */
	static int m_GameFlag = 1;
	public static String closeurl = "";
	public static boolean colseUpdate = false;
	/**
	 * While true, keyEvents ignores keys, run discards every key except soft2 (which clears this
	 * flag), and paint draws the loading spinner.
	 */
	static boolean waitStart = false;
	static MyForm fm = null;
	static Mytext mytext = null;
	static UserInfo myself = new UserInfo();
	public static boolean gameRun = true;
	static long menuTime = 0L;
	static long weatherTime = 0L;
	static String inputNum = "";
	/**
	 * error_ui receives touches while a message box is shown, so taps on the box do not also reach
	 * the game Ui. winUi is only used as the frame of the full-screen notice window.
	 */
	public static Ui error_ui = new Ui();
	public static Ui winUi = new Ui();
	static String ts = "";
	/**
	 * requestsTable and oneTable are handed to the connection built in game_Logo step 1001.
	 */
	static Cache requestsTable = new Cache();
	static Hashtable oneTable = new Hashtable(4);
	/**
	 * Id of the mineral the player stands on, or -1. drawMineral sets and clears it on every frame
	 * in which the scene is drawn.
	 */
	public static int currentID = -1;
	/**
	 * Set by hideNotify while the scene is running; run then keeps stepping the player and
	 * monsters along their paths.
	 */
	static boolean pause = false;
	static boolean flashMap = true;
	/**
	 * Height reserved for the on-screen keypad. Each HUD drawing method recomputes it as 0, 100 or
	 * 160 before placing the hotkey bar.
	 */
	static int keyBoardHeight = 0;
	/**
	 * Cooldown pairs: index 0 is the current count in milliseconds and index 1 the full length.
	 * fillCool and its variants draw a sector only while index 1 exceeds index 0, and run advances
	 * all of them after each pass through GameSkill.publicCoolSkill.
	 */
	static int[] shunfaCoolTime = { 2000, 2000 };
	static int[] pileRedCoolTime = { 6000, 6000 };
	static int[] pileBlueCoolTime = { 6000, 6000 };
	/**
	 * Shows or hides the right-hand hotkey column; the 快捷 button in each HUD flips it.
	 */
	static boolean isshow = true;
	static int[] followX = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int[] followY = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public static Ui guidanceUi = new Ui();
	static int selectIndex = -1;
	static Snow snow = null;
	/**
	 * Enables the full-screen back buffer. initScreen clears it for phoneType 4 and 15, and
	 * paintMap then draws map layer 0 directly on every frame.
	 */
	static boolean hasfull = true;

	// 没有缓存或资源名为空时重新请求战场信息
	public static Battle getBattleinfo(int i) {
		// Returns the cached Battle for id i unless the entry is missing or its resname is still
		// empty. In that case a new Battle is cached at once and request 156 is queued for it, so
		// callers get an object that the response fills in later. Until resname arrives, each call
		// replaces the entry and queues the request again.
		Battle battle = (Battle) freewarinfo.get(new Integer(i));
		if (battle == null || battle.resname.equals("")) {
			battle = new Battle(i);
			freewarinfo.add(new Integer(i), battle);
			httpConnector.queueRequest(battle, 156);
		}
		return battle;
	}

	/**
	 * Passes the Tribe instance to Canvas and switches to full-screen mode, so no soft-key labels
	 * or title take space from the game.
	 */
	MyCanvas(Tribe tribe) {
		super(tribe);
		this.setFullScreenMode(true);
	}

	/**
	 * Remaps the key, records it in m_Key and routes it. While a message box shows, '*' and '#'
	 * become the soft keys for initGameError and the select key acts on the box at once. Otherwise
	 * the key becomes Game_Key and, in the main game Ui (type 0) with no queued messages, also the
	 * movement key in myself.key.
	 */
	@Override
	public void keyPressed(int keyCode) {

		// Letter keys stand in for a phone keypad: r t y become 1 2 3, f g h become 4 5 6, v b n
		// become 7 8 9, and u m j become * 0 #, so pressing g acts exactly like 5. Codes 20, 21
		// and 22, with either sign, become select, soft1 and soft2.
		switch (keyCode) {
		case 'r':
			keyCode = '1';
			break;
		case 'y':
			keyCode = '3';
			break;
		case 'f':
			keyCode = '4';
			break;
		case 'g':
			keyCode = '5';
			break;
		case 'h':
			keyCode = '6';
			break;
		case 'u':
			keyCode = '*';
			break;
		case 'm':
			keyCode = '0';
			break;
		case 'v':
			keyCode = '7';
			break;
		case 'n':
			keyCode = '9';
			break;
		case 'j':
			keyCode = '#';
			break;
		case 'b':
			keyCode = '8';
			break;
		case 't':
			keyCode = '2';
			break;
		case -20:
		case 20:
			keyCode = GameFunction.AVK_SELECT;
			break;
		case -21:
		case 21:
			keyCode = GameFunction.AVK_SOFT1;
			break;
		case -22:
		case 22:
			keyCode = GameFunction.AVK_SOFT2;
			break;

		default:
			break;
		}
		m_Key = keyCode;
		if (initGameErrorMessage) {

			if (m_Key == '*') {
				error_Key = GameFunction.AVK_SOFT1;
			} else if (m_Key == '#') {
				error_Key = GameFunction.AVK_SOFT2;
			} else if (m_Key == GameFunction.AVK_SELECT) {
				// Select goes straight to the window on screen. The pickup prompt and messages of
				// type 0 or above 100 use showErrorMessage, and types 1 to 100 use the full-screen
				// attention window; paint uses the same split to choose what to draw.
				if (battleHortation_Message) {
					UiManage.eventMessage(showErrorMessage);
				} else if (!messageVector.isEmpty()) {
					byte type = ((Message) messageVector.firstElement()).type;
					if (type != 0 && type <= 100) {
						UiManage.eventMessage(attionSystemMessage);
					} else {
						UiManage.eventMessage(showErrorMessage);
					}
				}
			} else {
				error_Key = keyCode;
			}
		} else {
			Game_Key = keyCode;
			// 单机控制移动
			if (GameUI.gameUi != null
					&& GameUI.gameUi.type == 0
					&& messageVector.isEmpty()) {
				// The key is held until keyReleased clears it, so movement continues while the key
				// is down, and keyRepeated keeps it set.
				myself.key = m_Key;
			}
		}
	}

	/**
	 * Repeats go through keyPressed, so a held key keeps refreshing Game_Key and myself.key.
	 */
	@Override
	public void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	/**
	 * Any release stops movement, whichever key was released. Game_Key and error_Key are left for
	 * the loop to consume.
	 */
	@Override
	public void keyReleased(int keyCode) {
		myself.key = 0;
	}

	/**
	 * True when the point lies within 10 pixels on both axes of the press point stored in lastX
	 * and lastY, so small finger jitter is not treated as a drag. After a press at (100, 100), a
	 * move to (108, 95) returns true and is ignored, while (112, 100) returns false and counts as
	 * a drag.
	 */
	boolean isnotDragged(Ui ui, int px, int py) {
		int x1 = ui.lastX, y1 = ui.lastY;
		int abs_x = Math.abs(px - x1);
		int abs_y = Math.abs(py - y1);

		if (abs_x <= 10 && abs_y <= 10)
			return true;
		return false;
	}

	/**
	 * Touch routing, the same in press, drag and release: the message box Ui first, then the
	 * rocker Ui on SQ 2 and 3 while the main game Ui (type 0) is up, else the current menu Ui.
	 * pointState 3 marks a drag, and drag is set only once movement passes the threshold.
	 */
	@Override
	public void pointerDragged(int px, int py) {
		if (initGameErrorMessage) {
			if (isnotDragged(error_ui, px, py))
				return;
			error_ui.pointX = px;
			error_ui.pointY = py;
			error_ui.pointState = 3;
		} else {
			if (SQ != 1 && GameUI.gameUi != null && GameUI.gameUi.type == 0) {
				if (isnotDragged(guidanceUi, px, py))
					return;
				guidanceUi.pointX = px;
				guidanceUi.pointY = py;
				guidanceUi.pointState = 3;
			} else {
				if (GameUI.gameUi == null)
					return;
				if (isnotDragged(GameUI.gameUi, px, py))
					return;
				GameUI.gameUi.pointX = px;
				GameUI.gameUi.pointY = py;
				GameUI.gameUi.pointState = 3;
			}
		}
		drag = true;
	}

	/**
	 * Sets pointState 1 and resets lastX and lastY, which later drags are measured from. When no
	 * menu Ui exists, the else branch returns before the touch feedback is updated.
	 */
	@Override
	public void pointerPressed(int px, int py) {
		haspointer = true;
		if (initGameErrorMessage) {
			error_ui.pointX = px;
			error_ui.pointY = py;
			error_ui.lastX = px;
			error_ui.lastY = py;
			error_ui.pointState = 1;
		} else {
			if (SQ != 1 && GameUI.gameUi != null && GameUI.gameUi.type == 0) {
				guidanceUi.pointX = px;
				guidanceUi.pointY = py;
				guidanceUi.lastX = px;
				guidanceUi.lastY = py;
				guidanceUi.pointState = 1;
			} else {
				if (GameUI.gameUi == null)
					return;
				GameUI.gameUi.pointX = px;
				GameUI.gameUi.pointY = py;
				GameUI.gameUi.lastX = px;
				GameUI.gameUi.lastY = py;
				GameUI.gameUi.pointState = 1;
			}
		}
		frameUs.x = px;
		frameUs.y = py;
		// Adds one frame entry and trims the list back to the newest one, so each press restarts
		// the feedback animation: a list of 1 becomes 2, then index 0 is removed, leaving 1.
		frameUs.roleVector.addElement(new byte[] { 111, 0, 0, 0 });
		if (frameUs.roleVector.size() >= 2) {
			while (frameUs.roleVector.size() >= 2) {
				frameUs.roleVector.removeElementAt(0);
			}
		}
	}

	/**
	 * pointState 2 marks a release. Drawing code treats it as a tap on whatever rectangle contains
	 * the point and sets it back to 0 after acting, so one tap acts only once.
	 */
	@Override
	public void pointerReleased(int px, int py) {
		if (initGameErrorMessage) {
			error_ui.pointX = px;
			error_ui.pointY = py;
			error_ui.lastX = px;
			error_ui.lastY = py;
			error_ui.pointState = 2;
		} else {
			if (SQ != 1 && GameUI.gameUi != null && GameUI.gameUi.type == 0) {
				guidanceUi.pointX = px;
				guidanceUi.pointY = py;
				guidanceUi.lastX = px;
				guidanceUi.lastY = py;
				guidanceUi.pointState = 2;
			} else {
				if (GameUI.gameUi == null)
					return;
				GameUI.gameUi.pointX = px;
				GameUI.gameUi.pointY = py;
				GameUI.gameUi.lastX = px;
				GameUI.gameUi.lastY = py;
				GameUI.gameUi.pointState = 2;
			}
		}
	}

	/**
	 * Wraps the payload in a new Manage and passes it to httpConnector.asyncRequest with the
	 * request type; nothing is sent while httpConnector is null. queueRequest below does the same
	 * through the connector's queueRequest.
	 */
	public static void request(Object object, int requestType) {
		Manage req = new Manage();
		req.object = object;
		if (httpConnector != null) {
			httpConnector.asyncRequest(req, requestType);
		}
	}

	public static void queueRequest(Object object, int serviceType) {
		Manage req = new Manage();
		req.object = object;
		if (httpConnector != null) {
			httpConnector.queueRequest(req, serviceType);
		}
	}

	/**
	 * The first paint calls initScreen once, after the canvas exists and its size can be read.
	 */
	static boolean initScreen = true;

	/**
	 * Clears to black, draws the current state, then overlays any message box, chat faces, the
	 * wait spinner and the pointer feedback, in that order so later items sit on top. Exceptions
	 * from state drawing are printed, and the overlays after the try still draw.
	 */
	@Override
	public void paint(Graphics graphics) {
		if (initScreen) {
			initScreen = false;
			initScreen();
		}
		try {
			// Frame counter. Blinking elements test menuTime % 6 > 3, so they show on 2 of every 6
			// frames (remainders 4 and 5).
			menuTime++;
			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, GameFunction.SW, GameFunction.SH);
			graphics.setFont(GameFunction.m_Font);
			switch (m_GameStates) {
			case GAME_LOGO:
				game_Logo(graphics);
				break;
			case GAME_TITLE:
				UiPaint.drawmenu(graphics);
				break;
			case GAME_SECEN:
				game_Secen(graphics);
				break;
			case GAME_EXIT:
				gameRun = false;
				break;
			default:
				graphics.setColor(0xffffff);
				graphics.drawString("gamestates:" + m_GameStates, 20, 20, 0);
				messageVectorADD(
						-11,
						1,
						("m_GameStates default:" + m_GameStates), -1);
				break;
			}
			// The overlay shows only while initGameErrorMessage is set. A pickup prompt counts as
			// type 0 and uses the small box.
			if ((!messageVector.isEmpty() || !battleHortation.isEmpty())
					&& initGameErrorMessage) {
				byte type;
				if (battleHortation_Message) {
					type = 0;
				} else {
					type = ((Message) messageVector.firstElement()).type;
				}
				// 1~100 类型的消息用全屏窗口显示
				if (type != 0 && type <= 100) {

					// Full-screen notice for types 1 to 100. The title depends on type: 1 version
					// notice, 3 recharge help, 4 reminder, 5 registration terms, otherwise
					// announcement. Type 5 shows accept and decline labels where the other types
					// show windowString[1] and [2] of error_ui.
					UiPaint.draw_window_title(graphics, winUi, 0, 0, GameFunction.SW, GameFunction.SH, true);
					attionSystemMessage.paint(graphics, false);

					String TYPE_STRING = "官方公告";
					switch (type) {
					case 1:
						TYPE_STRING = "版本提示";
						break;
					case 3:
						TYPE_STRING = "充值帮助";
						break;
					case 4:
						TYPE_STRING = "温馨提醒";
						break;
					case 5:
						TYPE_STRING = "注册协议";
						break;
					default:
						break;
					}
					GameFunction.drawString(graphics, TYPE_STRING, GameFunction.SW / 2,
							(GameFunction.word_H - GameFunction.fontHeight) / 2 + 9,
							Graphics.HCENTER | Graphics.TOP, 0xffff00);

					int text_y = GameFunction.SH - 9 - GameFunction.word_H
							+ (GameFunction.word_H - GameFunction.fontHeight) / 2;

					if (type == 5) {
						GameFunction.drawString(graphics, "接受", 15, text_y, 0,
								0xffff00);
					} else {
						GameFunction.drawString(graphics, error_ui.windowString[1],
								15, text_y, 0, 0xffff00);
					}

					int x_ri = GameFunction.SW - 15;
					if (type == 5) {
						GameFunction.drawString(graphics, "拒绝", x_ri, text_y,
								Graphics.RIGHT | Graphics.TOP, 0xffff00);
					} else {
						GameFunction.drawString(graphics, error_ui.windowString[2], x_ri,
								text_y, Graphics.RIGHT | Graphics.TOP,
								0xffff00);
					}

					// The soft-key zones are the left and right thirds of the bottom strip: a
					// release in the left third acts as soft1, a release in the right third as
					// soft2, and the middle does nothing. With SW 480 the left zone covers x 0 to
					// 159 and the right zone starts at 320.
					int rb_x = 0, rb_y = GameFunction.SH - 9 - GameFunction.word_H;

					if (GameFunction.Contain(error_ui.pointX, error_ui.pointY, 1, 1,
							rb_x, rb_y, GameFunction.SW / 3, GameFunction.word_H)) {
						if (error_ui.pointState == 2) {
							error_ui.pointState = 0;
							error_Key = GameFunction.AVK_SOFT1;
						}
					} else if (GameFunction.Contain(error_ui.pointX, error_ui.pointY,
							1, 1, GameFunction.SW * 2 / 3, rb_y, GameFunction.SW / 3, GameFunction.word_H)) {
						if (error_ui.pointState == 2) {
							error_ui.pointState = 0;
							error_Key = GameFunction.AVK_SOFT2;
						}
					}

				} else {
					// Small box: three quarters of the screen, centred and shifted 5 pixels right.
					// When the text has fewer lines than fit, the height shrinks to the lines
					// present and the box sits 20 pixels above centre, clamped at 0. With SH 800
					// and FONT_HEIGHT 20, 30 lines fit; 4 lines give h 80 and y (800 - 80) / 2 -
					// 20 = 340.
					showErrorMessage.resize((GameFunction.SW - (GameFunction.SW * 3 / 4)) / 2 + 5,
							(GameFunction.SH - (GameFunction.SH * 3 / 4)) / 2, GameFunction.SW * 3 / 4,
							GameFunction.SH * 3 / 4);

					int x = showErrorMessage.x, y = showErrorMessage.y, w_h = showErrorMessage.w, h = showErrorMessage.h;
					int fontSize = h / showErrorMessage.FONT_HEIGHT;
					int size = showErrorMessage.messageVector.size();
					if (size < fontSize) {
						h = showErrorMessage.FONT_HEIGHT * size;
						y = (GameFunction.SH - h) / 2 - 20;
						showErrorMessage.y = y;
						if (y < 0) {
							showErrorMessage.y = y = 0;
						}
					}
					// The back panel takes a row count, h divided by FONT_HEIGHT rounded up, and
					// the row height; 85 pixels with 20-pixel rows give 5 rows.
					UiPaint.drawMenuBack(graphics, GameUI.skImage[GameUI.colorType << 1], x - 4,
							y - 7, w_h + 12, h
									/ showErrorMessage.FONT_HEIGHT
									+ (h % showErrorMessage.FONT_HEIGHT == 0 ? 0
											: 1), showErrorMessage.FONT_HEIGHT, 0);

					showErrorMessage.ui = error_ui;
					showErrorMessage.paint(graphics, false);

					// A release outside the rectangle at (x, y) that is w_h wide and fontSize tall
					// acts as soft2 and closes the box, except for pickup prompts.
					if (!GameFunction.Contain(error_ui.pointX, error_ui.pointY, 1, 1, x, y,
							w_h, fontSize)) {
						if (!battleHortation_Message) {
							if (error_ui.pointState == 2) {
								error_ui.pointState = 0;
								error_Key = GameFunction.AVK_SOFT2;
							}
						}
					}
				}

			}
			showChatMessage.faceAutoPaint(graphics);
		} catch (Exception cc) {
			cc.printStackTrace();
		}
		// The spinner sits 25 pixels from the right edge, with its height scaled by action_mul.
		if (waitStart) {
			drawWait(graphics, GameFunction.SW - 25, action_mul * 20);
		}
		UserManage.drawAction(graphics, frameUs, frameUs.x, frameUs.y, 0, 0,
				frameUs.roleVector, (byte) 2, false);
		// phoneType 3 and 12 collect garbage after every frame.
		if (phoneType == 3 || phoneType == 12) {
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * Draws one frame of the GameSkill.loading animation at (x, y); paint calls it on every frame
	 * while waitStart is set.
	 */
	private void drawWait(Graphics g, int x, int y) {
		ActionPaint.paintElse(g, 4, 8,
				-1, -1, -1, GameSkill.loading, null, x, y, 0, 0,
				true, (byte) 1);
	}



	/**
	 * 画出加载界面
	 */

	private void drawLoad(Graphics g, int per) {
		// 初始化
		short bX = (short) ((GameFunction.SW - 122) / 2);
		// The progress frame is 124 by 7 pixels, about centred and 15 pixels above the bottom, and
		// the fill starts 2 pixels in. per is scaled to 20 cells of 6 pixels: 50 gives 10 cells
		// (60 pixels) and 100 gives 20 cells (120 pixels), which fits inside the frame.
		short bY = (short) (GameFunction.SH - 15);
		short sX = (short) (bX + 2);
		short sY = (short) (bY + 2);
		g.setColor(0);
		g.fillRect(0, 0, GameFunction.SW, GameFunction.SH);

		// 绘制画面
		if (logoImage != null)
			g.drawImage(logoImage, GameFunction.SW / 2, GameFunction.SH / 2 - 70,
					Graphics.TOP | Graphics.HCENTER);
		g.setColor(0xf39700);
		g.drawString("刀光剑影行江湖", GameFunction.SW / 2, bY - 5 - GameFunction.fontHeight,
				Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString("侠骨柔情真豪杰", GameFunction.SW / 2, bY - 5, Graphics.BOTTOM
				| Graphics.HCENTER);
		g.setColor(0x5a3502);
		g.fillRect(bX, bY, 124, 1);
		g.fillRect(bX, bY + 6, 124, 1);
		g.fillRect(bX, bY, 1, 7);
		g.fillRect(bX + 123, bY, 1, 7);
		byte x = (byte) (per * 20 / 100);
		g.setColor(0xf39700);
		for (byte i = 0; i < x; i++) {
			g.fillRect(sX + i * 6, sY, 6, 3);
			g.setColor(0xf39700);
		}
	}

	/**
	 * Loading state machine. Each call does one chunk and advances m_GameFlag, so the screen and
	 * progress bar update between chunks. The order is 1, 100, 1000 to 1010, then 3, which
	 * switches to GAME_TITLE. A step that throws before its flag is changed runs again on the next
	 * frame, because paint catches the exception.
	 */
	private void game_Logo(Graphics offscreenGraphics) throws Exception {
		switch (m_GameFlag) {
		// The splash shows only when Tribe.isqq is set, and screens taller than 208 get an orange
		// background behind the splash image. Otherwise the flag moves straight to 100.
		case 1:// 显示QQ图标
			if (Tribe.isqq) {
				if (GameFunction.SH > 208) {
					offscreenGraphics.setColor(0xff9000);
					offscreenGraphics.fillRect(0, 0, GameFunction.SW,
							GameFunction.SH);
				}
				offscreenGraphics.drawImage(qqImage[0], GameFunction.SW / 2,
						GameFunction.SH / 2, Graphics.VCENTER
								| Graphics.HCENTER);
				paintTime++;
				if (paintTime > 25)
					m_GameFlag = 100;
				break;
			}
			m_GameFlag = 100;
			break;
		// Final step: drops the logo and splash images, builds the full-screen back buffer once
		// when hasfull is set, and opens the title menu (Ui type 186).
		case 3:
			logoImage=null;// 回收
			if (Tribe.isqq) {
				qqImage[0] = null;
			}
			if(hasfull){
			if(FullScreenImage==null ){
				// Sized from GameMap.CDB_W and CDB_H, which initScreen sets to the screen size.
				// The two strips are a column action_mul * 16 wide and a row action_mul * 8 high.
				FullScreenImage = Image.createImage(GameMap.CDB_W, GameMap.CDB_H);
				gg = FullScreenImage.getGraphics(); // 全屏的缓冲图像
				// 创建两个画笔
				this.memoryImage = new Image[2];
				memoryImage[0] = Image.createImage(action_mul*16, GameMap.CDB_H);
				memoryImage[1] = Image.createImage(GameMap.CDB_W, action_mul*8);
				
				g1 = memoryImage[0].getGraphics();
				g2 = memoryImage[1].getGraphics();
			}
			}
			m_GameStates = GAME_TITLE;
			GameUI.gameUi = UiManage.creatUi(null, null, 186);
			UiManage.init_Menu(GameUI.gameUi, 186);
			break;
		// Loads the ten skin images sk0 to sk9 that boxes and menus pick by colorType, then loads
		// record 1. This is the first access to the store, so an empty store gets its defaults
		// from initRms here.
		case 100:// 读取图标等通用数据 logo
			GameUI.skImage = new Image[10];
			for (int i=0;i<GameUI.skImage.length;i++ ) {
				GameUI.skImage[i] = GameFunction.getPngData("/sk" + i + ".h");
			}
			fileLoad(1);
			offscreenGraphics.setColor(0);
			offscreenGraphics.fillRect(0, 0, GameFunction.SW, GameFunction.SH);
			offscreenGraphics.drawImage(logoImage, GameFunction.SW / 2,
					GameFunction.SH / 2 - 50, Graphics.TOP
							| Graphics.HCENTER);
			m_GameFlag = 1000;
			break;
		// Loads login (1), settings (2), user id (6), one hotkey record (14), auto attack (4) and
		// the server list (5) before the first character animations.
		case 1000:// 开始加载
			fileLoad(1);
			fileLoad(2);
			fileLoad(6);
			fileLoad(14);
			fileLoad(4);
			fileLoad(5);
			NeedActionData.getNAD("/gb/", 0, NeedActionData.needADman);// 读出人物0的动画
			GameFunction.getImage(0, ActionPaint.manImages, "/gb/");
			MyForm.face = GameFunction.getPngData("/face.h");
			m_GameFlag = 1001;
			break;

		case 1001:// 创建网络连接
			// The address list must be swapped before the connection is built, because the
			// constructor receives the array. Request 150 is the first one queued.
			if (Tribe.isqq)
				flashUrl = flashUrlQQ;
			httpCon = new HttpConnector1(manage, 1, requestsTable, oneTable,
					flashUrl);
			httpCon.queueRequest(manage, 150);
			Thread.yield();
			Thread.sleep(200);
			m_GameFlag = 1002;
			break;
		case 1002:
			NeedActionData.getNAD("/gb/", 2, NeedActionData.needADman);// 读出人物2的动画
			GameFunction.getImage(2, ActionPaint.manImages, "/gb/");
			m_GameFlag = 1003;
			break;
		case 1003:
			NeedActionData.getNAD("/gb/", 3, NeedActionData.needADman);// 读出人物3的动画
			GameFunction.getImage(3, ActionPaint.manImages, "/gb/");
			m_GameFlag = 1004;
			break;
		case 1004:
			Thread.yield();
			Thread.sleep(200);
			GameFunction.getImage(20, ActionPaint.manImages, "/gb/");
			GameFunction.getImage(21, ActionPaint.manImages, "/gb/");
			// phoneType 3 and 12 preload more: 26 skill images and extra character images,
			// including ids 30 to 34, 40 to 44, 50 to 54 and 60 to 64 (j = 1, i = 2 gives 0 + 10 +
			// 30 + 2 = 42). Other phones load two NDs and two skill images.
			if (phoneType == 3 || phoneType == 12) {
				for (int i = 0; i < 26; i++)
					GameFunction.getImage(i + 1, ActionPaint.skillImages,
							"/sk/");// 技能
				for (int i = 5; i < 14; i++) {
					GameFunction.getImage(i, ActionPaint.manImages, "/gb/");
				}
				for (int j = 0; j < 4; j++)
					for (int i = 0; i < 5; i++) {
						GameFunction.getImage(0 + j * 10 + 30 + i,
								ActionPaint.manImages, "/gb/");
					}
			} else {
				UserManage.getNd(4, 1);
				UserManage.getNd(4, 8);
				GameFunction.getImage(1, ActionPaint.skillImages, "/sk/");
				GameFunction.getImage(23, ActionPaint.skillImages, "/sk/");// 技能
			}
			m_GameFlag = 1005;
			break;
		case 1005:
			NeedActionData.getNAD("/gb/", 1, NeedActionData.needADman);// 读出人物1的动画
			GameFunction.getImage(1, ActionPaint.manImages, "/gb/");
			m_GameFlag = 1006;
			break;
		case 1006:
			Npc.taskComplete = new Image[3];
			for (int i = 0; i < Npc.taskComplete.length; i++) {
				Npc.taskComplete[i] = GameFunction.getPngData("/taskc" + i
						+ ".h");
			}
			Npc.taskState = new Image[4];
			for (int i = 0; i < Npc.taskState.length; i++) {
				Npc.taskState[i] = GameFunction.getPngData("/npcTB" + i
						+ ".h");
			}
			letterImage = GameFunction.getPngData("/letter.h");// 信
			GameUI.mapCell = new Image[9];// 获取地图块
			for (int i = 0; i < GameUI.mapCell.length; i++) {
				GameUI.mapCell[i] = GameFunction.getPngData("/sm/" + i + ".h");
			}
			m_GameFlag = 1007;
			break;
		case 1007:

			GameUI.initImage();
			// Cell images are spread over steps 1007 to 1010 (75 to 98, 4 to 44, 125 to 136 and
			// 100 to 124), so no single frame does all the loading.
			for (int i = 75; i < 99; i++) {
				GameMap.getCellImage(i);// 装入资源图片
			}
			m_GameFlag = 1008;
			break;
		case 1008:
			for (int i = 4; i < 25; i++) {
				GameMap.getCellImage(i);
			}
			m_GameFlag = 1009;
			break;

		case 1009:
			for (int i = 25; i < 45; i++) {
				GameMap.getCellImage(i);
			}
			for (int i = 125; i < 137; i++) {
				GameMap.getCellImage(i);
			}
			m_GameFlag = 1010;
			break;
		case 1010:
			for (int i = 100; i < 125; i++) {
				GameMap.getCellImage(i);
			}
			// ManageRun starts only after every resource step has finished.
			new ManageRun(-1).start();
			m_GameFlag = 3;// 加载完毕
			break;
		default:
			break;
		}
		// The bar shows ten percent per step past 1000, so step 1005 shows 50. Step 1010 sets the
		// flag to 3 before this test, so it draws no bar.
		if (m_GameFlag >= 1000) {
			drawLoad(offscreenGraphics, (m_GameFlag - 1000) * 10);
		}
	}

	/**
	 * On the first frame in GAME_SECEN (m_GameFlag 1) sets up the scene once, then falls through
	 * into step 2, which only paints. Any other flag value returns without drawing.
	 */
	public void game_Secen(Graphics offscreenGraphics) {

		try {
			switch (m_GameFlag) {
			// Saves login (1) and user id (6) and loads the skill combos (3). It opens the main
			// game Ui (type 0) and queues the startup requests 26, 41, 109, 118, 100 (the settings
			// bits) and 7. The case has no break, so this frame also paints.
			case 1:
				fileSave(1);// 保存设置
				fileSave(6);
				fileLoad(3);

				UserInfo.mysefus.skillID = 0;
				 GameUI.gameUi = UiManage.creatUi(null, null, 0);// 载入菜单界面

				GameFunction.FullMessage.initIndex();

				flashMap = true;
				GameUI.titleImage = null;

				// picID uses the same image % 4 index as the portraits in GameUI.txImage.
				myself.mysefus.picID = (byte) (myself.image % 4);
				queueRequest(null, 26);
				queueRequest(new Short((short) -1), 41);
				queueRequest(null, 109);
				queueRequest(null, 118);
				queueRequest(new Byte(systemFlags()), 100);

				flashId.add(new Integer(myself.userid), null);
				queueRequest(null, 7);
				ManageRun.cmd = 0;
				myself.mysefus.inBattlefield = false;
				waitStart = false;

				// CutMessage gets the same three-quarter centred box as the message window.
				// ChatCutMessage keeps its x and sits above the pic_mul * 22 hotkey strip,
				// chatLine lines tall, leaving room on the right for two 22 * pic_mul slots plus
				// 20 pixels.
				GameFunction.CutMessage.resize(
						(GameFunction.SW - (GameFunction.SW * 3 / 4)) / 2,
						(GameFunction.SH - (GameFunction.SH * 3 / 4)) / 2,
						GameFunction.SW * 3 / 4, GameFunction.SH * 3 / 4);

				GameFunction.ChatCutMessage.resize(GameFunction.ChatCutMessage.x,
								GameFunction.SH-pic_mul * 22
								- GameUI.chatLine * FONT_HEIGHT,GameFunction.SW-GameFunction.ChatCutMessage.x-pic_mul * 22*2-20,
						GameUI.chatLine * FONT_HEIGHT,GameFunction.small_Font);

				m_GameFlag = 2;
			case 2:

				break;
			default:
				return; // ----其它游戏状态（错误状态）不做任何事
			}
			// Until GameMap.mapinit is set, the frame shows only a loading text on black.
			if (!GameMap.mapinit) {
				offscreenGraphics.setColor(0);
				offscreenGraphics.fillRect(0, 0, GameFunction.SW, GameFunction.SH);
				offscreenGraphics.setColor(0xffffff);
				offscreenGraphics.drawString("载入地图数据……", GameFunction.SW / 2, GameFunction.SH / 2,
						Graphics.TOP | Graphics.HCENTER);
			} else
				UiPaint.drawmenu(offscreenGraphics);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/** 发给服务器（100）的设置：关掉的开关对应的位为 1 */
	static byte systemFlags() {
		// Packs eight switches into bits 0 to 7 in the order team, PK, area, world, guild, trade,
		// camp, nearby players (setSystem indexes 0, 1, 6, 7, 8, 10, 9 and 2). Radar, music, sync
		// and the team and battle channels are not sent. With only PK off, the result is 2.
		byte flagS = 0;
		flagS = GameFunction.setSystemDate(setSystem[0], 0, flagS);
		flagS = GameFunction.setSystemDate(setSystem[1], 1, flagS);
		flagS = GameFunction.setSystemDate(setSystem[6], 2, flagS);
		flagS = GameFunction.setSystemDate(setSystem[7], 3, flagS);
		flagS = GameFunction.setSystemDate(setSystem[8], 4, flagS);
		flagS = GameFunction.setSystemDate(setSystem[10], 5, flagS);
		flagS = GameFunction.setSystemDate(setSystem[9], 6, flagS);
		flagS = GameFunction.setSystemDate(setSystem[2], 7, flagS);
		return flagS;
	}

	/**
	 * Draws every mineral on the map and finds the one under the player. Icons 0 to 6 pick cell
	 * images; any other icon is skipped. The image is centred in its cell, aligned to the cell's
	 * bottom and shifted 50 pixels down like all scene sprites.
	 */
	public void drawMineral(Graphics g, int mapX, int mapY, GameMap gameMap) {
		// -------------绘制矿物--------------
		for (int j = 0; j < gameMap.minerals.size(); j++) {
			Mineral mineral = (Mineral) gameMap.minerals.elementAt(j);
			int[] ios = gameMap.computeIntXY(mineral.y, mineral.x);
			Image mImage = null;
			if (mineral.icon == 0) {
				mImage = GameMap.getCellImage(98);
			} else if (mineral.icon == 1) {
				mImage = GameMap.getCellImage(74);
			} else if (mineral.icon == 2) {
				mImage = GameMap.getCellImage(82);
			} else if (mineral.icon == 3) {
				mImage = GameMap.getCellImage(95);
			} else if (mineral.icon == 4) {
				mImage = GameMap.getCellImage(163);
			} else if (mineral.icon == 5) {
				mImage = GameMap.getCellImage(166);
			} else if (mineral.icon == 6) {
				mImage = GameMap.getCellImage(173);
			}
			if (mImage != null) {
				int imageX = ios[0] + 0 - mapX - GameMap.Ios_cell_w / 2
						+ (GameMap.Ios_cell_w - mImage.getWidth()) / 2;
				int imageY = ios[1] + 50 - mapY + GameMap.Ios_cell_h
						- mImage.getHeight();
				if (!mineral.noshow) {
					g.drawImage(mImage, imageX, imageY, 0);
					int showShineX=ios[0] + 0 - mapX;
					int showShineY=ios[1] + 50 - mapY + GameMap.Ios_cell_h;
					ActionPaint.paintElse(g, 4, 9, -1, -1, -1, mineral.mineralShine,
							null, showShineX,
							showShineY, 0, 0, true, (byte) 0);
				}
				// Hit test in map coordinates, comparing the player's position with a box the size
				// of the image. A visible mineral becomes currentID and a hidden one gives -1.
				// Leaving a box clears currentID only if it held this mineral, so another
				// mineral's selection survives.
				if (GameFunction.Contain(myself.mysefus.x,
						myself.mysefus.y, 1, 1, ios[0] - mImage.getWidth() / 2,
						ios[1] + 16 - mImage.getHeight(), mImage.getWidth(), mImage
								.getHeight())) {
					if (!mineral.noshow)
						currentID = mineral.id;
					else
						currentID = -1;
				} else {
					if (currentID == mineral.id) {
						currentID = -1;
					}
				}
			}
		}
	}




  /**
   * Serialises one record and overwrites it with setRecord, which needs the record to exist
   * already; initRms creates all 16 on the first load. Each layout must match fileLoad field for
   * field, because records carry no tags.
   */
  public static void fileSave(int rmsID) {
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore(rmsName, true);
      try {
        final ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        final DataOutputStream outputstream = new DataOutputStream(bytestream);
        // hotkey records 7..15 are kept per character type
        if (rmsID == 7) {
          // Worked case: a character of type 3 saves its hotkeys to record 9.
          rmsID = myself.getProperty().type + 6;
        }
        // Record 1 holds the login name, the password, the wapType byte, then the five Urls
        // strings.
        if (rmsID == 1) {
          writeString(outputstream, UserInfo.loginName);
          writeString(outputstream, UserInfo.passWord);
          outputstream.writeByte(wapType);
          for (int i = 0; i < Urls.length; i++) {
            writeString(outputstream, Urls[i]);
          }
        } else if (rmsID == 2) {
          // Record 2 holds a count byte and one boolean per switch, then the chat line, colour,
          // quality and speed bytes.
          outputstream.writeByte(setSystem.length);
          for (int i = 0; i < setSystem.length; i++) {
            outputstream.writeBoolean(setSystem[i]);
          }
          outputstream.writeByte(GameUI.chatLine);
          outputstream.writeByte(GameUI.colorType);
          outputstream.writeByte(GameUI.qulity);
          outputstream.writeByte(GameUI.sysSpeed);
        } else if (rmsID == 3) {
          for (int k = 0; k < GameUI.continueSkill.length; k++) {
            writeString(outputstream, GameUI.continueString[k]);
            for (int j = 0; j < GameUI.continueSkill[k].length; j++) {
              outputstream.writeInt(GameUI.continueSkill[k][j]);
              writeString(outputstream, GameUI.continueSkillString[k][j]);
            }
          }
        } else if (rmsID == 4) {
          outputstream.writeBoolean(UserManage.autoAttack);
        } else if (rmsID == 5) {
          // Record 5 holds a server count byte, five strings per server, then flashUrl[2]. The
          // count is written as one byte, as fileLoad reads it.
          final int count = serverList.size();
          outputstream.writeByte(count);
          String[] s = null;
          for (int i = 0; i < count; i++) {
            s = (String[]) serverList.elementAt(i);
            for (int j = 0; j < Urls.length; j++) {
              writeString(outputstream, s[j]);
            }
          }
          writeString(outputstream, flashUrl[2]);
        } else if (rmsID == 6) {
          outputstream.writeInt(myself.userid);
        } else if (rmsID == 7 || rmsID == 8 || rmsID == 9 || rmsID == 10
            || rmsID == 11 || rmsID == 12 || rmsID == 13 || rmsID == 14
            || rmsID == 15) {
          // A hotkey record holds the hotkeyType byte, then for each slot its state int, picture
          // int and message string; SQ 2 and 3 add the right-hand column. fileLoad applies the
          // same SQ test, so a record reads back correctly only under the SQ it was written with.
          outputstream.writeByte(GameUI.hotkeyType);
          for (int i = 0; i < GameUI.hotkeyState.length; i++) {
            for (int j = 0; j < GameUI.hotkeyState[i].length; j++) {
              outputstream.writeInt(GameUI.hotkeyState[i][j]);
              outputstream.writeInt(GameUI.hotkeyPicID[i][j]);
              writeString(outputstream, GameUI.hotkeyMessage[i][j]);
            }
          }
          if (SQ != 1) {
            for (int i = 0; i < GameUI.hotkeyrightstate.length; i++) {
              outputstream.writeInt(GameUI.hotkeyrightstate[i]);
              outputstream.writeInt(GameUI.hotkeyrightPicID[i]);
              writeString(outputstream, GameUI.hotkeyrightMessage[i]);
            }
          }
        } else if (rmsID == 16) {
          // Record 16 holds the key time, the encryption time, the key string and the algorithm
          // name from Manage.
          outputstream.writeLong(Manage.keytime);
          outputstream.writeLong(Manage.enctime);
          writeString(outputstream, Manage.enckey);
          writeString(outputstream, Manage.arith);
        }
        final byte[] data = bytestream.toByteArray();
        rs.setRecord(rmsID, data, 0, data.length);
        outputstream.close();
        bytestream.close();
      } catch (Exception e) {
        // A failed write deletes the whole store and reloads records 1 and 2, which recreates the
        // store from the initRms defaults. The login and settings in memory are then replaced by
        // those defaults.
        e.printStackTrace();
        rs.closeRecordStore();
        RecordStore.deleteRecordStore(rmsName);
        rs = null;
        fileLoad(1);
        fileLoad(2);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      try {
        if (rs != null) {
          rs.closeRecordStore();
        }
      } catch (Exception exception1) {
        exception1.printStackTrace();
      }
    }
  }

  /**
   * Reads one record by its number. Unlike fileSave it does not remap 7, so callers pass the
   * hotkey record number directly. An empty store is first filled by initRms, so records 1 to 16
   * exist. Any failure deletes the store, so the next open starts again from defaults.
   */
  public static void fileLoad(int rmsID) {
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore(rmsName, true);
      if (rs.getNumRecords() == 0) {
        System.out.println(" rms int null!");
        initRms(rs);
      }
      final byte[] data = rs.getRecord(rmsID);
      final ByteArrayInputStream bytestream = new ByteArrayInputStream(data);
      final DataInputStream inputstream = new DataInputStream(bytestream);
      if (rmsID == 1) {
        UserInfo.loginName = readString(inputstream);
        UserInfo.passWord = readString(inputstream);
        // When Tribe.isqq is set, the stored login is replaced by the id and session from Tribe
        // before it is copied into GameUI.
        if (Tribe.isqq) {
          UserInfo.loginName = Tribe.getUid();
          UserInfo.passWord = Tribe.getSid();
        }
        GameUI.loginName = UserInfo.loginName;
        GameUI.password = UserInfo.passWord;
        wapType = inputstream.readByte();
        for (int i = 0; i < Urls.length; i++) {
          Urls[i] = readString(inputstream);
        }
      } else if (rmsID == 2) {
        // Reads as many switches as the record says, not setSystem.length.
        final byte count = inputstream.readByte();
        for (int i = 0; i < count; i++) {
          setSystem[i] = inputstream.readBoolean();
        }
        GameUI.chatLine = inputstream.readByte();
        GameUI.colorType = inputstream.readByte();
        GameUI.qulity = inputstream.readByte();
        GameUI.sysSpeed = inputstream.readByte();
      } else if (rmsID == 3) {
        for (int k = 0; k < GameUI.continueSkill.length; k++) {
          GameUI.continueString[k] = readString(inputstream);
          for (int j = 0; j < GameUI.continueSkill[k].length; j++) {
            GameUI.continueSkill[k][j] = inputstream.readInt();
            GameUI.continueSkillString[k][j] = readString(inputstream);
          }
        }
      } else if (rmsID == 4) {
        UserManage.autoAttack = inputstream.readBoolean();
      } else if (rmsID == 5) {
        // Clears the list first, so repeated loads do not append duplicates; each entry is a fresh
        // array of Urls.length strings.
        serverList.removeAllElements();
        final byte count = inputstream.readByte();
        for (int i = 0; i < count; i++) {
          String[] s = new String[Urls.length];
          for (int j = 0; j < Urls.length; j++) {
            s[j] = readString(inputstream);
          }
          serverList.addElement(s);
        }
        flashUrl[2] = readString(inputstream);
      } else if (rmsID == 6) {
        myself.userid = inputstream.readInt();
      } else if (rmsID == 7 || rmsID == 8 || rmsID == 9 || rmsID == 10
          || rmsID == 11 || rmsID == 12 || rmsID == 13 || rmsID == 14
          || rmsID == 15) {
        // Set before the fields are read, so it is true even if reading then fails.
        isgetRMS = true;
        GameUI.hotkeyType = inputstream.readByte();
        for (int i = 0; i < GameUI.hotkeyState.length; i++) {
          for (int j = 0; j < GameUI.hotkeyState[i].length; j++) {
            GameUI.hotkeyState[i][j] = inputstream.readInt();
            GameUI.hotkeyPicID[i][j] = inputstream.readInt();
            GameUI.hotkeyMessage[i][j] = readString(inputstream);
          }
        }
        if (SQ != 1) {
          for (int i = 0; i < GameUI.hotkeyrightstate.length; i++) {
            GameUI.hotkeyrightstate[i] = inputstream.readInt();
            GameUI.hotkeyrightPicID[i] = inputstream.readInt();
            GameUI.hotkeyrightMessage[i] = readString(inputstream);
          }
        }
      } else if (rmsID == 16) {
        Manage.keytime = inputstream.readLong();
        Manage.enctime = inputstream.readLong();
        Manage.enckey = readString(inputstream);
        Manage.arith = readString(inputstream);
      }
      inputstream.close();
      bytestream.close();
    } catch (Exception e) {
      // a broken store is dropped so it is rebuilt on the next open
      try {
        e.printStackTrace();
        rs.closeRecordStore();
        RecordStore.deleteRecordStore(rmsName);
        rs = null;
      } catch (RecordStoreException e1) {
        e1.printStackTrace();
      }
    } finally {
      if (rs != null) {
        try {
          rs.closeRecordStore();
        } catch (RecordStoreException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Adds the default records in order. addRecord numbers them from 1, so the order fixes the ids:
   * 1 login, 2 settings, 3 combos, 4 auto attack, 5 servers, 6 user id, 7 to 15 hotkeys, 16 key
   * data. Adding or moving one record shifts every later id that fileSave and fileLoad use.
   */
  public static void initRms(RecordStore rs) {
    try {
      ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
      DataOutputStream outputstream = new DataOutputStream(bytestream);
      writeString(outputstream, "");
      writeString(outputstream, "");
      outputstream.writeByte(wapType);
      for (int i = 0; i < Urls.length; i++) {
        writeString(outputstream, "");
      }
      byte[] data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      outputstream.writeByte(setSystem.length);
      for (int i = 0; i < setSystem.length; i++) {
        // Every switch starts on except index 4, music in the setSystem list.
        if (i == 4) {
          outputstream.writeBoolean(false);
        } else {
          outputstream.writeBoolean(true);
        }
      }
      outputstream.writeByte(GameUI.chatLine);
      outputstream.writeByte(GameUI.colorType);
      outputstream.writeByte(GameUI.qulity);
      outputstream.writeByte(GameUI.sysSpeed);
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      for (int k = 0; k < GameUI.continueSkill.length; k++) {
        // Each combo gets a default name of 连续技 plus its index, and every step gets skill 0 with
        // the label 空.
        String newcontinue = "连续技" + k;
        writeString(outputstream, newcontinue);
        for (int j = 0; j < GameUI.continueSkill[k].length; j++) {
          outputstream.writeInt(0);
          String newup = "空";
          writeString(outputstream, newup);
        }
      }
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      outputstream.writeBoolean(UserManage.autoAttack);
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      int count = serverList.size();
      outputstream.writeByte(count);
      String[] s = null;
      for (int i = 0; i < count; i++) {
        s = (String[]) serverList.elementAt(i);
        for (int j = 0; j < Urls.length; j++) {
          writeString(outputstream, s[j]);
        }
      }
      writeString(outputstream, flashUrl[2]);
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      outputstream.writeInt(myself.userid);
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      // Nine identical hotkey records, one per character type from 1 to 9. SQ 1 writes the
      // hotkeyinit tables without a right column. Other classes write the hotkeyinit...1 tables
      // plus the right column, matching what fileLoad expects.
      for (int index = 0; index < 9; index++) {
        bytestream = new ByteArrayOutputStream();
        outputstream = new DataOutputStream(bytestream);
        outputstream.writeByte(GameUI.hotkeyType);
        if (SQ == 1) {
          for (int i = 0; i < GameUI.hotkeyinitState.length; i++) {
            for (int j = 0; j < GameUI.hotkeyinitState[i].length; j++) {
              outputstream.writeInt(GameUI.hotkeyinitState[i][j]);
              outputstream.writeInt(GameUI.hotkeyinitPicID[i][j]);
              writeString(outputstream, GameUI.hotkeyinitMessage[i][j]);
            }
          }
        } else {
          for (int i = 0; i < GameUI.hotkeyinitState1.length; i++) {
            for (int j = 0; j < GameUI.hotkeyinitState1[i].length; j++) {
              outputstream.writeInt(GameUI.hotkeyinitState1[i][j]);
              outputstream.writeInt(GameUI.hotkeyinitPicID1[i][j]);
              writeString(outputstream, GameUI.hotkeyinitMessage1[i][j]);
            }
          }
          for (int i = 0; i < GameUI.hotkeyrightinitstate.length; i++) {
            outputstream.writeInt(GameUI.hotkeyrightinitstate[i]);
            outputstream.writeInt(GameUI.hotkeyrightinitPicID[i]);
            writeString(outputstream, GameUI.hotkeyrightinitMessage[i]);
          }
        }
        data = bytestream.toByteArray();
        rs.addRecord(data, 0, data.length);
        outputstream.close();
        bytestream.close();
      }
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      outputstream.writeLong(Manage.keytime);
      outputstream.writeLong(Manage.enctime);
      writeString(outputstream, Manage.enckey);
      writeString(outputstream, Manage.arith);
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
    } catch (Exception e) {
      // A failure stops early and leaves only the records already added. Later getRecord calls for
      // the missing ids fail, and fileLoad then deletes the store.
      e.printStackTrace();
    }
  }

  // strings are stored as a one-byte length followed by the chars
  public static String readString(DataInputStream inputstream)
      throws IOException {
    // read returns the length byte as 0 to 255, so a string can hold up to 255 chars, each stored
    // as two bytes; "ab" takes 1 + 4 = 5 bytes. At the end of the stream read gives -1 and the
    // loop reads nothing.
    final int count = inputstream.read();
    final StringBuffer strbuf = new StringBuffer();
    for (int j = 0; j < count; j++) {
      strbuf.append(inputstream.readChar());
    }
    return strbuf.toString();
  }

  public static void writeString(DataOutputStream outputstream, String s)
      throws IOException {
    // writeByte keeps only the low 8 bits of the length, so callers must pass strings of at most
    // 255 chars for readString to read them back.
    outputstream.writeByte(s.length());
    outputstream.writeChars(s);
  }

  /**
   * Appends button markup to the text: kind -1 adds a back button, and kind 1 adds a confirm and a
   * back button. The 定位 tag holds the back button's x, w - 10 - 2 * fontWidth, so a box 360 wide
   * with 16-pixel glyphs gives 318. A message that indexOf already finds is not queued again, but
   * the new object is still returned.
   */
  static synchronized Message messageVectorADD(int x, int y, String mes, int kind) {
    if (kind == -1) {
      mes += "\r\n<定位"
          + (showErrorMessage.w - 10 - GameFunction.fontWidth * 2)
          + "><确定返回>";
    } else if (kind == 1) {
      mes += "\r\n<确定确定><定位"
          + (showErrorMessage.w - 10 - GameFunction.fontWidth * 2)
          + "><确定返回>";
    }
    final Message m = new Message(x, y, mes, kind);
    if (messageVector.indexOf(m) == -1) {
      messageVector.addElement(m);
    }
    return m;
  }


	
	/**
	 * Sets itemid on the message returned by the four-argument form.
	 */
	static void messageVectorADD(int x, int y, String message, int time,int itemid) {
		messageVectorADD( x,y, message, time).itemid = itemid;
		
	}
	/**
	 * Also sets title; for cmd 24, initGameError uses it as the friend's name.
	 */
	static synchronized void messageVectorADD(int x, int y, String message, int time,int itemid,String message2) {
	Message tm=	messageVectorADD( x,  y,  message,  time);
	tm.itemid = itemid;
	tm.title=message2;
	
	}
	/**
	 * Queues a message for the full-screen window. The fourth constructor argument is fontcolor
	 * rather than a kind, type is lift, and no button markup is added, so types 1 to 100 show in
	 * attionSystemMessage.
	 */
	static synchronized void attionVectorADD(int x, int y, String message,int fontcolor,byte lift){
		Message message_tmp=new Message(x,  y,  message,  fontcolor);
		
		message_tmp.type= lift;
		if (messageVector.indexOf(message_tmp) == -1) {
			messageVector.addElement(message_tmp);

		}
		
	}
	
	 /**
	  * Builds the scene map with its collision data, the player (UserInfo with -1 and 2) and the
	  * pointer-feedback UserStep. It must run before paint reads frameUs, which is why initScreen
	  * calls it.
	  */
	 void initData() {
		secenMap = new GameMap();
		secenMap.readCollide();

		// 初始化主角

		myself = new UserInfo(-1, 2);
		frameUs = new UserStep();
		UserManage.initUserStep(frameUs, -1, -2, 111);

		// 站立动作
		myself.mysefus.step = 6;
		UiManage.initExChange();
	}
	/**
	 * Pauses only when the scene is live; run then keeps the player and monsters stepping along
	 * their paths while the screen is hidden.
	 */
	@Override
	public void hideNotify() {
		if(m_GameStates==GAME_SECEN&&m_GameFlag==2){
			pause=true;
		
		}
	
	}

	/**
	 * Fixed-size panel for SQ 3, with a 163 by 43 frame and bars up to 79 pixels long; hp 300 of
	 * maxHp 600 draws 39 pixels. maxHp and maxNL must be nonzero.
	 */
	void drawTX1(Graphics g, UserInfo player, int x, int y) {
		GameFunction.DrawImage(g, GameUI.txkImage, x, y, 0, 0, 163, 43, 0);
		int hp_far = player.hp * 79 / player.maxHp;
		GameFunction.DrawImage(g, GameUI.txkxue, x + 72, y + 9, 0, 0, hp_far, 9, 0);

		int nl_far = player.NL * 79 / player.maxNL;
		GameFunction.DrawImage(g, GameUI.txklan, x + 72, y + 22, 0, 0, nl_far, 9, 0);

		GameFunction.drawMyNumber(g, player.hp, x + 74, y + 9, 0xffffff);

		GameFunction.drawMyNumber(g, player.NL, x + 74, y + 22, 0xffffff);
	}

	/**
	 * Same drawing as drawTX1 for a UserInfo; drawHead2 uses this one.
	 */
	void drawTX2(Graphics g, UserInfo player, int x, int y) {
		GameFunction.DrawImage(g, GameUI.txkImage, x, y, 0, 0, 163, 43, 0);
		int hp_far = player.hp * 79 / player.maxHp;
		GameFunction.DrawImage(g, GameUI.txkxue, x + 72, y + 9, 0, 0, hp_far, 9, 0);

		int nl_far = player.NL * 79 / player.maxNL;
		GameFunction.DrawImage(g, GameUI.txklan, x + 72, y + 22, 0, 0, nl_far, 9, 0);

		GameFunction.drawMyNumber(g, player.hp, x + 74, y + 9, 0xffffff);

		GameFunction.drawMyNumber(g, player.NL, x + 74, y + 22, 0xffffff);
	}

	/**
	 * Scaled panel for SQ 1. The frame is split into a 34 by 19 left part and a 12 by 15 right
	 * cap, with the bar area between them drawn as stripes, and bars are SW / 5 long. SW 480 with
	 * public_mul 2 gives a 96-pixel bar from x + 68 to x + 164, and hp 250 of 1000 fills 24
	 * pixels.
	 */
	void drawTX(Graphics g, UserInfo player, int x, int y) {
		int SW_tmp = GameFunction.SW / 5;
		int X3 = x + 34*public_mul, X5 = X3 + SW_tmp;
		GameFunction.DrawImage(g, GameUI.txkImage, x, y, 0, 0, 34*public_mul, 19*public_mul, 0);
		GameFunction.DrawImage(g, GameUI.txkImage, X5, y, 34*public_mul, 0, 12*public_mul, 15*public_mul, 0);
		g.setColor(0x000000);
		g.fillRect(X3, y, (X5 - X3), 14*public_mul);
		g.setColor(0x545454);
		g.fillRect(X3, y + 1*public_mul, (X5 - X3), 1);
		g.fillRect(X3, y + 4*public_mul, (X5 - X3), 1);
		g.fillRect(X3, y + 7*public_mul, (X5 - X3), 1);
		g.fillRect(X3, y + 10*public_mul, (X5 - X3), 1);
		g.setColor(0x838383);
		g.fillRect(X3, y + 2*public_mul, (X5 - X3), 1);
		g.fillRect(X3, y + 8*public_mul, (X5 - X3), 1);
		g.setColor(0x7f7f7f);
		g.fillRect(X3, y + 3*public_mul, (X5 - X3), 1);
		g.fillRect(X3, y + 9*public_mul, (X5 - X3), 1);
		g.setColor(0x829776);
		g.fillRect(X3, y + 13*public_mul, (X5 - X3), 1);
	
		// End caps: the left one shows while the value is above 0, the right one (mirrored by
		// transform 2) only when the value is full.
		if (player.hp > 0) {
			GameFunction.DrawImage(g, GameUI.txkImage, x + 29*public_mul, y + 1*public_mul, 36*public_mul, 15*public_mul, 5*public_mul, 4*public_mul, 0);
		}
		if (player.hp == player.maxHp) {
			GameFunction.DrawImage(g, GameUI.txkImage, X5, y + 1*public_mul, 36*public_mul, 15*public_mul, 5*public_mul, 4*public_mul, 2);
		}
		if (player.NL > 0) {
			GameFunction.DrawImage(g, GameUI.txkImage, x + 29*public_mul, y + 7*public_mul, 41*public_mul, 15*public_mul, 5*public_mul, 4*public_mul, 0);
		}
		if (player.NL == player.maxNL) {
			GameFunction.DrawImage(g, GameUI.txkImage, X5, y + 7*public_mul, 41*public_mul, 15*public_mul, 5*public_mul, 4*public_mul, 2);
		}
		int hp_far = player.hp * SW_tmp / player.maxHp;
		GameFunction.drawRectD(g, X3, y + 2*public_mul, hp_far, X5 - X3, 2*public_mul, 0);
		
		int nl_far = player.NL * SW_tmp / player.maxNL;
		GameFunction.drawRectD(g, X3, y + 8*public_mul, nl_far, X5 - X3, 2*public_mul, 1);
		
		GameFunction.drawMyNumber(g, player.hp, X3, y + 1*public_mul, 0xffffff);
		
		GameFunction.drawMyNumber(g, player.NL, X3, y + 8*public_mul, 0xffffff);
	}

	/**
	 * Unscaled panel for a UserStep, with the bar's pixel rows drawn line by line. A maxhp of 0
	 * counts as full.
	 */
	void drawTX1(Graphics g, UserStep player, int x, int y) {
		int SW_tmp = GameFunction.SW / 5;
		int X3 = x + 34, X5 = X3 + SW_tmp;
		GameFunction.DrawImage(g, GameUI.txkImage, x, y, 0, 0, 34, 19, 0);
		GameFunction.DrawImage(g, GameUI.txkImage, X5, y, 34, 0, 12, 15, 0);
		g.setColor(0x000000);
		g.drawLine(X3, y, X5, y);
		g.drawLine(X3, y + 5, X5, y + 5);
		g.drawLine(X3, y + 6, X5, y + 6);	
		g.drawLine(X3, y + 11, X5, y + 11);
		g.drawLine(X3, y + 12, X5, y + 12);
		g.drawLine(X3, y + 14, X5, y + 14);
		g.setColor(0x545454);
		g.drawLine(X3, y + 1, X5, y + 1);
		g.drawLine(X3, y + 4, X5, y + 4);
		g.drawLine(X3, y + 7, X5, y + 7);
		g.drawLine(X3, y + 10, X5, y + 10);
		g.setColor(0x838383);
		g.drawLine(X3, y + 2, X5, y + 2);
		g.drawLine(X3, y + 8, X5, y + 8);
		g.setColor(0x7f7f7f);
		g.drawLine(X3, y + 3, X5, y + 3);
		g.drawLine(X3, y + 9, X5, y + 9);
		g.setColor(0x829776);
		g.drawLine(X3, y + 13, X5, y + 13);
		
		if (player.hp > 0) {
			GameFunction.DrawImage(g, GameUI.txkImage, x + 29, y + 1, 36, 15, 5, 4, 0);
		}
		if (player.hp == player.maxhp) {
			GameFunction.DrawImage(g, GameUI.txkImage, X5, y + 1, 36, 15, 5, 4, 2);
		}
		
		GameFunction.DrawImage(g, GameUI.txkImage, X5, y + 7, 41, 15, 5, 4, 2);
		
		
		int hp_far = 0;
		if (player.maxhp == 0) {
			hp_far = SW_tmp;
		} else {
			hp_far = player.hp * SW_tmp / player.maxhp;
		}
		g.setColor(0x7b0800);
		g.drawLine(X3, y + 1, X3 + hp_far, y + 1);
		g.drawLine(X3, y + 4, X3 + hp_far, y + 4);
		g.setColor(0xf78938);
		g.drawLine(X3, y + 2, X3 + hp_far, y + 2);
		g.setColor(0xff000b);
		g.drawLine(X3, y + 3, X3 + hp_far, y + 3);
		
		// the second bar is always drawn full
		g.setColor(0x003fa8);
		g.drawLine(X3, y + 7, X3 + SW_tmp, y + 7);
		g.drawLine(X3, y + 10, X3 + SW_tmp, y + 10);
		g.setColor(0x1dcbea);
		g.drawLine(X3, y + 8, X3 + SW_tmp, y + 8);
		g.setColor(0x006cff);
		g.drawLine(X3, y + 9, X3 + SW_tmp, y + 9);
	}

	/**
	 * Draws one icon for each set status bit from bit 3 upward: bit 3 + k uses column k of
	 * bufficonImage, and icons wrap into rows of (SW / 5) / (8 * public_mul). Status 40 (binary
	 * 101000) gives index 5, which draws icons 0 and 2 in slots 0 and 1. Drawing stops after 21
	 * icons.
	 */
	void drawBuff(Graphics g, int x, int y, int status) {
		int maxPre_line = (GameFunction.SW / 5) / (8*public_mul);
		int index = status >> 3;
		int buff_Edge = 0;
		int trueIndex = 0;
		while (index != 0) {
			if (index % 2 != 0) {
				GameFunction.DrawImage(g, GameUI.bufficonImage, x + trueIndex % maxPre_line * 8*public_mul, y + trueIndex / maxPre_line * 8*public_mul, buff_Edge * 8*public_mul, 0, 8*public_mul, 8*public_mul);
				++trueIndex;
			}
			index >>= 1;
			++buff_Edge;
			if (trueIndex > 20) {
				break;
			}
		}
	}
    /**
     * SQ 3 header: the player's portrait, panel, mail icon, chat alert, level and buffs, then the
     * selected target. Tapping the mail icon opens menu 9, the chat icon opens chat (163) on the
     * first channel with news, and the portrait opens menu 1.
     */
    void drawHead1(Graphics g,Ui gui){
	 if(myself.mysefus.type==3){//角色头像
		g.drawImage(GameUI.txImage[myself.image%4], 20, 5, 0);
		drawTX1(g, myself, 0, 0);
		GameFunction.DrawImage(g, letterImage,163,  4, 0, 0,  11*public_mul,  7*public_mul, 0);
		// The right half of the letter image is drawn over the left half: always when there is no
		// new mail, and only on blink frames when there is, so new mail makes the icon flicker.
		if (myself.newMailCount > 0&&menuTime%6L>3) {//收信闪烁
		   	
		   	
		   GameFunction.DrawImage(g, letterImage, 163,  4,  11*public_mul,0,  11*public_mul,  7*public_mul, 0);	
		   
		   }
		if(myself.newMailCount==0){
			GameFunction.DrawImage(g, letterImage,163,  4, 11*public_mul, 0,  11*public_mul,  7*public_mul, 0);	
			
			
		}
		GameFunction.drawMyNumber(g, myself.newMailCount, 163+11*public_mul, 6, 0xFFFFFF);
		 // Chat alert priority is private, then team, then history, and only the first channel
		 // with news blinks. liaotian marks that an alert is showing, so getPath1 does not walk on
		 // a tap there.
		 if(GameFunction.chatUpgrade[GameUI.privateChat]){
				if(menuTime %6L>3){
					MyForm. drawIcon(g,69,163-3,9,null);
			   }
			  
		   
		     liaotian=true;
		 }
		 else if(GameFunction.chatUpgrade[GameUI.teamChat]){
				if(menuTime %6L>3){
					MyForm.	drawIcon(g,211,163,12,null);
				}
			
		   	
		   	liaotian=true;
		 }
		 else if(GameFunction.chatUpgrade[GameUI.historyChat]){
			 if(menuTime %6L>3){
					MyForm.	drawIcon(g,61,163-3,9,null);
			
		   	}
				
			   	liaotian=true;
			 }
		int y = 4+GameUI.txkImage.getHeight();
		g.drawImage(GameUI.lvImage, 25, y - 9, 0);
	
		GameFunction.drawNumImage(g, GameUI.lvNumImage,myself.level, 25
				+ GameUI.lvImage.getWidth(), y - 9, 5*public_mul,7*public_mul, 1);
	
		drawBuff(g, 84, y - 9, myself.status);
			if(gui.type==0){
				if (GameFunction.Contain(gui.pointX, gui.pointY, 1,
						1,  163,  4,
						11*public_mul,  7*public_mul)) {//信封
					if (gui.pointState == 2) {
						gui.pointState = 0;
						UiManage.game_To_menuState(9,null);
					}
				
				}
                 else if (GameFunction.Contain(gui.pointX, gui.pointY, 1,
						1, 163, 12, 45*1,45*1)) {//消息
                	 if (gui.pointState == 2) {
	 				
						gui.pointState = 0;
						if(GameFunction.chatUpgrade[GameUI.privateChat])
						{
							GameUI.chatType=GameUI.privateChat;
							UiManage.game_To_menuState(163,null);
						}
						else if(GameFunction.chatUpgrade[GameUI.teamChat]){
							GameUI. chatType=GameUI.teamChat;
							UiManage.game_To_menuState(163,null);
						}
						else if(GameFunction.chatUpgrade[GameUI.historyChat]){
							GameUI. chatType=GameUI.historyChat;
							UiManage.game_To_menuState(163,null);
						}
						liaotian=false;
                	 }
				}
                 else if (GameFunction.Contain(gui.pointX, gui.pointY, 1,
					1, 0,  4, 46*public_mul,  19*public_mul)) {//头像
                	 if (gui.pointState == 2) {
		 				
							gui.pointState = 0;
							UiManage.game_To_menuState(1,null);
                	 }
                 }	
			}		
		}
	 // Target panel. The player (type 3) and other players (type 0) get a full portrait panel, and
	 // tapping it opens menu 38 with a Friend for that id. Other types get a name box: type 1
	 // names are cut at the first '(' and drawn red, others green, and only type 2 opens menu 24
	 // on a tap.
	 if(myself.mysefus.targetUs!=null&&myself.mysefus.targetUs.isSelected){
		String username= myself.mysefus.targetUs.name;
		int x=163+11*public_mul+10;
		int y=4+GameUI.txkImage.getHeight();
		if(myself.mysefus.targetUs.type==3||myself.mysefus.targetUs.type==0){//人物头像
			UserInfo player=(myself.mysefus.targetUs.type==3)?myself:myself.getUserInfomation(myself.mysefus.targetUs.id);
			g.drawImage(GameUI.txImage[player.image%4], x+20, 5, 0);
			drawTX1(g, player, x, 0);
			g.drawImage(GameUI.lvImage, x + 25, y - 9, 0);
		
			GameFunction.drawNumImage(g, GameUI.lvNumImage,player.level, x + 25
					+ GameUI.lvImage.getWidth(), y - 9,5*public_mul, 7*public_mul, 1);
		
			Font f = g.getFont();
			g.setFont(GameFunction.small_Font);
			GameFunction.drawString(g, player.username, x, y, 0,0xFFFF00);
			g.setFont(f);
			drawBuff(g,x+ 84, y - 9, player.status);
			 if(gui.type==0){
				 if (GameFunction.Contain(gui.pointX, gui.pointY, 1,
						 1,x, 4, 46*public_mul,  19*public_mul)) {
					 if (gui.pointState == 2) {
						 gui.pointState = 0;
						 Friend friend= new Friend(myself.mysefus.targetUs.id);
				    	   friend.username=player.username;
						 UiManage.game_To_menuState(38,friend);//添加好友
						 

					 }
				 }
			 }
		}
		else{
			int monstercolor;
			if(myself.mysefus.targetUs.type==1){
				int index=username.indexOf("(");
				if(index>-1)username=username.substring(0, index);
				monstercolor=0xff0000;
			}
			else{
				monstercolor=0x00ff00;
			}
			int width=GameFunction.m_Font.stringWidth(username);
				
				UiPaint.drawSelectK(g, GameUI.skImage[GameUI.colorType<<1],x,4,width+20,GameFunction.word_H,0,1);
				GameFunction.drawString(g, username, x+10,(GameFunction.word_H-GameFunction.fontHeight)/2+4, 0, monstercolor);
			
			if(gui.type==0&&myself.mysefus.targetUs.type==2	){
				 if (GameFunction.Contain(gui.pointX, gui.pointY, 1,
						 1,x, 4, 46*public_mul,  19*public_mul)) {
					 if (gui.pointState == 2) {
						 gui.pointState = 0;
						 
						 UiManage.game_To_menuState(24,null);
						 

					 }
				 }
			 }
		}
		}
		
	
	}
	


	/*****************************************************************/
	/** 游戏变量 */


 	void drawHead2(Graphics g, Ui ui) {
		// SQ 2 header, with the same parts as drawHead1 but placed from the bar length. The mail
		// icon sits at n = SW / 5 + 46 * public_mul, so with SW 480 and public_mul 2 it is at 188,
		// and the target panel starts 15 * public_mul further right, at 218.
		if (myself.mysefus.type == 3) {
			g.drawImage(GameUI.txImage[myself.image % 4], 20, 5, 0);
			drawTX2(g, myself, 0, 0);
			int y = 4;
			int n = GameFunction.SW / 5 + 23 * 2 * public_mul;
			GameFunction.DrawImage(g, letterImage, n, y, 0, 0, 11 * public_mul,
					7 * public_mul, 0);
			if (myself.newMailCount > 0 && menuTime % 6 > 3) {
				GameFunction.DrawImage(g, letterImage, n, y, 11 * public_mul, 0,
						11 * public_mul, 7 * public_mul, 0);
			} else if (myself.newMailCount == 0) {
				GameFunction.DrawImage(g, letterImage, n, y, 11 * public_mul, 0,
						11 * public_mul, 7 * public_mul, 0);
			}
			GameFunction.drawMyNumber(g, myself.newMailCount, n + 11
					* public_mul, y + 2, 0xffffff);

			// 聊天图标的加载
			if (GameFunction.chatUpgrade[GameUI.privateChat]) {// 如果私人频道
				if (menuTime % 6 > 3) {
					MyForm.drawIcon(g, 69, n - 3,
							y + 5 * 1, null);
				}
				liaotian = true;
			} else if (GameFunction.chatUpgrade[GameUI.teamChat]) {// 如果组队频道
				if (menuTime % 6 > 3) {
					MyForm.drawIcon(g, 211, n, y + 8, null);
				}
				liaotian = true;
			} else if (GameFunction.chatUpgrade[GameUI.historyChat]) {// 如果历史频道
				if (menuTime % 6 > 3) {
					MyForm.drawIcon(g, 61, n - 3, y + 5 * 1, null);
				}
				liaotian = true;
			}
			// 等级图标
			int param = GameUI.txkImage.getHeight() + y;
			
			g.drawImage(GameUI.lvImage, 2, param - 9, 0);
			GameFunction.drawNumImage(g,GameUI.lvNumImage, myself.level,GameUI.lvImage.getWidth() + 2, param - 9, public_mul * 5, public_mul * 7, 1);
			
			drawBuff(g, 33 * public_mul, 18 * public_mul, myself.status);
			// 一些操作
			if (ui.type == 0) {
				if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, n, y, 11
						* public_mul, 7 * public_mul)) {
					if (ui.pointState == 2) {
						ui.pointState = 0;
						UiManage.game_To_menuState(9, null);
					}
				} else if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, n,
						y + 8, 15 * 3, 15 * 3)) {
					if (ui.pointState == 2) {
						ui.pointState = 0;
						if (GameFunction.chatUpgrade[GameUI.privateChat]) {
							// 私人聊天
							GameUI.chatType = GameUI.privateChat;
							UiManage.game_To_menuState(163, null);
						} else if (GameFunction.chatUpgrade[GameUI.teamChat]) {
							// 组队聊天
							GameUI.chatType = GameUI.teamChat;
							UiManage.game_To_menuState(163, null);
						} else if (GameFunction.chatUpgrade[GameUI.historyChat]) {
							// 历史聊天
							GameUI.chatType = GameUI.historyChat;
							UiManage.game_To_menuState(163, null);
						}

						liaotian = false;
					}
				} else if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0,
						4, 46 * public_mul, 19 * public_mul)) {
					if (ui.pointState == 2) {
						ui.pointState = 0;
						UiManage.game_To_menuState(1, null);
					}
				}
			}
		}
		if (myself.mysefus.targetUs != null && myself.mysefus.targetUs.isSelected) {
			String username = myself.mysefus.targetUs.name;
			int x = 23 * 2 * public_mul + GameFunction.SW / 5 + 15 * public_mul;
			int y = 4;
			int param = GameUI.txkImage.getHeight() + 4;
			UserInfo info = null;
			if (myself.mysefus.targetUs.type != 3
					&& myself.mysefus.targetUs.type != 0) {
				int color = 0;
				if (myself.mysefus.targetUs.type == 1) {
					int index = username.indexOf("(");
					if (index > -1) {
						username = username.substring(0, index);
					}
					color = 0xff0000;
				} else {
					color = 0x00ff00;
				}
				int sw = GameFunction.m_Font.stringWidth(username);
				UiPaint.drawSelectK(
						g,
						GameUI.skImage[(GameUI.colorType << 1)],
						x ,
						y,
						sw + 20,
						GameFunction.word_H
								, 0, 1);
				GameFunction.drawString(
						g,
						username,
						x +  10,
						y
								+ (GameFunction.word_H - GameFunction.fontHeight)
								/ 2 , 0, color);
				if (ui.type == 0) {
					if (myself.mysefus.targetUs.type == 2) {// 点击得到的是玩家
						if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x,
								y, 46 * public_mul, 19 * public_mul)) {
							if (ui.pointState == 2) {
								ui.pointState = 0;
								UiManage.game_To_menuState(24, null);
							}

						}
					}
				}

			} else {
				// 判断是不是玩家自己
				if (myself.mysefus.targetUs.type == 3) {
					info = myself;
				} else {
					info = UserInfo.getUserInfomation(myself.mysefus.targetUs.id);
				}
				g.drawImage(GameUI.txImage[info.image % 4], x + 20, 5, 0);
				
				drawTX2(g, info, x, 0);
				g.drawImage(GameUI.lvImage, x + 2, param - 9, 0);
				GameFunction.drawNumImage(g, GameUI.lvNumImage, info.level,
						x + 2 + GameUI.lvImage.getWidth(), param - 9,
						public_mul * 5, public_mul * 7, 1);
				Font f = g.getFont();
				g.setFont(GameFunction.small_Font);
				GameFunction.drawString(g, info.username, x, param, 0, 0xffff00);
				g.setFont(f);
				drawBuff(g, x + 33 * public_mul, 18 * public_mul, info.status);

				if (ui.type == 0) {
					if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x, y,
							46 * public_mul, 19 * public_mul)) {
						if (ui.pointState == 2) {
							ui.pointState = 0;
							// 打开玩家信息
							Friend friend = new Friend(myself.mysefus.targetUs.id);
							friend.username = info.username;
							UiManage.game_To_menuState(38, friend);
						}

					}
				}
					
			}
		}

		
	}

 	/**
 	 * SQ 1 header: like drawHead2 but with the scaled drawTX panel at y 4 and portraits at x 2,
 	 * for both the player and the target.
 	 */
 	void drawHead(Graphics g, Ui ui) {
		if (myself.mysefus.type == 3) {
			g.drawImage(GameUI.txImage[myself.image % 4], 2, 5, 0);
			drawTX(g, myself, 0, 4);
			int y = 4;
			int n = GameFunction.SW / 5 + 23 * 2 * public_mul;
			GameFunction.DrawImage(g, letterImage, n, y, 0, 0, 11 * public_mul,
					7 * public_mul, 0);
			if (myself.newMailCount > 0 && menuTime % 6 > 3) {
				GameFunction.DrawImage(g, letterImage, n, y, 11 * public_mul, 0,
						11 * public_mul, 7 * public_mul, 0);
			} else if (myself.newMailCount == 0) {
				GameFunction.DrawImage(g, letterImage, n, y, 11 * public_mul, 0,
						11 * public_mul, 7 * public_mul, 0);
			}
			GameFunction.drawMyNumber(g, myself.newMailCount, n + 11
					* public_mul, y + 2, 0xffffff);

			// 聊天图标的加载
			if (GameFunction.chatUpgrade[GameUI.privateChat]) {// 如果私人频道
				if (menuTime % 6 > 3) {
					MyForm.drawIcon(g, 69, n - 3,
							y + 5 * 1, null);
				}
				liaotian = true;
			} else if (GameFunction.chatUpgrade[GameUI.teamChat]) {// 如果组队频道
				if (menuTime % 6 > 3) {
					MyForm.drawIcon(g, 211, n, y + 8, null);
				}
				liaotian = true;
			} else if (GameFunction.chatUpgrade[GameUI.historyChat]) {// 如果历史频道
				if (menuTime % 6 > 3) {
					MyForm.drawIcon(g, 61, n - 3, y + 5 * 1, null);
				}
				liaotian = true;
			}
			// 等级图标
			int param = GameUI.txkImage.getHeight() + y;
			g.drawImage(GameUI.lvImage, 2, param - 9, 0);
			GameFunction.drawNumImage(g,GameUI.lvNumImage, myself.level,GameUI.lvImage.getWidth() + 2, param - 9, public_mul * 5, public_mul * 7, 1);
			
			drawBuff(g, 33 * public_mul, 18 * public_mul, myself.status);
			// 一些操作
			if (ui.type == 0) {
				if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, n, y, 11
						* public_mul, 7 * public_mul)) {
					if (ui.pointState == 2) {
						ui.pointState = 0;
						UiManage.game_To_menuState(9, null);
					}
				} else if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, n,
						y + 8, 15 * 3, 15 * 3)) {
					if (ui.pointState == 2) {
						ui.pointState = 0;
						if (GameFunction.chatUpgrade[GameUI.privateChat]) {
							// 私人聊天
							GameUI.chatType = GameUI.privateChat;
							UiManage.game_To_menuState(163, null);
						} else if (GameFunction.chatUpgrade[GameUI.teamChat]) {
							// 组队聊天
							GameUI.chatType = GameUI.teamChat;
							UiManage.game_To_menuState(163, null);
						} else if (GameFunction.chatUpgrade[GameUI.historyChat]) {
							// 历史聊天
							GameUI.chatType = GameUI.historyChat;
							UiManage.game_To_menuState(163, null);
						}

						liaotian = false;
					}
				} else if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0,
						4, 46 * public_mul, 19 * public_mul)) {
					if (ui.pointState == 2) {
						ui.pointState = 0;
						UiManage.game_To_menuState(1, null);
					}
				}
			}
		}
		if (myself.mysefus.targetUs != null && myself.mysefus.targetUs.isSelected) {
			String username = myself.mysefus.targetUs.name;
			int x = 23 * 2 * public_mul + GameFunction.SW / 5 + 15 * public_mul;
			int y = 4;
			int param = GameUI.txkImage.getHeight() + 4;
			UserInfo info = null;
			if (myself.mysefus.targetUs.type != 3
					&& myself.mysefus.targetUs.type != 0) {
				int color = 0;
				if (myself.mysefus.targetUs.type == 1) {
					int index = username.indexOf("(");
					if (index > -1) {
						username = username.substring(0, index);
					}
					color = 0xff0000;
				} else {
					color = 0x00ff00;
				}
				int sw = GameFunction.m_Font.stringWidth(username);
				UiPaint.drawSelectK(
						g,
						GameUI.skImage[(GameUI.colorType << 1)],
						x ,
						y,
						sw + 20,
						GameFunction.word_H
								, 0, 1);
				GameFunction.drawString(
						g,
						username,
						x + 10,
						y
								+ (GameFunction.word_H - GameFunction.fontHeight)
								/ 2 , 0, color);
				if (ui.type == 0) {
					if (myself.mysefus.targetUs.type == 2) {// 点击得到的是玩家
						if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x,
								y, 46 * public_mul, 19 * public_mul)) {
							if (ui.pointState == 2) {
								ui.pointState = 0;
								UiManage.game_To_menuState(24, null);
							}

						}
					}
				}

			} else {
				// 判断是不是玩家自己
				if (myself.mysefus.targetUs.type == 3) {
					info = myself;
				} else {
					info = UserInfo.getUserInfomation(myself.mysefus.targetUs.id);
				}
				g.drawImage(GameUI.txImage[info.image % 4], x + 2, 5, 0);
				
				drawTX(g, info, x, 4);
				g.drawImage(GameUI.lvImage, x + 2, param - 9, 0);
				GameFunction.drawNumImage(g, GameUI.lvNumImage, info.level,
						x + 2 + GameUI.lvImage.getWidth(), param - 9,
						public_mul * 5, public_mul * 7, 1);
				Font f = g.getFont();
				g.setFont(GameFunction.small_Font);
				GameFunction.drawString(g, info.username, x, param, 0, 0xffff00);
				g.setFont(f);
				drawBuff(g, x + 33 * public_mul, 18 * public_mul, info.status);
				if (ui.type == 0) {
					if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x, y,
							46 * public_mul, 19 * public_mul)) {
						if (ui.pointState == 2) {
							ui.pointState = 0;
							// 打开玩家信息
							Friend friend = new Friend(myself.mysefus.targetUs.id);
							friend.username = info.username;
							UiManage.game_To_menuState(38, friend);
						}

					}
				}

			}
		}

	}

	// 任务指引：最多显示三条，先列已完成的任务，再列未完成的目标
	void drawTaskGuide(Graphics g, Ui ui) {
		// Shown only outside a team, since the team list uses the same area. Rows are h tall, a
		// quarter of the space between the header and the rocker, and start one row below the
		// header. Tapping a row's text opens the task menu (23) for that task. An objective shows
		// as its memo followed by count, a slash and the maximum, such as 3/10.
		if (!isTeam) {
			Font f = g.getFont();
			g.setFont(GameFunction.small_Font);
			Vector list = new Vector();
			for (int i = 0; i < Task.myTask.size(); i++) {
				Task task = (Task) Task.myTask.elementAt(i);
				if (task.status == 2) {
					String text = task.taskName + "(完成)";
					if (list.size() >= 3) {
						break;
					}
					list.addElement(new Object[] { text, task });
				}
			}
			if (list.size() < 3) {
				outer: for (int i = 0; i < Task.myTask.size(); i++) {
					Task task = (Task) Task.myTask.elementAt(i);
					if (task.status == 1 && task.memo != null) {
						for (int j = 0; j < task.memo.length; j++) {
							if (task.count[j] != task.countMax[j]) {
								String text = new StringBuffer().append(task.memo[j])
										.append(task.count[j]).append("/")
										.append(task.countMax[j]).toString();
								if (list.size() >= 3) {
									break outer;
								}
								list.addElement(new Object[] { text, task });
							}
						}
					}
				}
			}
			int h = (GameFunction.RockerCircleY - GameFunction.RockerCircleR
					- (GameUI.txkImage.getHeight() + 10)) / 4;
			int top = GameUI.txkImage.getHeight() + 10 + h;
			for (int i = 0; i < list.size(); i++) {
				int y = top + i * h;
				Object[] item = (Object[]) list.elementAt(i);
				String text = (String) item[0];
				Task task = (Task) item[1];
				int sw = GameFunction.small_Font.stringWidth(text);
				// 先画阴影再画文字
				g.setColor(0);
				g.drawString(text, 5 + 1, y + 1
						+ (h - GameFunction.small_Font.getHeight()) / 2, 0);
				g.setColor(0x87ceff);
				g.drawString(text, 5, y
						+ (h - GameFunction.small_Font.getHeight()) / 2, 0);
				if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 5, y, sw, h)
						&& ui.pointState == 2) {
					ui.pointState = 0;
					UiManage.game_To_menuState(23, task);
				}
			}
			g.setFont(f);
		}
	}


       /**
        * SQ 2 HUD: team list, keypad space, chat, soft keys, a hotkey bar of 29-pixel slots with
        * labels and cooldowns, the experience bar, the right-hand hotkey column with its toggle,
        * and the header from drawHead2. Every tap it acts on sets pointState to 0, so nothing
        * drawn later reacts to the same tap.
        */
       void 	drawUIMedium(Graphics g,Ui ui){
    	   //队伍相关信息
    	   int teamY = (GameFunction.RockerCircleY-GameFunction.RockerCircleR-(GameUI.txkImage.getHeight()+10))/4;
    	   int nowJ = 0;
    	   if(isTeam){
    		   for(int i=0;i<teamMember.size();i++){
    			   UserInfo userInfo = (UserInfo)teamMember.elementAt(i);
	    			   int teamIndex = 0;
	    			   int teamHead = 0;
	    			   int teamX=0;
	    			   if(userInfo.userid==myself.userid){
	    				   teamIndex = 0;
	    			   }else{
	    				   nowJ++;
	    				   teamIndex = nowJ;
	    				   //绘制其他玩家
	    				   teamHead = (teamIndex-1)*(GameFunction.fontHeight+40)+teamY+(GameFunction.SH<480?32:64)+6;
	    				 // Tapping a member row selects the matching nearby character (same id,
	    				 // type 0) as the target and deselects the previous one; nothing happens
	    				 // when that member is not near. Rows are fontHeight + 40 tall and start
	    				 // at teamY plus 38, or plus 70 when SH is 480 or more.
	    				 if(!initGameErrorMessage){
	    					  if (ui.type == 0) {
	    							if (GameFunction.Contain(ui.pointX,ui.pointY,1,1,teamX,teamHead, 118,GameFunction.fontHeight+40)&&ui.pointState==2) {
	    								ui.pointState = 0;
	    								UserStep temp = new UserStep();
	    								temp.id = userInfo.userid;
	    								temp.type = 0;
	    								int index = UserManage.nearUser.indexOf(temp);
	    								if(index>-1){
	    									GameFunction.tempus = myself.mysefus.targetUs;
	    									if(GameFunction.tempus!=null){
	    										GameFunction.tempus.isSelected=false;
	    									}
	    									myself.mysefus.targetUs=(UserStep)UserManage.nearUser.elementAt(index);
	    									myself.mysefus.targetUs.isSelected=true;
	    								}
	    								
	    							}
	    					}
	    				}
	    				g.drawImage(GameUI.txImage[userInfo.image%4],teamX+0, teamHead, 0);
		            	g.drawImage(GameUI.lvImage, teamX+54, teamHead + 16, 0);
		    			GameFunction.drawNumImage(g, GameUI.lvNumImage,userInfo.level, teamX+54+GameUI.lvImage.getWidth(), teamHead + 16, 10, 14, 1);
		            	if (userInfo.maxHp> 0) 
		        			GameFunction.drawRectD(g, 0 + 54, teamHead, userInfo.hp * 64 / userInfo.maxHp, 64, 2, 0);
		        		if (userInfo.maxNL > 0) 
		        			GameFunction.drawRectD(g, teamX+54, teamHead + 6, userInfo.NL * 64 / userInfo.maxNL, 64, 2, 1);
		        		Font teamFont = g.getFont();
		        		if(userInfo.userid!=myself.userid){
		        			g.setFont(GameFunction.small_Font);
		        		}
		            	GameFunction.drawString(g, userInfo.username, 0,  teamHead+32, 0, 0xff33ff);
		            	g.setFont(teamFont);
	    			   }
	    			   if(i==0){
	    				   g.drawImage(GameUI.leaderImage, 1, (teamIndex-1)*(GameFunction.fontHeight+40)+84+teamY, 0);
	    			   }
    		   }
    		 
    	   }
    	   //键盘面板
    	   if(keyType>0){
    		   // The keypad takes 160 pixels, or 100 on screens less than 480 high.
    		   keyBoardHeight=160;
    		   if(GameFunction.SH<480){
    			   keyBoardHeight=100;
    		   }
    	   }else{
    		   keyBoardHeight = 0;
    	   }
    	   //下面是技能快捷面板
		    int rx = (GameFunction.SW-GameFunction.skillkW*29)/2;//偏移量
		    // The bar holds skillkW slots of 29 pixels, centred, and sits 42 pixels above the
		    // keypad.
		    int ry = GameFunction.SH-42-keyBoardHeight;//偏移量
		    //绘制聊天信息
		    drawChatCut(g, GameFunction.ChatCutMessage, keyBoardHeight);
		    drawSingleChat(g, GameFunction.ChatSingleMessage1, true);
		    int barY=GameFunction.SH-GameUI.leftcmd.getHeight()-keyBoardHeight;
		   g.drawImage(GameUI.leftcmd, 0, barY,0);
	    	   String cmdString ="聊天";
	    	   int cmdW = GameFunction.m_Font.stringWidth(cmdString);//取得字符串长度
	    	   int cmdH = GameFunction.fontHeight;
		   // A press swaps in the pressed image; a release swaps in the other image and opens chat
		   // (menu 163). The right soft key below works the same way but sends soft2.
		   if (ui.type == 0) {
				if (GameFunction.Contain(ui.pointX,ui.pointY,1,1,0,barY, GameUI.leftcmd.getWidth(),GameUI.leftcmd.getHeight())) {
					if (ui.pointState == 1) {
			    	     ui.pointState = 0;
						GameUI.leftcmd=GameUI.skillk[3];
					}else if (ui.pointState == 2) {
						ui.pointState = 0;
						GameUI.leftcmd=GameUI.skillk[4];
						UiManage.game_To_menuState(163,null);
					}
				}
		   }
		   // While GameUI.Imageyzd is set, the right soft key and a task marker take turns every
		   // six frames.
		   if(GameUI.Imageyzd==null||menuTime%6>3){
			   g.drawImage(GameUI.rightcmd, GameFunction.SW - GameUI.rightcmd.getWidth(), barY,0);
		   }
		   //任务标示
		   if(GameUI.Imageyzd!=null&&menuTime%6>3){
			   g.drawImage(Npc.taskState[0], (GameFunction.SW - GameUI.rightcmd.getWidth()+(GameUI.rightcmd.getWidth()-Npc.taskState[0].getWidth())/2), barY+(GameUI.rightcmd.getHeight()-Npc.taskState[0].getHeight())/2, 0);
		   }
		   if (ui.type == 0) {
			   if (GameFunction.Contain(ui.pointX,ui.pointY,1,1,GameFunction.SW - GameUI.rightcmd.getWidth(),barY, GameUI.rightcmd.getWidth(),GameUI.rightcmd.getHeight())) {
				   if (ui.pointState == 1) {
			    	   ui.pointState = 0;
			           GameUI.rightcmd=GameUI.skillk[5];
				   }else if (ui.pointState == 2) {
						ui.pointState = 0;
						GameUI.rightcmd=GameUI.skillk[6];
						Game_Key = GameFunction.AVK_SOFT2;
					}
			   }
			}
	    	 //绘制快捷窗口
	    	 g.drawImage(GameUI.skillk[8], rx-15, ry+(42-28)/2-3,0);
	    	 g.drawImage(GameUI.skillk[8], GameFunction.skillkW *29 +rx, ry+(42-28)/2-3,0);
	    	 g.drawImage(GameUI.skillk[0], rx-15-5, ry+(42-42)/2-3,0);
	    	 
	    	 g.drawImage(GameUI.skillk[2], GameFunction.skillkW *29 +rx+15, ry+(42-32)/2-3,0);
	    	 GameFunction.DrawImage(g, GameUI.skillk[9],   GameFunction.skillkW *29 +rx+15, ry+(42-32)/2-2,0,0,13,10,0);
	    	 GameFunction.DrawImage(g, GameUI.skillk[9],   GameFunction.skillkW *29 +rx+15, ry+(42-32)/2+22-2,0,0,13,10,5);
	    	 // Taps on the strip between the bar and the right soft key send KEY_NUM0.
	    	 if(ui.type==0){
	    		 if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,GameFunction.skillkW *29 +rx,ry,GameFunction.SW-GameUI.rightcmd.getWidth()-rx-GameFunction.skillkW *29,42)){
	    			 if(ui.pointState==2){
	    				 ui.pointState = 0;
	    				 Game_Key = KEY_NUM0;
	    			 }
	    		 }
	    	 }
	    	 //绘制技能效果
	    	 if(myself.effect>0){
	    		 // Effect markers are 10-pixel squares, one per point of myself.effect, placed
	    		 // from a centre computed for five squares.
	    		 int temp = (GameFunction.SW-(5*10))/2;
	    		 int temY = ry-10;
	    		 for(int j=0;j<myself.effect;j++){
	        		g.setColor(GameUI.uiColor[GameUI.colorType][1]);
	    	 		g.drawRect(j*10+temp, temY, 10,10);
	    	 		g.setColor(0x000000);
	    	 		g.drawRect(j*10+temp+1, temY+1, 8,8);
	    	 		g.setColor(0xe9ff00);
	    	 		g.fillRect(j*10+temp+2, temY+2, 7,7);
	    	 		g.setColor(0x000000);
	    	 		g.drawRect(j*10+temp+3, temY+3, 4,4);
	        	}
	    	 }
	    	 //绘制快捷按钮在下面
	    	 int[] temp =GameFunction.menuStartEndIndex(hotkeyIndex, 9, GameFunction.skillkW);
	    	 // Only slots in the range returned by menuStartEndIndex are drawn, positioned from
	    	 // the first visible one.
	    	 for(int i=temp[0];i<temp[1];i++){
	    		 int x = rx+(i-temp[0])*29;
	    		 int y = ry;
	    		 g.drawImage(GameUI.skillk[1],x,y, 0);
	    		 int skillId = GameUI.hotkeyPicID[GameUI.hotkeyType][i];
	    		 if(skillId>=0){
	    			 MyForm.drawIcon(g, skillId, x+(29-30)/2, y, null);
	    			 // On SQ 2 and 3 a slot shows the first two characters after the first '>' of
	    			 // its message, drawn with a one-pixel shadow.
	    			 if(SQ==2||SQ==3){
	            			 //绘制热键名称
	            			 String hotkeyMessageStr = GameUI.hotkeyMessage[GameUI.hotkeyType][i];
	            			 if(hotkeyMessageStr!=""){
	            				 String tmp =hotkeyMessageStr.substring(hotkeyMessageStr.indexOf(">")+1,hotkeyMessageStr.length());
	            				 int tmpLength = tmp.length();
	       	    				 if(tmpLength>2){
	       	    					 tmpLength=2;
	       	    				 }
	       	    				String label=tmp.substring(0,tmpLength);
	   	            			int charLength=GameFunction.small_Font1.stringWidth(label);
	   	            			int ly= y+GameUI.skillk[1].getHeight()-GameFunction.small_Font1.getHeight()-5;
	   	            			int lx = x+(GameUI.skillk[1].getWidth()-charLength)/2;
	   	            			Font fontFont = g.getFont();
	   	            			g.setFont(GameFunction.small_Font1);
	   	            			g.setColor(0x000000);
	   	            			g.drawString(label, lx+1, ly+1, 0);
	   	               			g.setColor(0xffffff);
	   	                		g.drawString(label, lx, ly, 0);
	   	                		g.setFont(fontFont);
	            			 }
	    				 }
	    			 // A press or drag on a slot selects it and shows its full name above it,
	    			 // moved left to stay on screen. States 179 to 182 are direction keys that
	    			 // steer only while held. A release clears movement and, for any other state,
	    			 // sends KEY_NUM1 plus the slot index, so slot 4 sends KEY_NUM5.
	    			 if(GameUI.gameUi.type==0){
	    				 if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,  x, y, 29,42+10)){
	    					 int hotkeyState = GameUI.hotkeyState[GameUI.hotkeyType][i];
	    					 if(ui.pointState==1||ui.pointState==3){
	    						 hotkeyIndex=i;
	    						 String hotkeyMessageStr = GameUI.hotkeyMessage[GameUI.hotkeyType][i];
	    						 if(hotkeyMessageStr!=""){
	                				 String tmp =hotkeyMessageStr.substring(hotkeyMessageStr.indexOf(">")+1,hotkeyMessageStr.length());
	            					 int width = GameFunction.m_Font.stringWidth(tmp)+20;
	            					 int height = GameFunction.word_H;
	            					 //判断快捷窗是否显示完全 
	            					 int tempk = x;
	            					 if(x+width>GameFunction.SW){
	            						 tempk = GameFunction.SW -width-4;
	            					 }
	            					 UiPaint.drawSelectK(g, GameUI.skImage[GameUI.colorType*2+1], tempk, y-height, width, height,1,1);
	            					 tempk=tempk+10;
	            					 GameFunction.drawString(g, tmp,  tempk, y-height + (height-GameFunction.fontHeight)/2, 0, 0xffffff);
	            					 switch (hotkeyState) {
	    							 case 179:
	    								 myself.key=GameFunction.AVK_UP;
	    								break;
	    							 case 180:
	    								 myself.key=GameFunction.AVK_DOWN;
	    								 break;
	    							 case 181:
	    								 myself.key=GameFunction.AVK_LEFT;
	    								 break;
	    							 case 182:
	    								 myself.key=GameFunction.AVK_RIGHT;
	    								 break;
	    							}
	            				}
	    					 }else if(ui.pointState==2){
	    						 myself.key=0;
	    						 ui.pointState = 0;
	    						 	if (hotkeyState != 179 && hotkeyState != 180
										&& hotkeyState != 181 && hotkeyState != 182) {
	    								 Game_Key = KEY_NUM1 + hotkeyIndex;
	    							 }
	    					 }
	    				 }
	    			 }
	        		 //判断冷却时间和冷却效果
	        		 if(GameUI.hotkeyState[GameUI.hotkeyType][i] == 214){
		 		    		 // States 214 and 215 use the pile cooldowns, and states 1000 to 1499
		 		    		 // are skills whose id is state % 1000.
		 		    		 fillCoolh(g, rx, ry, i-temp[0], 29, 0x0a57ff, pileRedCoolTime,true);
	        		 }else if(GameUI.hotkeyState[GameUI.hotkeyType][i] == 215){
		 		    		fillCoolh(g, rx, ry, i-temp[0], 29, 0x0a57ff, pileBlueCoolTime,true);
	        		 }
	        		//如果是个技能
		 		    if(GameUI.hotkeyState[GameUI.hotkeyType][i]>=1000&&GameUI.hotkeyState[GameUI.hotkeyType][i]<1500){
		 		    	  int sId = GameUI.hotkeyState[GameUI.hotkeyType][i]%1000;
		 		    	// Greys the icon when the skill's condition type (skillTJ) needs a player
		 		    	// flag that is false.
		 		    	if((GameSkill.skillTJ[sId]==2&&!myself.skContinue)
		 		    			||(GameSkill.skillTJ[sId]==3&&!myself.skSelf)
		 		    			||(GameSkill.skillTJ[sId]==4&&!myself.skTar)
		 		    			||(GameSkill.skillTJ[sId]==5&&!myself.skPoint)
		 		    			||(GameSkill.skillTJ[sId]==6&&!myself.skZou)
		 		    			||(GameSkill.skillTJ[sId]==10&&!myself.skContinue1)
		 		    			||(GameSkill.skillTJ[sId]==7&&!myself.skbang)
		 		    			||(GameSkill.skillTJ[sId]==8&&!myself.sk14)
		 		    			||(GameSkill.skillTJ[sId]==9&&!myself.sk34)
		 		    			){
		    	        		 GameFunction.Game_Render_SemiTransparent(g, x+(29-30)/2, y, 30, 30);
		 		    	}
		 		    	 // Draws the skill's own cooldown from entry 1 of its skill object. Skills
		 		    	 // of condition type 0 also show the shared public cooldown in purple,
		 		    	 // without a number.
		 		    	 Object[] skillObject=(Object[]) GameSkill.skillObejct[sId];
		 		    	 if(skillObject[1]!=null){
		 		    		 int[] skillCool = (int[])skillObject[1];
		 		    		fillCoolh(g, rx, ry, i-temp[0], 29, 0x0a57ff, skillCool,true);
		 		    		if(GameSkill.skillTJ[sId]==0){
				    			fillCoolh(g, rx, ry, i-temp[0], 29, 0xac00fd, GameSkill.publicCool,false);
		    		    	}
		 		    	}
		 	    	}
	    		 }
	    	 }
	    	 g.drawImage(GameUI.skillk[11], rx-12, ry+42-6, 0);
	    	 g.drawImage(GameUI.skillk[12], GameFunction.skillkW*29+rx, ry+42-10, 0);
	    	 //绘制经验
	    	 if(myself.maxexp>0){//经验上限要大于0
	    	 	 int temp2 = GameFunction.skillkW*29;
	    	 	int xpWidth = 0;
	        	// Below 200000 the plain product fits in an int; above it, both values are divided
	        	// by 2000 first. A 260-pixel bar at 10,000,000 points would multiply to 2.6
	        	// billion, past the int limit, while 260 * 5000 is only 1.3 million.
	        	if(myself.exp<200000){
	        		xpWidth = (temp2-1)*myself.exp/myself.maxexp;
	        	}else{
	        		xpWidth = (temp2-1)*(myself.exp/2000)/(myself.maxexp/2000);
	        	}
	        	// The clip limits the repeated 14-pixel tiles to the filled width.
	        	g.setClip(rx, ry+42-14, xpWidth, 14);
	        	for(int i=0;i<xpWidth;i+=14){
	        		g.drawImage(GameUI.skillk[10],rx+i, ry+42-4,0);
	        	}
	        	g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
	        }
	    	 //软键的字画在快捷栏之后，竖屏时快捷栏盖住软键
	    	   g.setColor(0xffff00);
	    	   g.drawString(cmdString, (GameUI.leftcmd.getWidth()-cmdW)/2,barY+(GameUI.leftcmd.getHeight()-cmdH)/2, 0);
		   if(GameUI.Imageyzd==null||menuTime%6>3){
			   String cmdString1 ="系统";
	    	   cmdW = GameFunction.m_Font.stringWidth(cmdString1);//取得字符串长度
	    	   cmdH = GameFunction.fontHeight;
	    	   g.drawString("系统", (GameUI.rightcmd.getWidth()-cmdW)/2+GameFunction.SW - GameUI.rightcmd.getWidth(),barY+(GameUI.rightcmd.getHeight()-cmdH)/2, 0);
		   }
		 //右面快捷栏
	    int skillRX = (GameFunction.SH-GameUI.kuaijie.getHeight()*4)/2-GameUI.kuaijie.getHeight();
	    // skillRX holds the column's top y and skillRY its x. Slots 0 to 3 stack in the rightmost
	    // column, slots 4 to 7 go one column further left and 56 pixels lower, and the target
	    // button (slot 8) sits below the first column.
	    int skillRY = GameFunction.SW-GameUI.kuaijie.getWidth();
	    if(isshow){
		    for(int i=0;i<GameUI.hotkeyrightstate.length+1;i++){
		    	int tempX=skillRY-(i/4)*GameUI.kuaijie.getWidth();
		    	int tempY = (i%4)*GameUI.kuaijie.getHeight()+skillRX;
		    	if(i<8){
		    		if(i>=4){
		    			tempY+=56;
		    		}
		    	}else{
		    		tempY =GameUI.kuaijie.getHeight()*4+skillRX; 
		    		tempX = skillRY;
		    	}
		    	  int skillW = (GameUI.kuaijie.getWidth()-30)/2;
		    	  int skillH = (GameUI.kuaijie.getHeight()-30)/2;
		    	  // Empty slots (picture id below 0) are not drawn and take no taps.
		    	  if(i>=0&&i<=7){
		    		  int skillId = GameUI.hotkeyrightPicID[i];
		        	  if(skillId>=0){
		        		  g.drawImage(GameUI.kuaijie, tempX, tempY, 0);
		        		   MyForm.drawIcon(g, skillId, tempX+skillW, tempY+skillH, null);
		        		   if(ui.type==0){
			        		   if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, tempX, tempY,GameUI.kuaijie.getWidth(), GameUI.kuaijie.getHeight())) {
			        			   int hotkeyrightstate = GameUI.hotkeyrightstate[i];
			        			   String hotkeyrightMessageStr =GameUI.hotkeyrightMessage[i];
				        		   if(ui.pointState==1||ui.pointState==3){
				        			   //绘制技能名称
				    	        				 if(hotkeyrightMessageStr!=""){
				    	        					 String tmp =hotkeyrightMessageStr.substring(hotkeyrightMessageStr.indexOf(">")+1,hotkeyrightMessageStr.length());
				    		        			 int width = GameFunction.m_Font.stringWidth(tmp)+20;
				    		        			int height = GameFunction.word_H;
				    		        			 //判断快捷窗是否显示完全 
				    					                    						 int tempk = tempX;
				    					                    						 if(tempk+width>GameFunction.SW){
				    					                    							 tempk = GameFunction.SW -width-4;
				    					                    						 }
				    		        			 UiPaint.drawSelectK(g, GameUI.skImage[GameUI.colorType*2+1], tempk, tempY-height, width, height,1,1);
				    		        			tempk=tempk+10;
				    		        			 GameFunction.drawString(g, tmp,  tempk, tempY-height + (height-GameFunction.fontHeight)/2, 0, 0xffffff);
				    		        		 }
				        		   }else if(ui.pointState==2){
				        			   ui.pointState = 0;
				        			   // A release runs the slot's action through
				        			   // game_To_hotKeyState with its state and message.
				        			   UiManage.game_To_hotKeyState(hotkeyrightstate,hotkeyrightMessageStr);
				        		   }
			        		   }
		        		   }
		        			   int hotkeyrightstate = GameUI.hotkeyrightstate[i];
		        			   if(hotkeyrightstate == 214){
		        				   fillCool1(g, tempX, tempY, 0x0a57ff, pileRedCoolTime,true);
				        	   }else if(hotkeyrightstate==215){
				        		   fillCool1(g, tempX, tempY, 0x0a57ff, pileBlueCoolTime,true);
				        	   }else if(hotkeyrightstate>=1000&&hotkeyrightstate<1500){//技能
				        		//判断冷却时间和冷却效果
				        		 int sId = hotkeyrightstate%1000;
				        		 if((GameSkill.skillTJ[sId]==2&&!myself.skContinue)
			 		    			||(GameSkill.skillTJ[sId]==3&&!myself.skSelf)
			 		    			||(GameSkill.skillTJ[sId]==4&&!myself.skTar)
			 		    			||(GameSkill.skillTJ[sId]==5&&!myself.skPoint)
			 		    			||(GameSkill.skillTJ[sId]==6&&!myself.skZou)
			 		    			||(GameSkill.skillTJ[sId]==10&&!myself.skContinue1)
			 		    			||(GameSkill.skillTJ[sId]==7&&!myself.skbang)
			 		    			||(GameSkill.skillTJ[sId]==8&&!myself.sk14)
			 		    			||(GameSkill.skillTJ[sId]==9&&!myself.sk34)
				        			){
				        			GameFunction.Game_Render_SemiTransparent(g, tempX+skillW, tempY+skillH, 30, 30);
				        		 }
				        		 Object[] skillObject=(Object[]) GameSkill.skillObejct[sId];
				        		 if(skillObject[1]!=null){
				        			 int[] skillCool = (int[])skillObject[1];
				        			 fillCool1(g, tempX, tempY, 0x0a57ff, skillCool,true);
				        			 if(GameSkill.skillTJ[sId]==0){
				        				 fillCool1(g, tempX, tempY, 0xac00fd, GameSkill.publicCool,false);
				    		    	    }
				        		 	} 
				        	   }
		        		   }
		    	  }else if(i==8){
		    		  // The target button's label follows the target: 对话 (talk) for type 2, 查看
		    		  // (view) for type 0, 攻击 (attack) for type 1, otherwise 目标 (target). A tap
		    		  // sends the select key.
		    		  g.drawImage(GameUI.kuaijie, tempX, tempY, 0);
		    		  Font tempFont=g.getFont();
		    		  String mbString="目标";
		    		  if(myself.mysefus.targetUs!=null){
		    			  if(myself.mysefus.targetUs.type==2){
		    			  mbString="对话";
		    			  }else if(myself.mysefus.targetUs.type==0){
		    				  mbString="查看";
		    			  }else if(myself.mysefus.targetUs.type==1){
		    				  mbString="攻击";
		    			  }
		    		  }
		    		  int mbStringWidth = GameFunction.small_Font.stringWidth(mbString); //取得字符串的宽
		    		  int mbSX = (GameUI.kuaijie.getWidth() - mbStringWidth)/2;
		    		  int mbSY = (GameUI.kuaijie.getHeight() - GameFunction.small_Font.getHeight())/2;
		              g.setFont(GameFunction.small_Font);
		              g.setColor(0x000000);
		              g.drawString(mbString, tempX+mbSX+1, tempY+mbSY+1, 0);
		              g.setColor(0xffffff);
		              g.drawString(mbString, mbSX+tempX, mbSY+tempY, 0);
		              g.setFont(tempFont);
		              //添加操作
		              if(ui.type==0){
		            	  if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, tempX,tempY, GameUI.kuaijie.getWidth(),GameUI.kuaijie.getHeight())){
		            		  if(ui.pointState==2){
		            			  ui.pointState = 0;
		            			  Game_Key = GameFunction.AVK_SELECT;
		            		  }
		            	  }
		              }
		    	  }
		    }
	    }
		// The 快捷 button flips isshow; its tap box is 30 by 30 from the image corner.
		g.drawImage(GameUI.skillk[7],GameFunction.SW-GameUI.kuaijie.getWidth()*2+10, 15, 0);
		GameFunction.drawString(g, "快捷", GameFunction.SW - GameUI.kuaijie.getWidth() * 2 + 10 + GameUI.skillk[7].getWidth() / 2,
				15 + GameUI.skillk[7].getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		 if(ui.type==0){
       	  if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, GameFunction.SW-GameUI.kuaijie.getWidth()*2+10,15, 30,30)){
       		  if(ui.pointState==2){
       			  ui.pointState = 0;
       			  isshow=!isshow;
       		  }
       	  }
         }
		//绘制头像
		 drawHead2(g, ui);
	}


	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * SQ 3 HUD with the same parts as drawUIMedium, but with 45-pixel slots on a 58-pixel bar,
	 * fillCoolh1 for the right column and a black 5-pixel frame around each right-hand icon. The
	 * header comes from drawHead1.
	 */
	void drawUIHigh(Graphics g, Ui ui) {
		int teamY = (GameFunction.RockerCircleY - GameFunction.RockerCircleR - (GameUI.txkImage
				.getHeight() + 10)) / 4;
		if (isTeam) {
			/**
			 * 画队成员
			 */
			int j = 0;
			for (int i = 0; i < teamMember.size(); i++) {
				UserInfo us = (UserInfo) teamMember.elementAt(i);
				int row;
				if (us.userid == myself.userid) {
					row = 0;
				} else {
					row = j + 1;
					int top = 64;
					if (GameFunction.SH < 480) {
						top = 32;
					}
					top += 6;
					// Rows are fontHeight + 40 tall and start at teamY + 38, or teamY + 70 when SH
					// is at least 480. With fontHeight 20 and teamY 40 on an 800-high screen, the
					// first member row is at 110.
					int k = top + (row - 1) * (GameFunction.fontHeight + 40) + teamY;
					if (!initGameErrorMessage
							&& ui.type == 0
							&& GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0,
									k, 118,
									GameFunction.fontHeight + 40)
							&& ui.pointState == 2) {
						ui.pointState = 0;
						UserStep s = new UserStep();
						s.id = us.userid;
						s.type = 0;
						int k1 = UserManage.nearUser.indexOf(s);
						if (k1 > -1) {
							GameFunction.tempus = myself.mysefus.targetUs;
							if (GameFunction.tempus != null) {
								GameFunction.tempus.isSelected = false;
							}
							myself.mysefus.targetUs = (UserStep) UserManage.nearUser
									.elementAt(k1);
							myself.mysefus.targetUs.isSelected = true;
						}
					}
					g.drawImage(GameUI.txImage[(us.image % 4)],
							0, k, 0);

					g.drawImage(GameUI.lvImage, 0 + 54, k + 16,
							0);
					GameFunction.drawNumImage(g, GameUI.lvNumImage, us.level,
							GameUI.lvImage.getWidth() + 54,
							k + 16, 10, 14, 1);

					if (us.maxHp > 0) {
						GameFunction.drawRectD(g, 0 + 54, k, us.hp
								* 64 / us.maxHp,
								64, 2, 0);
					}
					if (us.maxNL > 0) {
						GameFunction.drawRectD(g, 0 + 54, k + 6,
								us.NL * 64 / us.maxNL,
								64, 2, 1);
					}
					Font f1 = g.getFont();
					if (us.userid != myself.userid) {
						g.setFont(GameFunction.small_Font);
					}
					GameFunction.drawString(g, us.username, 0, k + 32, 0,
							0xff33ff);
					g.setFont(f1);
					j = row;
				}
				if (i == 0)
					g.drawImage(GameUI.leaderImage, 1, (row - 1)
							* (GameFunction.fontHeight + 40) + 84 + teamY, 0);
			}
		}
		if (keyType > 0) {
			keyBoardHeight = 160;
			if (GameFunction.SH < 480)
				keyBoardHeight = 100;
		} else
			keyBoardHeight = 0;
		int rx = (GameFunction.SW - GameFunction.skillkW * 45) / 2;// 快捷栏X起点
		int ry = GameFunction.SH - 58 - keyBoardHeight;// 快捷栏Y起点
		this.drawChatCut(g, GameFunction.ChatCutMessage, keyBoardHeight);
		drawSingleChat(g, GameFunction.ChatSingleMessage1, true);
		int cmdY = GameFunction.SH - GameUI.leftcmd.getHeight() - keyBoardHeight;

		g.drawImage(GameUI.leftcmd, 0, cmdY, 0);

		g.drawImage(GameUI.liaotian, (GameUI.leftcmd.getWidth() - GameUI.liaotian
				.getWidth()) / 2, (GameUI.leftcmd.getHeight() - GameUI.liaotian
				.getHeight()) / 2 + cmdY, 0);
		GameFunction.drawString(g, "聊天", GameUI.leftcmd.getWidth() / 2, GameUI.leftcmd.getHeight() / 2 + cmdY,
				Graphics.HCENTER | Graphics.VCENTER, 0xffff00);
		// The soft-key tap boxes are twice the image height, so taps below the image still count.
		if (ui.type == 0
				&& GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0, cmdY,
						GameUI.leftcmd.getWidth(),
						GameUI.leftcmd.getHeight() * 2)) {
			if (ui.pointState == 1) {
				ui.pointState = 0;
				GameUI.leftcmd = GameUI.skillk[3];
			} else if (ui.pointState == 2) {
				ui.pointState = 0;
				GameUI.leftcmd = GameUI.skillk[4];
				UiManage.game_To_menuState(163, null);
			}
		}
		if (GameUI.Imageyzd ==null||menuTime % 6 > 3) {
			g.drawImage(GameUI.rightcmd, GameFunction.SW
					- GameUI.rightcmd.getWidth(), cmdY, 0);

			g.drawImage(GameUI.xitong
					,GameFunction.SW
					- GameUI.rightcmd.getWidth()+(GameUI.rightcmd.getWidth() - GameUI.xitong.getWidth())/2,
							(GameUI.rightcmd.getHeight() - GameUI.xitong.getHeight())/2+cmdY, 0);
			
			GameFunction.drawString(g, "系统", GameFunction.SW - GameUI.rightcmd.getWidth() / 2,
					GameUI.rightcmd.getHeight() / 2 + cmdY, Graphics.HCENTER | Graphics.VCENTER, 0xffff00);
		}
	
		if (GameUI.Imageyzd !=null&&menuTime % 6 > 3 ) {
			g.drawImage(Npc.taskState[0],GameFunction.SW
					- GameUI.rightcmd.getWidth()+(GameUI.rightcmd.getWidth() - Npc.taskState[0].getWidth())/2,
							(GameUI.rightcmd.getHeight() -  Npc.taskState[0].getHeight())/2+cmdY, 0);
		}
		if (ui.type == 0
				&& GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, GameFunction.SW
						- GameUI.rightcmd.getWidth(), cmdY, GameUI.rightcmd
						.getWidth(), GameUI.rightcmd.getHeight() * 2)) {
			if (ui.pointState == 1) {
				ui.pointState = 0;
				GameUI.rightcmd = GameUI.skillk[5];
			} else if (ui.pointState == 2) {
				ui.pointState = 0;
				GameUI.rightcmd = GameUI.skillk[6];
				Game_Key = GameFunction.AVK_SOFT2;
			}
		}
		// 快捷栏两端的装饰
		g.drawImage(GameUI.skillk[8], rx - 22, ry + 9 - 5, 0);
		g.drawImage(GameUI.skillk[8], GameFunction.skillkW * 45 + rx, ry + 9 - 5, 0);
		g.drawImage(GameUI.skillk[0], rx - 10 - 21, ry - 1 - 5, 0);
		g.drawImage(GameUI.skillk[2], GameFunction.skillkW * 45 + rx + 22, ry + 6 - 5, 0);
		GameFunction.DrawImage(g, GameUI.skillk[9], GameFunction.skillkW * 45 + rx + 22 + 3, ry + 6 + 6 - 5, 0,
				0, 13, 10, 0);
		GameFunction.DrawImage(g, GameUI.skillk[9], GameFunction.skillkW * 45 + rx + 22 + 3, ry + 6 + 6 + 26 - 5,
				0, 0, 13, 10, 5);
		if (ui.type == 0
				&& GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, GameFunction.skillkW * 45 + rx, ry,
						GameFunction.SW - GameUI.rightcmd.getWidth() - rx - GameFunction.skillkW * 45, 58)
				&& ui.pointState == 2) {
			ui.pointState = 0;
			Game_Key = KEY_NUM0;
		}
		// effect is read through the class here; the marker layout matches drawUIMedium.
		if (UserInfo.effect > 0) {
			int ex = (GameFunction.SW - 50) / 2;
			int ey = ry - 10;
			for (int i = 0; i < UserInfo.effect; i++) {
				g.setColor(GameUI.uiColor[GameUI.colorType][1]);
				g.drawRect(i * 10 + ex, ey, 10, 10);
				g.setColor(0);
				g.drawRect(i * 10 + ex + 1, ey + 1, 8, 8);
				g.setColor(0xe9ff00);
				g.fillRect(i * 10 + ex + 2, ey + 2, 7, 7);
				g.setColor(0);
				g.drawRect(i * 10 + ex + 3, ey + 3, 4, 4);
			}
		}
		int[] range = GameFunction.menuStartEndIndex(hotkeyIndex, 9, GameFunction.skillkW);
		for (int i = range[0]; i < range[1]; i++) {
			int kx = rx + (i - range[0]) * 45;
			g.drawImage(GameUI.skillk[1], kx, ry, 0);
			int hotkeyPicID = GameUI.hotkeyPicID[GameUI.hotkeyType][i];
			if (hotkeyPicID >= 0) {
				MyForm.drawIcon(g, hotkeyPicID, (45 - 45) / 2 + kx, ry, null);
				// Labels show the first two characters after '>' in the small font with a shadow,
				// as in drawUIMedium.
				if (SQ == 2 || SQ == 3) {
					String hotkeyMessageStr = GameUI.hotkeyMessage[GameUI.hotkeyType][i];
					if (hotkeyMessageStr != "") {
						String str = hotkeyMessageStr.substring(
								hotkeyMessageStr.indexOf(">") + 1,
								hotkeyMessageStr.length());
						int len = str.length();
						if (len > 2) {
							len = 2;
						}
						// 只显示前两个字
						String label = str.substring(0, len);
						int w = GameFunction.small_Font1.stringWidth(label);
						int lx = (GameUI.skillk[1].getWidth() - w) / 2 + kx;
						int ly = GameUI.skillk[1].getHeight() + ry - GameFunction.small_Font1.getHeight() - 5;
						Font f = g.getFont();
						g.setFont(GameFunction.small_Font1);
						g.setColor(0);
						g.drawString(label, lx + 1, ly + 1, 0);
						g.setColor(0xffffff);
						g.drawString(label, lx, ly, 0);
						g.setFont(f);
					}
				}
				if (GameUI.gameUi.type == 0
						&& GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, kx, ry, 45, 58 + 10)) {
					int hotkeyState = GameUI.hotkeyState[GameUI.hotkeyType][i];
					if (ui.pointState == 1 || ui.pointState == 3) {
						hotkeyIndex = i;
						String hotkeyMessageStr = GameUI.hotkeyMessage[GameUI.hotkeyType][i];
						if (hotkeyMessageStr != "") {
							String str = hotkeyMessageStr.substring(
									hotkeyMessageStr.indexOf(">") + 1,
									hotkeyMessageStr.length());
							int w = GameFunction.m_Font.stringWidth(str) + 20;
							int h = GameFunction.word_H;
							int x_ = kx;
							if (x_ + w > GameFunction.SW) {
								x_ = GameFunction.SW - w - 4;
							}
							int y_ = ry - h;
							UiPaint.drawSelectK(g, GameUI.skImage[1 + (GameUI.colorType << 1)], x_, y_, w, h,
									1, 1);
							x_ += 10;
							GameFunction.drawString(g, str, x_, y_ + (h - GameFunction.fontHeight) / 2, 0, 0xffffff);
							switch (hotkeyState) {
							case 179:
								myself.key = GameFunction.AVK_UP;
								break;
							case 180:
								myself.key = GameFunction.AVK_DOWN;
								break;
							case 181:
								myself.key = GameFunction.AVK_LEFT;
								break;
							case 182:
								myself.key = GameFunction.AVK_RIGHT;
								break;
							default:
								break;
							}
						}
					} else if (ui.pointState == 2) {
						myself.key = 0;
						ui.pointState = 0;
						if (hotkeyState != 179 && hotkeyState != 180 && hotkeyState != 181 && hotkeyState != 182) {
							Game_Key = hotkeyIndex + KEY_NUM1;
						}
					}
				}
				if (GameUI.hotkeyState[GameUI.hotkeyType][i] == 214) {
					fillCoolh(g, rx, ry, i - range[0], 45, 0x0a57ff, pileRedCoolTime, true);
				} else if (GameUI.hotkeyState[GameUI.hotkeyType][i] == 215) {
					fillCoolh(g, rx, ry, i - range[0], 45, 0x0a57ff, pileBlueCoolTime, true);
				} else if (GameUI.hotkeyState[GameUI.hotkeyType][i] >= 1000
						&& GameUI.hotkeyState[GameUI.hotkeyType][i] < 1500) {
					int skill = GameUI.hotkeyState[GameUI.hotkeyType][i] % 1000;
					//确定先决条件
					if (GameSkill.skillTJ[skill] == 2 && !UserInfo.skContinue
							|| GameSkill.skillTJ[skill] == 3
							&& !UserInfo.skSelf
							|| GameSkill.skillTJ[skill] == 4
							&& !UserInfo.skTar
							|| GameSkill.skillTJ[skill] == 5
							&& !UserInfo.skPoint
							|| GameSkill.skillTJ[skill] == 6
							&& !UserInfo.skZou
							|| GameSkill.skillTJ[skill] == 10
							&& !UserInfo.skContinue1
							|| GameSkill.skillTJ[skill] == 7
							&& !UserInfo.skbang
							|| GameSkill.skillTJ[skill] == 8
							&& !UserInfo.sk14
							|| GameSkill.skillTJ[skill] == 9
							&& !UserInfo.sk34) {
						GameFunction.Game_Render_SemiTransparent(g, (45 - 45) / 2 + kx, ry, 45, 45);
					}
					Object[] objs = (Object[]) GameSkill.skillObejct[skill];
					//技能冷却倒计时和公共冷却
					if (objs[1] == null) {
						// A skill without a cooldown array skips the rest of this slot, including
						// the slot number drawn for SQ 1.
						continue;
					}
					int[] tmp1 = (int[]) objs[1];
					fillCoolh(g, rx, ry, i - range[0], 45, 0x0a57ff, tmp1, true);
					if (GameSkill.skillTJ[skill] == 0) {
						fillCoolh(g, rx, ry, i - range[0], 45, 0xac00fd, GameSkill.publicCool, false);
					}
				}
			}
			if (SQ == 1) {
				GameFunction.drawMyNumber(g, i + 1, (i - range[0]) * 45 + rx + 15, ry + 40, 0xffffff);
			}
		}
		
		g.drawImage(GameUI.skillk[11], rx - 12, ry + 51, 0);
		g.drawImage(GameUI.skillk[12], rx + 45 * GameFunction.skillkW, ry + 44,
				0);
		if (myself.maxexp > 0) {
			int exW;
			if (myself.exp < 200000) {
				// The bar width is 45 * skillkW - 1; the divide-first branch keeps the product
				// within an int.
				exW = ((rx + 45 * GameFunction.skillkW) - rx - 1)
						* myself.exp / myself.maxexp;
			} else {
				// 经验值较大时先缩小，避免乘法溢出
				exW = ((rx + 45 * GameFunction.skillkW) - rx - 1)
						* (myself.exp / 2000)
						/ (myself.maxexp / 2000);
			}
			g.setClip(rx, ry + 44, exW, 14);
			for (int i = 0; i < exW; i += 14) {
				g.drawImage(GameUI.skillk[10], rx + i, ry + 53, 0);
			}
			g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
		}
		// y is the top of the right column and x its rightmost column. Slots 4 to 7 go one column
		// left and 25 pixels lower, and slot 8 goes below the first column.
		int y = (GameFunction.SH - GameUI.kuaijie.getHeight() * 4) / 2 - GameUI.kuaijie.getHeight();
		int x = GameFunction.SW - GameUI.kuaijie.getWidth();
		if (isshow) {
			
			for (int i = 0; i < GameUI.hotkeyrightstate.length+1; i++) {
				
				
				int sx = x - i / 4 * GameUI.kuaijie.getWidth();
				int sy = (i % 4) * GameUI.kuaijie.getHeight()
						+ y;
				if(i<8) {
					if(i>=4) sy+=25;
				} else {
					sy=y+GameUI.kuaijie.getHeight() * 4;
					sx=x;
				}
				int offX = (GameUI.kuaijie.getWidth() - 45) / 2;
				int offY = (GameUI.kuaijie.getHeight() - 45) / 2;
				if (i >= 0 && i <= 7) {
					int hotkeyrightPicID = GameUI.hotkeyrightPicID[i];
					if (hotkeyrightPicID >= 0) {
					g.drawImage(GameUI.kuaijie, sx, sy, 0);
					MyForm.drawIcon(g, hotkeyrightPicID, sx + offX, sy + offY,
							null);
				
					if (ui.type == 0
							&& GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, sx, sy,
									GameUI.kuaijie.getWidth(), GameUI.kuaijie
											.getHeight())) {
						int hotkeyrightstate = GameUI.hotkeyrightstate[i];
						String hotkeyrightMessageStr = GameUI.hotkeyrightMessage[i];
						if (ui.pointState == 1||ui.pointState== 3) {
							if (hotkeyrightMessageStr != "") {
								String str = hotkeyrightMessageStr.substring(
										hotkeyrightMessageStr.indexOf(">") + 1,
										hotkeyrightMessageStr.length());
								int w = GameFunction.m_Font.stringWidth(str) + 20;
								int h = GameFunction.word_H;
								int x_ = sx;
								if (x_ + w > GameFunction.SW) {
									x_ = GameFunction.SW - w - 4;
								}
								int y_ = sy - h;
								UiPaint.drawSelectK(g, GameUI.skImage[1 + (GameUI.colorType << 1)], x_, y_, w, h,
										1, 1);
								x_ += 10;
								GameFunction.drawString(g, str, x_, y_ + (h - GameFunction.fontHeight) / 2,	0, 0xffffff);
							}
						} else if (ui.pointState == 2) {
							ui.pointState = 0;
							UiManage.game_To_hotKeyState( hotkeyrightstate,
							 hotkeyrightMessageStr);
							
						}
						}
					if (GameUI.hotkeyrightstate[i] == 214) {
						fillCoolh1(g, sx, sy, 0x0a57ff, pileRedCoolTime,true);
					} else if (GameUI.hotkeyrightstate[i] == 215) {
						fillCoolh1(g, sx, sy, 0x0a57ff, pileBlueCoolTime,true);
					} else if (GameUI.hotkeyrightstate[i] >= 1000
							&& GameUI.hotkeyrightstate[i] < 1500) {
						int skill = GameUI.hotkeyrightstate[i] % 1000;
						//确定先决条件
						if (GameSkill.skillTJ[skill] == 2 && !UserInfo.skContinue
								|| GameSkill.skillTJ[skill] == 3
								&& !UserInfo.skSelf
								|| GameSkill.skillTJ[skill] == 4
								&& !UserInfo.skTar
								|| GameSkill.skillTJ[skill] == 5
								&& !UserInfo.skPoint
								|| GameSkill.skillTJ[skill] == 6
								&& !UserInfo.skZou
								|| GameSkill.skillTJ[skill] == 10
								&& !UserInfo.skContinue1
								|| GameSkill.skillTJ[skill] == 7
								&& !UserInfo.skbang
								|| GameSkill.skillTJ[skill] == 8
								&& !UserInfo.sk14
								|| GameSkill.skillTJ[skill] == 9
								&& !UserInfo.sk34) {
							GameFunction.Game_Render_SemiTransparent(g, sx
									+ offX, sy + offY, 45, 45);
	
						}
						Object[] objs = (Object[]) GameSkill.skillObejct[skill];
						//技能冷却倒计时和公共冷却
						if (objs[1] == null) {
							continue;
						}
						int[] tmp1 = (int[]) objs[1];
						fillCoolh1(g, sx, sy, 0x0a57ff, tmp1,true);
	
						if (GameSkill.skillTJ[skill] == 0) {
							fillCoolh1(g, sx, sy, 0xac00fd,
									GameSkill.publicCool,false);
	
						}
					}
	
					//画技能快捷键框
					g.setColor(0);
					// Black 5-pixel border around the 45-pixel icon area.
					g.fillRect(sx + offX, sy + offY, 45, 5);
					g.fillRect(sx + offX + 40, sy + offY, 5, 45);
					g.fillRect(sx + offX, sy + offY + 40, 45, 5);
					g.fillRect(sx + offX, sy + offY, 5, 45);
					}
				
			}else if(i==8){
				
				g.drawImage(GameUI.kuaijie, sx, sy, 0);
				Font f = g.getFont();
				String str="目标";
				if(myself.mysefus.targetUs!=null){
					if(myself.mysefus.targetUs.type==2) {
						str="对话";
					}else if(myself.mysefus.targetUs.type==0) {
						str="查看";
					}else if(myself.mysefus.targetUs.type==1) {
						str="攻击";
					}
				}
				int w=GameFunction.small_Font.stringWidth(str);
				int wx=(GameUI.kuaijie.getWidth()-w)/2;
				int wy=(GameUI.kuaijie.getHeight()-GameFunction.small_Font.getHeight())/2;
				g.setFont(GameFunction.small_Font);
				g.setColor(0);
				g.drawString(str, sx+wx+1, sy+wy+1, 0);
				g.setColor(0xffffff);
				g.drawString(str, wx+sx, wy+sy, 0);
				g.setFont(f);
				// Tapping the target button sends the select key.
				if(ui.type == 0
						&& GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, sx, sy,GameUI.kuaijie.getWidth(),GameUI.kuaijie.getHeight()))
				if (ui.pointState == 2) {{
						ui.pointState = 0;
						Game_Key = GameFunction.AVK_SELECT;
						
						}
				}
				
				g.setColor(0);
				g.fillRect(sx + offX, sy + offY, 45, 5);
				g.fillRect(sx + offX + 40, sy + offY, 5, 45);
				g.fillRect(sx + offX, sy + offY + 40, 45, 5);
				g.fillRect(sx + offX, sy + offY, 5, 45);
				
			  }
			}
		}
		
		// Toggle button for the right column; its tap box is 64 by 64.
		g.drawImage(GameUI.skillk[7], GameFunction.SW
				- GameUI.kuaijie.getWidth() * 2 + 18, 21, 0);
		GameFunction.drawString(g, "快捷", GameFunction.SW - GameUI.kuaijie.getWidth() * 2 + 18 + GameUI.skillk[7].getWidth() / 2,
				21 + GameUI.skillk[7].getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		if (ui.type == 0
		&& GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, GameFunction.SW
				- GameUI.kuaijie.getWidth() * 2 + 18, 21, 64, 64)){
			if (ui.pointState == 2) {
				ui.pointState = 0;
				isshow = !isshow;
			}
	}
		
		drawHead1(g, ui);
	}



	
	
	
	/**
	 * SQ 1 HUD: a thin experience strip across the top, team rows, a hotkey bar of 22 * pic_mul
	 * slots with cooldowns and numbers, the system key, the small map with the map name and
	 * coordinates, and the header from drawHead.
	 */
	void drawUI(Graphics g,Ui ui){
		/**
					 * 		游戏经验
					 */
					{
						// The 3-pixel strip draws yellow and green lines up to the experience
						// share, with ticks at every tenth of the width.
						g.setColor(0);
						g.drawRect(0, 0, GameFunction.SW, 3);
						g.setColor(0x838383);
						g.fillRect(1, 1, GameFunction.SW-2, 2);
						if(myself.maxexp>0){
							int e;
							// Same overflow guard as the other bars, dividing the experience by
							// 2000 before multiplying by the width.
							if(myself.exp<200000){
								e= (GameFunction.SW-1)*myself.exp/myself.maxexp;
							}else{
								e= myself.exp/2000*(GameFunction.SW-1)/(myself.maxexp/2000);
							}
							g.setColor(0xebfe00);
							g.drawLine(1,1,e, 1);
							g.setColor( 0x419700);
							g.drawLine(1,1+1,e,1+1);
						}
						g.setColor(0);
						for(int i=1;i<10;i++){
							int x=GameFunction.SW*i/10;
							g.drawLine(x,1,x,1+2);
						}
					}
					// Under SQ 2 the list is shifted down by an offset and hidden outside a team;
					// every other SQ shows it with no offset.
					int teamStartX=SQ==2?
							(GameFunction.RockerCircleY-GameFunction.RockerCircleR-(GameUI.txkImage.getHeight()+10))/4:
								0;
					boolean showTeam=SQ==2?isTeam:true;
					if(showTeam){
						
					
					int teamNum_Y=0;
					/**
					 * 	队友头像
					 */	
					for(int i=0;i<teamMember.size();i++){
					
						
						int ry=0;
						UserInfo userInfo=(UserInfo)teamMember.elementAt(i);
						
						
						if(userInfo.userid==MyCanvas.myself.userid){ry=0;}else{
							teamNum_Y++;
							// Row top is 16 * public_mul (32 * public_mul when SH is at least 480)
							// + 6, plus (n - 1) rows of 20 * public_mul + fontHeight, plus the SQ
							// 2 offset.
							ry=(GameFunction.SH<480?MyCanvas.public_mul*16:MyCanvas.public_mul*32)+6+(teamNum_Y-1)*(public_mul*20+GameFunction.fontHeight)+teamStartX;
							
							/***************************************选中目标**********************************************/
							if(initGameErrorMessage == false&&ui.type==0){
							if(GameFunction.Contain(ui.pointX,ui.pointY,1,1,0, ry, 59*public_mul, 20*public_mul+GameFunction.fontHeight)){
								if(ui.pointState==2){ui.pointState=0;
								UserStep aimStep=new UserStep();aimStep.id=userInfo.userid;aimStep.type=0;
								int ii=UserManage.nearUser.indexOf(aimStep);
								if(ii>-1){GameFunction.tempus=UserInfo.mysefus.targetUs;if(GameFunction.tempus!=null){GameFunction.tempus.isSelected=false;}UserInfo.mysefus.targetUs=(UserStep)UserManage.nearUser.elementAt(ii);UserInfo.mysefus.targetUs.isSelected=true;
								}
								}}
							}
						/********************************************************************************/
							g.drawImage(GameUI.txImage[userInfo.image%4], 0, ry, 0);
							g.drawImage(GameUI.lvImage, 0+public_mul*27,ry+public_mul*8, 0);
							
							
							
							GameFunction.drawNumImage(g, GameUI.lvNumImage, userInfo.level, public_mul*27+0+GameUI.lvImage.getWidth(), ry+public_mul*8, public_mul*5, public_mul*7, 1);
							if(userInfo.maxHp>0){GameFunction.drawRectD(g,0+public_mul*27, ry, 32*public_mul*userInfo.hp/userInfo.maxHp, 32*public_mul, 2, 0);}
							if(userInfo.maxNL>0){GameFunction.drawRectD(g,0+public_mul*27, ry+public_mul*3, 32*public_mul*userInfo.NL/userInfo.maxNL, 32*public_mul, 2, 1);}
							Font kf=g.getFont();
							if(userInfo.userid!=MyCanvas.myself.userid){
								g.setFont(GameFunction.small_Font);
							}
							GameFunction.drawString(g, userInfo.username, 0, ry+public_mul*16, 0,0xFF33FF);
							g.setFont(kf);
						}
						
						if(i==0){g.drawImage(GameUI.leaderImage, 1, 0+public_mul*42+(teamNum_Y-1)*(public_mul*20+GameFunction.fontHeight), 0);}
					}
					}
					/*****************************快捷健*/
					if(keyType>0){keyBoardHeight=GameFunction.SH<480?100:160;}else{keyBoardHeight=0;}
						int sk_w2=22*pic_mul;int sk_h2=22*pic_mul;
						int space=(15*pic_mul);
						// The bar is centred including 15 * pic_mul of extra room. sk_w2 and sk_h2
						// are 22 * pic_mul, so SQ 1 slots are 22 pixels.
						int kx = (GameFunction.SW-(GameFunction.skillkW*sk_w2+space))/2;
						int ky = GameFunction.SH-sk_h2-keyBoardHeight;
						
						drawChatCut(g,GameFunction.ChatCutMessage,keyBoardHeight);
						drawSingleChat(g,GameFunction.ChatSingleMessage1,true);
						/********小地图及坐标*********/
					if(secenMap!=null){
						// The small map and coordinates appear only on SQ 1 with no target, and
						// the map itself only when radar (setSystem[3]) is on.
						if(myself.mysefus.targetUs==null&&SQ==1){
							if(setSystem[3]){secenMap.drawSmallMap(g);}
							GameFunction.drawString(g,secenMap.mapName+"("+myself.mysefus.aimJ+","+myself.mysefus.aimI+")", GameFunction.SW, 12, Graphics.TOP|Graphics.RIGHT, 0xFFFFFF);
						}
					}
						
						{
						g.drawImage(GameUI.skillk[0], kx-GameUI.skillk[0].getWidth(), ky,0);
						g.drawImage(GameUI.skillk[2], GameFunction.skillkW*sk_w2+kx, ky,0);
						if(GameUI.Imageyzd==null||menuTime%6>3)
						{
						g.drawImage(GameUI.skillk[3], GameFunction.SW-GameUI.skillk[3].getWidth(), ky-2,0);
						GameFunction.drawString(g, "系统", GameFunction.SW-1, ky-2+GameUI.skillk[3].getHeight()/2, Graphics.RIGHT|Graphics.VCENTER, 0xffff00);
						}
						if(GameUI.Imageyzd!=null&&menuTime%6>3)
						g.drawImage(Npc.taskState[0], GameFunction.SW-Npc.taskState[0].getWidth(), ky-2-20,0);
						if(ui.type==0 ){
						// A tap right of the bar sends KEY_NUM0. A tap on the system key, whose
						// box reaches 10 pixels above it, sends soft2.
						if(GameFunction.Contain(ui.pointX,ui.pointY,1,1,GameFunction.skillkW*sk_w2+kx,ky,GameFunction.SW-GameUI.skillk[3].getWidth()-kx-GameFunction.skillkW*sk_w2,sk_h2)){if(ui.pointState==2){ui.pointState=0;
							Game_Key=KEY_NUM0;
						}
						}else
						if(GameFunction.Contain(ui.pointX,ui.pointY,1,1,GameFunction.SW-GameUI.skillk[3].getWidth(), ky-10,GameUI.skillk[3].getWidth(), sk_h2+10)){
							if(ui.pointState==2){ui.pointState=0;Game_Key=GameFunction.AVK_SOFT2;}
						}	
						}
						/*****效果标记******/
						if(UserInfo.effect>0){
							int kx1=(GameFunction.SW-50)/2;
							int ky1=ky-10;
							for(int i=0;i<UserInfo.effect;i++){
								
								g.setColor(GameUI.uiColor[GameUI.colorType][1]);g.drawRect(kx1+i*10,ky1,10,10);
								g.setColor(0);g.drawRect(kx1+i*10+1,ky1+1,8,8);
								g.setColor(0xe9ff00);g.fillRect(kx1+i*10+2,ky1+2,7,7);
								g.setColor(0);g.drawRect(kx1+i*10+3 ,ky1+3,4,4);
															
							}
						}
						
						int[] skills1=GameFunction.menuStartEndIndex(hotkeyIndex,9,GameFunction.skillkW);
						for(int i=skills1[0];i<skills1[1];i++){
							int px=(i-skills1[0])*sk_w2+kx;
							int sx=sk_w2;
							g.drawImage(GameUI.skillk[1], px, ky, 0);
							if(GameUI.hotkeyPicID[GameUI.hotkeyType][i]>=0){
							MyForm.drawIcon(g, GameUI.hotkeyPicID[GameUI.hotkeyType][i], px+(sx-15*pic_mul)/2, ky+(sk_h2-15*pic_mul)/2, null);
							/********************/
							if(SQ==2||SQ==3){
								if(GameUI.hotkeyMessage[GameUI.hotkeyType][i]!=""){
									String oText=GameUI.hotkeyMessage[GameUI.hotkeyType][i];
									oText=oText.substring(oText.indexOf(">")+1,oText.length());
									int len=oText.length();
									if(len>2)len=2;else len=oText.length();
									oText=oText.substring(0,len);
									int x=(GameUI.skillk[1].getWidth()-GameFunction.small_Font.stringWidth(oText))/2;
									int y=GameUI.skillk[1].getHeight()-GameFunction.small_Font.getHeight();
									Font kff=g.getFont();
									g.setFont(GameFunction.small_Font);
									g.setColor(0);
									g.drawString(oText,0+px+x+1, 0+ky+y+1, 0);
									g.setColor(16777215);
									g.drawString(oText, x+px, y+ky, 0);
									g.setFont(kff);
								}
							}
							/*******************/
							if(GameUI.gameUi.type==0&&GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, px, ky-10, sx, sk_h2+10)){
								// The tap box reaches 10 pixels above the slot. Direction states
								// steer while held, as in the other bars.
								int hotkeyNameValue=GameUI.hotkeyState[GameUI.hotkeyType][i];
								if(ui.pointState==1||ui.pointState==3){
									hotkeyIndex=i;
									String oText=GameUI.hotkeyMessage[GameUI.hotkeyType][i];
									if(oText!=""){
								oText=oText.substring(oText.indexOf(">")+1,oText.length());
								int  xWidth=GameFunction.m_Font.stringWidth(oText)+20;
								int  kH=GameFunction.word_H;
								int kX=(px+xWidth>GameFunction.SW)?(GameFunction.SW-xWidth-4):px;
								UiPaint.drawSelectK(g, GameUI.skImage[1+GameUI.colorType*2],kX,ky-kH, xWidth, kH, 1,1);
								GameFunction.drawString(g,oText, kX+10, ky-kH+(kH-GameFunction.fontHeight)/2, 0, 0xffffff);
								
								switch(hotkeyNameValue){
								case 179:UserInfo.key=GameFunction.AVK_UP;break;
								case 180:UserInfo.key=GameFunction.AVK_DOWN;break;
								case 181:UserInfo.key=GameFunction.AVK_LEFT;break;
								case 182:UserInfo.key=GameFunction.AVK_RIGHT;break;
								}
								}
								}else{if(ui.pointState==2){UserInfo.key=0;ui.pointState=0;
									if(hotkeyNameValue!=179&&hotkeyNameValue!=180&&hotkeyNameValue!=181&&hotkeyNameValue!=182){
									Game_Key=hotkeyIndex+KEY_NUM1;
									}
									}
								}
							}
						if(GameUI.hotkeyState[GameUI.hotkeyType][i]==214){
						fillCool(g, kx, ky, i-skills1[0], sk_w2, 0x0a57ff, pileRedCoolTime, true);
						}else if(GameUI.hotkeyState[GameUI.hotkeyType][i]==215){
						fillCool(g, kx, ky, i-skills1[0], sk_w2, 0x0a57ff, pileBlueCoolTime, true);
						}else if(GameUI.hotkeyState[GameUI.hotkeyType][i]>=1000&&GameUI.hotkeyState[GameUI.hotkeyType][i]<1500){
						int shortcutIndex=GameUI.hotkeyState[GameUI.hotkeyType][i]%1000;
						if((GameSkill.skillTJ[shortcutIndex]==2&&UserInfo.skContinue==false)||
								(GameSkill.skillTJ[shortcutIndex]==3&&UserInfo.skSelf==false)||
										(GameSkill.skillTJ[shortcutIndex]==4&&UserInfo.skTar==false)||
												(GameSkill.skillTJ[shortcutIndex]==5&&UserInfo.skPoint==false)||
														(GameSkill.skillTJ[shortcutIndex]==6&&UserInfo.skZou==false)||
																(GameSkill.skillTJ[shortcutIndex]==10&&UserInfo.skContinue1==false)||
																		(GameSkill.skillTJ[shortcutIndex]==7&&UserInfo.skbang==false)||
																				(GameSkill.skillTJ[shortcutIndex]==8&&UserInfo.sk14==false)||
																						
																						(GameSkill.skillTJ[shortcutIndex]==9&&UserInfo.sk34==false)
								){
							GameFunction.Game_Render_SemiTransparent(g, px+(sx-15*pic_mul)/2, ky+(sk_h2-15*pic_mul)/2, 15*pic_mul, 15*pic_mul);
						}
						
						
							Object[] objs=(Object[])GameSkill.skillObejct[shortcutIndex];
							if(objs[1]==null){continue;}
						int[] cool=(int[])objs[1];	
						fillCool(g, kx, ky, i-skills1[0], sk_w2, 0x0a57ff, cool, true);	
						
						if(GameSkill.skillTJ[shortcutIndex]==0){
							fillCool(g, kx, ky, i-skills1[0], sk_w2, 0xac00fd, GameSkill.publicCool, false);	
						}
						}
						}
						// Slot number, one more than its index, drawn at the slot's bottom-right
						// corner.
						int drawCommonNum=i+1;
						GameFunction.drawMyNumber(g,drawCommonNum, (i-skills1[0])*sk_w2+kx+(sk_w2-7*public_mul),sk_h2-7*public_mul+ky, 0xFFffff);
						}
						drawHead(g, ui);
						}
	}
	
	 
	   
/**
 * Draws a cooldown sector of cool[0] * 360 / cool[1] degrees, starting at 12 o'clock and clipped
 * to slot num of width sx in a bar starting at (x, y), with the remaining seconds when isu is set.
 * {3000, 6000} gives a 180-degree sector and the number 3. Nothing is drawn at 0 or at a full
 * circle.
 */
void fillCoolh(Graphics g,int x,int y,int num,int sx,int c,int[] cool,boolean isu){
	
	if(cool[1]>cool[0]&&cool[1]>0){
		int n=(cool[0]*360/cool[1]);
		if(n>0&&n<360){
			g.setColor(c);
			g.setClip(num*sx+x+2, y+2,17*pic_mul-9, 17*pic_mul-9);

			g.fillArc(num*sx+x+2+8-17,y+4+8-19, 24*pic_mul-9, 24*pic_mul-9,90,n);
			g.setClip(0,0,GameFunction.SW,GameFunction.SH);
			if(isu)GameFunction.drawMyNumber(g, cool[0]/1000, num*sx+x+4,y+6+6, 0xff0000);
		}
	}
}	

/**
 * SQ 1 variant: the clip is 17 * pic_mul square, 2 pixels larger on SQ 2, where the arc is also
 * shifted 5 pixels.
 */
void fillCool(Graphics g,int x,int y,int num,int sx,int c,int[] cool,boolean isu){
	if(cool[1]>cool[0]&&cool[1]>0){
		int n=(cool[0]*360/cool[1]);
		if(n>0&&n<360){
			g.setColor(c);
			int sw=SQ==2?2:0;
			int ssw=SQ==2?5:0;
			
			g.setClip(num*sx+x+2, y+4,17*pic_mul+sw,17*pic_mul+sw);

			g.fillArc(num*sx+x+2+8-12-ssw,y+4+8-12-ssw, 24*pic_mul, 24*pic_mul,90,n);
			g.setClip(0,0,GameFunction.SW,GameFunction.SH);
			if(isu)GameFunction.drawMyNumber(g, cool[0]/1000, num*sx+x+4,y+6+6, 0xff0000);
		}
	}
}
/**
 * Right-column variant for SQ 3 icons, with a fixed 42-pixel clip 10 pixels in.
 */
void fillCoolh1(Graphics g,int x,int y,int c,int[] cool,boolean isu){
	if(cool[1]>cool[0]&&cool[1]>0){
		int n=(cool[0]*360/cool[1]);
		if(n>0&&n<360){
			g.setColor(c);
			g.setClip(x+10, y+10,42, 42);

			g.fillArc(x, y+3,24*pic_mul,24*pic_mul, 90, n);
			g.setClip(0,0,GameFunction.SW,GameFunction.SH);
			if(isu)GameFunction.drawMyNumber(g, cool[0]/1000, x+4*pic_mul, y+12*pic_mul, 0xff0000);
		}
	}
}


	






	/**
	 * 技能冷却数据画图
	 * 
	 * @param showTime
	 *            是否显示倒数时间
	 */
	void fillCool1(Graphics g, int x, int y, int color, int state[],
			boolean showTime) {
		// Right-column variant for SQ 2, with a fixed 30-pixel clip and a 40-pixel arc; state uses
		// the same two-entry cooldown layout.
		if (state[1] > state[0] && state[1] > 0) {
			int angle = state[0] * 360 / state[1];
			if (angle > 0 && angle < 360) {
				g.setColor(color);
				g.setClip(x + 7, y + 13, 30, 30);
				g.fillArc(x + 4, y + 10, 40, 40, 90, angle);
				g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
				if (showTime)
					GameFunction.drawMyNumber(g, state[0] / 1000, x + 4 * pic_mul,
							y + 12 * pic_mul, 0xff0000);
			}
		}
	}

	/**
	 * On-screen keypad keyBoardH tall at the bottom. It tests touches on ui directly and turns
	 * them into Game_Key or myself.key, like physical keys.
	 */
	void drawKeyBoard(Graphics g, Ui ui, int keyBoardH) {
		// 物理按键类型
		if (keyType != 0) {
			int by = GameFunction.SH - keyBoardH;
			int wuLineW = GameFunction.SW / 5;
			int wuLineH = keyBoardH / 4;
			fillPixel(g, 0, by, GameFunction.SW, keyBoardH, true);
			g.setColor(0xffffff);
			if (keyType == 1) {
				// 左功能键
				if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0, by,
						wuLineW, keyBoardH)) {
					if (ui.pointState == 2) {// 松开
						ui.pointState = 0;
						Game_Key = GameFunction.AVK_SOFT1;
					} else if (ui.pointState == 1) {// 按下
						g.setColor(0xff0000);
						g.fillRoundRect(0 + 1, by, wuLineW, keyBoardH - 2, 6,
								6);
					}
				}
				// 左键画
				g.setColor(0xffffff);
				g.drawRoundRect(0 + 1, by, wuLineW, keyBoardH - 2, 6, 6);
				g.drawString("L", 0 + wuLineW / 2, by + keyBoardH / 2
						- GameFunction.fontHeight / 2, Graphics.HCENTER
						| Graphics.TOP);

				// Layout 1 puts soft-key columns SW / 5 wide at each side and a 3 by 4 grid
				// centred between them. SW 480 gives 96-wide columns, grid cells (480 - 196) / 3 =
				// 94 wide starting at x 99, and a right column from x 382.
				int gong_w = (GameFunction.SW - (wuLineW + 2) * 2) / 3;// 九宫格每格宽度
				int gong_x = 0 + wuLineW + 2
						+ (GameFunction.SW - (wuLineW + 2) * 2 - gong_w * 3)
						/ 2;
				String gong = "";
				for (int j = 0; j < 4; j++) {
					for (int i = 0; i < 3; i++) {
						if (j < 3) {
							gong = "" + (j * 3 + i + 1);
						} else if (j == 3) {
							if (i == 0) {
								gong = "*";
							} else if (i == 1) {
								gong = "0";
							} else if (i == 2) {
								gong = "#";
							}
						}
						if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,
								gong_x + i * gong_w, by + j * wuLineH, gong_w,
								wuLineH)) {
							if (j < 3) {// 直接映射
								// Digit cells map to hotkey slots j * 3 + i. A direction hotkey
								// steers while held; any other hotkey sends KEY_NUM1 plus the slot
								// on release.
								int hotkey = GameUI.hotkeyState[GameUI.hotkeyType][j
										* 3 + i];
								if (ui.pointState == 1) {// 按下
									// 方向热键持续生效直到松开
									if (hotkey == 179) {
										MyCanvas.myself.key = GameFunction.AVK_UP;
									} else if (hotkey == 180) {
										MyCanvas.myself.key = GameFunction.AVK_DOWN;
									} else if (hotkey == 181) {
										MyCanvas.myself.key = GameFunction.AVK_LEFT;
									} else if (hotkey == 182) {
										MyCanvas.myself.key = GameFunction.AVK_RIGHT;
									}
									g.setColor(0xff0000);
									g.fillRoundRect(gong_x + i * gong_w + 1, by
											+ j * wuLineH, gong_w - 2,
											wuLineH - 2, 6, 6);
								} else if (ui.pointState == 2) {// 松开
									MyCanvas.myself.key = 0;
									ui.pointState = 0;
									if (hotkey != 179
											&& hotkey != 180
											&& hotkey != 181
											&& hotkey != 182)
										Game_Key = KEY_NUM1 + j * 3 + i;
								}
							} else if (j == 3) {
								// The bottom row sends *, 0 and # on release.
								if (ui.pointState == 2) {
									ui.pointState = 0;
									if (i == 0) {// *号键
										Game_Key = GameFunction.AVK_STAR;
									} else if (i == 1) {// 0键
										Game_Key = KEY_NUM0;
									} else if (i == 2) {// #键
										Game_Key = GameFunction.AVK_POUND;
									}
								} else if (ui.pointState == 1) {// 按下
									g.setColor(0xff0000);
									g.fillRoundRect(gong_x + i * gong_w + 1, by
											+ j * wuLineH, gong_w - 2,
											wuLineH - 2, 6, 6);
								}
							}
						}
						g.setColor(0xffffff);
						g.drawRoundRect(gong_x + i * gong_w + 1, by + j
								* wuLineH, gong_w - 2, wuLineH - 2, 6, 6);
						g.drawString(gong, gong_x + i * gong_w + gong_w / 2, j
								* wuLineH + by + (wuLineH / 2)
								- GameFunction.fontHeight / 2, Graphics.HCENTER
								| Graphics.TOP);
					}
				}
				// 右键
				gong_x = gong_x + 1 + gong_w * 3;
				if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, gong_x,
						by, GameFunction.SW - gong_x, keyBoardH)) {
					if (ui.pointState == 2) {
						ui.pointState = 0;
						Game_Key = GameFunction.AVK_SOFT2;
					} else if (ui.pointState == 1) {// 按下
						g.setColor(0xff0000);
						g.fillRoundRect(gong_x, by, GameFunction.SW - gong_x
								- 2, keyBoardH - 2, 6, 6);
					}
				}
				// 右键画
				g.setColor(0xffffff);
				g.drawRoundRect(gong_x, by, GameFunction.SW - gong_x - 2,
						keyBoardH - 2, 6, 6);
				g.drawString("R", gong_x + (GameFunction.SW - gong_x) / 2, by
						+ keyBoardH / 2 - GameFunction.fontHeight / 2,
						Graphics.HCENTER | Graphics.TOP);
			} else if (keyType == 2) {
				// 设置三角形边长
				int triW = wuLineW / 5;
				// Layout 2 is a 5 by 4 grid. Its rows read L * ^ # R, then 1 2 3 4 with the up
				// arrow in the middle, then 5 < OK > 6, then 7 8 v 9 0. The arrows are cells 7,
				// 11, 13 and 17 by j * 5 + i.
				int triH = wuLineH / 4;
				// 如果三角形边长超过了按键边长，就强制缩小边长
				if (triW * 2 >= wuLineH - 2)
					triW = (wuLineH - 2) / 2;
				if (triH * 2 >= wuLineW - 2)
					triH = (wuLineW - 2) / 2;
				String button = "";
				for (int j = 0; j < 4; j++) {
					for (int i = 0; i < 5; i++) {
						int x = i * wuLineW + 0 + wuLineW / 2;
						int y = j * wuLineH + by + wuLineH / 2;
						if (j == 0) {
							if (i == 0) {
								button = "L";
							} else if (i == 1) {
								button = "*";
							} else if (i == 3) {
								button = "#";
							} else if (i == 4) {
								button = "R";
							} else {
								button = "";
							}
						} else if (j == 1) {
							if (i == 0) {
								button = "1";
							} else if (i == 1) {
								button = "2";
							} else if (i == 3) {
								button = "3";
							} else if (i == 4) {
								button = "4";
							} else {
								button = "";
							}
						} else if (j == 2) {
							if (i == 0) {
								button = "5";
							} else if (i == 2) {
								button = "OK";
							} else if (i == 4) {
								button = "6";
							} else {
								button = "";
							}
						} else if (j == 3) {
							if (i == 0) {
								button = "7";
							} else if (i == 1) {
								button = "8";
							} else if (i == 3) {
								button = "9";
							} else if (i == 4) {
								button = "0";
							} else {
								button = "";
							}
						}
						if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, i
								* wuLineW + 0, j * wuLineH + by, wuLineW,
								wuLineH)) {
							// Numbered cells 1 to 9 act on hotkey slots 0 to 8, as in layout 1,
							// and 0 sends KEY_NUM0.
							if (button != "" && GameFunction.testNum(button)) {
								int num = Integer.parseInt(button);
								if (num > 0) {// 除了0以外的数字键
									int hotkey = GameUI.hotkeyState[GameUI.hotkeyType][num - 1];
									if (ui.pointState == 1) {// 按下
										// 方向热键持续生效直到松开
										if (hotkey == 179) {
											MyCanvas.myself.key = GameFunction.AVK_UP;
										} else if (hotkey == 180) {
											MyCanvas.myself.key = GameFunction.AVK_DOWN;
										} else if (hotkey == 181) {
											MyCanvas.myself.key = GameFunction.AVK_LEFT;
										} else if (hotkey == 182) {
											MyCanvas.myself.key = GameFunction.AVK_RIGHT;
										}
										g.setColor(0xff0000);
										g.fillRoundRect(i * wuLineW + 0 + 1, j
												* wuLineH + by,
												wuLineW - 2, wuLineH - 2, 6, 6);
									} else if (ui.pointState == 2) {// 松开
										MyCanvas.myself.key = 0;
										ui.pointState = 0;
										if (hotkey != 179
												&& hotkey != 180
												&& hotkey != 181
												&& hotkey != 182)
											Game_Key = KEY_NUM1 + num - 1;
									}
								} else if (num == 0) {// 数字键0
									if (ui.pointState == 2) {
										ui.pointState = 0;
										Game_Key = KEY_NUM0;
									} else if (ui.pointState == 1) {// 按下
										g.setColor(0xff0000);
										g.fillRoundRect(i * wuLineW + 0 + 1, j
												* wuLineH + by,
												wuLineW - 2, wuLineH - 2, 6, 6);
									}
								}
							} else {
								int iJ = j * 5 + i;
								if (ui.pointState == 1) {// 按下
									// 方向键：上、左、右、下
									if (iJ == 7) {
										Game_Key = GameFunction.AVK_UP;
									} else if (iJ == 11) {
										Game_Key = GameFunction.AVK_LEFT;
									} else if (iJ == 13) {
										Game_Key = GameFunction.AVK_RIGHT;
									} else if (iJ == 17) {
										Game_Key = GameFunction.AVK_DOWN;
									}
									// An arrow press goes through keyPressed, so in the main game
									// Ui it also becomes myself.key; the release calls keyReleased
									// to stop.
									if (Game_Key != 0)
										keyPressed(Game_Key);
									g.setColor(0xff0000);
									g.fillRoundRect(i * wuLineW + 0 + 1, j
											* wuLineH + by, wuLineW - 2,
											wuLineH - 2, 6, 6);
								} else if (ui.pointState == 2) {// 松开
									ui.pointState = 0;
									if (button.equals("OK")) {// 确定键
										Game_Key = GameFunction.AVK_SELECT;
									} else if (button.equals("L")) {// 左软
										Game_Key = GameFunction.AVK_SOFT1;
									} else if (button.equals("R")) {// 右软
										Game_Key = GameFunction.AVK_SOFT2;
									} else if (button.equals("*")) {// *号键
										Game_Key = GameFunction.AVK_STAR;
									} else if (button.equals("#")) {// #键
										Game_Key = GameFunction.AVK_POUND;
									}
									if (iJ == 7 || iJ == 11 || iJ == 13
											|| iJ == 17)
										keyReleased(Game_Key);
								}
							}
						}
						g.setColor(0xffffff);
						g.drawRoundRect(i * wuLineW + 0 + 1, j * wuLineH + by,
								wuLineW - 2, wuLineH - 2, 6, 6);
						if (j == 1) {
							if (i == 2) {// ^
								g.fillTriangle(x - triW, y + triH, x, y - triH,
										x + triW, y + triH);
							}
						} else if (j == 2) {
							if (i == 1) {// <
								g.fillTriangle(x - triH, y, x + triH, y - triW,
										x + triH, y + triW);
							} else if (i == 3) {// >
								g.fillTriangle(x - triH, y - triW, x + triH, y,
										x - triH, y + triW);
							}
						} else if (j == 3) {
							if (i == 2) {// V
								g.fillTriangle(x - triW, y - triH, x, y + triH,
										x + triW, y - triH);
							}
						}
						if (!button.equals(""))
							g.drawString(button, x, y - GameFunction.fontHeight
									/ 2, Graphics.HCENTER | Graphics.TOP);
					}
				}
			}
		}
	}

	/**
	 * Fills a rectangle with tiles of wtImage, with the counts rounded up so the edge is covered,
	 * or with the skin colour when the image failed to load. The clip trims partial tiles, so a
	 * 100-wide area with 32-wide tiles takes 4 columns. clearClip restores the full-screen clip.
	 */
	static void fillPixel(Graphics g, int x, int y, int w, int h,
			boolean clearClip) {
		g.setClip(x, y, w, h);
		if (wtImage == null) {
			g.setColor(GameUI.uiColor[GameUI.colorType][2]);
			g.fillRect(x, y, w, h);
		} else {
			int image_x = wtImage.getWidth();
			int image_y = wtImage.getHeight();
			int hang = h / image_y + (h % image_y == 0 ? 0 : 1);
			int lie = w / image_x + (w % image_x == 0 ? 0 : 1);
			for (int y1 = 0; y1 < hang; y1++) {
				for (int x1 = 0; x1 < lie; x1++) {
					g.drawImage(wtImage, x1 * image_x + x, y1 * image_y + y,
							0);
				}
			}
		}
		if (clearClip)
			g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
	}

	/**
	 * Chat box above the hotkey strip and keypad. It is drawn only while chatLine is above 0,
	 * there are messages and chatCutUpgrade is set, and its height shrinks to the lines present.
	 */
	void drawChatCut(Graphics g, ShowMessage m_message, int diImage_y ) {
		if(GameUI.chatLine > 0 && !m_message.messageVector.isEmpty()) {
			if( GameFunction.chatCutUpgrade ){
				int h = m_message.h;
				if ( m_message.messageVector.size() < GameUI.chatLine ) {
					h = m_message.messageVector.size() * m_message.FONT_HEIGHT;
				}
				// showTime counts frames while all lines fit. At 50 the box empties and
				// chatCutUpgrade clears, so it closes about 50 frames after the last update.
				if( m_message.messageVector.size() <= GameUI.chatLine
						&& m_message.showTime < 50)
					m_message.showTime++ ;
				
				m_message.y = GameFunction.SH - pic_mul * 22 - h - diImage_y;
				fillPixel(g , m_message.x, m_message.y, m_message.w, h, false );
				m_message.paint(g, false);
				g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
				if( m_message.showTime >= 50 ) {
					m_message.i_index = 0;
					m_message.clearVector();
					GameFunction.chatCutUpgrade = false;
					m_message.showTime = 0;
					m_message.addH = 0;
				}	
			}
		}
	}





	
	//游戏状态

	//连接



	
	
	static String getStatue()
	{
		String s = "";

		// Checks immobilised (0x400), then stunned (0x200), then dead (4), and returns the first
		// matching notice, or an empty string when none is set. getPath1 uses a non-empty result
		// to refuse walking.
		if((myself.mysefus.status & 0x400)==0x400)
		{
			s = "你正处于定身状态！";
		}
		else if((myself.mysefus.status & 0x200)==0x200)
		{
			s = "你正处于眩晕状态！";
		}
		else if((myself.mysefus.status & 4)==4)
		{
			s = "你正处于死亡状态！";
		}
		return s;
	}



	
	/**
	 * Tap-to-walk on the scene. Taps are ignored while a message box shows, outside the main game
	 * Ui, while a key steers, and over the team list. On release, a tap on the chat button with an
	 * alert or the release that ends an NPC dialog is consumed. Otherwise a character under the
	 * tap becomes the target; failing that, a walking path to the tapped cell is computed.
	 * pointState ends at 0 on every path.
	 */
	void getPath1(Ui ui,UserStep m_us,GameMap gameMap){
		int s;
		int e;
		if(initGameErrorMessage==true)
		{
			ui.pointState = 0;
			return;

		}	
		if(GameUI.gameUi.type!=0||myself.key!=0){
			ui.pointState = 0;
			return;
		}

		if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0, 24, 60, (GameFunction.fontHeight+20)*teamMember.size())){
			ui.pointState = 0;
			return;
		}

		int dialogButtonx = GameFunction.SW / 5 +46*public_mul;

		if(ui.pointState==2)
		{
			if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, dialogButtonx, 12, 45, 45)&&liaotian)
			{
				return;
			}
			else if(npcdialog)
			{
				npcdialog = false;
				return;
			}
		}
		if(ui.pointState!=2)
		{
			return;
		}
		if (GameFunction.Contain(ui.pointX, ui.pointY,1,1, 0, 24,GameFunction.SW, GameFunction.SH-58-keyBoardHeight)) {
			// 点中角色、怪物或 NPC 时选为目标
			UserStep hit = UserManage.userAt(GameFunction.screenX + ui.pointX - GameMap.beginX, GameFunction.screenY + ui.pointY - 50);
			// The tap's map coordinates are the screen offset plus the touch point, minus beginX
			// across and the 50-pixel scene offset down.
			if (hit != null) {
				UiManage.aim(hit);
				ui.pointState = 0;
				return;
			}

			//    判断人物是否在攻击
			GameUI.chioceNpc = false;
			if(myself.mysefus.targetUs != null){
				if(myself.mysefus.targetUs.type == 2)
				{
					if(myself.mysefus.targetUs.hp == 0)
					{
					}
				}
			}
			String str = getStatue();
			if(!str.equals(""))
			{
				showChatMessage.autoSetMessage(str,0xff0000);
				ui.pointState = 0;
				return;
			}

			if(myself.mysefus.isFollow==true)
			{
				myself.mysefus.isFollow = false;
				queueRequest(null,23);        
			}
			// Walking cancels an attack and any following (request 23), and aimPath[0] is cleared
			// before a new path is computed.
			UserManage.beginAttack = false;
			GameMap.aimPath[0] = 0;                    //清空路劲
			//        计算路劲
			s = gameMap.getI(GameFunction.screenX+ui.pointX-0, GameFunction.screenY+ui.pointY-50);
			e = gameMap.getJ(GameFunction.screenX+ui.pointX-0, GameFunction.screenY+ui.pointY-50);
			short start = gameMap.computeIntN(m_us.x, m_us.y);
			if(FindPath.test(s,e))
			{
				// The target cell index is row * Ios_width + column; with Ios_width 100, the cell
				// (12, 7) is 1207.
				int target = s*gameMap.Ios_width+e;
				FindPath.finalID = (short)target;
				FindPath.computePath(start, target, m_us.paths);
			}
		}
		ui.pointState=0;
	}

	/**
	 * Delivers the pending keys once per loop pass: error_ui gets error_Key, and the current Ui
	 * gets Game_Key, which is then cleared. Nothing is delivered while waitStart is set.
	 */
	void keyEvents(){
		if(waitStart){
			return;
		}
		error_ui.m_Key=error_Key;
		if(GameUI.gameUi!=null){
			if(Game_Key!=0){
				UiManage.keyEvents(GameUI.gameUi, Game_Key);
				Game_Key = 0;
			}
		}
	}

	//消息提示框和拾取提示的按键处理
	synchronized void initGameError(int keyCode)
	{
		// Called on every loop pass with the pending message-box key, or 0 when there is none. The
		// first call for a queue head shows it, and later calls answer keys. Pickup prompts from
		// battleHortation are handled when no message is queued or a prompt is already showing.
		int index = 0;

		if(messageVector.isEmpty()||battleHortation_Message)
		{
			if(battleHortation.isEmpty())
			{
				battleHortation_Message = false;
			}
			else
			{
				BattleHortation temp = (BattleHortation)battleHortation.firstElement();
				// Prompts older than 30 seconds are dropped unanswered.
				if((System.currentTimeMillis()-temp.time)>30*1000)
				{
					battleHortation.removeElement(temp);
					initGameErrorMessage=false;
				}            	
				else if(initGameErrorMessage==false)
				{
					showErrorMessage.initMessage(temp.itemname[temp.index]+" 您是否要拾取?\r\n<确定是><定位"+(showErrorMessage.w-10-GameFunction.fontWidth)+"><确定否>");
					initGameErrorMessage=true;
					battleHortation_Message = true;

				}
				else
				{

					// Soft2 passes on the current item and select or soft1 takes it; other keys
					// wait. After the last item the batch goes out as request 77 and leaves the
					// queue; index is stepped back so it stays a valid position.
					switch(keyCode)
					{
					case GameFunction.AVK_SOFT2:   
						break;
					case GameFunction.AVK_SOFT1:
					case GameFunction.AVK_SELECT:
						temp.chosen[temp.index] = temp.item_id[temp.index];           
						break;
					default:
						return;

					}
					temp.index ++;
					if(temp.index >= temp.item_id.length)
					{
						temp.index --;
						httpConnector.queueRequest(temp,77);
						battleHortation.removeElement(temp);
					}
					initGameErrorMessage = false;
				}
			}
		}		
		else
		{

			Message temp = (Message)messageVector.firstElement();
			int cmd = temp.cmd;
			int itemID = temp.id;
			int cishu = temp.smax;
			byte itemType = temp.type;


			// On the first call for a message, an empty text is dropped at once. Otherwise the box
			// opens, the rocker knob is centred and movement stops; type 0 uses the small box and
			// other types the full-screen window.
			if(initGameErrorMessage==false)
			{
				String msg = temp.message;
				if(msg.equals(""))
				{
					messageVector.removeElementAt(0);
					initGameErrorMessage = false;
				}
				else{
					initGameErrorMessage=true;
					SmallRockerCircleX = GameFunction.RockerCircleX;
					SmallRockerCircleY = GameFunction.RockerCircleY;
					myself.key = 0;
					if(itemType==0){
						showErrorMessage.initMessage(msg);
					}else{
						attionSystemMessage.initMessage(msg);

					}

				}
			}
			else
			{				

				// A cmd 16 message closes itself once the player is no longer dead.
				if(cmd==16)
				{
					if((myself.mysefus.status &4)!=4)
					{
						messageVector.removeElement(temp);
						initGameErrorMessage = false;
					}
				}
				switch(keyCode)
				{


				// In number-entry mode (type above 100), left or clear deletes the last digit; the
				// entry line is the second-to-last line of the box.
				case GameFunction.AVK_C:
				case GameFunction.AVK_LEFT:
					if(itemType>100){
						if(!inputNum.equals("")){
							inputNum = inputNum.substring(0, inputNum.length()-1);
							showErrorMessage.messageVector.setElementAt("<输入文字"+inputNum+">", showErrorMessage.messageVector.size()-2);
						}
						return;
					}
					if(itemType==0){
						showErrorMessage.pageLeft();
					}
					return;
				case GameFunction.AVK_RIGHT:  
					if(itemType==0){
						showErrorMessage.pageRight();
					}
					return;
				case GameFunction.AVK_DOWN:   
					if(itemType!=0&&itemType<=100){
						attionSystemMessage.pageDown();
					}else{
						showErrorMessage.pageDown();
					}
					return;

				case GameFunction.AVK_UP:
					if(itemType!=0&&itemType<=100){
						attionSystemMessage.pageUp();
					}else{
						showErrorMessage.pageUp();
					}
					return;

				case GameFunction.AVK_0:    
				case GameFunction.AVK_1:   
				case GameFunction.AVK_2:                            
				case GameFunction.AVK_3:                                            
				case GameFunction.AVK_4:                     
				case GameFunction.AVK_5:     
				case GameFunction.AVK_6:
				case GameFunction.AVK_7:
				case GameFunction.AVK_8:
				case GameFunction.AVK_9:
					// Entry mode takes up to 8 digits. Choice messages (id above 0 and smax above
					// 1) take digits 1 to smax as answers, so with smax 3, pressing 5 or 0 is
					// ignored.
					if(itemType>100){
						if(inputNum.length()<8){
							inputNum += (keyCode-KEY_NUM0);
						}
						showErrorMessage.messageVector.setElementAt("<输入文字"+inputNum+">", showErrorMessage.messageVector.size()-2);
						return;
					}
					if(itemID>0&&cishu>1){
						byte n = (byte)(keyCode-KEY_NUM0);

						if(n>cishu||n==0){
							return;
						}
						// For cmd 120, choice 1 turns the message into number entry (type 120)
						// asking for userid % 10000, so user 1234567 must type 4567. Any other
						// choice sends the request with flag 2.
						if(cmd==120){
							if(n==1){
								temp.type = 120;
								inputNum = "";
								xyInput = true;
								showErrorMessage.initMessage("二次确定！");
								showErrorMessage.setMessage("验证码  "+myself.userid%10000);
								showErrorMessage.setMessage("<输入文字"+inputNum+">");
								showErrorMessage.setMessage("<确定确定><定位"+(showErrorMessage.w-10-GameFunction.fontWidth*2)+"><确定返回>");
								return;
							}
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							request(new int[]{itemID,temp.itemid,2},cmd);
							return;
						}
						else if(cmd==147){
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							request(new int[]{temp.itemid,itemID,n},cmd);
							return;
						}
						else if(cmd== -102){
							 
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							if(n==2){
								UiManage.game_Back_MenuState();
							}
							return;
						}
						else if(cmd== 169){
							 
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							request(new byte[]{n,(byte) sjwarType,(byte) itemID,(byte) temp.itemid}, 165);
							return;
						}
						messageVector.removeElement(temp);
						initGameErrorMessage = false;
						// cmd -200 only stores the choice in wapType; the other commands send the
						// item id and the choice.
						if(cmd == -200){
							wapType = n+1;
							return;
						}
						request(new int[]{itemID,n},cmd);
					}

					return;
				// Confirm: in entry mode the typed code is compared with userid % 10000; a match
				// sends the request with flag 1, while a mismatch shows an error and keeps the box
				// open. cmd 92 sends the typed text once something has been entered.
				case GameFunction.AVK_SOFT1:
				case GameFunction.AVK_SELECT:
					if(itemType>100){
						xyInput = false;
						if(inputNum.equals(myself.userid%10000+"")){
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							request(new int[]{itemID,temp.itemid,1},cmd);
							inputNum = "";
							return;
						}else{
							showChatMessage.autoSetMessage("验证码错误！", 0xff0000);
							return;
						}
					}
					if(cmd==92)
					{
						if(inputNum.length()>0){
							yzInput = false;
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							request(inputNum,cmd);
							inputNum = "";
						}
						return;
					}	
					// Single-answer messages close and run the action for their cmd; commands not
					// listed send the item id with 0.
					if(cishu==1){
						if(index>cishu||index>0){
							return;
						}
						messageVector.removeElement(temp);
						initGameErrorMessage = false;
						int fangshi = temp.itemid;

						if(cmd==105||cmd==-101||cmd==110){}
						else if(cmd==111)
						{
							UiManage.game_To_menuState(197, new Object[]{new Integer(itemID),wapcode});
						}
						else if(cmd==101)
						{
							UiManage.game_To_menuState(301, new Object[]{new Integer(itemID),wapcode});
						}
						else if(cmd==111){
							Object[] obj = new Object[5];
							obj[0] = new Integer(itemID);
							obj[1] = myself.loginName;
							obj[2] = "";
							obj[3] = "";
							obj[4] = new Integer(60);
							request(obj,111);
						}
						else if(cmd==113){
							UiManage.game_To_menuState(196,null);
						}
						else if(cmd==24){
							Friend friend = new Friend(itemID);
							friend.type = (byte) fangshi;
							friend.username = temp.title;
							httpConnector.asyncRequest(friend,24);
						}
						else if(cmd == 82){
							request(new int[]{itemID,fangshi}, 82);
							GameMap.goToMap((short)itemID,(short)(byte)fangshi);
						}else if(cmd==51){
							delitemmail.dealMail();
							delitemmail = null;
						}
						else if(cmd==-13||cmd==-14||cmd==-15){
						
						}else if(cmd == -8){
							m_GameStates = GAME_TITLE;
							GameUI.gameUi = UiManage.creatUi(null,null,186);
							UiManage.init_Menu(GameUI.gameUi,186);
						}else if(cmd == 1001){
							Task task = Task.getTask((short)itemID);
							Task.dealTask(task, 2, (short)0);
							GameUI.gameUi.windowString[1] = "已删除任务";
							UiManage.game_Back_MenuState();
						}else if(cmd == 1002){
							Skillmemo task = Skillmemo.getSkill((byte)itemID);
							task.learnSkill();
						}else if(cmd == 1114){
							GameFunction.tempack  = new GamePack();
							GameFunction.tempack.item = new Item();
							GameFunction.tempack.item.kind = (byte)(itemID-131);
							GameFunction.tempack.item.price = 0;
							GameFunction.tempack.i = 1;
							UiManage.game_To_menuState(itemID, null);
						}else if(cmd == 1147){
							UiManage.useEq();
							UiManage.game_Back_MenuState();
						}else if(cmd == 1247){
							UiManage.giveUp(itemID);
						}
							else if(cmd == 1248){
								request(new int[]{0x0b,0,0,0,0,0}, 129);
							}
							else if(cmd == 129){
								request(new int[]{0x03,fangshi,itemID,0,0,0}, 129);
							}
						else if(cmd==153){
							request(new Object[]{new Integer(itemID),new Byte((byte)0x02)},153);
						}
						else if(cmd==3){
							request(new int[]{itemID,fangshi},3); 
						}
						else if(cmd==166){
							
							
							Object[] object = (Object[])GameUI.gameUi.object;
						 
							byte cou = ((Byte)object[2]).byteValue();
							request(new byte[]{1,cou,(byte)++itemID}, 166);
						}
						else if(cmd==305){
							
							isautoqh = true;
							isautoreturn = false;
							autoqhtime = 0;
							autoqh = (byte)itemID;
							int[] queuestr = (int[])GameUI.gameObject;
							request(queuestr, 171);
							if(queuestr[0]==2){
								isupdate = true;
							}
						}
						else if(cmd==171){
							int[] queuestr = (int[])GameUI.gameObject;
							request(queuestr, 171);
							if(queuestr[0]==2){
								isupdate = true;
							}
							GameUI.gameObject = null;
						}
						else if(cmd==172){
							request(new int[]{2,fangshi,itemID}, 172);
						}
						else {
							request(new int[]{itemID,0},cmd);
						}
						temp = null;
					}

					if(cmd==-200){
						wapType = 2;
					}

					// Messages with smax -1 fall through into the soft2 case, so confirming them
					// also closes them with the same cmd handling.
					if(cishu!=-1){
						break;
					}

				// Back: cmd -200 sets wapType to 2 and closes. Other messages close only when smax
				// is at most 1 or in entry mode, so choice messages wait for a digit. Closing runs
				// the exit action for cmd -10 (resume scene), -101 (back or title), -11 and -9
				// (title), -100 (quit), -17 and -13 (quit with update) and 305 (cancel auto).
				case GameFunction.AVK_SOFT2:    
					if(itemType>100){
						xyInput = false;
					}
					if(cmd==-200){
						wapType = 2;
						messageVector.removeElement(temp);
						initGameErrorMessage = false;
					}					
					else if((cishu<=1)||itemType>100){
						messageVector.removeElement(temp);
						initGameErrorMessage = false;
						if(cmd == -10){
							m_GameStates = GAME_SECEN;
							m_GameFlag = 2;
							ManageRun.cmd = 0;
						}else if(cmd == -101){
							if(GameUI.gameUi.type == 191){
								UiManage.game_Back_MenuState();
								UiManage.init_Menu(GameUI.gameUi,GameUI.gameUi.type);
							}
							else{
								m_GameStates = GAME_TITLE;
								GameUI.gameUi = UiManage.creatUi(null,null,186);
								UiManage.init_Menu(GameUI.gameUi,186);
							}
						}else if(cmd == -11||cmd == -9){
							m_GameStates = GAME_TITLE;
							GameUI.gameUi = UiManage.creatUi(null,null,186);
							UiManage.init_Menu(GameUI.gameUi,186);
						}else if(cmd == -100){
							gameRun = false;
						}else if(cmd == -17||cmd == -13){
							gameRun = false;
							colseUpdate = true;
						}else if(cmd ==  305){
							autoqhtime = 0;
							isautoqh = false;
							isautoreturn = false;
							autoqh = 0;
							GameUI.gameObject = null;
						}

					}
				}
			}
		}
	}

	/**
	 * Sorts a screen into class 1, 2 or 3: the listed sizes first, then any height of 600 or more
	 * gives 3, and everything else gives 2. (240, 320) gives 1, (480, 800) gives 3, and (800, 480)
	 * gives 2 because its height is under 600.
	 */
	void setSQ(int screenWidth, int screenHeight) {
		//设置屏幕分辨率模式。
		if ((screenWidth <= 240 && screenHeight <= 320) ||
				(screenWidth == 240 && screenHeight == 400) ||
				(screenWidth == 240 && screenHeight == 432)) {
			SQ = 1;
		} else if ((screenWidth == 480 && screenHeight == 320) ||
				(screenWidth == 320 && screenHeight == 480) ||
				(screenWidth == 520 && screenHeight == 576) ||
				(screenWidth == 440 && screenHeight == 486)) {
			SQ = 2;
		} else if ((screenWidth == 480 && screenHeight == 640) ||
				(screenWidth == 480 && screenHeight == 800) ||
				(screenWidth == 480 && screenHeight == 768) ||
				(screenWidth == 480 && screenHeight == 854) ||
				(screenWidth == 640 && screenHeight == 960) ||
				(screenWidth == 600 && screenHeight == 800) ||
				(screenWidth == 576 && screenHeight == 1024) ||
				(screenWidth == 768 && screenHeight == 1024) ||
				(screenHeight >= 600)) {
			SQ = 3;
		} else {
			SQ = 2;
		}
	}













//***********鼠标操作摇杆*************	


	void initScreen() {
		// Reads the canvas size, swapping width and height when Tribe.ORIENTATION is not 0, and
		// passes the height first and the width second to setSQ.
		try {
			int realW = Tribe.myCanvas.getWidth();
			int realH = Tribe.myCanvas.getHeight();
			// 非默认方向时交换宽高
			if (Tribe.ORIENTATION != 0) {
				int temp = realH;
				realH = realW;
				realW = temp;
			}
			setSQ(realH, realW);

			// Picks the resource path and multipliers for the class; iconwh then follows as
			// Configure.ICON * pic_mul.
			if (SQ == 1) {
				resPath = Configure.respath_low;
			} else if (SQ == 2) {
				resPath = Configure.respath_medium;
				pic_mul = 2;
				public_mul = 2;
			} else if (SQ == 3) {
				resPath = Configure.respath_high;
				pic_mul = 3;
				map_mul = 2;
				action_mul = 2;
				public_mul = 2;
			}
			iconwh = Configure.ICON * pic_mul;

			DataInputStream dataInputStream = new DataInputStream(Tribe.getInstance().getResources().openRawResource(R.raw.vn));
			byte[] buffer = new byte[128];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int ch;
			while ((ch = dataInputStream.read(buffer, 0, 128)) != -1) {
				baos.write(buffer, 0, ch);
			}
			dataInputStream.close();
			// The raw resource vn holds a decimal number. Its last digit picks the login mode (1
			// or 3 for direct login, 2 for direct login without reading the phone), and the rest
			// becomes Tribe.Vn and is compared with fixed values for the channel flags. "12341"
			// gives Vn "1234" with direct login. An IOException skips the rest of this block,
			// including the SQ 2 and 3 images.
			int lastver = Integer.parseInt(new String(baos.toByteArray()),10);
			isDownjoyes = (lastver/10)==448 || (lastver/10)==304;
			is9game = (lastver/10)==300;
			Tribe.Vn = ""+lastver/10;	
			directLogin = (lastver%10==1 || lastver%10==3);
			if (lastver%10 == 2) {
				directLogin = true;
				getPhone = false;
			}
			baos.close();	

			if (SQ == 3 || SQ == 2) {
				GameUI.kuaijie = GameFunction.getPngData("/kuaijie.h");
				if (SQ == 3) {
					GameUI.liaotian = GameFunction.getPngData("/liaotian.h");
					GameUI.xitong = GameFunction.getPngData("/xitong.h");
				}
			}
		} catch (IOException ioe) {
		}

		GameFunction.initFunction();
		// The back-buffer size must be set here, before game_Logo step 3 creates FullScreenImage
		// from it.
		GameMap.CDB_W = GameFunction.SW;
		GameMap.CDB_H = GameFunction.SH;
		try {
			wtImage = Image.createImage("/wt.png");
		} catch (Exception e) {
		}
		if (SQ == 1) {
			logoImage = GameFunction.getPngData("/logos.h");
		} else if (SQ == 2 || SQ == 3) {
			logoImage = GameFunction.getPngData("/logob.h");
		}
		if (Tribe.isqq) {
		qqImage = new Image[2];
		for (int i = 0; i < qqImage.length; i++) {
			qqImage[i] = GameFunction.getPngData("/qq" + i
					+ ".h");
		}
		}
		snow = new Snow(GameFunction.SW, GameFunction.SH);
		initData();

		// The message windows are built after GameFunction.initFunction, so their sizes use the
		// final SW and SH.
		showErrorMessage = new ShowMessage(
				((GameFunction.SW - GameFunction.SW * 3 / 4) / 2) + 5,
				((GameFunction.SH - GameFunction.SH * 3 / 4) / 2), GameFunction.SW * 3 / 4,
				GameFunction.SH * 3 / 4);
		showChatMessage = new ShowMessage(0, 35,
				GameFunction.SW, 20);
		attionSystemMessage = new ShowMessage(10, GameFunction.word_H + 9 + 7, GameFunction.SW - 23, GameFunction.SH - 18 - (GameFunction.word_H * 2) + 2 - 14);
		attionSystemMessage.max = 128;

		if(GameFunction.SW == 176){
			phoneType = 5;
		}else if(GameFunction.SW == 240){
			phoneType = 14;
		}
		closeurl = "http://downloads.example:7000/qudao/0/client.jar";
		// The version string joins 24, phoneType and the channel with dots, so phoneType 14 and
		// channel 1234 give "24.14.1234".
		Tribe.Vn = 24+"."+phoneType+"."+Tribe.Vn;

		if(phoneType == 4 || phoneType == 15)hasfull =false;
	}

	/**
	 * Angle from (px1, py1) to (px2, py2) in radians: the acos of dx over the distance, negated
	 * when the point is above, so up is negative with screen y growing down. A point straight
	 * above gives -1.57. The centre point itself gives 0 / 0, a NaN that matches no sector in
	 * getkey.
	 */
	public double getRad(float px1, float py1, float px2, float py2) {
		float x = px2 - px1;
		float y = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(py1 - py2, 2));
		float CosBeta = (float) Math.acos(x / y);
		if (py2 < py1)
			CosBeta = -CosBeta;
		return CosBeta;
	}

	/**
	 * Places the knob length pixels from (x, y) along rad; drawGuidanceKey uses it to pin the knob
	 * to the rim when the finger goes far out.
	 */
	public void getXY(float x, float y, float length, double rad) {
		SmallRockerCircleX = (float) (length * Math.cos(rad)) + x;
		SmallRockerCircleY = (float) (length * Math.sin(rad)) + y;
	}

	/**
	 * Sectors are -2.2 to -0.8 for up, -0.8 to 0.8 for right, 0.8 to 2.2 for down, and the rest
	 * for left. 1.0 gives down, and NaN gives 0.
	 */
	int getkey(double rad) {
		int tmp_key = 0;
		if (rad >= -2.2 && rad <= -0.8) {
			tmp_key = GameFunction.AVK_UP;
		} else if ((rad > -0.8 && rad <= 0) || (rad >= 0 && rad <= 0.8)) {
			tmp_key = GameFunction.AVK_RIGHT;
		} else if ((rad > 0.8 && rad <= 2.2)) {
			tmp_key = GameFunction.AVK_DOWN;
		} else if ((rad > 2.2 && rad <= 3.2) || (rad >= -3.2 && rad < -2.2)) {
			tmp_key = GameFunction.AVK_LEFT;
		}
		return tmp_key;
	}

	/**
	 * Virtual joystick for SQ 2 and 3. Touches in the top-left 50 by 50 corner, the bottom hotkey
	 * strip or the right hotkey column go to the menu Ui unless a steer is under way. A press
	 * inside the rocker starts steering, a drag keeps it and a release stops it, and other touches
	 * pass to the menu Ui. In the main game Ui the direction goes to myself.key, elsewhere to
	 * Game_Key.
	 */
	void drawGuidanceKey(Graphics g, Ui ui) {
		g.drawImage(GameUI.yuan[1], GameFunction.RockerCircleX, GameFunction.RockerCircleY, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(GameUI.yuan[0], (int) SmallRockerCircleX,
				(int) SmallRockerCircleY, Graphics.HCENTER | Graphics.VCENTER);
		int px = ui.pointX;
		int py = ui.pointY;
		int p_x = Math.abs(px - GameFunction.RockerCircleX);
		int p_y = Math.abs(py - GameFunction.RockerCircleY);

		float spacing = (float) Math.sqrt(Math.pow(p_y, 2) + Math
				.pow(p_x, 2));
		// 底部快捷栏区域
		int barY = GameFunction.SH - pic_mul * 22;
		int barW = GameFunction.SW;
		int barH = pic_mul * 22;
		// 右侧快捷键区域
		int rightX = GameFunction.SW;
		int rightW = 0;
		int rightH = GameFunction.SH;
		// The right-column exclusion is 62 pixels wide when any of slots 0 to 3 is used, and 124
		// when any of slots 4 to 7 is.
		for (int i = 0; i < 4; i++) {
			if (GameUI.hotkeyrightstate[i] != -1) {
				rightX = GameFunction.SW - 62;
				rightW = 62;
				break;
			}
		}
		for (int i = 4; i < 8; i++) {
			if (GameUI.hotkeyrightstate[i] != -1) {
				rightX = GameFunction.SW - 124;
				rightW = 124;
				break;
			}
		}
		// pointState: 1 按下, 3 拖动, 2 松开
		if ((GameFunction.Contain(px, py, 1, 1, 0, 0, 50, 50)
				|| GameFunction.Contain(px, py, 1, 1, 0, barY, barW, barH)
				|| GameFunction.Contain(px, py, 1, 1, rightX, 0, rightW, rightH))
				&& (ui.pointState == 1
						|| ui.pointState == 3 || ui.pointState == 2)
				&& !guidanceKeyPressed) {
			GameUI.gameUi.pointState = ui.pointState;
			GameUI.gameUi.pointX = ui.pointX;
			GameUI.gameUi.pointY = ui.pointY;
			GameUI.gameUi.lastX = ui.lastX;
			GameUI.gameUi.lastY = ui.lastY;
			ui.pointState = 0;
			guidanceKeyPressed = false;
			walkX = 0;
			walkY = 0;
		} else if (ui.pointState == 1) {
			if (spacing <= GameFunction.RockerCircleR) {
				double rad_press = getRad(GameFunction.RockerCircleX,
						GameFunction.RockerCircleY, px, py);
				SmallRockerCircleX = px;
				SmallRockerCircleY = py;
				int key = getkey(rad_press);
				if (GameUI.gameUi.type == 0) {
					myself.key = key;
				} else {
					MyCanvas.Game_Key = key;
				}
				guidanceKeyPressed = true;
				walkX = px;
				walkY = py;
			} else {
				SmallRockerCircleX = GameFunction.RockerCircleX;
				SmallRockerCircleY = GameFunction.RockerCircleY;
				myself.key = 0;
				GameUI.gameUi.pointState = ui.pointState;
				GameUI.gameUi.pointX = ui.pointX;
				GameUI.gameUi.pointY = ui.pointY;
				GameUI.gameUi.lastX = ui.lastX;
				GameUI.gameUi.lastY = ui.lastY;

			}
			ui.pointState = 0;
		} else if (ui.pointState == 3) {
			if (guidanceKeyPressed) {
				// A drag keeps steering up to R + (SW - 2R - 20) from the centre, which is 400
				// pixels with SW 480 and R 60. The knob follows the finger up to R + 30 and stays
				// on the rim beyond that.
				if (spacing <= GameFunction.RockerCircleR + (GameFunction.SW - GameFunction.RockerCircleR * 2 - 20)) {
					double rad_press = getRad(GameFunction.RockerCircleX,
							GameFunction.RockerCircleY, px, py);
					if (spacing <= GameFunction.RockerCircleR + 30) {
						SmallRockerCircleX = px;
						SmallRockerCircleY = py;
					} else {
						getXY(GameFunction.RockerCircleX, GameFunction.RockerCircleY,
								GameFunction.RockerCircleR, rad_press);
					}
					int key = getkey(rad_press);
					if (GameUI.gameUi.type == 0) {
						myself.key = key;
					} else {
						MyCanvas.Game_Key = key;
					}
					guidanceKeyPressed = true;
					walkX = px;
					walkY = py;
				}
			} else {
				SmallRockerCircleX = GameFunction.RockerCircleX;
				SmallRockerCircleY = GameFunction.RockerCircleY;
				myself.key = 0;
				GameUI.gameUi.pointState = ui.pointState;
				GameUI.gameUi.pointX = ui.pointX;
				GameUI.gameUi.pointY = ui.pointY;
				GameUI.gameUi.lastX = ui.lastX;
				GameUI.gameUi.lastY = ui.lastY;
			}
			ui.pointState = 0;
		} else if (ui.pointState == 2) {
			// A release ends steering and centres the knob; a release not tied to a steer goes to
			// the menu Ui.
			if (guidanceKeyPressed) {
				SmallRockerCircleX = GameFunction.RockerCircleX;
				SmallRockerCircleY = GameFunction.RockerCircleY;
				myself.key = 0;
				guidanceKeyPressed = false;
			} else {
				GameUI.gameUi.pointState = ui.pointState;
				GameUI.gameUi.pointX = ui.pointX;
				GameUI.gameUi.pointY = ui.pointY;
				GameUI.gameUi.lastX = ui.lastX;
				GameUI.gameUi.lastY = ui.lastY;
			}
			ui.pointState = 0;
		}
	}

	/**
	 * Short chat lines shown above the chat box, or above the hotkey strip when the box is empty.
	 * With isShowRec the lines hide after 150 frames. When more lines are queued than max, the
	 * window scrolls up 2 pixels per frame and drops the top line once a full line has scrolled.
	 */
	static void drawSingleChat(Graphics g, ShowMessage showChatMessage2,
			boolean isShowRec) {
		if (showChatMessage2.messageVector.isEmpty())
			return;
		if (isShowRec) {
			if (showChatMessage2.showTime > 150)
				return;
		}
		// The counter stops at 152, just past the 150-frame limit, so it cannot overflow.
		if (showChatMessage2.showTime < 152) {
			showChatMessage2.showTime++;
		}
		// 开始画
		// 单条框更随新界甯在底部框的后面
		if (isShowRec) {
			showChatMessage2.showRec = false;
			int temp = GameFunction.ChatCutMessage.y;
			if (GameFunction.ChatCutMessage.messageVector.isEmpty()) {
				temp = GameFunction.SH - pic_mul * 22;
			}
			// One line gets one line of height, and more lines get two.
			if (showChatMessage2.messageVector.size() == 1) {
				showChatMessage2.y = temp - FONT_HEIGHT - keyBoardHeight;
				showChatMessage2.h = FONT_HEIGHT;
			} else {
				showChatMessage2.y = temp - FONT_HEIGHT * 2 - keyBoardHeight;
				showChatMessage2.h = FONT_HEIGHT * 2;
			}
		}
		if (isShowRec) {
			fillPixel(g, showChatMessage2.x, showChatMessage2.y,
					showChatMessage2.w, showChatMessage2.h, false);
		} else {
			g.setClip(showChatMessage2.x, showChatMessage2.y,
					showChatMessage2.w, showChatMessage2.h);
		}
		showChatMessage2.paint(g, false);
		g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
		if (showChatMessage2.messageVector.size() > showChatMessage2.max) {
			if ((showChatMessage2.addH + 2) <= FONT_HEIGHT) {
				showChatMessage2.addH += 2;
			} else {
				showChatMessage2.addH = 0;
				showChatMessage2.showTime = 0;
				showChatMessage2.delMessage(true);
			}
		}
	}


	/**
	 * Game loop. Each pass delivers keys, handles the message box, requests a repaint and runs
	 * scene logic, then sleeps so that a pass takes at least 90 ms, and advances every cooldown by
	 * the time that passed. When gameRun turns false, it saves record 4, marks itself closed and
	 * ends the MIDlet.
	 */
	@Override
	public void run() {
		while (gameRun) {
			try {
				long tick = System.currentTimeMillis();
				Thread.yield();
				weatherTime++;
				// While waiting, every key is discarded, and soft2 also ends the wait.
				if(waitStart){
					if (MyCanvas.m_Key == GameFunction.AVK_SOFT2) {
						waitStart = false;
					}
					MyCanvas.m_Key = 0;
					myself.key = 0;
				}
				Tribe.myCanvas.keyEvents();
				Tribe.myCanvas.initGameError(error_Key);
				error_Key = 0;
				MyCanvas.error_ui.m_Key = 0;
				Tribe.myCanvas.repaint();
				if (m_GameStates == GAME_SECEN && m_GameFlag == 2 && GameUI.gameUi!=null) {
					// While paused, the loop moves the player and monsters itself. The draw list
					// is rebuilt from the monsters, monsters with status bit 4 are hidden, visible
					// ones step along their paths, and the tile cache is reset so the map redraws
					// in full.
					if (pause) {
						if (!UserInfo.mysefus.paths.isEmpty()) {
							UserManage.stepAlongPath(UserInfo.mysefus, MyCanvas.secenMap);
							flashMap = true;
						}
						UserManage.drawUser.removeAllElements();
						for (int i = 0; i < secenMap.monsters.size(); i++) {
							Mineral mm = (Mineral) secenMap.monsters
									.elementAt(i);
							if(!mm.noshow && (mm.us.status & 4) == 4){//采集隐藏用户
								mm.noshow = true;
							}
							UserManage.addDrawUser(mm.us);
							if (!mm.noshow) {
								UserManage.stepAlongPath(mm.us, MyCanvas.secenMap);
							}
						}
						GameMap.m_lastTileX = -1;
						GameMap.m_lastTileY = -1;
					}
					// With no target, the next queued one with hp above 0 is taken and selected,
					// skipping dead ones. With none queued and auto attack off, attacking stops
					// and GameUI.continueSK is cleared.
					if (UserInfo.mysefus.targetUs == null) { //当前攻击的目标
						if(!UserManage.nextTargetUs.isEmpty()){
							UserStep ustmp;
							while(true){
								if(UserManage.nextTargetUs.isEmpty()){
									break;
								}else{
									ustmp = (UserStep)UserManage.nextTargetUs.firstElement();
									UserManage.nextTargetUs.removeElement(ustmp);
								}
								if(ustmp.hp > 0){ //选定的目标
									UserInfo.mysefus.targetUs = ustmp;
									UserInfo.mysefus.targetUs.isSelected = true;
									break;
								}
							}
						}else if(!UserManage.autoAttack){
							UserManage.beginAttack = false;
							GameUI.continueSK.removeAllElements();
						}
					} 
					if(UserManage.beginAttack){
						// Skills below the table length go to UiManage.testSkillCool. If the
						// skill's cooldown is longer than 2 seconds and still running, it is first
						// swapped for GameUI.tempSkill when the target is not a teammate. Ids of
						// 500 or more go to addSkill instead.
						if(UserInfo.mysefus.skillID < GameSkill.skillObejct.length){
							int[] cool = (int[]) ((Object[]) GameSkill.skillObejct[UserInfo.mysefus.skillID])[1];
							if(cool[1]>2000 && cool[0]!=cool[1] && UserInfo.mysefus.targetUs != null && !UserInfo.mysefus.targetUs.isOurTeam){
								UserInfo.mysefus.skillID = GameUI.tempSkill;
							}
							UiManage.testSkillCool(UserInfo.mysefus.skillID); 
						}else if(UserInfo.mysefus.skillID >= 500){
							UiManage.addSkill(UserInfo.mysefus.skillID);
						}
					}
				}
				long tmp = System.currentTimeMillis() - tick;
				// A pass that takes 30 ms sleeps 60 and counts as 90; one that takes 150 ms does
				// not sleep, and cooldowns advance by 150.
				if (tmp < 90) {
					Thread.sleep(90 - tmp);
					tmp = 90;
				}
				if (m_GameStates == GAME_SECEN && m_GameFlag == 2) {
					GameSkill.publicCoolSkill((int) tmp,shunfaCoolTime);
					GameSkill.publicCoolSkill((int) tmp,pileRedCoolTime);
					GameSkill.publicCoolSkill((int) tmp,pileBlueCoolTime);
					GameSkill.publicCoolSkill((int) tmp,GameSkill.publicCool);
					GameSkill.coolSkill((int) tmp);
				}
			} catch (Exception e) {
				// Any failure clears every pending key, so the same input is not retried on the
				// next pass.
				m_Key = 0;
				error_Key = 0;
				MyCanvas.error_ui.m_Key = 0;
				Game_Key = 0;
				e.printStackTrace();
			}
		}
		// Only record 4, the auto-attack flag, is saved on exit.
		fileSave(4);
		isClosed = true;
		MIDlet.notifyDestroyed();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The Graphics and the loop thread are created only for the first surface; later surfaces
		// reuse them.
		if (g == null) {
			g = new Graphics();
		}
		if (t == null) {
			t = new Thread(this);
			t.start();
		}
	}
	/**
	 * 场景：移动自己和附近的角色，flash 时画出地图（背景缓冲）、地图上的物件、矿物和角色，检查传送点
	 */
	void paintMap(Graphics g, Ui ui, GameMap map, boolean flash) {
		// Moves the player and draws the scene. A steering key drops any path, steering also ends
		// following, and while following with no path, a path to the leader's cell is computed.
		UserStep me = UserInfo.mysefus;
		if (myself.key != 0 && !me.paths.isEmpty()) {
			me.paths.removeAllElements();
			FindPath.finalID = -1;
		}
		if (me.isFollow && myself.key != 0) { // 自己走动就不再跟随
			UiManage.follow(false);
		}
		if (me.isFollow && leaderUs != null && me.paths.isEmpty()) { // 跟随：走到队长身旁
			FindPath.computePath(map.computeIntN(me.x, me.y), leaderUs.I * map.Ios_width + leaderUs.J, me.paths);
			if (!me.paths.isEmpty()) {
				// The last step is the leader's own cell, so it is dropped and the player stops
				// beside the leader.
				me.paths.removeElementAt(me.paths.size() - 1);
			}
		}
		// A path or a pending final cell takes priority over key movement.
		if (!me.paths.isEmpty() || FindPath.finalID > -1) {
			UserManage.stepAlongPath(me, map);
		} else {
			UserManage.setUserMove(myself.key, me, map);
		}
		// order lists drawUser indexes in drawing order for the nearby characters.
		int[] order = UserManage.getNearRole(me, map, map.npcs, map.monsters);
		GameFunction.setScreen(me.x, me.y, map);
		int sx = GameFunction.screenX, sy = GameFunction.screenY;
		if (flash) {
			// With the full-screen buffer, the map is updated into the buffer and copied to the
			// screen; without it, layer 0 is drawn directly.
			if (hasfull && FullScreenImage != null) {
				GameMap.BackBuffer_Update(gg, map, sx, sy);
				GameMap.BackBuffer_Draw(g, FullScreenImage, 0, 0, sx, sy);
			} else {
				map.drawLayer0(g, sx, sy, GameFunction.SW, GameFunction.SH);
			}
			g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
			map.dealLayer1(sx, sy, GameFunction.SW, GameFunction.SH);
			Vector front = new Vector();
			for (int i = 0; i < map.drawCellV.size(); i++) {
				int[] d = (int[]) map.drawCellV.elementAt(i);
				// Layer 2 objects for which getCover returns true are drawn before the characters.
				// The rest are kept and drawn after them, so they cover characters.
				if (map.getCover(me, d)[0]) {
					map.drawLayer2(g, d);
				} else {
					front.addElement(d);
				}
			}
			drawMineral(g, sx, sy, map);
			for (int i = 0; i < order.length; i++) {
				UserStep us = (UserStep) UserManage.drawUser.elementAt(order[i]);
				// Screen position is the map position minus the screen offset, plus beginX across
				// and 50 down, the same offsets that taps and minerals use.
				UserManage.paint(g, us, us.x - sx + GameMap.beginX, us.y - sy + 50, 0, 0, true, us.aimD);
			}
			for (int i = 0; i < front.size(); i++) {
				map.drawLayer2(g, (int[]) front.elementAt(i));
			}
		} else { // 界面挡住地图时人物仍会走动：回到场景时整个重画地图的缓冲
			// Resetting the last tile makes the back-buffer update redraw everything once the map
			// shows again.
			GameMap.m_lastTileX = GameMap.m_lastTileY = -1;
		}
		// Checks fly points on every frame, whether or not the map was drawn.
		map.testFly();
	}
}

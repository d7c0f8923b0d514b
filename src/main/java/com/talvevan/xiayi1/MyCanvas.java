package com.talvevan.xiayi1;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyCanvas extends Canvas implements Runnable {

	static final int GAME_LOGO = 0, GAME_TITLE = 1, PRO_START = 1, PRO_LOOP = 2, PRO_END = 3, GAME_SECEN = 4, GAME_EXIT = 14;

	Thread t;

	public static int FONT_HEIGHT;

	/* 游戏状态 */
	static int m_GameStates = GAME_LOGO;

	static int Game_Key, error_Key;
	public static int m_Key;

	/* 网络数据请求队列 */
	static Connector httpCon, httpConnector;

	static final String rmsName = "XYOL2012_8";

	static Graphics g1, g2, gg;
	static Image FullScreenImage;
	
	public static boolean guildkeypressed;
	public static boolean guildkeypressed1;

	public static int SQ;
	static float SmallRockerCircleX;
	static float SmallRockerCircleY;
	static ShowMessage attionSystemMessage;
	static byte autoqh;
	static int autoqhtime;
	static boolean battleHortation_Message;
	static boolean drag;
	static int exittype;
	public static UserStep frameUs;
	static int freewarID;
	static final int guildCount = 20;
	static byte guildGrade;
	static boolean haspointer;
	static int hotkeyIndex;
	static boolean initGameErrorMessage;
	static boolean isDrag;
	static boolean isTeam;
	static boolean isautoqh;
	static boolean isautoreturn;
	static boolean isend;
	static boolean isenter;
	static boolean isupdate;
	static int keyType;
	static Image letterImage;
	static boolean liaotian;
	static Image logoImage;
	static Image[] memoryImage;
	static boolean notFlash;
	static boolean npcdialog;
	static Ui optionUi;
	static byte paintTime;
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
	public static int pic_mul = 1;
	public static int map_mul = 1;
	public static int action_mul = 1;
	public static int public_mul = 1;
	public static int iconwh = 15;
	static boolean directLogin = false;
	static boolean getPhone = true;
	static boolean ishasFlyItem = false;
	static String[] Urls = new String[5];
	static String[] temUrls = new String[5];
	public static String[] flashUrl = { "http://xy.server1.example:8000/center/GameComm",
			"http://xy.server2.example:8000/center/GameComm", "http://203.0.113.10:8000/center/GameComm" };
	static final String[] flashUrlQQ = { "http://tx.server1.example:8000/center/GameComm",
			"http://tx.server2.example:8000/center/GameComm", "http://tx.server1.example:8000/center/GameComm" };
	public static boolean popUp = true;
	public static Vector vieMenuList = new Vector();
	public static byte goldMenuType = 0;
	public static boolean isgetRMS = false;
	public static String operation = "";
	public static String phone = "";
	static boolean isDownjoyes = false;
	static boolean is9game = false;
	static boolean isUcweb = false;
	static String wapcode = "http://wap.server1.example";
	static int wapType = 0;
	static String help_cz = "请登陆后再察看充值帮助";
	static ItemMail delitemmail = null;
	static Vector serverList = new Vector();
	static Vector lineList = new Vector();
	static Vector roleList = new Vector();
	static long mapStructId = 0L;
	static long mapStructIdh = 0L;
	static UserStep leaderUs = null;
	static boolean[] setSystem = new boolean[11];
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
	static Vector teamMember = new Vector(4);
	static boolean isClosed = false;
	static Vector taskAwoke = new Vector(16);
	static Cache flashId = new Cache(63);
	static int m_GameFlag = 1;
	public static String closeurl = "";
	public static boolean colseUpdate = false;
	static boolean waitStart = false;
	static MyForm fm = null;
	static Mytext mytext = null;
	static UserInfo myself = new UserInfo();
	public static boolean gameRun = true;
	static long menuTime = 0L;
	static long weatherTime = 0L;
	static String inputNum = "";
	public static Ui error_ui = new Ui();
	public static Ui winUi = new Ui();
	static String ts = "";
	static Cache requestsTable = new Cache();
	static Hashtable oneTable = new Hashtable(4);
	public static int currentID = -1;
	static boolean pause = false;
	static boolean flashMap = true;
	static int keydh = 0;
	static int[] shunfaCoolTime = { 2000, 2000 };
	static int[] pileRedCoolTime = { 6000, 6000 };
	static int[] pileBlueCoolTime = { 6000, 6000 };
	static boolean isshow = true;
	static int[] followX = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int[] followY = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public static Ui guildUi = new Ui();
	static int selectIndex = -1;
	static Snow snow = null;
	static boolean hasfull = true;

	// 没有缓存或资源名为空时重新请求战场信息
	public static Battle getBattleinfo(int i) {
		Battle battle = (Battle) freewarinfo.get(new Integer(i));
		if (battle == null || battle.resname.equals("")) {
			battle = new Battle(i);
			freewarinfo.add(new Integer(i), battle);
			httpConnector.queueRequest(battle, 156);
		}
		return battle;
	}

	MyCanvas(Tribe tribe) {
		super(tribe);
		this.setFullScreenMode(true);
	}

	@Override
	public void keyPressed(int keyCode) {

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
			keyCode = -5;
			break;
		case -21:
		case 21:
			keyCode = -6;
			break;
		case -22:
		case 22:
			keyCode = -7;
			break;

		default:
			break;
		}
		m_Key = keyCode;
		if (initGameErrorMessage) {

			if (m_Key == '*') {
				error_Key = -6;
			} else if (m_Key == '#') {
				error_Key = -7;
			} else if (m_Key == -5) {
				if (battleHortation_Message) {
					UiManage.eventMessage(showErrorMessage);
				} else {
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
				myself.key = m_Key;
			}
		}
	}

	@Override
	public void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	@Override
	public void keyReleased(int keyCode) {
		myself.key = 0;
	}

	boolean isnotDragged(Ui ui, int px, int py) {
		int x1 = ui.lastX, y1 = ui.lastY;
		int abs_x = Math.abs(px - x1);
		int abs_y = Math.abs(py - y1);

		if (abs_x <= 10 && abs_y <= 10)
			return true;
		return false;
	}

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
				if (isnotDragged(guildUi, px, py))
					return;
				guildUi.pointX = px;
				guildUi.pointY = py;
				guildUi.pointState = 3;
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
				guildUi.pointX = px;
				guildUi.pointY = py;
				guildUi.lastX = px;
				guildUi.lastY = py;
				guildUi.pointState = 1;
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
		frameUs.roleVector.addElement(new byte[] { 111, 0, 0, 0 });
		if (frameUs.roleVector.size() >= 2) {
			while (frameUs.roleVector.size() >= 2) {
				frameUs.roleVector.removeElementAt(0);
			}
		}
	}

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
				guildUi.pointX = px;
				guildUi.pointY = py;
				guildUi.lastX = px;
				guildUi.lastY = py;
				guildUi.pointState = 2;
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

	public static void request(Object mystring, int requestType) {
		Manage req = new Manage();
		req.object = mystring;
		if (httpConnector != null) {
			httpConnector.asyncRequest(req, requestType);
		}
	}

	public static void queueRequest(Object mystring, int serviceType) {
		Manage req = new Manage();
		req.object = mystring;
		if (httpConnector != null) {
			httpConnector.queueRequest(req, serviceType);
		}
	}

	static boolean initScreen = true;

	@Override
	public void paint(Graphics graphics) {
		if (initScreen) {
			initScreen = false;
			initScreen();
		}
		try {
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

					int rb_x = 0, rb_y = GameFunction.SH - 9 - GameFunction.word_H;

					if (GameFunction.Contain(error_ui.pointX, error_ui.pointY, 1, 1,
							rb_x, rb_y, GameFunction.SW / 3, GameFunction.word_H)) {
						if (error_ui.pointState == 2) {
							error_ui.pointState = 0;
							error_Key = -6;
						}
					} else if (GameFunction.Contain(error_ui.pointX, error_ui.pointY,
							1, 1, GameFunction.SW * 2 / 3, rb_y, GameFunction.SW / 3, GameFunction.word_H)) {
						if (error_ui.pointState == 2) {
							error_ui.pointState = 0;
							error_Key = -7;
						}
					}

				} else {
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
					UiPaint.drawMenuBack(graphics, GameUI.skImage[GameUI.colorType << 1], x - 4,
							y - 7, w_h + 12, h
									/ showErrorMessage.FONT_HEIGHT
									+ (h % showErrorMessage.FONT_HEIGHT == 0 ? 0
											: 1), showErrorMessage.FONT_HEIGHT, 0);

					showErrorMessage.ui = error_ui;
					showErrorMessage.paint(graphics, false);

					if (!GameFunction.Contain(error_ui.pointX, error_ui.pointY, 1, 1, x, y,
							w_h, fontSize)) {
						if (!battleHortation_Message) {
							if (error_ui.pointState == 2) {
								error_ui.pointState = 0;
								error_Key = -7;
							}
						}
					}
				}

			}
			showChatMessage.faceAutoPaint(graphics);
		} catch (Exception cc) {
			cc.printStackTrace();
		}
		if (waitStart) {
			drawWait(graphics, GameFunction.SW - 25, action_mul * 20);
		}
		UserManage.drawAction(graphics, frameUs, frameUs.x, frameUs.y, 0, 0,
				frameUs.roleVector, (byte) 2, false);
		if (phoneType == 3 || phoneType == 12) {
			Runtime.getRuntime().gc();
		}
	}

	private void drawWait(Graphics g, int x, int y) {
		ActionPaint.paintElse(g, 4, 8,
				-1, -1, -1, GameSkill.loading, null, x, y, 0, 0,
				true, (byte) 1);
	}
}

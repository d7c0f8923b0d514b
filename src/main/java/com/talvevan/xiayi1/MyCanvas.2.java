package com.talvevan.xiayi1;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyCanvas extends Canvas implements Runnable {
	static byte paintTime;
	static int phoneType;
	static Image logoImage;
	static Image[] qqImage;
	public static int FONT_HEIGHT;// 固定高度
	public static int pic_mul = 1;// 倍数
	public static int action_mul = 1;// 倍数
	static Image letterImage;
	public static String[] flashUrl = {
			"http://main.server-a.example:8000/center/GameComm",
			"http://main.server-b.example:8000/center/GameComm",
			"http://203.0.113.27:8000/center/GameComm"};
	final static String[] flashUrlQQ = {
			"http://alt.server-a.example:8000/center/GameComm",
			"http://alt.server-b.example:8000/center/GameComm",
			"http://alt.server-a.example:8000/center/GameComm"};
	static boolean[] setSystem = new boolean[11];
	static Image FullScreenImage; // 全屏的缓冲图像
	static Graphics gg; // 全屏的缓冲图像画笔
	static Manage manage = new Manage();
	static Cache flashId = new Cache(63);
	static int m_GameStates = 0; // ----游戏画面状态
	static int m_GameFlag = 1; // ----游戏状态标志，default默认1
	static boolean waitStart = false;
	static UserInfo myself = new UserInfo();// 当前用户信息
	static Connector httpCon; // Http连接器
	static Cache requestsTable = new Cache(); // 请求表
	static Hashtable oneTable = new Hashtable(4);
	public static int currentID = -1;
	static boolean flashMap = true;
	static Graphics g1;// memoryImage[0] 的画笔
	static Graphics g2;// memoryImage[1] 的画笔
	static Image[] memoryImage; // 缓冲图像
	static boolean hasfull = true;

	/**
	 * 画出加载界面
	 */

	private void drawLoad(Graphics g, int per) {
		// 初始化
		short bX = (short) ((GameFunction.SW - 122) / 2);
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

	private void game_Logo(Graphics offscreenGraphics) throws Exception {
		switch (m_GameFlag) {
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
		case 3:
			logoImage=null;// 回收
			if (Tribe.isqq) {
				qqImage[0] = null;
			}
			if(hasfull){
			if(FullScreenImage==null ){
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
			m_GameStates = 1;
			GameUI.gameUi = UiManage.creatUi(null, null, 186);
			UiManage.init_Menu(GameUI.gameUi, 186);
			break;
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
			new ManageRun(-1).start();
			m_GameFlag = 3;// 加载完毕
			break;
		default:
			break;
		}
		if (m_GameFlag >= 1000) {
			drawLoad(offscreenGraphics, (int) (m_GameFlag - 1000) * 10);
		}
	}

	public void game_Secen(Graphics offscreenGraphics) {

		try {
			switch (m_GameFlag) {
			case 1:
				fileSave(1);// 保存设置
				fileSave(6);
				fileLoad(3);

				UserInfo.mysefus.skillID = 0;
				 GameUI.gameUi = UiManage.creatUi(null, null, 0);// 载入菜单界面

				GameFunction.FullMessage.initIndex();

				flashMap = true;
				GameUI.titleImage = null;

				myself.mysefus.picID = (byte) (myself.image % 4);
				byte flagS = 0;
				flagS = GameFunction.setSystemDate(setSystem[0], 0, flagS);
				flagS = GameFunction.setSystemDate(setSystem[1], 1, flagS);
				flagS = GameFunction.setSystemDate(setSystem[6], 2, flagS);
				flagS = GameFunction.setSystemDate(setSystem[7], 3, flagS);
				flagS = GameFunction.setSystemDate(setSystem[8], 4, flagS);
				flagS = GameFunction.setSystemDate(setSystem[10], 5, flagS);
				flagS = GameFunction.setSystemDate(setSystem[9], 6, flagS);
				flagS = GameFunction.setSystemDate(setSystem[2], 7, flagS);

				queueRequest(null, 26);
				queueRequest(new Short((short) -1), 41);
				queueRequest(null, 109);
				queueRequest(null, 118);
				queueRequest(new Byte(flagS), 100);

				flashId.add(new Integer(myself.userid), null);
				queueRequest(null, 7);
				ManageRun.cmd = 0;
				myself.mysefus.inBattlefield = false;
				waitStart = false;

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

}

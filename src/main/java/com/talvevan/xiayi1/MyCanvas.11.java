package com.talvevan.xiayi1;

import android.view.SurfaceHolder;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MyCanvas extends Canvas implements Runnable {
	public static String resPath = "";
	public static int pic_mul = 1;
	public static int map_mul = 1;
	public static int action_mul = 1;
	public static int public_mul = 1;
	public static int iconwh = 15;
	static int phoneType;
	public static int SQ;

	static boolean directLogin = false;
	static boolean getPhone = true;
	static boolean isDownjoyes = false;
	static boolean is9game = false;

	static Image logoImage;
	static Image[] qqImage;
	static UserInfo myself = new UserInfo();
	static int m_GameFlag = 1;

	static Image wtImage;
	public static int FONT_HEIGHT;

	static boolean waitStart = false;

	public static boolean gameRun = true;

	static boolean isClosed = false;
	public static String closeurl = "";

	static long weatherTime = 0;
	public static Ui error_ui = new Ui();
	static boolean pause = false;		// 暂停
	static boolean flashMap = true;		// 是否刷新地图

	static int keydh = 0;
	static int m_GameStates = 0;
	static ShowMessage showErrorMessage;
	static ShowMessage showChatMessage; //单条消息提示

	static ShowMessage attionSystemMessage;
	public static GameMap secenMap; // 场景地图

	static int Game_Key = 0;
	public static int m_Key;

	static int error_Key = 0;
//***********鼠标操作摇杆*************	
	static float SmallRockerCircleX;
	static float SmallRockerCircleY;
	public static boolean guildkeypressed; // 指引按键是否按下

	static boolean initScreen = true;
	static Snow snow = null;
	static boolean hasfull = true;
	Thread t;

	void initScreen() {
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

			if (SQ == 1) {
				resPath = "resl/";
			} else if (SQ == 2) {
				resPath = "resm/";
				pic_mul = 2;
				public_mul = 2;
			} else if (SQ == 3) {
				resPath = "resh/";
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
		initDate();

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
		Tribe.Vn = 24+"."+phoneType+"."+Tribe.Vn;

		if(phoneType == 4 || phoneType == 15)hasfull =false;
	}

	public double getRad(float px1, float py1, float px2, float py2) {
		float x = px2 - px1;
		float y = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(py1 - py2, 2));
		float CosBeta = (float) Math.acos(x / y);
		if (py2 < py1)
			CosBeta = -CosBeta;
		return CosBeta;
	}

	public void getXY(float x, float y, float length, double rad) {
		SmallRockerCircleX = (float) (length * Math.cos(rad)) + x;
		SmallRockerCircleY = (float) (length * Math.sin(rad)) + y;
	}

	static int walkX;
	static int walkY;
	int getkey(double rad) {
		int tmp_key = 0;
		if (rad >= -2.2 && rad <= -0.8) {
			tmp_key = -1;
		} else if ((rad > -0.8 && rad <= 0) || (rad >= 0 && rad <= 0.8)) {
			tmp_key = -4;
		} else if ((rad > 0.8 && rad <= 2.2)) {
			tmp_key = -2;
		} else if ((rad > 2.2 && rad <= 3.2) || (rad >= -3.2 && rad < -2.2)) {
			tmp_key = -3;
		}
		return tmp_key;
	}

	void drawGuidanceKey(Graphics g, Ui ui) {
		g.drawImage(GameUI.yuan[1], GameFunction.RockerCircleX, GameFunction.RockerCircleY, 1 | 2);
		g.drawImage(GameUI.yuan[0], (int) SmallRockerCircleX,
				(int) SmallRockerCircleY, 1 | 2);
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
				&& !guildkeypressed) {
			GameUI.gameUi.pointState = ui.pointState;
			GameUI.gameUi.pointX = ui.pointX;
			GameUI.gameUi.pointY = ui.pointY;
			GameUI.gameUi.lastX = ui.lastX;
			GameUI.gameUi.lastY = ui.lastY;
			ui.pointState = 0;
			guildkeypressed = false;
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
				guildkeypressed = true;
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
			if (guildkeypressed) {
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
					guildkeypressed = true;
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
			if (guildkeypressed) {
				SmallRockerCircleX = GameFunction.RockerCircleX;
				SmallRockerCircleY = GameFunction.RockerCircleY;
				myself.key = 0;
				guildkeypressed = false;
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

	static void drawSingleChat(Graphics g, ShowMessage showChatMessage2,
			boolean isShowRec) {
		if (showChatMessage2.messageVector.isEmpty())
			return;
		if (isShowRec) {
			if (showChatMessage2.showTime > 150)
				return;
		}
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
			if (showChatMessage2.messageVector.size() == 1) {
				showChatMessage2.y = temp - FONT_HEIGHT - keydh;
				showChatMessage2.h = FONT_HEIGHT;
			} else {
				showChatMessage2.y = temp - FONT_HEIGHT * 2 - keydh;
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

	static int[] shunfaCoolTime = {2000,2000};
	static int[] pileRedCoolTime = {6000,6000};
	static int[] pileBlueCoolTime = {6000,6000};

	@Override
	public void run() {
		while (gameRun) {
			try {
				long tick = System.currentTimeMillis();
				java.lang.Thread.yield();
				weatherTime++;
				if(waitStart){
					if (MyCanvas.m_Key == -7) {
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
				if (m_GameStates == 4 && m_GameFlag == 2 && GameUI.gameUi!=null) {
					if (pause) {
						if (!UserInfo.mysefus.paths.isEmpty()) {
							UserManage.setPath1(UserInfo.mysefus, MyCanvas.secenMap);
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
								UserManage.setPath1(mm.us, MyCanvas.secenMap);
							}
						}
						GameMap.m_lastTileX = -1;
						GameMap.m_lastTileY = -1;
					}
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
						if(UserInfo.mysefus.skillID < GameSkill.skillObejct.length){
							int[] ffx = (int[]) ((Object[]) GameSkill.skillObejct[UserInfo.mysefus.skillID])[1];
							if(ffx[1]>2000 && ffx[0]!=ffx[1] && UserInfo.mysefus.targetUs != null && !UserInfo.mysefus.targetUs.isOurTeam){
								UserInfo.mysefus.skillID = GameUI.tempSkill;
							}
							UiManage.testSkillCool(UserInfo.mysefus.skillID); 
						}else if(UserInfo.mysefus.skillID >= 500){
							UiManage.addSkill(UserInfo.mysefus.skillID);
						}
					}
				}
				long tmp = System.currentTimeMillis() - tick;
				if (tmp < 90) {
					Thread.sleep(90 - tmp);
					tmp = 90;
				}
				if (m_GameStates == 4 && m_GameFlag == 2) {
					GameSkill.publicCoolSkill((int) tmp,shunfaCoolTime);
					GameSkill.publicCoolSkill((int) tmp,pileRedCoolTime);
					GameSkill.publicCoolSkill((int) tmp,pileBlueCoolTime);
					GameSkill.publicCoolSkill((int) tmp,GameSkill.publicCool);
					GameSkill.coolSkill((int) tmp);
				}
			} catch (java.lang.Exception e) {
				m_Key = 0;
				error_Key = 0;
				MyCanvas.error_ui.m_Key = 0;
				Game_Key = 0;
				e.printStackTrace();
			}
		}
		fileSave(4);
		isClosed = true;
		MIDlet.notifyDestroyed();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (g == null) {
			g = new Graphics();
		}
		if (t == null) {
			t = new Thread(this);
			t.start();
		}
	}
}

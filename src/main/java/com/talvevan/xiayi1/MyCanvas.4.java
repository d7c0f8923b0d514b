package com.talvevan.xiayi1;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Game canvas: HUD drawing (player and target status bars, buffs, mail and
 * chat icons) and the queueing of messages and attention entries.
 */
public class MyCanvas extends Canvas implements Runnable {
	static int m_GameStates =0;
	static Vector messageVector = new Vector();
	static public int public_mul=1;
	static int m_GameFlag =1;
	public static UserStep frameUs;
	static UserInfo myself = new UserInfo();
	
	public static GameMap secenMap;
	static long menuTime = 0L;
	static Image letterImage;//闪烁的信封
	static boolean liaotian;//新消息
	static boolean pause = false;
	static void messageVectorADD(int x, int y, String message, int time,int itemid) {
		messageVectorADD( x,y, message, time).itemid = itemid;
		
	}
	static synchronized void messageVectorADD(int x, int y, String message, int time,int itemid,String message2) {
	Message tm=	messageVectorADD( x,  y,  message,  time);
	tm.itemid = itemid;
	tm.title=message2;
	
	}
	static synchronized void attionVectorADD(int x, int y, String message,int fontcolor,byte lift){
		Message message_tmp=new Message(x,  y,  message,  fontcolor);
		
		message_tmp.type= lift;
		if (messageVector.indexOf(message_tmp) == -1) {
			messageVector.addElement(message_tmp);

		}
		
	}
	
	 void initDate() {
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
	@Override
	public void hideNotify() {
		if(m_GameStates==4&&m_GameFlag==2){
			pause=true;
		
		}
	
	}

	void drawTX1(Graphics g, UserInfo player, int x, int y) {
		GameFunction.DrawImage(g, GameUI.txkImage, x, y, 0, 0, 163, 43, 0);
		int hp_far = player.hp * 79 / player.maxHp;
		GameFunction.DrawImage(g, GameUI.txkxue, x + 72, y + 9, 0, 0, hp_far, 9, 0);

		int nl_far = player.NL * 79 / player.maxNL;
		GameFunction.DrawImage(g, GameUI.txklan, x + 72, y + 22, 0, 0, nl_far, 9, 0);

		GameFunction.drawMyNumber(g, player.hp, x + 74, y + 9, 0xffffff);

		GameFunction.drawMyNumber(g, player.NL, x + 74, y + 22, 0xffffff);
	}

	void drawTX2(Graphics g, UserInfo player, int x, int y) {
		GameFunction.DrawImage(g, GameUI.txkImage, x, y, 0, 0, 163, 43, 0);
		int hp_far = player.hp * 79 / player.maxHp;
		GameFunction.DrawImage(g, GameUI.txkxue, x + 72, y + 9, 0, 0, hp_far, 9, 0);

		int nl_far = player.NL * 79 / player.maxNL;
		GameFunction.DrawImage(g, GameUI.txklan, x + 72, y + 22, 0, 0, nl_far, 9, 0);

		GameFunction.drawMyNumber(g, player.hp, x + 74, y + 9, 0xffffff);

		GameFunction.drawMyNumber(g, player.NL, x + 74, y + 22, 0xffffff);
	}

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
    void drawHead1(Graphics g,Ui gui){
	 if(myself.mysefus.type==3){//角色头像
		g.drawImage(GameUI.txImage[myself.image%4], 20, 5, 0);
		drawTX1(g, myself, 0, 0);
		GameFunction.DrawImage(g, letterImage,163,  4, 0, 0,  11*public_mul,  7*public_mul, 0);
		if (myself.newMailCount > 0&&menuTime%6L>3) {//收信闪烁
		   	
		   	
		   GameFunction.DrawImage(g, letterImage, 163,  4,  11*public_mul,0,  11*public_mul,  7*public_mul, 0);	
		   
		   }
		if(myself.newMailCount==0){
			GameFunction.DrawImage(g, letterImage,163,  4, 11*public_mul, 0,  11*public_mul,  7*public_mul, 0);	
			
			
		}
		GameFunction.drawMyNumber(g, myself.newMailCount, 163+11*public_mul, 6, 0xFFFFFF);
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
	}

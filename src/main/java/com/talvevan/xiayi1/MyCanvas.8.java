package com.talvevan.xiayi1;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MyCanvas extends Canvas implements Runnable{
	
	static boolean initGameErrorMessage=false;
	public static int SQ;
	static boolean[] setSystem=new boolean[11];
	static int keyType=0;
	static boolean isTeam;
	static Vector teamMember=new Vector(4);
	static UserInfo myself=new UserInfo();
	static long menuTime=0;
	public static int pic_mul=1;//缩放了几倍
	public static int public_mul=1;//缩放了几倍
	static int Game_Key=0;//游戏中按键值
	static int hotkeyIndex=0;//选中技能
	public static GameMap secenMap;
	static int keydh=0;
	
	static int[] pileRedCoolTime={6000,6000};
	static int[] pileBlueCoolTime={6000,6000};
	
	void drawUI(Graphics g,Ui ui){
		/**
					 * 		游戏经验
					 */
					{
						g.setColor(0);
						g.drawRect(0, 0, GameFunction.SW, 3);
						g.setColor(0x838383);
						g.fillRect(1, 1, GameFunction.SW-2, 2);
						if(myself.maxexp>0){
							int e;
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
					if(keyType>0){keydh=GameFunction.SH<480?100:160;}else{keydh=0;}
						int sk_w2=22*pic_mul;int sk_h2=22*pic_mul;
						int space=(15*pic_mul);
						int kx = (GameFunction.SW-(GameFunction.skillkW*sk_w2+space))/2;
						int ky = GameFunction.SH-sk_h2-keydh;
						
						drawChatCut(g,GameFunction.ChatCutMessage,keydh);
						drawSingleChat(g,GameFunction.ChatSingleMessage1,true);
						/********小地图及坐标*********/
					if(secenMap!=null){
						if(myself.mysefus.targetUs==null&&SQ==1){
							if(setSystem[3]){secenMap.drawSmallMap(g);}
							GameFunction.drawString(g,secenMap.mapName+"("+myself.mysefus.aimJ+","+myself.mysefus.aimI+")", GameFunction.SW, 12, Graphics.TOP|Graphics.RIGHT, 0xFFFFFF);
						}
					}
						
						{
						g.drawImage(GameUI.skillk[0], kx-GameUI.skillk[0].getWidth(), ky,0);
						g.drawImage(GameUI.skillk[2], GameFunction.skillkW*sk_w2+kx, ky,0);
						if(GameUI.Imageyzd==null||menuTime%6>3)
						g.drawImage(GameUI.skillk[3], GameFunction.SW-GameUI.skillk[3].getWidth(), ky-2,0);
						if(GameUI.Imageyzd!=null&&menuTime%6>3)
						g.drawImage(Npc.taskState[0], GameFunction.SW-Npc.taskState[0].getWidth(), ky-2-20,0);
						if(ui.type==0 ){
						if(GameFunction.Contain(ui.pointX,ui.pointY,1,1,GameFunction.skillkW*sk_w2+kx,ky,GameFunction.SW-GameUI.skillk[3].getWidth()-kx-GameFunction.skillkW*sk_w2,sk_h2)){if(ui.pointState==2){ui.pointState=0;
							Game_Key=KEY_NUM0;
						}
						}else
						if(GameFunction.Contain(ui.pointX,ui.pointY,1,1,GameFunction.SW-GameUI.skillk[3].getWidth(), ky-10,GameUI.skillk[3].getWidth(), sk_h2+10)){
							if(ui.pointState==2){ui.pointState=0;Game_Key=-7;}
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
								case 179:UserInfo.key=-1;break;
								case 180:UserInfo.key=-2;break;
								case 181:UserInfo.key=-3;break;
								case 182:UserInfo.key=-4;break;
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
						
						
							Object[] mysOne=(Object[])GameSkill.skillObejct[shortcutIndex];
							if(mysOne[1]==null){continue;}
						int[] cool=(int[])mysOne[1];	
						fillCool(g, kx, ky, i-skills1[0], sk_w2, 0x0a57ff, cool, true);	
						
						if(GameSkill.skillTJ[shortcutIndex]==0){
							fillCool(g, kx, ky, i-skills1[0], sk_w2, 0xac00fd, GameSkill.publicCool, false);	
						}
						}
						}
						int drawCommonNum=i+1;
						GameFunction.drawMyNumber(g,drawCommonNum, (i-skills1[0])*sk_w2+kx+(sk_w2-7*public_mul),sk_h2-7*public_mul+ky, 0xFFffff);
						}
						drawHead(g, ui);
						}
	}
	
	 
	   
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


	
}

package com.talvevan.xiayi1;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MyCanvas extends Canvas implements Runnable {
	static int Game_Key;
	public static int SQ;
	
	static int hotkeyIndex;
	
	static boolean initGameErrorMessage;
	
	static boolean isTeam;
	
	static int keyType;
	
	static boolean liaotian;
	
	static Vector teamMember = new Vector(4);
	
	static UserInfo myself = new UserInfo();
	
	static long menuTime = 0L;
	
	static int keydh = 0;
	
	static int[] pileRedCoolTime = new int[] { 6000, 6000 };
	static int[] pileBlueCoolTime = new int[] { 6000, 6000 };
	
	static boolean isshow = true;
	
	void drawUIHigh(Graphics g, Ui ui) {
		int a = (GameFunction.RockerCircleY - GameFunction.RockerCircleR - (GameUI.txkImage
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
					int k = top + (row - 1) * (GameFunction.fontHeight + 40) + a;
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
							* (GameFunction.fontHeight + 40) + 84 + a, 0);
			}
		}
		if (keyType > 0) {
			keydh = 160;
			if (GameFunction.SH < 480)
				keydh = 100;
		} else
			keydh = 0;
		int rx = (GameFunction.SW - GameFunction.skillkW * 45) / 2;// 快捷栏X起点
		int ry = GameFunction.SH - 58 - keydh;// 快捷栏Y起点
		this.drawChatCut(g, GameFunction.ChatCutMessage, keydh);
		drawSingleChat(g, GameFunction.ChatSingleMessage1, true);
		int cmdY = GameFunction.SH - GameUI.leftcmd.getHeight() - keydh;

		g.drawImage(GameUI.leftcmd, 0, cmdY, 0);

		g.drawImage(GameUI.liaotian, (GameUI.leftcmd.getWidth() - GameUI.liaotian
				.getWidth()) / 2, (GameUI.leftcmd.getHeight() - GameUI.liaotian
				.getHeight()) / 2 + cmdY, 0);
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
				Game_Key = -7;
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
			Game_Key = 48;
		}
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
								myself.key = -1;
								break;
							case 180:
								myself.key = -2;
								break;
							case 181:
								myself.key = -3;
								break;
							case 182:
								myself.key = -4;
								break;
							default:
								break;
							}
						}
					} else if (ui.pointState == 2) {
						myself.key = 0;
						ui.pointState = 0;
						if (hotkeyState != 179 && hotkeyState != 180 && hotkeyState != 181 && hotkeyState != 182) {
							Game_Key = hotkeyIndex + 49;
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
				if(ui.type == 0
						&& GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, sx, sy,GameUI.kuaijie.getWidth(),GameUI.kuaijie.getHeight()))
				if (ui.pointState == 2) {{
						ui.pointState = 0;
						Game_Key = -5;
						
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
		
		g.drawImage(GameUI.skillk[7], GameFunction.SW
				- GameUI.kuaijie.getWidth() * 2 + 18, 21, 0);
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

}

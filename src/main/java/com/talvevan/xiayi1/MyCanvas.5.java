package com.talvevan.xiayi1;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyCanvas extends Canvas implements Runnable {
	static long menuTime = 0L;

	/*****************************************************************/
	/** 游戏变量 */
	static UserInfo myself = new UserInfo();// 主人公资料

	public static int public_mul = 1;
	static boolean isTeam;
	static Image letterImage;
	static boolean liaotian;

 	void drawHead2(Graphics g, Ui ui) {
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
	void drawTaskGuild(Graphics g, Ui ui) {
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
						String text = "";
						for (int j = 0; j < task.memo.length; j++) {
							if (task.count[j] != task.countMax[j]) {
								text = text + new StringBuffer().append(task.memo[j])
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
}

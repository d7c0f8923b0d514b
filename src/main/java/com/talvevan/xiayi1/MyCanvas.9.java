package com.talvevan.xiayi1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyCanvas extends Canvas implements Runnable {
	public static int pic_mul = 1;

	static Image wtImage;

	static UserInfo myself = new UserInfo();

	static int Game_Key;
	static int keyType;

	/**
	 * 技能冷却数据画图
	 * 
	 * @param showTime
	 *            是否显示倒数时间
	 */
	void fillCool1(Graphics g, int x, int y, int color, int state[],
			boolean showTime) {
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
						Game_Key = -6;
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
								int hotkey = GameUI.hotkeyState[GameUI.hotkeyType][j
										* 3 + i];
								if (ui.pointState == 1) {// 按下
									// 方向热键持续生效直到松开
									if (hotkey == 179) {
										MyCanvas.myself.key = -1;
									} else if (hotkey == 180) {
										MyCanvas.myself.key = -2;
									} else if (hotkey == 181) {
										MyCanvas.myself.key = -3;
									} else if (hotkey == 182) {
										MyCanvas.myself.key = -4;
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
										Game_Key = 49 + j * 3 + i;
								}
							} else if (j == 3) {
								if (ui.pointState == 2) {
									ui.pointState = 0;
									if (i == 0) {// *号键
										Game_Key = 42;
									} else if (i == 1) {// 0键
										Game_Key = 48;
									} else if (i == 2) {// #键
										Game_Key = 35;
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
						Game_Key = -7;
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
							if (button != "" && GameFunction.testNum(button)) {
								int num = Integer.parseInt(button);
								if (num > 0) {// 除了0以外的数字键
									int hotkey = GameUI.hotkeyState[GameUI.hotkeyType][num - 1];
									if (ui.pointState == 1) {// 按下
										// 方向热键持续生效直到松开
										if (hotkey == 179) {
											MyCanvas.myself.key = -1;
										} else if (hotkey == 180) {
											MyCanvas.myself.key = -2;
										} else if (hotkey == 181) {
											MyCanvas.myself.key = -3;
										} else if (hotkey == 182) {
											MyCanvas.myself.key = -4;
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
											Game_Key = 49 + num - 1;
									}
								} else if (num == 0) {// 数字键0
									if (ui.pointState == 2) {
										ui.pointState = 0;
										Game_Key = 48;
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
										Game_Key = -1;
									} else if (iJ == 11) {
										Game_Key = -3;
									} else if (iJ == 13) {
										Game_Key = -4;
									} else if (iJ == 17) {
										Game_Key = -2;
									}
									if (Game_Key != 0)
										keyPressed(Game_Key);
									g.setColor(0xff0000);
									g.fillRoundRect(i * wuLineW + 0 + 1, j
											* wuLineH + by, wuLineW - 2,
											wuLineH - 2, 6, 6);
								} else if (ui.pointState == 2) {// 松开
									ui.pointState = 0;
									if (button.equals("OK")) {// 确定键
										Game_Key = -5;
									} else if (button.equals("L")) {// 左软
										Game_Key = -6;
									} else if (button.equals("R")) {// 右软
										Game_Key = -7;
									} else if (button.equals("*")) {// *号键
										Game_Key = 42;
									} else if (button.equals("#")) {// #键
										Game_Key = 35;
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

	void drawChatCut(Graphics g, ShowMessage m_message, int diImage_y ) {
		if(GameUI.chatLine > 0 && !m_message.messageVector.isEmpty()) {
			if( GameFunction.chatCutUpgrade ){
				int h = m_message.h;
				if ( m_message.messageVector.size() < GameUI.chatLine ) {
					h = m_message.messageVector.size() * m_message.FONT_HEIGHT;
				}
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
}

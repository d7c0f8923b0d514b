package com.talvevan.xiayi1;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class UiPaint extends GameUI {
	static void drawHotKeySet(Graphics g, Ui ui, int x, int y, int w,
			int h) {
		draw_fullScreen_window(g, ui, x, y, w, h,0,true);
		Object[] ob = (Object[]) ((Object[]) ui.object)[0];
		String[] s = (String[]) ob[0];
		int[] i = (int[]) ob[1];
		int length = i.length;
		if (Skillmemo.skillList.isEmpty()) {
			length = 22;
		} else if (Skillmemo.skillList.size() == 6) {
			length = 28;
		}
		g.setColor(uiColor[colorType][3]);
		int ww = 16 * MyCanvas.pic_mul;
		int hh = ww;
		int xCount = (SW - 8) / ww;
		int yCount = length / xCount + (length % xCount == 0 ? 0 : 1);
		int x1 = (SW - xCount * ww) / 2;
		int y1 = y + 9 + word_H + 7;
		for (int j = 0; j < yCount; j++) {
			for (int j2 = 0; j2 < xCount; j2++) {
				g.drawRect(x1 + ww * j2, y1 + hh * j, ww, hh);
				if ((j * xCount + j2) < length) {
					MyForm.drawIcon(g, i[j * xCount + j2], x1 + ww * j2 + 1,
							y1 + hh * j + 1,null);
					if (Contain(ui.pointX, ui.pointY, 1, 1, x1 + ww * j2, y1
							+ hh * j, ww, hh)) {
						if (ui.pointState == 1 || ui.pointState == 3) {
							ui.x_Index = j2;
							ui.y_Index = j;
						} else if (ui.pointState == 2) {
							ui.pointState = 0;
							MyCanvas.Game_Key = -5;
						}
					}
				}
			}
		}
		if (ui.x_Index < 0) {
			ui.x_Index = xCount - 1;
			ui.y_Index--;
			if (ui.y_Index < 0) {
				ui.y_Index = yCount - 1;
			}
		} else if (ui.x_Index > xCount - 1) {
			ui.x_Index = 0;
			ui.y_Index++;
			if (ui.y_Index > yCount - 1) {
				ui.y_Index = 0;
			}
		}
		ui.y_Index = GameFunction.testIndex(ui.y_Index, yCount);
		ui.index = ui.y_Index * xCount + ui.x_Index;
		int xx = x1 + ww * ui.x_Index;
		int yy = y1 + ui.y_Index * hh;
		if (MyCanvas.menuTime % 2 == 0) {
			GameFunction.drawRect(g, xx, yy, ww + 1, hh + 1, 0xffff00);
		} else {
			GameFunction.drawRect(g, xx, yy, ww + 1, hh + 1, 0xff00ff);
		}
		if (ui.index < length && i[ui.index] >= 0) {
			int w1 = m_Font.stringWidth(s[ui.index]);
			if (w1 + 20 + xx > w - 4) {
				xx = w - (w1 + 20) - 4;
			}
			drawSelectK(g, skImage[colorType * 2 + 1], xx, yy + hh, w1 + 20,
					word_H, 1, 1);
			GameFunction.drawString(g, (s[ui.index]), xx + 10, yy + hh
					+ (word_H - fontHeight) / 2, 0, 0xffffff);
		}
	}
	
	static void drawChatWindows(Graphics g, Ui ui,
			ShowMessage m, int x, int y, int w, int h) {
		String[] s0 = { "综", "贸", "密", "队", "帮", "史", "系" };
		String[] s1 = { "【1.综合信息】", "【2.贸易信息】", "【3.密语信息】", "【4.小队信息】",
				"【5.帮会信息】", "【6.历史信息】", "【7.系统信息】" };
		ui.windowString[0] = "";
		ui.windowString[1] = "回复";
		draw_fullScreen_window(g, ui, x, y, w, h,0,true);
		int sWidth = (SW - 28) / s0.length;
		int aWidth = m_Font.stringWidth(s0[0]);
		int tw = m_Font.stringWidth(s1[0]);
		boolean b0 = Contain(ui.pointX, ui.pointY, 1, 1, m.x, m.y, m.w, m.h);
		boolean b1 = Contain(ui.pointX, ui.pointY, 1, 1,
				GameFunction.ChatSingleMessage.x,
				GameFunction.ChatSingleMessage.y,
				GameFunction.ChatSingleMessage.w,
				GameFunction.ChatSingleMessage.h);
		
		if (b0) {
			if (ui.pointState == 2) {
				if (ui.s_Index != 0) {
					ui.s_Index = 0;
					ui.pointState = 0;
					MyCanvas.Game_Key = -5;
				} else if (ui.s_Index == 0 && m.picVector.isEmpty()) {
					ui.pointState = 0;
					MyCanvas.Game_Key = -5;
				}
			}
		}else if(b1){
			if (ui.pointState == 2) {
				if (ui.s_Index != 2) {
					ui.s_Index = 2;
					ui.pointState = 0;
				} else if (ui.s_Index == 2 && GameFunction.ChatSingleMessage.picVector.isEmpty()) {
					ui.pointState = 0;
					MyCanvas.Game_Key = -5;
				}
			}
		}
		
		if (ui.s_Index == 0) {
			m.showRec = true;
			GameFunction.ChatSingleMessage.showRec =false;
		} else if (ui.s_Index == 2) {
			GameFunction.ChatSingleMessage.showRec =true;
			m.showRec = false;
		}else if(ui.s_Index == 1){
			m.showRec = false;
			GameFunction.ChatSingleMessage.showRec = false;
		}
		Font chatFont = m_Font;
		if(MyCanvas.SQ == 2){
			chatFont = small_Font;
		}
		int chatHeight = MyCanvas.FONT_HEIGHT*2;
		GameFunction.ChatSingleMessage.resize(10, word_H + 9 + 7, SW - 23, chatHeight,chatFont);
		int x1 = GameFunction.ChatSingleMessage.x;
		int y1 = GameFunction.ChatSingleMessage.y;
		int w1 = GameFunction.ChatSingleMessage.w;
		int h1= GameFunction.ChatSingleMessage.h;
		drawSelectK(g, skImage[colorType*2],
				x + 4, word_H + 9-1,
				SW - 8, h1+12,0,2);
		GameFunction.ChatSingleMessage.ui = ui;
		MyCanvas.drawSingleChat(g, GameFunction.ChatSingleMessage, false);
		m.ui = ui;
		m.paint(g, false);
		ui.x_Index = GameFunction.testIndex(ui.x_Index, s0.length);
		for (int i = 0; i < s0.length; i++) {
			int xx = x + 14 + i * (sWidth);
			int yy = y + 9 + 1;
			if (Contain(ui.pointX, ui.pointY, 1, 1, xx - (sWidth - aWidth) / 2,
					yy, sWidth, word_H)) {
				if (ui.pointState == 1) {
					ui.s_Index = 1;
					ui.x_Index = i;
				} else if (ui.pointState == 2) {
					ui.pointState = 0;
					MyCanvas.Game_Key = -5;
				}
			}
			if (i == ui.x_Index) {
				g.setColor(uiColor[colorType][5]);
				g.drawRect(xx, yy, aWidth + 2, word_H - 3);
			}
			int strColor = 0xffffff;
			if (chatUpgrade[i] && MyCanvas.menuTime % 10 < 5) {
				strColor = 0xff0000;
			}
			GameFunction.drawString(g, s0[i], xx + 1, yy + (word_H - 1 - fontHeight)
					/ 2, 0, strColor);
		}
		if (ui.s_Index == 1) {
			int xx = x + 4 + (ui.x_Index) * (sWidth + 2);
			int yy = y + 9 + word_H;
			if (xx + tw + 2 > SW - 4) {
				xx = SW - (tw + 2) - 4;
			}
			drawSelectK(g,skImage[colorType*2], xx, yy, tw + 2, word_H, 0,1);
			xx++;
			GameFunction.drawString(g, s1[ui.x_Index], xx, yy + (word_H - fontHeight)
					/ 2, 0, 0xffffff);
		}
	}
	
	static void drawInput(Graphics g, Ui uiTemp) {
		int hh1 = SH - 9 - word_H;
		int x = InputMessage.x;
		int y = InputMessage.y;
		int w = InputMessage.w;
		int h = InputMessage.h;
		int h1 = InputMessage.count;
		int h2 = fontHeight;
		drawMenuBack(g, skImage[2 * colorType], x - 4, y - 7, w + 8, h1, InputMessage
				.FONT_HEIGHT, 0);
		InputMessage.ui = uiTemp;
		InputMessage.paint(g, false);
		GameFunction.drawString(g, "确定", x, y + h - h2, 0, 0xffff00);
		GameFunction.drawString(g, "返回", x + w, y + h - h2, Graphics.RIGHT
				| Graphics.TOP, 0xffff00);
		if (Contain(uiTemp.pointX, uiTemp.pointY, 1, 1, 0, hh1, SW / 2, word_H
				+ 10)
				|| Contain(uiTemp.pointX, uiTemp.pointY, 1, 1, x, y + h - h2, w
						/ 2, h2 + 10)) {
			if (uiTemp.pointState == 2) {
				uiTemp.pointState = 0;
				MyCanvas.Game_Key = -6;
			}
		} else if (Contain(uiTemp.pointX, uiTemp.pointY, 1, 1, SW / 2, hh1,
				SW / 2, word_H + 10)
				|| Contain(uiTemp.pointX, uiTemp.pointY, 1, 1, x + w / 2, y + h
						- h2, w / 2, h2 + 10)) {
			if (uiTemp.pointState == 2) {
				uiTemp.pointState = 0;
				MyCanvas.Game_Key = -7;
			}
		}
	}
	
	static void drawFullMessage(Graphics g, Ui ui, ShowMessage smg,
			int x, int y, int w, int h) {
		smg.ui = ui;
		if(MyCanvas.SQ == 1){
			draw_fullScreen_window(g, ui, x, y, w, h,0,true);
		}else if(ui.type != 245 && ui.type != 246 && ui.type != 208){
			draw_fullScreen_window(g, ui, x, y, w, h,0,true);
		}
		smg.paint(g, false);
	}
	
	static void drawTask(Graphics g, Ui ui, int x, int y, int w, int h) {
		Task t = (Task) ui.object;
		draw_fullScreen_window(g, ui, x, y, w, h,0,true);
		t.sm.ui = ui;
		t.sm.paint(g, false);
	}

	static void drawExit(Graphics g, Ui uiTemp) {
		g.setColor(uiColor[colorType][6]);
		g.fillRect(0, 0, SW, SH);
		g.setColor(0xffffff);
		g.drawString("新闻活动攻略", SW / 2, SH / 2 - word_H, Graphics.TOP
				| Graphics.HCENTER);
		g.drawString("登陆侠义专区", SW / 2, SH / 2, Graphics.TOP
				| Graphics.HCENTER);
		g.setColor(uiColor[colorType][0]);
		g.drawString("退出", SW - 5, SH - word_H, Graphics.RIGHT
				| Graphics.TOP);
		g.drawString("确定", 5, SH - word_H, Graphics.LEFT | Graphics.TOP);
		if (Contain(uiTemp.pointX, uiTemp.pointY, 1, 1, 0, SH - word_H, SW / 3,
				word_H)) {
			if (uiTemp.pointState == 2) {
				uiTemp.pointState = 0;
				MyCanvas.Game_Key = -6;
			}
		} else if (Contain(uiTemp.pointX, uiTemp.pointY, 1, 1, SW * 2 / 3, SH
				- word_H, SW / 3, word_H)) {
			if (uiTemp.pointState == 2) {
				uiTemp.pointState = 0;
				MyCanvas.Game_Key = -7;
			}
		}
	}
	
	static void drawFormula(Graphics g, Ui ui, int x, int y, int w, int h) {
		draw_fullScreen_window(g,ui, x, y, w, h,0,true);
		int hh = h - 18 - word_H * 2 + 2;
		drawSelectK(g, skImage[2 * colorType], x + 4, word_H + y + 9 - 1, w - 8,
				word_H + 14,0,1);
		drawSelectK(g, skImage[2 * colorType], x + 4,
				word_H + y + 9 - 1 + word_H + 14 - 1, w - 8, hh - word_H - 14
						+ 1,0,1);
		ComposeItem ci = (ComposeItem) ui.object;
		int xDiff = word_H / (word_H - 1);
		String[] text = new String[1];
		text[0] = ci.pack[0].item.name;
		boolean[] b = new boolean[text.length];
		ui.index = GameFunction.endIndex(ui.index, text.length);
		drawList(g, ui, text, b, x, y, xDiff, word_H);
		int x1 = x + 8;
		int y1 = word_H + y + 9 - 1 + word_H + 14 + 8;
		int itemWH = 17 * MyCanvas.pic_mul;
		GamePack[] p1 = new GamePack[ci.pack.length - 1];
		int width = (SW - 20) / 2;
		int sepraty = 10 * MyCanvas.public_mul;
		int itemHeight = itemWH + sepraty > fontHeight ? itemWH + sepraty
				: fontHeight;
		for (int i = 1; i < ci.pack.length; i++) {
			int p = Item.packV.indexOf(ci.pack[i].item);
			if (p != -1) {
				p1[i - 1] = ((GamePack) Item.packV.elementAt(p));
			} else {
				p1[i - 1] = new GamePack();
			}
			int x2 = x1 + ((i - 1) % 2) * width;
			int y2 = y1 + ((i - 1) / 2) * (itemHeight);
			g.setColor(uiColor[colorType][0]);
			g.drawRect(x2, y2, itemWH, itemWH);
			g.setColor(uiColor[colorType][2]);
			g.drawRect(x2 + 1, y2 + 1, itemWH - 2, itemWH - 2);
			// an item without an icon is replaced by the full item looked up by id
			if (ci.pack[i].item.icon == 0) {
				Item itemTp = Item.getItem(ci.pack[i].item.id);
				ItemMemo.DrawIcon(g, x2 + 1, y2 + 1, itemTp);
				if(itemTp.icon != 0){
					ci.pack[i].item = itemTp;
				}
			} else {
				ItemMemo.DrawIcon(g, x2 + 1, y2 + 1, ci.pack[i].item);
			}
			if (m_Font.stringWidth(ci.pack[i].item.name) + itemWH + 2 > width) {
				GameFunction.drawAutoString(g, ci.pack[i].item.name, x2 + itemWH + 2, y2
						+ (itemWH - fontHeight) / 2, width - itemWH - 2,
						fontHeight, uiColor[colorType][5], MyCanvas.menuTime);
			} else {
				GameFunction.drawString(g, ci.pack[i].item.name, x2 + itemWH + 2, y2
						+ ((itemWH - fontHeight) / 2), 0, uiColor[colorType][5]);
			}
			GameFunction.drawLineNum(g, x2, y2 + itemWH + 4, (p1[i - 1]).amount,
					ci.pack[i].amount, 0xffffff);
		}
		g.setColor(uiColor[colorType][2]);
		g.fillRect(x + 8, word_H + y + 9 - 1 + hh - fontHeight - 6, w - 2 * 8,
				fontHeight);

		int wordWidth = 50;
		int px = w / 2 + x - wordWidth / 2;
		int py = word_H + y + 9 - 1 + hh - fontHeight - 6 + 1;
		g.setColor(uiColor[colorType][6]);
		g.fillRect(px, py, wordWidth, 15);
		g.setColor(uiColor[colorType][1]);

		g.drawLine(px, py + 15, px + wordWidth, py + 15);
		g.drawLine(px + wordWidth, py, px + wordWidth, py + 15);

		GameFunction.drawString(g, "熟练度", px - 4, py, Graphics.RIGHT | Graphics.TOP,
				0xffffff);
		GameFunction.drawMyNumber(g, UserInfo.practice, px + 2, py, 0xffff00);
	}
	
}

package com.talvevan.xiayi1;
import javax.microedition.lcdui.Graphics;

public class UiPaint extends GameUI {

	static void drawStables(Graphics g, Ui u, int x, int y, int w, int h,
			boolean isInfo) {
		u.windowString[0] = "战马";
		if (MyCanvas.SQ == 1)
			UiPaint.draw_fullScreen_window(g, u, x, y, w, h, 0, true);
		else if (u.type != 247)
			UiPaint.draw_fullScreen_window(g, u, x, y, w, h, 0, true);

		int h2 = h - 18 - GameFunction.word_H * 2 + 2;
		int dy = y + GameFunction.word_H + 9 - 1;
		// 上区
		drawSelectK(g, skImage[colorType << 1], x + 4, dy, w - 8, h2
				- (MyCanvas.pic_mul * 63), 0, 0);

		if (isInfo) {
			GameFunction.FullMessage.ui = u;
			GameFunction.FullMessage.paint(g, false);
		}
		// 左下区
		int dx;
		dx = x + 4;

		dy = y + GameFunction.word_H + 9 - 1 + h2
				- MyCanvas.pic_mul * 64;
		drawSelectK(g, skImage[colorType << 1], dx, dy, (w - 8) / 2,
				MyCanvas.pic_mul * 64, 0, 1);// left
		int l = (w - 8) / 4 + dx;
		int t = dy + MyCanvas.pic_mul * 57;

		UserStep man_UserStep = new UserStep();
		man_UserStep.type = 5;
		man_UserStep.saddle = (byte) (advance + 10);

		ActionPaint.paint(g, UserManage.getNd(man_UserStep.type, 10),
				man_UserStep, l, t, 0, 0, true, (byte) 3);
		// 画按钮底框
		dx = x + 4 + (w - 8) / 2 - MyCanvas.pic_mul * 22;
		dy = t - MyCanvas.pic_mul * 57 + 7;
		int w2 = MyCanvas.pic_mul * 17;
		int h3 = MyCanvas.pic_mul * 17;
		g.setColor(0);
		g.fillRect(dx, dy, w2, h3);
		g.setColor(uiColor[colorType][1]);
		g.drawRect(dx, dy, w2, h3);
		g.setColor(uiColor[colorType][2]);
		g.drawRect(dx + 1, dy + 1, w2 - 2, h3 - 2);
		if (GameFunction.petPack != null && u.type == 248) {
			ItemMemo.DrawIcon(g, dx + 2, dy + 2, GameFunction.petPack.item);
		} else if (GameFunction.instPack != null && u.type == 247) {
			ItemMemo.DrawIcon(g, dx + 2, dy + 2, GameFunction.instPack.item);
		}

		// 如果在边框内
		if (GameFunction.Contain(u.pointX, u.pointY, 1, 1, dx, dy, w2, h3)) {
			if (u.pointState == 1)
				u.s_Index = 2;
			else if (u.pointState == 2) {
				u.pointState = 0;
				MyCanvas.Game_Key = -5;
			}
		}
		if (u.s_Index == 2) {
			GameFunction.drawRect(g, dx, dy, w2 + 1, h3 + 1, 0xffff00);
		}
		// 右边
		dx = x + 4 + (w - 8) / 2 - 1;
		dy = dy - 7;
		drawSelectK(g, skImage[colorType << 1], dx, dy, (w - 8) / 2 + 1,
				MyCanvas.pic_mul * 64, 0, 2);// right
		int sw = ((w - 8) / 2 - 6) / (MyCanvas.pic_mul * 20);
		int sh = (MyCanvas.pic_mul * 64 - 14) / (MyCanvas.pic_mul * 20);
		dx = dx
				+ ((w - 8) / 2 - sw * (MyCanvas.pic_mul * 20)) / 2;
		dy = dy + (MyCanvas.pic_mul * 64 - sh * (MyCanvas.pic_mul * 20)) / 2;
		drawBag(g, Item.packP, u, dx, dy, sw, sh, GameFunction.PETMAX, 0);
	}

	static void drawPointAdd1(Graphics g, Ui u, UserInfo u_UserInfo, int x,
			int y, int w, int h) {
		if (MyCanvas.SQ == 1)
			UiPaint.draw_window_title(g, u, x, y, w, h, true);

		int h2 = h - 18 - GameFunction.word_H * 2 + 2;
		int h3 = h2 - GameFunction.fontHeight;
		int dx;
		int dy;
		int x1 = GameFunction.m_Font.stringWidth("姓名：");
		int h1 = GameFunction.fontHeight;
		dx = (w - (txImage[0].getHeight() + GameFunction.m_Font
				.stringWidth(u_UserInfo.username + "[88]"))) / 2 + x;
		dy = y + 9
				+ (GameFunction.word_H - txImage[u_UserInfo.image].getHeight())
				/ 2;
		if (MyCanvas.SQ == 1) {
			g.drawImage(txImage[u_UserInfo.image], dx, dy, 0);

			GameFunction.drawString(g, u_UserInfo.username + "["
					+ (int) u_UserInfo.level + "]", dx + txImage[u_UserInfo.image].getWidth(),
					y + 9
							+ (GameFunction.word_H - h1) / 2, 0, 0xffffff);
		}
		dx = x + 15;
		dy = y - 9 + h - GameFunction.word_H
				+ (GameFunction.word_H - h1) / 2;
		GameFunction.drawString(g, u.windowString[1], dx, dy, 0, 0xffff00);
		GameFunction.drawString(g, u.windowString[2], x + w - 15, dy,
				Graphics.TOP | Graphics.RIGHT, 0xffff00);
		int dx2;
		int dy2;
		final int wy = 3;
		final int wx = 2;
		if (u.type == 15) {
			u.s_Index = GameFunction.endIndex(u.s_Index, wy);
			u.y_Index = GameFunction.testIndex(u.y_Index, 5);// 确定加减按钮
			dx = x + 4;
			dy = y + GameFunction.word_H + 9 - 1;

			drawSelectK(g, skImage[colorType << 1], dx, dy, (w - 8) / 2, h3, 0, 1);
			drawSelectK(g, skImage[colorType << 1], dx+(w - 8) / 2, dy, (w - 8) / 2, h3, 0, 1);

			GameFunction.addPointMessage.ui = u;
			GameFunction.addPointMessage.paint(g, false);

			// 下面选项条
			g.setColor(uiColor[colorType][2]);
			g.fillRect(dx + 4, dy + h2 - h1 - 2, w - 16, h1);
			// 保存潜能
			dx = w / 2 + x - 25;
			dy = y + GameFunction.word_H + 9 - 1 + h2 - h1
					+ 1 - 2;
			g.setColor(uiColor[colorType][6]);
			g.fillRect(dx, dy, 50, 15);
			g.setColor(uiColor[colorType][1]);
			g.drawLine(dx, dy + 15, dx + 50, dy + 15);
			g.drawLine(dx + 50, dy, dx + 50, dy + 15);
			GameFunction.drawString(g, "潜能", dx - 4, dy, Graphics.TOP
					| Graphics.RIGHT, 0xffffff);
			int c = 0xffffff;
			if (u.s_Index == wx) {
				c = 0xffff00;
				GameFunction.drawRect(g, dx + 50 + 5, dy,
						GameFunction.m_Font.stringWidth("保存"), h1, 0xffff00);
			}
			GameFunction.drawString(g, "保存", dx + 50 + 5, dy, 0, c);
			// 如果在边框内
			int x2 = u.pointX;
			int y2 = u.pointY;
			int w2 = GameFunction.m_Font.stringWidth("保存") + 2;
			int h2x = h1 + 2;
			if (GameFunction.Contain(x2, y2, 1, 1, dx + 50 + 5 - 1, dy - 1, w2, h2x)) {
				if (u.pointState == 1)
					u.s_Index = 2;
				else if (u.pointState == 2) {
					u.pointState = 0;
					MyCanvas.Game_Key = -5;
				}
			}
			// 潜能
			int qianneng = u_UserInfo.getProperty().property[5]
					+ UserInfo.qianneng;
			GameFunction.drawMyNumber(g, qianneng, dx + 2, dy, 0xffff00);
			String wz[] = { "力量：", "根骨：", "体魄：", "慧心：", "身法：" };
			String yx[] = { "+攻击+命中", "+闪避+生命", "+防御+生命", "+重击+命中",
					"+重击+闪避" };
			int qian[] = { UserInfo.liliang, UserInfo.gengu, UserInfo.tipo,
					UserInfo.huixin, UserInfo.shenfa };
			int h4 = h3 / 5;
			for (int i = 0; i < wy + 2; i++) {
				int c1[] = { 0xffffff, uiColor[colorType][1] };
				if (u.s_Index < 1) {
					c1[0] = uiColor[colorType][1];
					c1[1] = uiColor[colorType][1];
				} else if (u.y_Index == i) {
					c1[0] = 0xff0000;
					c1[1] = 0xffff00;
				}
				dx2 = x + 16;
				dy2 = y + 9 + GameFunction.word_H - 1 + i * h4;
				GameFunction.drawString(g, wz[i], dx2, dy2
						+ (h4 - GameFunction.fontHeight) / 2, 0, c1[0]);
				GameFunction.drawMyNumber(
						g,
						u_UserInfo.getProperty().property[i + 6] + qian[i],
						dx2 + x1,
						dy2
								+ (h4 - MyCanvas.public_mul * 7)
								/ 2, c1[0]);
				dx2 = (w - 8) / 2 + x - 22;
				dy2 = dy2 + (h4 - 11) / 2;
				g.setColor(c1[1]);
				g.drawRect(dx2, dy2, 11, 11);
				g.fillRect(dx2 + 5, dy2 + 3, 2, 6);
				g.fillRect(dx2 + 3, dy2 + 5, 6, 2);
				// 如果在边框内

				if (GameFunction.Contain(u.pointX, u.pointY, 1, 1, x + 16,
						y + 9 + GameFunction.word_H - 1 + i * h4,
						(w - 8) / 2, h4)) {
					if (u.pointState == 1) {
						u.s_Index = 1;
						u.y_Index = i;
					}
					else if (u.pointState == 2) {
						u.pointState = 0;
						MyCanvas.Game_Key = -5;
					}
				}

				if (u.s_Index == 1 && u.y_Index == i) {
					int mw = GameFunction.m_Font.stringWidth(yx[i]) + 20;
					int mh = GameFunction.word_H + 5;
					int mdx = 0;
					if (dx2 - mw < 0)
						mdx = 0;
					else
						mdx = dx2 - mw;
					int mdy = dy2 - mh;
					drawSelectK(g, skImage[(colorType << 1) + 1], mdx, mdy, mw,
							mh, 1, 1);
					GameFunction.drawString(g, yx[i], mdx + 10, mdy
							+ (GameFunction.word_H - GameFunction.fontHeight)
							/ 2, 0, 0xffffff);
				}
			}
		}

	}
}

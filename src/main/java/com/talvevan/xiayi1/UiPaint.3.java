package com.talvevan.xiayi1;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*渲染器*/
public class UiPaint extends GameUI {



//地图
	static void drawMap(Graphics g, Ui ui, int x, int y, int w, int h) {
		int menuH = h - 18 - GameFunction.word_H * 2 + 2;
		int menuW = GameFunction.SW - 16 - 3;
		int menuListH = menuH - 14 - 3;
		int mapW = menuW - 10;
		int mapH = menuListH - 10;

		int menuX = x + 8;
		int menuY = y + GameFunction.word_H + 9 - 1 + 7;
		int mapX = menuX;
		int mapY = menuY;
		int dw = 31;
		int dh = 31;
		int xNum = menuW % dw == 0 ? menuW / dw : menuW / dw + 1;
		int yNum = menuListH % dh == 0 ? menuListH / dh : menuListH / dh + 1;
		ui.x_Index = GameFunction.endIndex(ui.x_Index, GameUI.mapName[0].length);
		ui.y_Index = GameFunction.endIndex(ui.y_Index, GameUI.mapName.length);
		for (int i = 0; i < yNum; i++) {
			for (int j = 0; j < xNum; j++) {
				g.drawImage(mapCell[8], mapX + j * dw, mapY + i * dh, 0);
			}
		}
		// x移动格子数
		// y移动格子数
		int mapItemW = MyCanvas.public_mul * 80;
		int mapItemH = MyCanvas.public_mul * 44;
		xNum = menuW % mapItemW == 0 ? menuW / mapItemW : menuW / mapItemW + 1;
		yNum = menuListH % mapItemH == 0 ? menuListH / mapItemH : menuListH / mapItemH + 1;
		int[] startEndX = GameFunction.menuStartEndIndex(ui.x_Index, GameUI.mapName[0].length, xNum);
		int[] startEndY = GameFunction.menuStartEndIndex(ui.y_Index, GameUI.mapName.length, yNum);
		if (startEndX[0] > 0)
			startEndX[0]--;
		if (startEndX[1] < GameUI.mapName[0].length - 1)
			startEndX[1]++;
		if (startEndY[0] > 0)
			startEndY[0]--;
		if (startEndY[1] < GameUI.mapName.length - 1)
			startEndY[1]++;

		int dmapX = MyCanvas.public_mul * 20;
		int dmapY = MyCanvas.public_mul * 20;
		int mapImageW = GameUI.mapName[0].length * mapItemW + dmapX;
		int mapImageH = mapItemH * GameUI.mapName.length;
		mapImageW -= MyCanvas.public_mul * 28;
		mapImageH += dmapY;
		int drawMapX = ui.x_Index * mapItemW;
		int drawMapY = ui.y_Index * mapItemH;
		GameFunction.setWindowScreen(drawMapX, drawMapY, mapImageW, mapImageH, menuW, menuListH);
		Font oldFont = g.getFont();
		g.setFont(GameFunction.small_Font);
		for (int i = startEndY[0]; i < startEndY[1]; i++) {
			for (int j = startEndX[0]; j < startEndX[1]; j++) {
				if (GameUI.mapRoad[i][j] != 0) {// 该格有地点
					mapX = menuX + dmapX + j * mapItemW - GameFunction.windowsX;
					mapY = menuY + dmapY + i * mapItemH - GameFunction.windowsY;
					byte tm = (byte) (GameFunction.abs(GameUI.mapRoad[i][j]) / 10);
					byte motif = (byte) (GameFunction.abs(GameUI.mapRoad[i][j]) % 10);
					int dy = 0;
					if (tm == 6) {
						dy = 8;
					} else if (tm == 7) {
						dy = 6;
					} else if (tm == 2) {
						dy = 2;
					}
					g.drawImage(mapCell[tm - 1], mapX, mapY - dy, 0);// 渲染地点
					if (ui.index == j && ui.s_Index == i) {
						g.drawImage(GameUI.leaderImage, mapX + 16, mapY, 0);// 渲染队长
					}

					if (motif == 1) {// 1五角星
						GameFunction.DrawImage(g, mapCell[7], mapX + MyCanvas.public_mul * 14, mapY + MyCanvas.public_mul * 20, 0, 0, MyCanvas.public_mul * 24, MyCanvas.public_mul * 4, 1);
					} else if (motif == 2) {// 2 360城镇的两个点
						g.drawImage(mapCell[7], MyCanvas.public_mul * 32 + mapX, MyCanvas.public_mul * 8 + mapY, 0);
						g.drawImage(mapCell[7], MyCanvas.public_mul * 56 + mapX, MyCanvas.public_mul * 8 + mapY, 0);
					} else if (motif == 3) {// 3五角星加二点
						GameFunction.DrawImage(g, mapCell[7], mapX + MyCanvas.public_mul * 14, mapY + MyCanvas.public_mul * 20, 0, 0, MyCanvas.public_mul * 24, MyCanvas.public_mul * 4, 1);
						g.drawImage(mapCell[7], MyCanvas.public_mul * 32 + mapX, MyCanvas.public_mul * 8 + mapY, 0);
						g.drawImage(mapCell[7], MyCanvas.public_mul * 56 + mapX, MyCanvas.public_mul * 8 + mapY, 0);
					}

					int bgColor = GameUI.mapRoad[i][j] < 0 ? 0x555555 : 0xffffff;
					GameFunction.drawString(g, GameUI.mapName[i][j], mapX + MyCanvas.public_mul * 16, mapY + MyCanvas.public_mul * 20, Graphics.TOP | Graphics.HCENTER, bgColor);
					if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, mapX, mapY, MyCanvas.public_mul * 32, MyCanvas.public_mul * 20)) {
						if (ui.pointState == 1) {// 点一下
							ui.pointState = 0;
						} else if (ui.pointState == 2) {
							ui.pointState = 0;
							if (!MyCanvas.drag) {
								ui.x_Index = j;
								ui.y_Index = i;
								MyCanvas.Game_Key = -5;
							} else {
								MyCanvas.drag = false;
							}
						}
					}
				}
			}
		}
		g.setFont(oldFont);
		if (GameUI.gameUi.type != 274) {
			draw_fullScreen_window(g, ui, x, y, w, h, 0, false);
		}
		GameFunction.drawScrollY(g, ui, menuX + menuW, menuY, 3, menuListH + 3, mapImageH, drawMapY, menuX, menuY, mapW, mapH);
		GameFunction.drawScrollX(g, ui, menuX, menuY + menuListH, menuW, 3, mapImageW, drawMapX, menuX, menuY, mapW, mapH);
		if (GameUI.gameUi.type != 274) {
			draw_fullScreen_window(g, ui, x, y, w, h, 0, false);
		}
	}
//武功
	static void drawSkill(Graphics g, Ui ui, int x, int y, int w, int h) {
		int menuH = h - 18 - GameFunction.word_H * 2 + 2;
		if (!Skillmemo.skillList.isEmpty()) {
			if (MyCanvas.SQ == 1) {
				g.setColor(uiColor[colorType][6]);
				g.fillRect(x, y, w, h);
			}
			int id;
			int point[] = (int[]) ui.object;
			int drawWidt = point[0];
			int drawHeight = point[1];
			int menuMaxH, menuMaxW;
			menuMaxW = GameFunction.SW - 16 - 3;
			menuMaxH = menuH - GameFunction.fontHeight - 14 - 6;
			int itemW, itemH;
			itemW = MyCanvas.pic_mul * 20;
			itemH = MyCanvas.pic_mul * 20;
			int mapW, mapH;
			mapW = drawWidt * itemW;
			mapH = drawHeight * itemH;
			int orgMenuX = x + 8;
			int orgMenuY = y + GameFunction.word_H + 9 - 1 + 10;
			int menuX = orgMenuX;
			// 当菜单宽度小于最大宽度则出现在屏幕中间
			if (mapW < menuMaxW) {
				menuX = orgMenuX + (menuMaxW - mapW) / 2;
			}
			int menuY = orgMenuY;
			ui.s_Index = GameFunction.endIndex(ui.s_Index, Skillmemo.skillList.size());
			Skillmemo memo = (Skillmemo) Skillmemo.skillList.elementAt(ui.s_Index);
			ui.x_Index = memo.px;
			ui.y_Index = memo.py;
			GameFunction.setWindowScreen(ui.x_Index * itemW, ui.y_Index * itemH, mapW, mapH, menuMaxW, menuMaxH);
			for (int i = 0; i < Skillmemo.skillList.size(); i++) {
				memo = (Skillmemo) Skillmemo.skillList.elementAt(i);
				id = (memo.id - 1) / 20;
				int imgId = id;
				if (id < 0)
					return;// 出错
				id *= 20;
				if (memo.id >= 72 && memo.id <= 83) {
					if (memo.id >= 72 && memo.id <= 80) {
						id = 71;
						imgId = 4;
					} else {
						id = 72;
						imgId = 4;
					}
				} else if (memo.id >= 84 && memo.id <= 94) {
					id = 83;
					imgId = 5;
				} else if (memo.id >= 100 && memo.id <= 109) {
					id = 99;
					imgId = 6;
				} else if (memo.id >= 110 && memo.id <= 120) {
					id = 109;
					imgId = 7;
				}

				// 画箭头
				Skillmemo last = new Skillmemo();
				last.id = memo.lastId;
				int rs = Skillmemo.skillList.indexOf(last);
				if (rs > -1) {
					Skillmemo lastMemo = (Skillmemo) Skillmemo.skillList.elementAt(rs);
					int lx1 = lastMemo.px * itemW + menuX + MyCanvas.pic_mul * 7;
					int ly1 = lastMemo.py * itemH + menuY + MyCanvas.pic_mul * 17;
					int lx2 = memo.px * itemW + menuX + MyCanvas.pic_mul * 7;
					int ly2 = memo.py * itemH + menuY;
					g.setColor(uiColor[colorType][0]);
					int minx = 0;
					// 暗
					g.fillRect(lx1 - GameFunction.windowsX, ly1 - GameFunction.windowsY, MyCanvas.pic_mul * 3, MyCanvas.pic_mul * 10);
					minx = lx2 < lx1 ? lx2 : lx1;
					g.fillRect(minx - GameFunction.windowsX, MyCanvas.pic_mul * 10 + ly1 - GameFunction.windowsY, GameFunction.abs(lx2 - lx1) + MyCanvas.pic_mul * 3, MyCanvas.pic_mul * 3);
					g.fillRect(lx2 - GameFunction.windowsX, MyCanvas.pic_mul * 10 + ly1 - GameFunction.windowsY, MyCanvas.pic_mul * 3, ly2 - ly1 - MyCanvas.pic_mul * 10);
					// 亮
					g.setColor(uiColor[colorType][6]);
					g.fillRect(lx1 - GameFunction.windowsX + MyCanvas.pic_mul * 1, ly1 - GameFunction.windowsY + MyCanvas.pic_mul * 1, MyCanvas.pic_mul * 1, MyCanvas.pic_mul * 10);
					minx = lx2 < lx1 ? MyCanvas.pic_mul * 1 + lx2 : MyCanvas.pic_mul * 1 + lx1;
					g.fillRect(minx - GameFunction.windowsX, MyCanvas.pic_mul * 10 + ly1 - GameFunction.windowsY + MyCanvas.pic_mul * 1, GameFunction.abs(lx2 - lx1) + MyCanvas.pic_mul * 1, MyCanvas.pic_mul * 1);
					g.fillRect(lx2 - GameFunction.windowsX + MyCanvas.pic_mul * 1, MyCanvas.pic_mul * 10 + ly1 - GameFunction.windowsY + MyCanvas.pic_mul * 1, MyCanvas.pic_mul * 1, ly2 - ly1 - MyCanvas.pic_mul * 10 - MyCanvas.pic_mul * 1);
				}
				int x1 = memo.px * itemW + menuX;
				int y1 = memo.py * itemH + menuY;
				if (GameFunction.Contain(x1 - GameFunction.windowsX, y1 - GameFunction.windowsY, MyCanvas.pic_mul * 20, MyCanvas.pic_mul * 20, orgMenuX, menuY, menuMaxW, menuMaxH)) {

					if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x1 - GameFunction.windowsX, y1 - GameFunction.windowsY, MyCanvas.pic_mul * 20, MyCanvas.pic_mul * 20)) {
						if (ui.pointState == 2) {
							ui.pointState = 0;
							ui.s_Index = i;
							if (!MyCanvas.drag) {
								if (Skillmemo.chioseID != memo.id) {
									Skillmemo.chioseID = memo.id;
									MyCanvas.Game_Key = -5;
								} else {
									MyCanvas.Game_Key = -5;
								}
							} else {
								MyCanvas.drag = false;
							}
						}
					}

					// 绘画轮廓
					g.setColor(uiColor[colorType][0]);
					g.drawRect(x1 - GameFunction.windowsX, y1 - GameFunction.windowsY, MyCanvas.pic_mul * 17, MyCanvas.pic_mul * 17);
					g.setColor(uiColor[colorType][2]);
					g.drawRect(x1 + 1 - GameFunction.windowsX, y1 + 1 - GameFunction.windowsY, MyCanvas.pic_mul * 15, MyCanvas.pic_mul * 15);
					if (skilliconImage[imgId] == null) {
						skilliconImage[imgId] = GameFunction.getPngData("/skillicon" + imgId + ".h");
					}
					if (skilliconImage[imgId] != null) {
						id = memo.id - 1 - id;
						GameFunction.DrawImage(g, skilliconImage[imgId], x1 + 1 - GameFunction.windowsX, y1 + 1 - GameFunction.windowsY, 	id % 20 * (MyCanvas.pic_mul * 15), id / 20 * (MyCanvas.pic_mul * 15),MyCanvas.pic_mul * 15, MyCanvas.pic_mul * 15);
						if (MyCanvas.myself.level < memo.learnLevel && memo.level <= 0) {
							GameFunction.Game_Render_SemiTransparent(g, x1 + 2 - GameFunction.windowsX, y1+ 2 - GameFunction.windowsY,MyCanvas.pic_mul * 15, MyCanvas.pic_mul * 15);
						}
						GameFunction.drawMyNumber(g, memo.level, x1 + MyCanvas.pic_mul * 2 - GameFunction.windowsX,y1 + MyCanvas.pic_mul * 12 - GameFunction.windowsY, 0xffffff);
					}
				}
			}

			if (MyCanvas.SQ == 1) {
				draw_fullScreen_window(g, ui, x, y, w, h, 0, false);
			}
			g.setColor(uiColor[colorType][2]);
			g.fillRect(x + 8, y + GameFunction.word_H + 9 - 1 + menuH - GameFunction.fontHeight - 6, w - 8 * 2, GameFunction.fontHeight);
			int modifyX = x + w / 2 - 25;
			int modifyY = y + GameFunction.word_H + 9 - 1 + menuH - GameFunction.fontHeight - 6 + 1;
			g.setColor(uiColor[colorType][6]);
			g.fillRect(modifyX, modifyY, 50, 15);
			g.setColor(uiColor[colorType][1]);
			g.drawLine(modifyX, modifyY + 15, modifyX + 50, modifyY + 15);
			g.drawLine(modifyX + 50, modifyY, modifyX + 50, modifyY + 15);
			GameFunction.drawString(g, "\u4fee\u4e3a", modifyX - 4, modifyY, Graphics.TOP | Graphics.RIGHT, 0xffffff);
			GameFunction.drawMyNumber(g, UserInfo.xiuwei, modifyX + 2, modifyY, 0xffff00);
			memo = (Skillmemo) Skillmemo.skillList.elementAt(ui.s_Index);
			String str = memo.name;
			int xx = ui.x_Index * itemW + menuX + MyCanvas.pic_mul * 20;
			int yy = ui.y_Index * itemH + menuY - GameFunction.word_H;
			int dataRectH = GameFunction.word_H;
			int dataRectW = GameFunction.m_Font.stringWidth(str) + MyCanvas.pic_mul * 20;

			if (ui.s_Index == 0) {
				yy += MyCanvas.pic_mul * 30 + 10;
			}

			if (xx - GameFunction.windowsX + dataRectW > GameFunction.SW - MyCanvas.pic_mul * 12) {
				xx = GameFunction.SW - MyCanvas.pic_mul * 12 - dataRectW + GameFunction.windowsX;
			}
			int dataX = MyCanvas.pic_mul * 10 + xx - GameFunction.windowsX;
			int dataY = (GameFunction.word_H - GameFunction.fontHeight) / 2 + yy - GameFunction.windowsY;
			drawSelectK(g, skImage[(colorType << 1) + 1], xx - GameFunction.windowsX, yy - GameFunction.windowsY, dataRectW, dataRectH, 1, 1);
			GameFunction.drawString(g, str, dataX, dataY, 0, 0xffffff);

			GameFunction.drawRect(g, ui.x_Index * itemW + menuX - GameFunction.windowsX, ui.y_Index * itemH + menuY - GameFunction.windowsY, MyCanvas.pic_mul * 17, MyCanvas.pic_mul * 17, 0xffff00);
			GameFunction.drawScrollY(g, ui, orgMenuX + menuMaxW, menuY, 3, menuMaxH, mapH, ui.y_Index * itemH, orgMenuX, menuY, menuMaxW - 10, menuMaxH - 10);
			GameFunction.drawScrollX(g, ui, orgMenuX, menuY + menuMaxH, menuMaxW, 3, mapW, ui.x_Index * itemW, orgMenuX, menuY, menuMaxW - 10, menuMaxH - 10);
		} else {
			if (MyCanvas.SQ == 1) {
				draw_fullScreen_window(g, ui, x, y, w, h, 0, true);
			}
			g.setColor(uiColor[colorType][2]);
			g.fillRect(x + 8, y + GameFunction.word_H + 9 - 1 + menuH - GameFunction.fontHeight - 6, w - 8 * 2, GameFunction.fontHeight);
			int modifyX = w / 2 + x - 25;
			int modifyY = y + GameFunction.word_H + 9 - 1 + menuH - GameFunction.fontHeight - 6 + 1;
			g.setColor(uiColor[colorType][6]);
			g.fillRect(modifyX, modifyY, 50, 15);
			g.setColor(uiColor[colorType][1]);
			g.drawLine(modifyX, modifyY + 15, modifyX + 50, modifyY + 15);
			g.drawLine(modifyX + 50, modifyY, modifyX + 50, modifyY + 15);
			GameFunction.drawString(g, "\u4fee\u4e3a", modifyX - 4, modifyY, Graphics.TOP | Graphics.RIGHT, 0xffffff);
			GameFunction.drawMyNumber(g, UserInfo.xiuwei, modifyX + 2, modifyY, 0xffff00);
		}
	}

}

package com.talvevan.xiayi1;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class UiPaint extends GameUI
{
	static void drawgoods(Graphics graghics, Vector vt, Ui ui, int x,
			int y, int width, int height) {
		if (MyCanvas.SQ == 1)
			draw_fullScreen_window(graghics, ui, x, y, width, height, 0, true);
		int h = (height - 18 - (GameFunction.word_H * 2)) + 2;
		graghics.setColor(uiColor[colorType][2]);
		graghics.fillRect(x + 8, y + GameFunction.word_H + 9 - 1 + h - 7 - 13,
				(width - 16), 13);

		int wordx = x + 4, wordy = y + GameFunction.word_H + 9 - 1;
		MyForm.drawIcon(graghics, 52, wordx + 15, wordy + 9
				+ (GameFunction.word_H - 15 * MyCanvas.pic_mul) / 2, null);
		GameFunction.drawMyNumber(graghics, UserInfo.gold, wordx + 32 * MyCanvas.pic_mul,
				wordy + 9 + (GameFunction.word_H - 15 * MyCanvas.pic_mul) / 2
						+ 8, 0xffff00);
		MyForm.drawIcon(graghics, 70, wordx + (width - 8) / 2, wordy + 9
				+ (GameFunction.word_H - 15 * MyCanvas.pic_mul) / 2, null);
		GameFunction.drawMyNumber(graghics, UserInfo.myGold, wordx
				+ (width - 8) / 2 + 15 * MyCanvas.pic_mul + 2, wordy + 9
				+ (GameFunction.word_H - 15 * MyCanvas.pic_mul) / 2 + 8,
				0xffff00);

		drawBag(graghics, vt, ui, x + 8 + (width - 16 - GameFunction.packageW
				* 20 * MyCanvas.pic_mul)
				/ 2, y + GameFunction.word_H + 9 - 1 + 37 + 7
				+ (h - 37 + 1 - 14 - 10 - GameFunction.packageH * 20
						* MyCanvas.pic_mul) / 2, GameFunction.packageW,
				GameFunction.packageH, GameFunction.PACKMAX, 0);
	}

	static void drawShop(Graphics graghics, Vector vt, Vector xiaoshou_vt,
			Ui ui, int x, int y, int width, int height, int amount) {

		draw_fullScreen_window(graghics, ui, x, y, width, height, 0, true);
		int h = (height - 18 - (GameFunction.word_H * 2)) + 2;
		graghics.setColor(uiColor[colorType][2]);
		graghics.fillRect(x + 8, y + GameFunction.word_H + 9 - 1 + h - 7 - 13,
				(width - 16), 13);

		int wordx = x + 4, wordy = y + GameFunction.word_H + 9 - 1, ah = (h - GameFunction.word_H - 10) / 2;
		
		drawSelectK(graghics, skImage[colorType * 2], wordx, wordy, width - 8, ah, 0,2);
		drawSelectK(graghics, skImage[colorType * 2], wordx, wordy	+ ah - 1, width - 8, GameFunction.word_H, 0,0);
		drawSelectK(graghics, skImage[colorType * 2], wordx, wordy+ ah - 1+ GameFunction.word_H - 1, width - 8, ah+10, 0,2);

		if (ui.type == 73) {
			MyForm.drawIcon(graghics, 52, wordx + 10,wordy + ah - 1 + (GameFunction.word_H - 15 * MyCanvas.pic_mul) / 2, null);
			GameFunction.drawMyNumber(graghics, UserInfo.gold, wordx + 27 * MyCanvas.public_mul,wordy + ah - 1 + (GameFunction.word_H - 15 * MyCanvas.pic_mul) / 2 + 8, 0xffff00);
			MyForm.drawIcon(graghics, 70, wordx + (width - 8) / 2, wordy + ah - 1+ (GameFunction.word_H - 15 * MyCanvas.pic_mul) / 2, null);
			GameFunction.drawMyNumber(graghics, UserInfo.myGold, wordx+ (width - 8) / 2 + 15 * MyCanvas.pic_mul + 2,wordy + ah - 1 + (GameFunction.word_H - 15 * MyCanvas.pic_mul) / 2 + 8, 0xffff00);
		}

		int bx = x + width / 2 - 25, by = y + GameFunction.word_H + 9 - 1 + h - 7 - 10;
		if (ui.type != 73)
		{
			graghics.drawImage($Image, bx - 10, by + 2, 0);
			graghics.setColor(uiColor[colorType][6]);
			graghics.fillRect(bx, by, 50, 10);
			graghics.setColor(uiColor[colorType][1]);
			graghics.drawLine(bx, by + 10, bx + 50, by + 10);
			graghics.drawLine(bx + 50, by, bx + 50, by + 10);
			GameFunction.drawMyNumber(graghics, MyCanvas.myself.money, bx + 2, by, 0xffff00);
		}
		
		wordx = x + 8 + (width - 16 - GameFunction.packageW*20*MyCanvas.pic_mul)/2;
		wordy = y + GameFunction.word_H + 9 - 1 + 7 + (ah - GameFunction.shopPackageH*20*MyCanvas.pic_mul-14)/2;
		bx = y + GameFunction.word_H + 9 - 1 + (height-18-GameFunction.word_H*3+2-10) / 2-1;
		bx += (GameFunction.word_H-GameFunction.fontHeight)/2;
		GameFunction.drawString(graghics, GameFunction.bagString, wordx, bx, 0, 0xffffff);
		
		amount = amount != 0 ? amount : 1;
		drawBag(graghics, vt, ui, wordx, wordy, GameFunction.packageW, GameFunction.shopPackageH, amount,1);
		
		wordy = y + GameFunction.word_H + 9 - 1 + ah - 1 + GameFunction.word_H-1 + 7 + (ah - GameFunction.shopPackageH*20*MyCanvas.pic_mul-14)/2;
		
		amount = xiaoshou_vt.size()>GameFunction.PACKMAX?xiaoshou_vt.size():GameFunction.PACKMAX;
		drawBag(graghics, xiaoshou_vt, ui, wordx, wordy, GameFunction.packageW, GameFunction.shopPackageH, amount,0);
	}

	static void drawBag(Graphics g, Vector vt, Ui ui, int x, int y,
			int pck_w, int pck_h, int amount, int s_Index) {
		int size = vt.size(), pindex = 0;
		int length = amount > size ? amount : size;
		int currends = length/pck_w;
		if (length % pck_w > 0) currends++;
		
		int[] range = { 0, currends > pck_h ? pck_h : currends};// 该区间应该显示的内容
		int x_Index = 0, y_Index = 0;// 光标所在的列和行

		int width = MyCanvas.pic_mul * 20;// 格子间距
		int picSize = MyCanvas.pic_mul * 17;// 方块大小
		
		if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,x, y, width * pck_w, width * pck_h) && ui.pointState == 1)
			ui.s_Index = s_Index;
		
		if (s_Index == 0) {
			ui.tindex = GameFunction.endIndex(ui.tindex, currends);
			pindex = ui.tindex;
		}
		else
			pindex = ui.pindex = GameFunction.endIndex(ui.pindex, currends);
		if (ui.s_Index == s_Index) {
			int c = 0;
			if (s_Index == 0) {
				c = GameFunction.endIndex(ui.index, length);
				current_index = ui.index = c;
			}else {
				c = GameFunction.endIndex(ui.y_Index, length);
				current_index = ui.y_Index = c;
			}
			x_Index = c % pck_w;
			y_Index = c / pck_w;
			range = GameFunction.menuStartEndIndex(pindex, currends, pck_h);
		}
		
		for (int i = 0; i < pck_h; i++)
			for (int j = 0; j < pck_w; j++) {
				g.setColor(uiColor[colorType][1]);
				g.drawRect(x + j * width, y + i * width, picSize, picSize);
				g.setColor(uiColor[colorType][2]);
				g.drawRect(x + 1 + j * width, y + 1 + i * width, picSize - 2,picSize - 2);
				if (i * pck_w + j > length - 1) {
					g.setColor(uiColor[colorType][2]);
					g.fillRect(x + 3 + j*width, y + 3 + i*width, picSize-5, picSize-5);
				}
			}
		
		if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,x, y, width * pck_w, width * pck_h) && ui.pointState == 3){
			if(s_Index == 0){
				if(ui.pointY>ui.lastY)
					ui.tindex--;
				else if(ui.pointY<ui.lastY)
					ui.tindex++;
			}else{
				if(ui.pointY>ui.lastY)
					ui.pindex--;
				else if(ui.pointY<ui.lastY)
					ui.pindex++;
			}
		}
		
		if (ui.type != 248) {
			for (int i = 0; i < size; i++) {
				if (i < range[0] * pck_w || i >= range[1] * pck_w)
					continue;// 不在范围内
				int indexx = (i-range[0]*pck_w) % pck_w;// 取得X索引
				int indexy = (i-range[0]*pck_w) / pck_w;// 取得Y索引
				int xx = x + indexx * width;
				int yy = y + indexy * width;
				GamePack p = null;
				if(i < vt.size()) p = (GamePack)vt.elementAt(i);
				ItemMemo.DrawIcon(g, xx + 2, yy + 2, p.item);
				GameFunction.drawItemNumber(g, (p.amount & 0xff), xx+12*MyCanvas.pic_mul, yy+12*MyCanvas.pic_mul, 0xffffff);
				
				if (p.item.kind == 2)// 药品
				{
					if (MyCanvas.pileRedCoolTime[1] > MyCanvas.pileRedCoolTime[0] && MyCanvas.pileRedCoolTime[1] > 0)
					{
						int m = MyCanvas.pileRedCoolTime[0] * 360 / MyCanvas.pileRedCoolTime[1];
						if (m > 0 && m < 360)
						{
							g.setColor(0x0a57ff);
							g.setClip(xx + 1, yy + 2, picSize - 1, picSize - 2);
							g.fillArc(xx + 2 + 8 - 12, yy + 2 + 8 - 12, 24, 24, 90, m);
							g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
							GameFunction.drawMyNumber(g,MyCanvas.pileRedCoolTime[0] / 1000,i * width + x + 4,y + 6 + 6, 0xff0000);
						}
					}
				}
				else if (p.item.kind == 3)// 药品
				{
					if (MyCanvas.pileBlueCoolTime[1] > MyCanvas.pileBlueCoolTime[0] && MyCanvas.pileBlueCoolTime[1] > 0)
					{
						int m = MyCanvas.pileBlueCoolTime[0] * 360 / MyCanvas.pileBlueCoolTime[1];
						if (m > 0 && m < 360)
						{
							g.setColor(0x0a57ff);
							g.setClip(xx + 1, yy + 2, picSize - 1, picSize - 2);
							g.fillArc(xx + 2 + 8 - 12, yy + 2 + 8 - 12, 24, 24, 90, m);
							g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
							GameFunction.drawMyNumber(g, MyCanvas.pileBlueCoolTime[0] / 1000, i * width + x + 4, y + 6 + 6, 0xff0000);

						}
					}
				}
				
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,xx, yy, width, width)){
					if (ui.pointState == 1 || ui.pointState ==3){
						ui.s_Index = s_Index;
						current_index = i;
						x_Index = i % pck_w;
						y_Index = i / pck_w;
					}else if(ui.pointState == 2){
						ui.pointState = 0;
						MyCanvas.Game_Key = -5;
					}
					
					if(s_Index == 0)
						ui.index = current_index;
					else
						ui.y_Index = current_index;
				}
			}
			
			if (ui.s_Index == s_Index) {// 画鼠标
				g.setColor(0xffff00);
				int c = x+x_Index * width, d = y+(y_Index-range[0]) * width;
				if(y_Index-range[0] >= 0 && y_Index-range[0] < pck_h) {
					GameFunction.drawRect(g, c, d, picSize + 1, picSize + 1, 0xffff00);
					
					if (current_index < size) {
						GamePack p = null;
						if(current_index < vt.size())
							p = (GamePack) vt.elementAt(current_index);
						
						if(s_Index == 1 && (ui.type == 32 || ui.type == 95)){
							if(p.item.tprice>0)
								GameFunction.bagString = "单价："+ItemMemo.getPrice(p.item.tprice);
							else
								GameFunction.bagString = "";
						}else if(ui.type == 91 || ui.type == 125){
							GameFunction.bagString = "单价："+ItemMemo.getPrice(p.item.price);
						}else
							GameFunction.bagString = "";
					
						int _w = GameFunction.m_Font.stringWidth(p.item.name) + 20, _h = GameFunction.word_H;
						if(c+_w > GameFunction.SW)
							c = GameFunction.SW - _w - 12;
						
						if(s_Index == 1)
							d -= _h;
						else if(s_Index == 0)
							d += picSize;
							
						drawSelectK(g, skImage[colorType * 2 + 1], c, d, _w, _h, 1,1);
						GameFunction.drawString(g, p.item.name, c + 10, d + (GameFunction.word_H-GameFunction.fontHeight)/2, 0, Integer.parseInt(ItemMemo.getItemNameColor(p.item.name), 16));
					}else{
						GameFunction.bagString = "";
					}
				}
			}
			if(s_Index == 0)
				ui.tindex = GameFunction.drawScroll(g, ui, ui.tindex, GameFunction.SW -12, y, 3, width*pck_h, currends, pck_h);
			else
				ui.pindex = GameFunction.drawScroll(g, ui, ui.pindex, GameFunction.SW -12, y, 3, width*pck_h, currends, pck_h);
		}
	}

	static void drawPackage(Graphics g, Ui ui, int x, int y, int w, int h)
	{
		if(MyCanvas.SQ == 1)
			draw_fullScreen_window(g, ui, x, y, w, h, 0, true);
		else if(ui.type != 14)
			draw_fullScreen_window(g, ui, x, y, w, h, 0, true);
		
		int bh = (h - 18-(GameFunction.word_H * 2 ))+2;
		g.setColor(uiColor[colorType][2]);
        g.fillRect(x+8, y+GameFunction.word_H+9-1+bh-7-13, (w-16), 13);
        
		drawSelectK(g, skImage[colorType * 2], x + 4, y + GameFunction.word_H + 9 - 1, w - 8, MyCanvas.pic_mul*21+16, 0, 1);
		drawSelectK(g, skImage[colorType * 2], x + 4, y + GameFunction.word_H + 9 - 1 + (MyCanvas.pic_mul*21+16) - 1,w - 8, bh - (MyCanvas.pic_mul*21+16)+1, 0, 2);
		
		//金钱
		int bx = x + w/2 - 50,	by = y + GameFunction.word_H+9-1+bh-7-10;
		
		g.drawImage($Image, bx - 10, by + 2, 0);
		g.setColor(uiColor[colorType][6]);
		g.fillRect(bx, by - 2, 100, 15);
		g.setColor(uiColor[colorType][1]);
		g.drawLine(bx, by + 15-2, bx + 100, by + 15);
		g.drawLine(bx + 100, by - 2, bx + 100, by + 15);
        
        GameFunction.drawMyNumber(g, MyCanvas.myself.money, bx + 2, by-2, 0xffff00);
        
        //装备
        int zhuangbei_w = zbkImage.getWidth(), zhuangbei_h = zbkImage.getHeight();
		int ay = y + 9 + GameFunction.word_H + (MyCanvas.pic_mul*21+16 - zhuangbei_h) / 2;
		int iay = ay;
		int iax = x + (w - zhuangbei_w) / 2;
        g.drawImage(zbkImage, iax, ay, 0);
        
        Item[] eq = new Item[8];
        int picSize = MyCanvas.pic_mul * 17;
        for (int i = 0; i < eq.length; i++){
        	eq = UserInfo.eq;
        	if(eq == null) break;
        	if (eq[i] != null)
			{ 
				ItemMemo.DrawIcon(g, iax + MyCanvas.pic_mul*9 + (picSize+MyCanvas.pic_mul*1) * i,iay + MyCanvas.pic_mul*3, eq[i]);
				
				if (eq[i].property != null)
				{	// 闪烁红框
					if(MyCanvas.menuTime%2 == 0){
						int a = eq[i].property[eq[i].property.length-2] & 0xffff;
						if(a < 10){
							int mh = iax+ MyCanvas.pic_mul*8 + (picSize+MyCanvas.pic_mul*1)*i;
							int hh = iay + MyCanvas.pic_mul*2;
							g.setColor(0xff0000);
				            g.drawRect(mh, hh, picSize,picSize);
						}
					}
				}
				
				int pzk = ItemMemo.getItemPZ(eq[i].name);
				if (pzk >= 2)		//绘制品质框
				{
					byte[] bs = pz[i];
					pzk += 37;
					bs[1] =	(byte) (pzk - 2);
					bs = pz[i];
					int pzx = iax +MyCanvas.pic_mul*9, pzy = iay +MyCanvas.pic_mul*3;
					ActionPaint.paintElse(g, 4, 9, -1, -1, -1, bs, null, pzx + (picSize+MyCanvas.pic_mul*1) * i, pzy, 0, 0, true, (byte) 1);
				}
				
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,iax+ MyCanvas.pic_mul*8 + (picSize+MyCanvas.pic_mul*1)*i, iay + MyCanvas.pic_mul*2, picSize,picSize)){
					if(ui.pointState == 1 || ui.pointState ==3){
						ui.s_Index = 1;
						ui.y_Index=i;
					}else if(ui.pointState == 2){
						ui.pointState = 0;
						MyCanvas.Game_Key = -5;
					}
				}
			}
		}
        
        ui.y_Index = GameFunction.testIndex(ui.y_Index, eq.length);
		if (ui.s_Index == 1){// 画鼠标
			g.setColor(0xffff00); 
			int xx = iax + MyCanvas.pic_mul*8 + ui.y_Index * (picSize+MyCanvas.pic_mul*1);
			int yy = iay + MyCanvas.pic_mul*2;
			GameFunction.drawRect(g, xx, yy, picSize, picSize, 0xffff00);
			
			if (ui.y_Index < eq.length && eq[ui.y_Index] != null){
				int _w = GameFunction.m_Font.stringWidth(eq[ui.y_Index].name) + 20, _h = GameFunction.word_H;
				if(xx+_w > GameFunction.SW)
					xx = GameFunction.SW - _w - 4;
				
				
				drawSelectK(g, skImage[colorType * 2 + 1], xx, yy - GameFunction.word_H, _w, _h, 1, 1);
				GameFunction.drawString(g, eq[ui.y_Index].name, xx + 10, yy - GameFunction.word_H+(GameFunction.word_H-GameFunction.fontHeight)/2, 0, Integer.parseInt(ItemMemo.getItemNameColor(eq[ui.y_Index].name), 16));
			}
		}

        int wordx = x + 8 + (w - 16 - GameFunction.packageW*20*MyCanvas.pic_mul)/2;
		int wordy = y + GameFunction.word_H+9-1+(MyCanvas.pic_mul*21+16) + 7 + (bh - (MyCanvas.pic_mul*21+16)+1 - 14 - 10 - GameFunction.packageH*20*MyCanvas.pic_mul)/2;
		drawBag(g, Item.packV, ui, wordx, wordy, GameFunction.packageW, GameFunction.packageH, GameFunction.PACKMAX, 0);
	}
}

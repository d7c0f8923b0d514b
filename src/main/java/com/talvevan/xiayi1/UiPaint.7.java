package com.talvevan.xiayi1;

import javax.microedition.lcdui.Graphics;

public class UiPaint extends GameUI{
	// 创建角色
	static void drawCreatRole(Graphics g, Ui ui, int x, int y, int w, int h) {
		ui.windowString[0] = "\u521B\u5EFA\u89D2\u8272";
		// 绘制半透明 可见窗口图片
		draw_fullScreen_window(g, ui, x, y, w, h, 0, true);
		int ymain_X = x + 4;
		int ymain_Y = y + 9 - 1 + GameFunction.word_H;
		int ymain_W = w - 8;
		int ymain_H = h - 18 + 2;
		ymain_H -= GameFunction.word_H * 2;
		// 角色展示区高度
		int topH = (ymain_H - GameFunction.word_H * 2 + 2) / 2;
		// 介绍区高度
		int msgH = ymain_H - GameFunction.word_H * 2 + 2 - topH + 1;
		{
			// 昵称
			int a = GameFunction.m_Font.stringWidth("\u6635\u79f0\uff1a") + 16;
			int index[] = new int[4];
			for (int i = 0; i < index.length; i++) {
				if (i == ui.y_Index) {
					index[i] = 1;
				} else {
					index[i] = 0;
				}
			}
			ui.y_Index = GameFunction.endIndex(ui.y_Index, 4);
			ui.x_Index = GameFunction.testIndex(ui.x_Index, 2);
			ui.s_Index = GameFunction.testIndex(ui.s_Index, 2);
			// ^
			drawSelectK(g, skImage[colorType * 2 + index[0]], ymain_X, ymain_Y, ymain_W , topH, index[0], 1);
			drawSelectK(g, skImage[colorType * 2], ymain_X, ymain_Y + topH - 1, ymain_W / 4, GameFunction.word_H, 0, 1);
			drawSelectK(g, skImage[colorType * 2 + index[1]], ymain_X + ymain_W / 4 -1, ymain_Y + topH - 1, ymain_W / 2, GameFunction.word_H, index[1], 1);
			drawSelectK(g, skImage[colorType * 2], ymain_X + ymain_W / 4 - 1 + ymain_W / 2 - 1, ymain_Y + topH - 1, (ymain_W)-(ymain_W / 4 - 1 + ymain_W / 2 - 1), GameFunction.word_H, 0, 1);
			drawSelectK(g, skImage[colorType * 2 + index[2]], ymain_X, ymain_Y + topH - 1 + GameFunction.word_H -1, ymain_W, msgH, index[2], 1);
			drawSelectK(g, skImage[colorType * 2 + index[3]], ymain_X, ymain_Y + topH - 1 + GameFunction.word_H - 1 + msgH - 1, a, GameFunction.word_H, index[3], 1);
			drawSelectK(g, skImage[colorType * 2 + index[3]], ymain_X + a -1, ymain_Y + topH - 1 + GameFunction.word_H - 1 + msgH - 1, ymain_W-a+1, GameFunction.word_H, index[3], 1);
			// <
			GameFunction.DrawImage(g, arImage, ymain_X + ymain_W / 4 - 1 + 2, ymain_Y + topH - 1 + (GameFunction.word_H - 7) / 2, 7, 0, 7, 5, 1);
			// >
			GameFunction.DrawImage(g, arImage, ymain_X + ymain_W / 4 - 1  + ymain_W / 2 - 1 - 7, ymain_Y + topH - 1 + (GameFunction.word_H - 7) / 2, 7, 0, 7, 5, 3);

			String stringN[] = { "\u5973", "\u7537" };
			int colorN[] = new int[2];
			if (ui.x_Index == 0) {
				colorN[0] = 0xFF00;
				colorN[1] = 0xFFFFFF;
			} else if (ui.x_Index == 1) {
				colorN[0] = 0xFFFFFF;
				colorN[1] = 0xFF00;
			}

			int colorS = 0xFFFFFF;
			int colorM = 0xFFFFFF;
			if (ui.y_Index == 1) {
				colorS = 0xFFFF00;
				colorM = 0xFFFFFF;
			} else if (ui.y_Index == 3) {
				colorS = 0xFFFFFF;
				colorM = 0xFFFF00;
			}

			int x1 = ymain_X + ymain_W / 4;
			int y1 = ymain_Y + topH / 2 + 20;
			UserStep us = new UserStep();
			if(ui.x_Index==0){
				us.ActionIndex=3;
			}else{
				us.ActionIndex=4;
			}
			ActionPaint.paintElse(g, 4, GameSkill.lightIndex1[0], -1, -1, -1, GameSkill.lightIndex2, null, ymain_X + ymain_W /2 * ui.x_Index + ymain_W / 4, y1, 0, 0, true, (byte) 1);
			us.type = 3;
			us.picID = (byte) (ui.s_Index * 2);
			ActionPaint.paint(g, UserManage.getNd(us.type, us.picID), us, x1, y1, 0, 0, true, (byte) 2);
			x1 = ymain_X + ymain_W / 2 + ymain_W / 4;
			y1 = ymain_Y + topH / 2 + 20;
			us.picID+=1;
			if(1==ui.x_Index){
				us.ActionIndex=3;
			}else{
				us.ActionIndex=4;
			}
			ActionPaint.paint(g, UserManage.getNd(us.type, us.picID), us, x1, y1, 0, 0, true, (byte) 2);

			// 绘制3个标签
			String stringS[] = { "\u6b66\u6797\u4e16\u5bb6", "\u6c5f\u6e56\u8c6a\u6770" };
			int colorS0[] = new int[2];
			colorS0[0] = colorS;
			GameFunction.drawString(g, stringN[0], ymain_X + (ymain_W / 4 - GameFunction.m_Font.stringWidth(stringN[0])) / 2, ymain_Y + topH - 1 + (GameFunction.word_H - GameFunction.fontHeight) / 2, 0, colorN[0]);
			GameFunction.drawString(g, stringS[ui.s_Index], ymain_X + ymain_W / 4 -1 + (ymain_W / 2 - GameFunction.m_Font.stringWidth(stringS[ui.s_Index])) / 2, ymain_Y + topH - 1 + (GameFunction.word_H - GameFunction.fontHeight) / 2, 0, colorS0[0]);
			GameFunction.drawString(g, stringN[1], ymain_X + ymain_W / 4 -1 + ymain_W / 2 - 1 + ((ymain_W) - (ymain_W / 4 - 1 + ymain_W / 2 - 1) - GameFunction.m_Font.stringWidth(stringN[1])) / 2, ymain_Y + topH - 1 + (GameFunction.word_H - GameFunction.fontHeight) / 2, 0, colorN[1]);

			// 绘制介绍文字
			GameFunction.CutMessage.paint(g, false);
			
			// 昵称
			GameFunction.drawString(g, "\u6635\u79f0\uff1a", ymain_X+(a-GameFunction.m_Font.stringWidth("\u6635\u79f0\uff1a"))/2, ymain_Y +topH-1+GameFunction.word_H-1+msgH - 1+(GameFunction.word_H-GameFunction.fontHeight)/2, 0, colorM);
			GameFunction.drawString(g, nickname, ymain_X +a-1+8, ymain_Y +topH-1+GameFunction.word_H-1+msgH - 1+(GameFunction.word_H-GameFunction.fontHeight)/2, 0, colorM);
			if(ui.y_Index==3){
				if (MyCanvas.menuTime % 2 == 0) {
					g.setColor(colorM);
					int nnnn=GameFunction.m_Font.stringWidth(nickname);
					g.drawLine(ymain_X +a-1+8 +nnnn,  ymain_Y +topH-1+GameFunction.word_H-1+msgH - 1+(GameFunction.word_H-GameFunction.fontHeight)/2,ymain_X +a-1+8 +nnnn,  ymain_Y +topH-1+GameFunction.word_H-1+msgH - 1+(GameFunction.word_H-GameFunction.fontHeight)/2+GameFunction.fontHeight);
				}
			}
			if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0, ymain_Y, ymain_W / 2, topH)) {
				if (ui.pointState == 2) {
					ui.y_Index = 0;
					ui.x_Index = 0;
					ui.pointState = 0;
				}
			} else if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, ymain_W / 2, ymain_Y, ymain_W / 2, topH)) {
				if (ui.pointState == 2) {
					ui.y_Index = 0;
					ui.x_Index = 1;
					ui.pointState = 0;
				}
			} else if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, ymain_X, ymain_Y + topH - 1, ymain_W / 4, GameFunction.word_H)) {
				if (ui.pointState == 2) {
					ui.x_Index = 0;
					ui.pointState = 0;
				}
			} else if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, ymain_X + ymain_W *3/ 4, ymain_Y + topH - 1, ymain_W / 4, GameFunction.word_H)) {
				if (ui.pointState == 2) {
					ui.x_Index = 1;
					ui.pointState = 0;
				}
			} else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, ymain_X + ymain_W / 4 - 1, ymain_Y + topH - 1, ymain_W / 2, GameFunction.word_H)){
				if (ui.pointState == 2) {
					ui.y_Index = 1;
					MyCanvas.Game_Key=-3;
					ui.pointState = 0;
				}
			}else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, ymain_X + ymain_W / 4 -1 + ymain_W / 2, ymain_Y + topH - 1, ymain_W / 2, GameFunction.word_H)){
				if (ui.pointState == 2) {
					ui.y_Index = 1;
					MyCanvas.Game_Key=-4;
					ui.pointState = 0;
				}
			}else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, ymain_X, ymain_Y + topH - 1+ GameFunction.word_H -1,ymain_W,msgH)){
				if (ui.pointState == 1) {
					ui.y_Index = 2;
					GameFunction.CutMessage.pageDownAuto();
				}else{
					if (ui.pointState == 2) {
						ui.pointState = 0;
						MyCanvas.Game_Key=-5;
					}
				}
				
			}else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, a +ymain_X -1, ymain_Y + topH - 1+ GameFunction.word_H -1+msgH - 1,ymain_W-50 +1,GameFunction.word_H)){
				if (ui.pointState == 2) {
					ui.pointState = 0;
					ui.y_Index = 3;
					MyCanvas.Game_Key=-5;
				}
			}

		}
	}

	// 选择角色
	static void drawChioceRole(Graphics g, Ui ui, int x, int y, int w, int h) {
		ui.windowString[0] = "\u9009\u62E9\u89D2\u8272";
		// 绘制半透明 可见窗口图片
		draw_fullScreen_window(g, ui, x, y, w, h, 0, true);
		int ymain_X = x + 4;
		int ymain_Y = y + 9-1 + GameFunction.word_H;
		int ymain_W = w - 8;
		int ymain_H = h - 18 + 2;
		ymain_H -= GameFunction.word_H * 2;

		int sh;
		{
			
			ymain_W = ymain_W / 2;
			sh=ymain_H-GameFunction.word_H+1;
		}
		{
			int roleNum = MyCanvas.roleList.size();
			int usei = roleNum;
			if (usei < 3) {
				usei = 3;
			}
			int temp[] = GameFunction.menuStartEndIndex(ui.x_Index, usei, 2);
			ui.x_Index = GameFunction.testIndex(ui.x_Index, usei);
			ui.y_Index=GameFunction.testIndex(ui.y_Index,2);
			for (int i = temp[0]; i < temp[1]; i++) {
				int is=i-temp[0];
				int colorD[] = new int[2];
				int otherD[]={0,0};
				
				// 角色名与选项文字
				String lengthS=null;
				String optionS=null;
				int roleD[]=new int[2];
				if (i >= roleNum) {
					lengthS="";
					optionS="\u521b\u5efa\u89d2\u8272";
				}else{
					Object[] role=( Object[])MyCanvas.roleList.elementAt(i);
					lengthS=(String)role[0];
					roleD=(int[])role[1];
					optionS="\u5220\u9664\u89d2\u8272";
				}
				
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, ymain_X + ymain_W * is, ymain_Y, ymain_W, sh)){
					ui.y_Index=0;
					if (ui.pointState == 1) {
						ui.x_Index=i;
					}else{
						if (ui.pointState == 2) {
							ui.pointState = 0;
							MyCanvas.Game_Key=-5;
						}
					}	
				}else if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, ymain_X + ymain_W * is, ymain_Y + sh - 1, ymain_W, GameFunction.word_H)) {
					ui.y_Index=1;
					if (ui.pointState == 1) {
						ui.x_Index=i;
					}else{
						if (ui.pointState == 2) {
							ui.pointState = 0;
							MyCanvas.Game_Key=-5;
						}
					}
				}
				if(ui.x_Index==i){
					if (ui.y_Index == 0) {
						otherD[0] = 1;
						otherD[1] = 0;
						colorD[0] = 0xFFFF00;
						colorD[1] = 0xFFFFFF;
					} else if (ui.y_Index == 1) {
						otherD[0] = 0;
						otherD[1] = 1;
						colorD[0] = 0xFFFFFF;
						colorD[1] = 0xFFFF00;
					}
				} else{
					otherD[0] = 0;
					otherD[1] = 0;
					colorD[0] = 0xFFFFFF;
					colorD[1] = 0xFFFFFF;
				}
				drawSelectK(g, skImage[colorType * 2 + otherD[0]], ymain_X + ymain_W * is , ymain_Y , ymain_W , sh *4/5, otherD[0], 1);
				drawSelectK(g, skImage[colorType * 2 + otherD[0]], ymain_X + ymain_W * is , ymain_Y+sh*4/5 - 1, ymain_W , sh-sh*4/5+1, otherD[0], 1);
				drawSelectK(g, skImage[colorType * 2 + otherD[1]], ymain_X + ymain_W * is , ymain_Y +sh - 1, ymain_W, GameFunction.word_H, otherD[1], 1);
				if(i<roleNum){
					int x1 = ymain_X + ymain_W * is + ymain_W / 2;
					int y1 = ymain_Y + sh*4/5 / 2 + 20;
					g.drawImage(yz,x1-12,y1-6,0);
					UserStep us = new UserStep();
					us.aimD = 2;
					us.profession = 0;
					us.picID = (byte) (roleD[1]%4);
					us.type = 3;
					if (i == ui.x_Index) {
						us.ActionIndex = 3;
					} else {
						us.ActionIndex = 4;
					}
					ActionPaint.paint(g, UserManage.getNd(us.type, us.picID), us, x1, y1, 0, 0, true, (byte) 2);
					// 绘制名字
					GameFunction.drawString(g, lengthS, x1 - GameFunction.m_Font.stringWidth(lengthS) / 2, y1 - MyCanvas.action_mul * 40 - GameFunction.fontHeight, 0,colorD[0]);
					// 绘制职业
					String pro=null;
					if(us.picID>1){
						pro="\u6c5f\u6e56\u8c6a\u6770";
					}else{
						pro="\u6b66\u6797\u4e16\u5bb6";
					}
					GameFunction.drawString(g, pro, ymain_X + ymain_W * is+(ymain_W-GameFunction.m_Font.stringWidth(pro))/2, ymain_Y+sh*4/5-1+(sh-sh*4/5+1-GameFunction.fontHeight)/2, 0,colorD[0]);
				}
				
				// 绘制选项
				GameFunction.drawString(g, optionS, ymain_X + ymain_W * is+(ymain_W-GameFunction.m_Font.stringWidth(optionS))/2, ymain_Y + sh - 1+(GameFunction.word_H-GameFunction.fontHeight)/2, 0,colorD[1]);
				
			}
			int ffy = y + 9 + (GameFunction.word_H - 5) / 2;
			// <
			GameFunction.DrawImage(g, arImage, x + 10, ffy, 7, 0, 7, 5, 1);
			// >
			GameFunction.DrawImage(g, arImage, x + w - 16, ffy, 7, 0, 7, 5, 3);
			if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0, ffy, 16, GameFunction.word_H)) {
				if (ui.pointState == 1) {
					ui.x_Index--;
				}else{
					if (ui.pointState == 2) {
						ui.pointState = 0;
					}
				}
			}else if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x + w - 16, ffy, 16, GameFunction.word_H)) {
				if (ui.pointState == 1) {
					ui.x_Index++;
				}else{
					if (ui.pointState == 2) {
						ui.pointState = 0;
					}
				}
			}
		}
	}
	static void drawForge(Graphics g, Ui ui, int x, int y, int w, int h) {
		// 绘制半透明 可见窗口图片
		draw_fullScreen_window(g, ui, x, y, w, h, 0, true);

		int ymain_X = x + 4;
		int ymain_Y = y + 9-1 + GameFunction.word_H;
		int ymain_H = h - 18 + 2;
		ymain_H -= GameFunction.word_H * 2;

		int sy = ymain_Y;
		int sh = ymain_H;
		{
			sh=sh-10;
			// 价格
			sy+=sh+3;
			g.setColor(uiColor[colorType][2]);
			g.fillRect(x+8, sy -13, w-16, 13);
		}
		{// ^
			drawSelectK(g, skImage[colorType * 2], ymain_X, ymain_Y, w -8, sh/2, 0, 1);
			drawSelectK(g, skImage[colorType * 2], ymain_X, ymain_Y+sh/2-1,  w -8, sh/2+10, 0, 2);
		}
		int anMoneyX=x + w / 2-25;
		int anMoneyY=ymain_Y + ymain_H - 7 - 10;
		g.drawImage($Image,anMoneyX-10,anMoneyY+2,0);
		g.setColor(uiColor[colorType][7-1]);
		g.fillRect(anMoneyX,anMoneyY,50,10*MyCanvas.public_mul);
		g.setColor(uiColor[colorType][2-1]);
		g.drawLine(anMoneyX,anMoneyY+10*MyCanvas.public_mul,anMoneyX+50,anMoneyY+10*MyCanvas.public_mul);
		g.drawLine(anMoneyX+50,anMoneyY,anMoneyX+50,anMoneyY+10*MyCanvas.public_mul);
		GameFunction.drawMyNumber(g,UserInfo.money,anMoneyX+2,anMoneyY,0xFFFF00);
		{// 加工栏物品包
			int x1=x+8+(w-16-GameFunction.packageW*20*MyCanvas.pic_mul)/2;
			int y1=ymain_Y+7+(sh/2-GameFunction.shopPackageH*20*MyCanvas.pic_mul-14)/2;
			int xiao=MyCanvas.pic_mul*17;
			int yl=(sh/2-xiao*2)/3;// yl y1间距
			int xl=(w-xiao)/2-xiao-(w/4);// 横向间距
			
			int ii[][]={
					{(w-xiao)/2,y+9+GameFunction.word_H-1+(sh/2-xiao)/2},
					{w/4,y+9+GameFunction.word_H-1+(sh/2-xiao*2)/3},
					{w/4,y+9+GameFunction.word_H-1+(sh/2-xiao*2)/3+(yl+xiao)},
					{(w-xiao)/2+xiao+xl,y+9+GameFunction.word_H-1+(sh/2-xiao*2)/3},
					{(w-xiao)/2+xiao+xl,y+9+GameFunction.word_H-1+(sh/2-xiao*2)/3+(yl+xiao)},
			};
			
			// 一般5
			int maxNum=ii.length;
			Item item[]=null;
			// 部分类型只显示1格
			if(((Integer)ui.object).intValue()>=8&&
				((Integer)ui.object).intValue()<12||
				((Integer)ui.object).intValue()==3){
				maxNum=1;
			}
			// 包裹 存放图标
			item=box_item;
			// ^
			drawSelectK(g, skImage[colorType * 2], ii[0][0]+x-xl/2, ii[0][1]+y-xl/2, xl+xiao, xl+xiao, 0, 0);
			// 绘制矩形表格容器
			for(int i=0;i<maxNum;i++){
				g.setColor(uiColor[colorType][6]);
				g.drawRect(ii[i][0]+x, ii[i][1]+y, xiao, xiao);
				g.setColor(uiColor[colorType][2-1]);
				g.drawRect(ii[i][0]+x+1, ii[i][1]+y+1, xiao-2, xiao-2);
				g.setColor(uiColor[colorType][3-1]);
				g.drawRect(ii[i][0]+x+2, ii[i][1]+y+2, xiao-4, xiao-4);
				GameFunction.drawMyNumber(g,1+i,ii[i][0]+x+(xiao-3)/2,ii[i][1]+y+(xiao-5)/2,0xFFFFFF);
				if(item[i]!=null){
					ItemMemo.DrawIcon(g,ii[i][0]+1+x,ii[i][1]+1+y,item[i]);
				}
					
			}
			// 选中框
			if(ui.y_Index>=0&&ui.y_Index<=4&&ui.y_Index<maxNum){
				GameFunction.drawRect(g, ii[ui.y_Index][0]+x+1, ii[ui.y_Index][1]+y+1, xiao-1,xiao-1,0xFFFF00);
			}
		}
		
		{// 下方背包
			int x1=x+(w-GameFunction.packageW*20*MyCanvas.pic_mul)/2;
			int y1=ymain_Y+sh/2-1+7+(sh/2-GameFunction.shopPackageH*20*MyCanvas.pic_mul-14)/2;
			if(((Integer)ui.object).intValue()==12){
				drawBag(g,Item.packP,ui,x1,y1,GameFunction.packageW,GameFunction.shopPackageH,GameFunction.PETMAX,0);
			}else{
				drawBag(g,Item.packV,ui,x1,y1,GameFunction.packageW,GameFunction.shopPackageH,GameFunction.PACKMAX,0);
			}
			
		}
	}
}

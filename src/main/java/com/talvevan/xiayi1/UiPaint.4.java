package com.talvevan.xiayi1;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class UiPaint extends GameUI {
	
	static void drawHorse1(Graphics g,Ui ui,Horse horse,UserInfo info,int x,int y,int w,int h){		
		ui.windowString[0] = "战马";
		ui.windowString[1] = "菜单";
		if(MyCanvas.SQ==3||MyCanvas.SQ==2 ){
			if(ui.type==315){
				draw_fullScreen_window(g,ui,x,y,w,h,0,true);
			}
		}else{
			draw_fullScreen_window(g,ui,x,y,w,h,0,true);
		}
		h = h - 18+2-GameFunction.word_H*2;
		int messageH = MyCanvas.action_mul*64;
		int messageW = w-20;
		
		int startX = (w-messageW)/2;
		int startY = y+GameFunction.word_H+9-1 + 10;
		if(GameFunction.Contain(ui.pointX,ui.pointY,1,1,startX,startY,messageW,messageH)){
			if(ui.pointState==1){
				ui.s_Index = 0;
			}else if(ui.pointState==2){
				ui.pointState = 0;
				MyCanvas.Game_Key = -5;
			}
		}
		if(ui.s_Index==0){
			UiPaint.drawSelectK(g,skImage[colorType<<1|1],startX,startY,messageW,messageH,1,1);
		}else{
			UiPaint.drawSelectK(g,skImage[colorType<<1],startX,startY,messageW,messageH,0,1);		
		}
		{
			UserStep step = new UserStep();	
			step.type = 5;
			step.saddle = (byte)(Horse.horse.advance+10);
			int dir = 10;
			if(info.horseface>=17 && info.horseface <=19){
				dir=11;
				step.horseface = info.horseface;
			}
			int cx = x + 4+(w-8)/4;
			int cy = startY +messageH-MyCanvas.action_mul*7;
			ActionPaint.paint(g, UserManage.getNd(step.type, dir), step, cx, cy, 0, 0, true, (byte)3);
		}	
		
		String jieshu  =  "阶数："+horse.advance;
		String dengji  =  "等级："+horse.level;
		String mingzi  =  "名字："+horse.horseName;
		GameFunction.m_Font.stringWidth(mingzi);
		GameFunction.m_Font.stringWidth(jieshu);
		GameFunction.m_Font.stringWidth(dengji);
		int wh = messageH/3-GameFunction.fontHeight;
		
		GameFunction.drawString(g, jieshu, startX+messageW/2 + 10,startY+GameFunction.fontHeight+wh/2*3, 0, 0xFFFF00);
		GameFunction.drawString(g, dengji, startX+messageW/2+10, startY+GameFunction.fontHeight*2+wh/2*5,0,0xFFFF00);
		GameFunction.drawString(g, mingzi, startX+messageW/2+10, startY+wh/2, 0, 0xFFFF00);
		if(horse.hp!=null){
			int titleW2 = w-30;
			int titleH2 = GameFunction.word_H+10;
			int titleY2 = startY+messageH+5;
			int titleX2 = (w-titleW2)/2;
			
			int maxShow = (h-(messageH+5))/(titleH2+5);
			if(maxShow>=horse.hp.length){
			}
			ui.index = GameFunction.endIndex(ui.index, horse.hp.length);
			int maxIndex[] = GameFunction.menuStartEndIndex(ui.index,horse.hp.length,maxShow);
			String hp[] = {"一", "二", "三"};
			String jiwei[] = {"10级","50级","50级"};
			for(int i=maxIndex[0],j=0;i<maxIndex[1];i++,j++){
				int tempY = titleY2+5*j+titleH2*j;
				int color;
				String str;
				HorseProp p = horse.hp[i];
				if(p.riderId==-1){			
					str = "激活";
					color = 0xFFFFFF;
				}else if(p.riderId>0){		
					str = p.name+"  等级:"+p.cultureLevel+"  比例:"+p.Percentage;
					color = 0xFFFF00;
				}else{						
					str = hp[i]+"阶"+jiwei[i]+"战马可激活";
					color = 0x666666;
				}
				int strW = GameFunction.m_Font.stringWidth(str);
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, titleX2, tempY, titleW2, titleH2)){
					if(ui.pointState==1){
						ui.s_Index=1;
						ui.index=i;
					}else if(ui.pointState==2){
						ui.pointState = 0;
						MyCanvas.Game_Key = -5;
					}
				}
				if(ui.s_Index==1 && ui.index==i){
					UiPaint.drawSelectK(g,skImage[colorType<<1|1],titleX2,tempY,titleW2,titleH2,1,1);
				}else{
					UiPaint.drawSelectK(g,skImage[colorType<<1],titleX2,tempY,titleW2,titleH2,0,1);		
				}
				
				GameFunction.drawString(g, str, (w-strW)/2, tempY+(titleH2-GameFunction.fontHeight)/2, 0, color);
			}
		}
	}
	
	static void drawHorse(Graphics g,Ui ui,Horse horse,int x,int y,int w,int h){
		String title[] = {"【当前坐骑】","【附属兽魂槽】"};
		ui.windowString[0] = "战马";
		ui.windowString[1] = "菜单";
		draw_fullScreen_window(g,ui,x,y,w,h,0,true);
		h = h - 18-GameFunction.word_H*2+2;
		int titleW0 = GameFunction.m_Font.stringWidth(title[0]);
		int titleW1 = GameFunction.m_Font.stringWidth(title[1]);
		int titleX0 = (w-titleW0)/2;
		int titleY0 = y+GameFunction.word_H+18-1;
		GameFunction.drawString(g, title[0], titleX0, titleY0, 0, 0xFFFFFF);
		int messageH = GameFunction.word_H+10;
		int messageW = w-20;
		int startX = (w-messageW)/2;
		int startY = titleY0 + GameFunction.word_H;
		if(GameFunction.Contain(ui.pointX,ui.pointY,1,1,startX,startY,messageW,messageH)){
			if(ui.pointState==1){
				ui.s_Index = 0;
			}else if(ui.pointState==2){
				ui.pointState = 0;
				MyCanvas.Game_Key = -5;
			}
		}
		if(ui.s_Index==0){
			UiPaint.drawSelectK(g,skImage[colorType<<1|1],startX,startY,messageW,messageH,1,1);
		}else{
			UiPaint.drawSelectK(g,skImage[colorType<<1],startX,startY,messageW,messageH,0,1);		
		}
		String jieshu ="阶数:"+horse.advance;
		String dengji ="等级:"+horse.level;
		String message = horse.horseName+"  "+jieshu+"  "+dengji;
		int messageW1 = GameFunction.m_Font.stringWidth(message);
		int startX1 = (w-messageW1)/2;
		int startY1 = startY+(messageH-GameFunction.fontHeight)/2;
		GameFunction.drawString(g, message, startX1, startY1, 0, 0xFFFF00);
		if(horse.hp!=null){
			int titleX1 = (w-titleW1)/2;
			int titleY1 = startY+messageH+10;
			GameFunction.drawString(g, title[1], titleX1, titleY1, 0, 0xFFFFFF);
			int titleW2 = w-40;
			int titleH2 = GameFunction.word_H+10;
			int titleX2 = (w-titleW2)/2;
			int titleY2 = titleY1+10+GameFunction.fontHeight;
			int hpLenght = h-(titleY2-titleY0);
			int maxShow = hpLenght/((titleH2+5));
			ui.index = GameFunction.endIndex(ui.index, 3);
			int maxIndex[] = GameFunction.menuStartEndIndex(ui.index,horse.hp.length,maxShow);
			String hp[] = {"一", "二", "三"};
			String jiwei[] = {"10级","50级","50级"};
			for(int i=maxIndex[0],j=0;i<maxIndex[1];i++,j++){
				int tempY = titleY2+5*j+titleH2*j;
				int color;
				String str;
				HorseProp p = horse.hp[i];
				if(p.riderId==-1){
					str = "激活";
					color = 0xFFFFFF;
				}else if(p.riderId>0){
					str = p.name+"  等级:"+p.cultureLevel+"  比例:"+p.Percentage;
					color = 0xFFFF00;
				}else{
					str = hp[i]+"阶"+jiwei[i]+"战马可激活";
					color = 0x666666;
				}
				int strW = GameFunction.m_Font.stringWidth(str);
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, titleX2, tempY, titleW2, titleH2)){
					if(ui.pointState==1){
						ui.s_Index=1;
						ui.index=i;
					}else if(ui.pointState==2){
						ui.pointState = 0;
						MyCanvas.Game_Key = -5;
					}
				}
				if(ui.s_Index==1 && ui.index==i){
					UiPaint.drawSelectK(g,skImage[colorType<<1|1],titleX2,tempY,titleW2,titleH2,1,1);
				}else{
					UiPaint.drawSelectK(g,skImage[colorType<<1],titleX2,tempY,titleW2,titleH2,0,1);		
				}
				GameFunction.drawString(g, str, (w-strW)/2, tempY+(titleH2-GameFunction.fontHeight)/2, 0, color);
			}
		}
	}
	static void drawHorseFace(Graphics g,Ui ui,int x,int y,int w,int h){
		ui.windowString[0] = "坐骑灵化";
		draw_fullScreen_window(g,ui,x,y,w,h,0,true);
		x+=4;y+=GameFunction.word_H+9-1;
		w-=8;
		h=h - 18-GameFunction.word_H*2+2;
		drawSelectK(g,skImage[colorType<<1],x,y,w,h/2,0,2);
		GameFunction.CutMessage.ui = ui;
		GameFunction.CutMessage.paint(g, false);
		y+=h/2;
		drawSelectK(g,skImage[colorType<<1],x,y,w,h/2,0,2);
		int cellSize = 20*MyCanvas.pic_mul;
		int itemW = (w-6)/cellSize;
		int itemH = (h/2-14)/cellSize;
		int itemX = x+(w-itemW*cellSize)/2;
		int itemY = y+(h/2-itemH*cellSize)/2;
		int maxpack = Item.packG.size();
		drawBag(g,Item.packG,ui,itemX,itemY,itemW,itemH,maxpack,0);
	}

	static void drawHorseInfo(Graphics g,Ui ui,int x,int y,int w,int h,boolean mount,byte type){
		String str = mount?("坐骑"):("强力兽魂槽");
		ui.windowString[0] = str;
		draw_fullScreen_window(g,ui,x,y,w,h,0,true);
		x+=4;y+=GameFunction.word_H+9-1;
		w-=8;
		int h1,h2;
		if(mount){
			h1 = MyCanvas.action_mul*64;
			drawSelectK(g,skImage[colorType<<1],x,y,w/2,h1,0,1);
			{
				UserStep step = new UserStep();	
				step.type = 5;
				step.saddle = (byte)(Horse.horse.advance+10);
				int dir = 10;
				if(Horse.horse.icon>=17 && Horse.horse.icon <=19){
					dir=11;
					step.horseface = Horse.horse.icon;
				}
				int cx = x + w/4;
				int cy = y + h1-MyCanvas.action_mul*7;
				if (Horse.horse.isreflash) {
					ActionPaint.paint(g, UserManage.getNd(step.type, dir), step, cx, cy, 0, 0, true, (byte) 3);
				}
			}
			int cx = x + w/2;
			int cy = y;
			
			drawSelectK(g,skImage[colorType<<1],cx,cy,w/2,h1,0,1);
			String namStr = "名字: "+Horse.horse.tempname;
			String lvStr = "等级: "+Horse.horse.level;
			int namlen = GameFunction.m_Font.stringWidth(namStr);
			GameFunction.m_Font.stringWidth(lvStr);
			int namX = cx+(w/2-namlen)/2;
			int namY = cy+(h1/2-GameFunction.fontHeight)/2;
			if (Horse.horse.isreflash) {
				GameFunction.drawString(g, namStr, namX, namY, 0, 0xFFFF00);
			}
			// level line shares the name's x position
			int levelY = cy+h1/2+(h1/2-GameFunction.fontHeight)/2;
			if (Horse.horse.isreflash) {
				GameFunction.drawString(g, lvStr, namX, levelY, 0, 0xFFFF00);
			}
		}else{
			HorseProp p = (HorseProp)((Object[])ui.object)[1];
			int fonty;
			String hst = "兽魂槽强化石";
			int fontln = GameFunction.m_Font.stringWidth(hst);
			String qh = "强化";
			int fontlnqh = GameFunction.m_Font.stringWidth(qh);
			h1 = GameFunction.word_H+10;
			h2 = MyCanvas.pic_mul*22;
			h1 = h1>h2?h1:h2;
			fonty = (h1-GameFunction.fontHeight)/2;
			drawSelectK(g,skImage[colorType<<1],x,y,w,h1,0,1);
			GameFunction.drawString(g, hst, x+5, fonty+y, 0, 0xFFFF00);
			int stoneX = x+5+fontln+5;
			int onlysize = MyCanvas.pic_mul*17;
			int stoneY = y+(h1-onlysize)/2;
			if(GameFunction.Contain(ui.pointX,ui.pointY,1,1,stoneX,stoneY,onlysize,onlysize)){
				if(ui.pointState==1){
					ui.s_Index = 3;
				}else if(ui.pointState==2){
					ui.pointState = 0;
					MyCanvas.Game_Key = -5;
				}
			}
			g.setColor(0x000000);
			g.fillRect(stoneX, stoneY, onlysize, onlysize);
			g.setColor(uiColor[colorType][1]);
			g.drawRect(stoneX, stoneY, onlysize, onlysize);
			g.setColor(uiColor[colorType][2]);
			g.drawRect(stoneX+1, stoneY+1, onlysize-2, onlysize-2);
			if(ui.s_Index==3){
				GameFunction.drawRect(g,stoneX, stoneY, onlysize+1, onlysize+1,0xffff00);
			}
			if(GameFunction.tempack!=null){
				ItemMemo.DrawIcon(g, stoneX+2, stoneY+2, GameFunction.tempack.item);
				GameFunction.drawItemNumber(g, GameFunction.tempack.amount&0xff, MyCanvas.pic_mul*12+stoneX, MyCanvas.pic_mul*12+stoneY,0xffffff);
			}
			int qhfy = GameFunction.fontWidth<<2;
			int qhfh = GameFunction.word_H;
			// centred in the right half of the full window width
			int qhX = (w+8)/2+((w+8)/2-qhfy)/2;
			int qhY = y+(h1-qhfh)/2;
			if(GameFunction.Contain(ui.pointX,ui.pointY,1,1,qhX,qhY,qhfy,qhfh)){
				if(ui.pointState==1){
					ui.s_Index = 4;
				}else if(ui.pointState==2){
					ui.pointState = 0;
					MyCanvas.Game_Key = -5;
				}
			}
			if(ui.s_Index==4){
				UiPaint.drawSelectK(g,skImage[colorType<<1|1],qhX,qhY,qhfy,qhfh,1,1);
			}else{
				UiPaint.drawSelectK(g,skImage[colorType<<1],qhX,qhY,qhfy,qhfh,0,1);		
			}
			GameFunction.drawString(g, qh, qhX+(qhfy-fontlnqh)/2, qhY+(qhfh-GameFunction.fontHeight)/2, 0, 0xFFFFFF);
		}
		h2 = MyCanvas.pic_mul*64-MyCanvas.pic_mul*22;
		h = h - 18-GameFunction.word_H*2+2-(h2+h1);
		y+=h1;
		drawSelectK(g,skImage[colorType<<1],x,y,w,h,0,0);
		GameFunction.FullMessage.ui = ui;
		if (Horse.horse.isreflash) {
			GameFunction.FullMessage.paint(g, false);
		}
		if(GameFunction.Contain(ui.pointX,ui.pointY,1,1,x,y,w,h)){
			if(ui.pointState==1){
				ui.s_Index = 1;
			}else if(ui.pointState==2){
				ui.pointState = 0;
				MyCanvas.Game_Key = -5;
			}
		}
		String pet = "融合兽魂";
		y += h;
		drawSelectK(g,skImage[colorType<<1],x,y,w/2,h2,0,1);
		int covfont = GameFunction.m_Font.stringWidth(pet);
		int c1x = x+(w/2-covfont)/2;
		int c1y = y+5;
		GameFunction.drawString(g,pet,c1x,c1y,0,0xFFFF00);
		int tx = 22*MyCanvas.pic_mul;
		int boxX = x+(w/2-tx)/2;
		int boxY = (h2-tx)/2+c1y+10;
		int boxSize = MyCanvas.pic_mul*17;
		
		g.setColor(0);
		g.fillRect(boxX, boxY, boxSize, boxSize);
		g.setColor(uiColor[colorType][1]);
		g.drawRect(boxX, boxY, boxSize, boxSize);
		g.setColor(uiColor[colorType][2]);
		g.drawRect(boxX+1, boxY+1, boxSize-2, boxSize-2);
		if(GameFunction.instPack!=null){
			ItemMemo.DrawIcon(g, boxX+2, boxY+2, GameFunction.instPack.item);
		}
		if(GameFunction.Contain(ui.pointX,ui.pointY,1,1,boxX,boxY,boxSize,boxSize)){
			if(ui.pointState==1){
				ui.s_Index = 2;
			}else if(ui.pointState==2){
				ui.pointState = 0;
				MyCanvas.Game_Key = -5;
			}
		}
		if(ui.s_Index==2){
			GameFunction.drawRect(g,boxX, boxY, boxSize+1, boxSize+1, 0xffff00);
		}
		
		int bagX = x+w/2;
		int bagY = y;
		{
			drawSelectK(g,skImage[colorType<<1],bagX,bagY,w/2,h2,0,2);
			int cellSize = 20*MyCanvas.pic_mul;
			int itemW = (w/2-6)/cellSize;
			int itemH = (h2-14)/cellSize;
			int itemX = bagX+(w/2-itemW*cellSize)/2;
			int itemY = bagY+(h2-itemH*cellSize)/2;
			Vector vpet;
			if(ui.type ==280 || ui.type==286){
				vpet = Item.packP;
			}else{
				vpet = new Vector();
			}
			drawBag(g,vpet,ui,itemX,itemY,itemW,itemH,GameFunction.PETMAX,0);
		}
	}
}

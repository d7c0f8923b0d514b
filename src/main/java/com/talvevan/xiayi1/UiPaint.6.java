package com.talvevan.xiayi1;

import javax.microedition.lcdui.Graphics;

public class UiPaint extends GameUI{
	static void drawPointAdd(Graphics g,Ui ui,UserInfo pri_myself,int x, int y,int w, int h){
		if(MyCanvas.SQ==1)draw_window_title(g, ui, x,  y,w,  h,true);
		int listHeight=h-9*2-GameFunction.word_H*2+2;
		int my_state_height=listHeight-GameFunction.fontHeight;
		int lineHeight=GameFunction.fontHeight;
		String name="姓名：";
		int nameWidth=GameFunction.m_Font.stringWidth(name);
		int nameHeight=lineHeight;
		int portraitHeight=txImage[0].getHeight();
		int nameRealWidth=(w-portraitHeight-GameFunction.m_Font.stringWidth(pri_myself.username+"[88]"))/2;
		int startX=nameRealWidth+x;int inofHeight=GameFunction.word_H;int offset=(inofHeight-txImage[pri_myself.image].getHeight())/2;
		int startY=y+9+offset;
		if(MyCanvas.SQ==1){
			g.drawImage(txImage[pri_myself.image], startX, startY, 0);
			GameFunction.drawString(g, pri_myself.username+"["+pri_myself.level+"]",
					startX+txImage[pri_myself.image].getWidth(), y+9+(GameFunction.word_H-nameHeight)/2,0, 0xffffff);
		}
		else if(GameUI.gameUi.type!=1){
			g.drawImage(txImage[pri_myself.image], startX, startY, 0);
			GameFunction.drawString(g, pri_myself.username+"["+pri_myself.level+"]",
					startX+txImage[pri_myself.image].getWidth(), y+9+(GameFunction.word_H-nameHeight)/2,0, 0xffffff);
		}
		startX=x+15;
		int exit_y=y+h-9-GameFunction.word_H+(GameFunction.word_H-nameHeight)/2;
		if(ui.type==19){
			ui.windowString[0]="";
			ui.windowString[1]="刷新";
		}
		GameFunction.drawString(g, ui.windowString[1], startX, exit_y,
				0, 0xffff00);
		GameFunction.drawString(g, ui.windowString[2], x+w-15, exit_y,
				Graphics.TOP | Graphics.RIGHT, 0xffff00);
		if(ui.type==15){
		int listNum=3;
		int listIndex=GameFunction.endIndex(ui.s_Index,listNum);
		ui.s_Index=listIndex;
		int testIndex=GameFunction.testIndex(ui.y_Index, 5);
		ui.y_Index=testIndex;
		startX=x+4;
		int start_y=y+9+GameFunction.word_H-1;
		int messageStartY=my_state_height*2/3+14;
		
		drawSelectK(g, skImage[colorType<<1], startX, start_y,w-8,
				my_state_height-messageStartY, 0, 1);
		drawSelectK(g, skImage[colorType<<1], startX, start_y+my_state_height-messageStartY-1,w-8,
				messageStartY+GameFunction.fontHeight+1, 0, 0);
		GameFunction.addPointMessage.ui=ui;
		GameFunction.addPointMessage.paint(g, false);
		//潜能
		g.setColor(uiColor[colorType][2]);
		g.fillRect(startX+4, start_y+listHeight-GameFunction.fontHeight-1-1, w-8-8,GameFunction.fontHeight);
		//按钮
		int savex=x+w/2-25;int savey=start_y+listHeight-GameFunction.fontHeight+1-1-1;
		g.setColor(uiColor[colorType][6]);
		g.fillRect(savex, savey, 50, MyCanvas.public_mul*10);
		g.setColor(uiColor[colorType][1]);
		g.drawLine(savex, savey+MyCanvas.public_mul*10, savex+50, savey+MyCanvas.public_mul*10);
		g.drawLine(savex+50, savey, savex+50, savey+MyCanvas.public_mul*10);
		GameFunction.drawString(g, "潜能", savex-4, savey, Graphics.TOP | Graphics.RIGHT, 0xffffff);
		int color=0xffffff;
		if(ui.s_Index==2){
			color=0xffff00;
			GameFunction.drawRect(g, savex+50+5, savey, GameFunction.m_Font.stringWidth("保存"),
					GameFunction.fontHeight, 0xffff00);
		}
		GameFunction.drawString(g, "保存", savex+50+5, savey, 0,color);
		if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, savex+50+5-1, savey-1,
				GameFunction.m_Font.stringWidth("保存")+2, GameFunction.fontHeight+2)){
			if(ui.pointState==1){
				ui.s_Index=2;
			}
			else if(ui.pointState==2){
				ui.pointState=0;
				MyCanvas.Game_Key=-5;
			}
		}
		
		GameFunction.drawMyNumber(g, pri_myself.getProperty().property[5]+UserInfo.qianneng,
				savex+2, savey+4, 0xffff00);
		String[] messageStrings={"力量：","根骨：","体魄：","慧心：","身法："};
		String[] addMessageStrings={"+攻击+命中","+闪避+生命","+防御+生命","+重击+命中","+重击+闪避"};
		int[] addMessageNums={UserInfo.liliang,UserInfo.gengu,UserInfo.tipo,UserInfo.huixin,UserInfo.shenfa};
		int temp_width_2=messageStartY/3;
		for(int i=0;i<5;i++){
			int[] colors={0xffffff,uiColor[colorType][1]};
			if(ui.s_Index<1)colors[0]=colors[1]=uiColor[colorType][1];
			else if(ui.y_Index==i){
				colors[0]=0xff0000;colors[1]=0xffff00;
			}
			int tempStartX,tempStartY;
			if(i%2==0){
				 tempStartX=x+16;
			}
			else{
				tempStartX=w/2+x;
			}
			tempStartY=y+9+GameFunction.word_H-1+my_state_height-messageStartY-1+4+i/2*temp_width_2;
			GameFunction.drawString(g, messageStrings[i], tempStartX, tempStartY+(temp_width_2-GameFunction.fontHeight)/2, 
					0,colors[0]);
			GameFunction.drawMyNumber(g, pri_myself.getProperty().property[i+6]+addMessageNums[i], nameWidth+tempStartX, tempStartY+(temp_width_2-MyCanvas.public_mul*7)/2,
					colors[0]);
			g.setColor(colors[1]);
			int temp_y=tempStartY+(temp_width_2-11)/2;
			int temp_x=w/2*(i%2+1)+x-15*MyCanvas.pic_mul-(i%2)*16;
			g.drawRect(temp_x, temp_y, 11, 11);
			g.fillRect( temp_x+5, temp_y+3, 2, 6);
			g.fillRect( temp_x+3, temp_y+5, 6, 2);
			if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, temp_x-(temp_width_2-11)/2,
					temp_y-(temp_width_2-11)/2, temp_width_2, temp_width_2)){
				if(ui.pointState==1){
					ui.s_Index=1;ui.y_Index=i;
				}
				else if(ui.pointState==2){
					ui.pointState=0;
					MyCanvas.Game_Key=-5;
				}
			}
			if(ui.s_Index==1&&ui.y_Index==i){
				int temp_width=GameFunction.m_Font.stringWidth(addMessageStrings[i])+20;
				int temp_height=GameFunction.word_H;
				int temp_x1=temp_x-temp_width;
				if(temp_x-temp_width<0)temp_x1=0;
				drawSelectK(g, skImage[(colorType<<1)+1], temp_x1, temp_y-temp_height, temp_width, temp_height, 1, 1);
				GameFunction.drawString(g, addMessageStrings[i],temp_x1+10, temp_y-temp_height+(GameFunction.word_H-GameFunction.fontHeight)/2,
						0, 0xffffff);
			}
			
		}
		}
		else{
			int listNum=2;
			int listIndex=GameFunction.endIndex(ui.s_Index,listNum);
			ui.s_Index=listIndex;
			int testIndex=GameFunction.testIndex(ui.x_Index, 8);
			ui.x_Index=testIndex;
			startX=x+4;
			int start_y=y+9+GameFunction.word_H-1;
			int st_height=25*MyCanvas.pic_mul;
			drawSelectK(g, skImage[colorType<<1], startX, start_y,w-8,
					listHeight-st_height, 0, 1);
			drawSelectK(g, skImage[colorType<<1], startX, start_y+listHeight-st_height-1,w-8,
					st_height, 0, 1);
			if(ui.type==19&&GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,
					GameFunction.addPointMessage.x, GameFunction.addPointMessage.y, GameFunction.addPointMessage.w, GameFunction.addPointMessage.h)){
				if(ui.pointState==1){
					ui.s_Index=0;
				}
				else if(ui.pointState==2){
					ui.pointState=0;
					MyCanvas.Game_Key=-5;
				}
			}
			GameFunction.addPointMessage.ui=ui;
			GameFunction.addPointMessage.paint(g, false);
			int tempx=zbkImage.getWidth();
			int tempy=zbkImage.getHeight();
			int temp_x=x+(w-tempx)/2;
			int temp_y=start_y+listHeight-st_height-1+(st_height-tempy)/2;
			g.drawImage(zbkImage, temp_x, temp_y, 0);
			Item temp_item[]=new Item[8];
			int temp_Mywidth=17*MyCanvas.pic_mul;
			for(int i=0;i<temp_item.length;i++){
				if(pri_myself.userid==-1)temp_item[i]=UserInfo.eq[i];
				else temp_item[i]=Item.getItem(pri_myself.getProperty().equipment[i]);
				if(temp_item[i]==null){continue;}
				ItemMemo.DrawIcon(g, +temp_x+9*MyCanvas.pic_mul+(temp_Mywidth+1*MyCanvas.pic_mul)*i,
						temp_y+3*MyCanvas.pic_mul, temp_item[i]);
				if(MyCanvas.menuTime%2==0&&temp_item[i].property!=null&&
						(0xffff & temp_item[i].property[temp_item[i].property.length-2])<10){
					g.setColor(0xff0000);
					g.drawRect(temp_x+8*MyCanvas.pic_mul+(temp_Mywidth+1*MyCanvas.pic_mul)*i,
							temp_y+2*MyCanvas.pic_mul, temp_Mywidth, temp_Mywidth);
				}
				int itemPz=ItemMemo.getItemPZ(temp_item[i].name);
				if(itemPz>=2){
					itemPz+=37;
					pz[i][1]=(byte)(itemPz-2);
					ActionPaint.paintElse(g, 4, 9, -1, -1, -1,
							pz[i], null, temp_x+9*MyCanvas.pic_mul+(temp_Mywidth+1*MyCanvas.pic_mul)*i,
							temp_y+3*MyCanvas.pic_mul, 0, 0, true, (byte)1);
				}
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, temp_x+8*MyCanvas.pic_mul+(temp_Mywidth+1*MyCanvas.pic_mul)*i,
						temp_y+2*MyCanvas.pic_mul, temp_Mywidth, temp_Mywidth)){
					if(ui.pointState==1){
						ui.s_Index=1;ui.x_Index=i;
					}
					else if(ui.pointState==2){
						ui.pointState=0;
						MyCanvas.Game_Key=-5;
					}
				}
			}
			if(ui.s_Index==1){
				g.setColor(0xffff00);
				int p_x=8*MyCanvas.pic_mul+temp_x+ui.x_Index*(temp_Mywidth+1*MyCanvas.pic_mul);
				int p_y=temp_y+2*MyCanvas.pic_mul;
				GameFunction.drawRect(g, p_x, p_y, temp_Mywidth, temp_Mywidth, 0xffff00);
				if(ui.x_Index<temp_item.length){
					if(temp_item[ui.x_Index]==null)return;
					name=temp_item[ui.x_Index].name;
					int temp_width=GameFunction.m_Font.stringWidth(name)+20;
					int temp_height=GameFunction.word_H;
					int temp_x1=p_x;
					if(p_x+temp_width>GameFunction.SW)temp_x1=GameFunction.SW-temp_width-4;
					drawSelectK(g, skImage[(colorType<<1)+1], temp_x1, p_y-temp_height, temp_width, temp_height, 1, 1);
					GameFunction.drawString(g, name,temp_x1+10,
							p_y-temp_height+(temp_height-GameFunction.fontHeight)/2, 0, Integer.parseInt(ItemMemo.getItemNameColor(name), 16));
				}
			}
		}
	}
	static void drawSociety(Graphics g,Ui ui,int x, int y,int w, int h){
		if(MyCanvas.SQ==1)draw_window_title(g, ui, x,  y,w,  h,true);
		String name;
		int nameWidth;
		nameWidth=txImage[0].getHeight()+GameFunction.m_Font.stringWidth(MyCanvas.myself.username+"[男性]");
		name=(MyCanvas.myself.image%2==0?"[女性]":"[男性]");
		int startX=(w-nameWidth)/2+x;int inofHeight=GameFunction.word_H;int offset=(inofHeight-txImage[MyCanvas.myself.image].getHeight())/2;
		int startY=y+9+offset;
		if(MyCanvas.SQ==1){
			g.drawImage(txImage[MyCanvas.myself.image], startX, startY, 0);
			GameFunction.drawString(g,
					MyCanvas.myself.username+name,
					startX+txImage[MyCanvas.myself.image].getWidth(), y+9+(GameFunction.word_H-GameFunction.fontHeight)/2,
					0, 0xffffff);
		}
		startX=x+15;
		int startY_=y+h-9-GameFunction.word_H+(GameFunction.word_H-GameFunction.fontHeight)/2;
		GameFunction.drawString(g, ui.windowString[1], startX, startY_,
				0, 0xffff00);
		GameFunction.drawString(g, ui.windowString[2], x+w-15, startY_,
				Graphics.TOP | Graphics.RIGHT, 0xffff00);
		GameFunction.FullMessage.ui=ui;
		GameFunction.FullMessage.paint(g, false);
	}
}

package com.talvevan.xiayi1;
import javax.microedition.lcdui.Graphics;

public class UiPaint extends GameUI {

	/**
	 * 绘制选项框
	 * @param x 显示X坐标
	 * @param y 显示Y坐标
	 * @param w 显示宽
	 * @param h 显示高
	 */
	static void drawOption(Graphics g,Ui ui,int x,int y,int w,int h,int step,boolean net){
		Object[] obj = (Object[]) ui.object;
		String[] str = (String[]) obj[0];
		int[] type = (int[]) obj[1];
		boolean[] off = (boolean[]) obj[2];
		ui.fullCanvas = true;
		int vy = h-9-GameFunction.word_H;
		int vw = (w-GameFunction.m_Font.stringWidth(ui.windowString[2])*4)/4;
		int bw = GameFunction.m_Font.stringWidth(ui.windowString[2])*2;
		int vw1 = GameFunction.m_Font.stringWidth(ui.windowString[2])*2;
		drawPage(g,ui,str,type,off,x,y,w,h,step,net);
		if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0, vy-15,bw, GameFunction.word_H+9+15)){
			if(ui.pointState == 2){
				ui.pointState =0;
				MyCanvas.Game_Key = -6;
			}
		}else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, w-bw, vy-15,bw, GameFunction.word_H+9+15)){
			if(ui.pointState == 2){
				MyCanvas.waitStart = false;
				ui.pointState =0; 
				MyCanvas.Game_Key = -7;
			}
		}else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, vw1, vy-15,vw, GameFunction.word_H+9+15)){
			if(ui.pointState == 2){
				ui.pointState =0;
				MyCanvas.Game_Key = -3;
			}
		}else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, vw1+vw, vy-15, vw, GameFunction.word_H+9+15)){
			if(ui.pointState == 2){
				ui.pointState=0;
				MyCanvas.Game_Key = -1;
			}
		}else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, vw1+vw*2, vy-15, vw, GameFunction.word_H+9+15)){
			if(ui.pointState == 2){
				ui.pointState=0;
				MyCanvas.Game_Key = -2;
			}
		}else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, vw1+vw*3, vy-15,vw, GameFunction.word_H+9+15)){
			if(ui.pointState == 2){
				ui.pointState=0;
				MyCanvas.Game_Key = -4;
			}
		}
		MyCanvas.optionUi.pointState = ui.pointState;
		MyCanvas.optionUi.pointX = ui.pointX;
		MyCanvas.optionUi.pointY = ui.pointY;
		MyCanvas.optionUi.lastY = ui.lastY;
		MyCanvas.optionUi.lastX = ui.lastX;
		ui.pointState = 0;
		if(GameFunction.Contain(MyCanvas.optionUi.pointX, MyCanvas.optionUi.pointY, 1, 1, 0, y+9+GameFunction.word_H, w,h-18-GameFunction.word_H*2)){
			if(MyCanvas.optionUi.pointState !=0)
				ui.o_index =1;
		}
		draw_Ui(g, MyCanvas.optionUi);
		if(MyCanvas.optionUi.type == 8 || MyCanvas.optionUi.type == 16){
			drawPage(g,ui, str,type,off, x, y, w, h, step,net);
		}
	}
	static void drawPage(Graphics g,Ui ui,String[] str,int[] type,
			boolean[] off,int x,int y,int w,int h,int step,boolean net){
		int hNum = str.length;
		int wl= (w-8)/hNum;
		int tempH = GameFunction.word_H;
		drawFullBack(g, pwkImage, x, y, w, h, net);
		drawSelectK(g, skImage[colorType<<1], x+4, h-GameFunction.word_H-9, w - 8,
				GameFunction.word_H, 0, 1);
		drawSelectK(g, skImage[colorType<<1], x+4, GameFunction.word_H+9-1, w - 8, 
				h - (GameFunction.word_H+9)*2+2, 0, 2);
		for(int i=0;i<hNum;i++){
			int sx = x+4 +wl*i+(wl-GameFunction.m_Font.stringWidth(str[i]))/2;	
			int sy = y+9+(tempH-GameFunction.fontHeight)/2;
			drawSelectK(g, skImage[colorType<<1], (x+4)+wl*i,y+ 9, wl, tempH, 0, 1);
			if(!off[i])
				GameFunction.drawString(g, str[i], sx,sy, 0, 0xffff00);
			else
				GameFunction.drawString(g, str[i], sx,sy, 0, 0x555555);
			if(GameFunction.Contain(ui.pointX,ui.pointY, 1, 1,x+4+wl*i ,y ,wl,tempH+9 )){
				if(ui.pointState == 2){
				    ui.pointState = 0;
					ui.o_index = 0;
					if((i != ui.optionindex) && (!off[i])){
						ui.optionindex = i;
						MyCanvas.optionUi = new Ui();
						MyCanvas.optionUi.type = (short) type[ui.optionindex];
						UiManage.init_Menu(MyCanvas.optionUi,MyCanvas.optionUi.type);
					}
				}
			}
			if(i == ui.optionindex && ui.o_index == 0 && !off[i]){
				GameFunction.drawString(g, str[i], sx,sy, 0, 0xFF0000);
			}else if(i == ui.optionindex && !off[i]){
				GameFunction.drawString(g, str[i], sx,sy, 0, 0x33ff00);
			}
		}
		ui.windowString[1] = "确定";
		ui.windowString[2] = "返回";
		int vy = y+h-9-GameFunction.word_H+(GameFunction.word_H-GameFunction.fontHeight)/2;
	    GameFunction.drawString(g, ui.windowString[1], x+15, vy, 0, 0xffff00);
		GameFunction.drawString(g, ui.windowString[2], x+w-15, vy, Graphics.TOP|Graphics.RIGHT, 0xffff00);
		int vw = (w-GameFunction.m_Font.stringWidth(ui.windowString[2])*4)/4;
		int vw1 = GameFunction.m_Font.stringWidth(ui.windowString[2])*2;
		GameFunction.drawString(g, "←", vw1+(vw-GameFunction.m_Font.stringWidth("←"))/2, vy, 0, 0xffff00);
		GameFunction.drawString(g, "↑", (vw-GameFunction.m_Font.stringWidth("↑"))/2+vw1+vw, vy, 0, 0xffff00);
		GameFunction.drawString(g, "↓", (vw-GameFunction.m_Font.stringWidth("↓"))/2+vw1+vw*2, vy, 0, 0xffff00);
		GameFunction.drawString(g, "→", vw1+(vw-GameFunction.m_Font.stringWidth("→"))/2+vw*3, vy, 0, 0xffff00);
	}
	/**
	 * 物品信息框
	 */
	static void drawitemInfo(Graphics g,Ui ui){
		int vx = GameFunction.SH-9-GameFunction.word_H;
		if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,
				ui.ItemInfoMessage.x-4, ui.ItemInfoMessage.y-7,
				ui.ItemInfoMessage.w+12, ui.ItemInfoMessage.h+14)){
			if(ui.pointState == 2){
				ui.pointState=0;
				UiManage.eventMessage(ui.ItemInfoMessage);
			}
		}else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,
				0, vx,GameFunction.SW/2, GameFunction.word_H)){
			if(ui.pointState==2){
				ui.pointState=0;
				MyCanvas.Game_Key = -5;
			}
		}
		
		if(!GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,
				ui.ItemInfoMessage.x, ui.ItemInfoMessage.y,
				ui.ItemInfoMessage.w, ui.ItemInfoMessage.h+MyCanvas.menulen*(GameFunction.word_H+10)+20)){
			if(ui.pointState==2){
				ui.pointState = 0;
				MyCanvas.Game_Key = -7;
			}
		}
		ui.ItemInfoMessage.ui = ui;
		ui.ItemInfoMessage.paint(g,true);
		if(ui.itemOperationUi != null){
			ui.itemOperationUi.pointState = ui.pointState;
			ui.itemOperationUi.pointX = ui.pointX;
			ui.itemOperationUi.pointY = ui.pointY;
			ui.itemOperationUi.lastX = ui.lastX;
			ui.itemOperationUi.lastY = ui.lastY;
			ui.pointState = 0;
			draw_Ui(g, ui.itemOperationUi);
		}
	}
	/**
	 * 物品操作菜单
	 */
	static void drawitemOperation(Graphics g,Ui ui,int x,int y,int w,int h){
		Object[] obj= (Object[]) ui.object;
		obj = (Object[]) obj[0];
		String[] str = (String[]) obj[0];
		boolean[] off = (boolean[]) obj[1];
		int vx = x+5;
		int vy = y+12;
		int vy1 = vy;
		drawMenuBack(g, skImage[colorType<<1], x-4, y+6, w, MyCanvas.menulen,GameFunction.word_H+10, 2);
		int h1=0;
		int w1=0;
		for(int i=0;i<str.length;i++){
			int lx = GameFunction.m_Font.stringWidth(str[i]);
			int ly = GameFunction.m_Font.getHeight();
			int h2 = GameFunction.word_H;
			int vx2 = lx+15;
			int vx3 = vx2+5;
			int vx4 = vx+w1;
			// 超出宽度时换行，并重新处理当前项
			if(vx4+vx3 >x+w){
				h1++;
				w1=0;
				i--;
				vy1 = vy+(10+h2)*h1;
				continue;
			}else{
				w1+=vx3;
			}
			boolean b=false;
			if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, vx4, vy1, vx3, h2+10)){
				if(ui.pointState==1){
					ui.index=i;
					ui.pointState=0;
				}else if(ui.pointState==2){
					ui.pointState=0;
					MyCanvas.Game_Key = -5;
				}
			}
			drawSelectK(g, skImage[colorType<<1], vx4, vy1+5,vx2, h2, 0, 1);
			if(i==ui.index){
				drawSelectK(g, skImage[(colorType<<1)+1], vx4, vy1+5, vx2, h2, 1, 1);
				b = true;
			}
			
			GameFunction.Draw_Menu_name(g, str[i], vx4+(vx2-lx)/2, vy1+5+(h2-ly)/2, vx2, h2, false, !off[i], b);
		}
	}
	
}

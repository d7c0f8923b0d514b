package com.talvevan.xiayi1;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UiPaint extends GameUI{

	
	
	/**绘画当前消息提示框,并处理触屏点击
	 * @param g
	 * @param ui
	 */
	static void drawPostItem(Graphics g,Ui ui){
		final int y=SH-9-word_H;
		int x=CutMessage.x;
		int ty=CutMessage.y;
		int w=CutMessage.w;
		int h=CutMessage.h;
		int count=CutMessage.count;
		int fontH=fontHeight;
		if(Contain(ui.pointX, ui.pointY, 1, 1, CutMessage.x-4, CutMessage.y-7,CutMessage.w+12,CutMessage.h+14)){
			if(ui.pointState==2){
				ui.pointState=0;
				UiManage.eventMessage(CutMessage);
				
			}
		}else if(Contain(ui.pointX, ui.pointY, 1, 1, 0, y-15,SW/2,word_H+25)||
				Contain(ui.pointX, ui.pointY, 1, 1, x, ty+h-fontH, w/2, fontH+10)){
			if(ui.pointState==2){
				ui.pointState=0;
				MyCanvas.Game_Key=-6;
			}
		}else if(Contain(ui.pointX, ui.pointY, 1, 1, SW/2, y-15,SW/2,word_H+25)||
				Contain(ui.pointX, ui.pointY, 1, 1, w/2+x, ty+h-fontH, w/2, fontH+10)){
			if(ui.pointState==2){
				ui.pointState=0;
				MyCanvas.Game_Key=-7;
			}
		}
		CutMessage.ui = ui;
		CutMessage.paint(g, true);

	}
	
	/**绘画全屏窗口
	 * @param g
	 * @param ui
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param c 选择框个数
	 * @param newWindow
	 */
	static void draw_fullScreen_window(Graphics g,Ui ui,int x,int y,int w,int h,int c,boolean newWindow){
		draw_window_title(g, ui, x, y, w, h,  newWindow);
		if(c > 0){
			g.setColor(uiColor[colorType][2]);
			g.fillRect(4,word_H+9,w-8,h-18-word_H*2);
			DrawImage(g, arImage, (w-7)/2, word_H+9, 7, 0, 7, 5, 5);
			DrawImage(g, arImage, (w-7)/2, h-9-word_H-5, 7, 0, 7, 5, 0);
			if(Contain(ui.pointX, ui.pointY,  1, 1,  w/3, 9, w/3, word_H+9)){
				if(ui.pointState==2){
					MyCanvas.Game_Key=-1;
					ui.pointState=0;
				}
			}else if(Contain(ui.pointX, ui.pointY,  1, 1,  w/3, h-9-word_H-5, w/3, word_H+9)){
				if(ui.pointState==2){
					MyCanvas.Game_Key=-2;
					ui.pointState=0;
				}
			}
				
		}
		for(int i=0;i<c;i++){
			
			int dist=h-18-word_H*2-10;
			int w1=(word_H-1)*c;
			drawSelectK(g, skImage[colorType<<1], 4, 9+word_H+5+(dist-w1)/2+(word_H-1)*i, w-8, word_H, 0, 1);
		}
		if(ui!=null&&ui.type==24&&ui.object!=null){
			Object[] infoObjects=(Object[])ui.object;
			Npc npc=(Npc)infoObjects[1];
			ui.windowString[0]=npc.name;
		}else if(ui!=null&&(ui.type==296||ui.type==42||
				ui.type==14||ui.type==198)){
			ui.windowString[0]="包裹";
		}else if(ui!=null&&ui.type==91){
			ui.windowString[0]="随身商店";
		}else if(ui!=null&&ui.type==95){
			ui.windowString[0]="仓库";
		}else if(ui.windowString[0].equals("查看")&&
				ui.cl != null&&ui.cl.object!=null){
			try{
				Object[] tempstring=(Object[])((Object[])ui.cl.object)[0];
				String str=((String[])tempstring[0])[ui.cl.index];
				if(str.charAt(0)>='0'&&str.charAt(0)<='9'||str.charAt(0)=='#'||str.charAt(0)=='*'){
					int p1=str.indexOf(".");
					if(p1 > -1){
						str=str.substring(p1+1, str.length());
					}
				}
				ui.windowString[0]=str;
			}catch (Exception e) {
				ui.windowString[0]="查看";
			}
		}
		
		int windowStringWidth=30;
		GameFunction.drawString(g, ui.windowString[0], w/2, 9+(word_H-fontHeight)/2, Graphics.TOP|Graphics.HCENTER, 0XFFFF00);
		GameFunction.drawString(g, ui.windowString[1], windowStringWidth/2, h-9-word_H+(word_H-fontHeight)/2, 0, 0XFFFF00);
		GameFunction.drawString(g, ui.windowString[2], w-windowStringWidth/2, h-9-word_H+(word_H-fontHeight)/2, Graphics.RIGHT|Graphics.TOP, 0XFFFF00);
		int m_w_1=(w-m_Font.stringWidth(ui.windowString[2])*4)/4;
		int p_1=m_Font.stringWidth(ui.windowString[2])*2;
		GameFunction.drawString(g, "←", p_1+(m_w_1-m_Font.stringWidth("←"))/2, h-9-word_H+(word_H-fontHeight)/2, 0, 0XFFFF00);
		GameFunction.drawString(g, "↑", p_1+m_w_1+(m_w_1-m_Font.stringWidth("↑"))/2, h-9-word_H+(word_H-fontHeight)/2, 0, 0XFFFF00);
		GameFunction.drawString(g, "↓", p_1+m_w_1*2+(m_w_1-m_Font.stringWidth("↓"))/2, h-9-word_H+(word_H-fontHeight)/2, 0, 0XFFFF00);
		GameFunction.drawString(g, "→", p_1+m_w_1*3+(m_w_1-m_Font.stringWidth("→"))/2, h-9-word_H+(word_H-fontHeight)/2, 0, 0XFFFF00);
	}
	
	/**绘画标题窗口
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param newWindow
	 */
	static void drawTempWindow(Graphics g,Ui ui,int x,int y,int w,int h,boolean newWindow){
		ui.fullCanvas=true;
		drawFullBack(g, pwkImage, x, y, w, h, newWindow);
		drawSelectK(g, skImage[colorType<<1], x+4, y+9, w-8, word_H, 0, 1);
		drawSelectK(g, skImage[colorType<<1], x+4, h-word_H-9, w-8, word_H, 0, 1);
		drawSelectK(g, skImage[colorType<<1], x+4, word_H+9-1, w-8, h-(word_H+9)*2+2, 0, 2);


	}
	
	/**绘画窗口,并处理底栏软键与方向键的触屏点击
	 */
	static void draw_window_title(Graphics g,Ui ui,int x,int y,int w,int h,boolean newWindow){
		drawTempWindow(g, ui, x, y, w, h,  newWindow);
		if(!MyCanvas.initGameErrorMessage && ui != null){
			int p=h-9-word_H;
			int m_w_1=(w-m_Font.stringWidth(ui.windowString[2])*4)/4;
			int p_1=m_Font.stringWidth(ui.windowString[2])*2;
			int p_2=m_Font.stringWidth(ui.windowString[2])*2;


			if(Contain(ui.pointX, ui.pointY, 1, 1, 0, p-15, p_1, word_H+9+15)){
				if(ui.pointState==2){
					ui.pointState=0;
					MyCanvas.Game_Key=-6;
				}
			}else if(Contain(ui.pointX, ui.pointY, 1, 1, w-p_1, p-15, p_1, word_H+9+15)){
				if(ui.pointState==2){
					MyCanvas.waitStart=false;
					ui.pointState=0;
					MyCanvas.Game_Key=-7;
				}
			}else if(Contain(ui.pointX, ui.pointY, 1, 1, p_2, p-15, m_w_1, word_H+9+15)){
				if(ui.pointState==2){
					ui.pointState=0;
					MyCanvas.Game_Key=-3;
				}
			}else if(Contain(ui.pointX, ui.pointY, 1, 1, p_2+m_w_1, p-15, m_w_1, word_H+9+15)){
				if(ui.pointState==2){
					ui.pointState=0;
					MyCanvas.Game_Key=-1;
				}
			}else if(Contain(ui.pointX, ui.pointY, 1, 1, p_2+m_w_1*2, p-15, m_w_1, word_H+9+15)){
				if(ui.pointState==2){
					ui.pointState=0;
					MyCanvas.Game_Key=-2;
				}
			}else if(Contain(ui.pointX, ui.pointY, 1, 1, p_2+m_w_1*3, p-15, m_w_1, word_H+9+15)){
				if(ui.pointState==2){
					ui.pointState=0;
					MyCanvas.Game_Key=-4;
				}
			}
		}
		
		
	}
	
	/**绘画远景窗口
	 * @param g 画笔
	 * @param im 背景
	 * @param x 绘画位置
	 * @param y 
	 * @param w 大小
	 * @param h
	 * @param n 是否新窗口
	 */
	static void drawFullBack(Graphics g,Image im,int x,int y,int w,int h,boolean n){
		if(im!=null){
			int hd=88;
			int vd=9;
			int p=w-hd-hd;
			int px=17;
			int py=vd;
			if(p > 0){
				int c=p/px+(p%px==0?0:1);
				for(int i=0;i<c;i++){
					DrawImage(g,im,x+hd+i*px,y,71,0,px,py,0);
					DrawImage(g,im,x+hd+i*px,y+h-py,71,0,px,py,5);
				}
			}
			int hdd=hd > w/2?w/2:hd;
			DrawImage(g,im,x,y,0,0,hdd,py,0);
			DrawImage(g,im,x+w-hdd,y,0,0,hdd,py,4);
			DrawImage(g,im,x,y+h-py,0,0,hdd,py,5);
			DrawImage(g,im,x+w-hdd,y+h-py,0,0,hdd,py,2);
			g.setColor(uiColor[colorType][6]);
			if(n)g.fillRect(x, y+vd, w, h-vd*2);
			else{
				g.drawLine(x, y+vd, x, y+h-vd);
				g.drawLine(x+2, y+vd, x+2, y+h-vd);
				g.drawLine(x+w-1, y+vd, x+w-1, y+h-vd);
				g.drawLine(x+w-3, y+vd, x+w-3, y+h-vd);
			}
			g.setColor(uiColor[colorType][0]);
			g.drawLine(x+1, y+vd, x+1, y+h-vd);
			g.drawLine(x+w-2, y+vd, x+w-2, y+h-vd);
			g.setColor(uiColor[colorType][2]);
			g.drawLine(x+3, y+vd, x+3, y+h-vd);
			g.drawLine(x+w-4, y+vd, x+w-4, y+h-vd);
		}
	}

	/**绘画菜单窗口
	 * @param g
	 * @param im 背景
	 * @param x 绘画位置
	 * @param y
	 * @param w 大小
	 * @param ipuse 行数
	 * @param word_H 行高
	 * @param s 0没背景1有实心r=2有虚心
	 */	
	static void drawMenuBack(Graphics g,Image im,int x,int y,int w,int ipuse,int word_H,int s){
		if(im!=null){

			int px=10;	
			int vd=7;
			int py=ipuse*word_H;
			int vd2=vd*2;
			int height=py+vd2;
			g.setColor(uiColor[colorType][6]);
			g.fillRect(x, y, w, height);

			if(s==1){
				g.setColor(uiColor[colorType][2]);
				g.fillRect(x+1, y+1, w-2, height-2);
			}else if(s==2){
				g.setColor(uiColor[colorType][2]);
				g.fillRect(x+1, y+1, w-2, 6);
				g.fillRect(x+1, y+height-vd, w-2, 6);
				g.drawRect(x+3,y+vd, w-7,height-15);
			}

			DrawImage(g,im,x,y,0,0,px,vd,0);	//上
			DrawImage(g,im,x+w-px,y,0,0,px,vd,4);
			DrawImage(g,im,x,y+vd+py,0,0,px,vd,5);	//下
			DrawImage(g,im,x+w-px,y+vd+py,0,0,px,vd,2);
			
			g.setColor(uiColor[colorType][0]);
			g.drawLine(x+px, y+1, x+w-px, y+1);	//上实心
			g.setColor(uiColor[colorType][1]);
			g.drawLine(x+1,y+vd,x+1,y+py+vd);	//左实I边
			g.drawLine(x+w-2,y+vd,x+w-2,py+y+vd);	//右实I边
			g.drawLine(x+1,y+height-2,x+w-2,y+height-2);	//下实心
			g.setColor(uiColor[colorType][6]);
			g.drawLine(x+px, y+2, x+w-px, y+2);	//上边
			
			g.drawLine(x+px, y+height-3, x+w-px, y+height-3);	//下边
			
		}
	}
	
	/**绘画菜单窗口
	 * @param g
	 * @param x 绘画位置
	 * @param y
	 * @param w 总大小
	 * @param c 个数
	 * @param word_H 行高
	 */	

	static void draw_menu_window2(Graphics g,int x,int y,int w,int c,int word_H,boolean newWindow){
		drawFullBack(g, pwkImage, x-4, y-9, w+8, (word_H-1)*c+18+14, newWindow);
		drawMenuBack(g, skImage[colorType<<1], x, y, w, c, word_H-1,2);
		for(int i=0;i<c;i++){
			drawSelectK(g, skImage[colorType<<1], x+4, y+7+(word_H-1)*i, w-8, word_H, 0, 1);
		}
	}


	static void draw_menu_window1(Graphics g,int x,int y,int w,int c,boolean newWindow){
		drawFullBack(g, pwkImage, x-4, y-9, w+8, (word_H-1)*c+18+14, newWindow);
		drawMenuBack(g, skImage[colorType<<1], x, y, w, c, word_H-1,2);
		for(int i=0;i<c;i++){
			drawSelectK(g, skImage[colorType<<1], x+4, y+7+(word_H-1)*i, w-8, word_H, 0, 1);
		}
	}

	static void draw_menu_window(Graphics g,int x,int y,int w,int c){
		drawMenuBack(g, skImage[colorType<<1], x, y, w, c, word_H-1,2);
		for(int i=0;i<c;i++){
			drawSelectK(g, skImage[colorType<<1], x+4, y+7+(word_H-1)*i, w-8, word_H, 0, 1);
		}

	}

	/**绘画选择框
	 * @param t 配色组
	 * @param s 1实心2虚心
	 */
	static void drawSelectK(Graphics g,Image im,
			int x,int y,int w,int h,int t,int s){

		if(im!=null){

			if(s==1){
				g.setColor(uiColor[colorType][2+t*3]);
				g.fillRect(x+1, y+1, w-2, h-2);
			}else if(s==2){
				g.setColor(uiColor[colorType][2+t*3]);
				g.fillRect(x+1, y+1, w-2, 6);
				g.fillRect(x+1, y+h-7, w-2, 6);
				g.drawRect(x+3, y+7,w-7,h-15);
			}

			int px=10;
			int py=7;
			DrawImage(g,im,x,y,0,0,px,py,0);	//上
			DrawImage(g,im,x+w-px,y,0,0,px,py,4);
			DrawImage(g,im,x,y+h-py,0,0,px,py,5);	//下
			DrawImage(g,im,x+w-px,y+h-py,0,0,px,py,2);
			g.setColor(uiColor[colorType][6]);
			g.drawRect(x, y,w-1, h-1);
			g.setColor(uiColor[colorType][t*3+1]);
			g.drawLine(x+1,y+py,x+1,y+h-py);	//左实I边
			g.drawLine(x+w-2,y+py,x+w-2,y+h-py);	//右实I边
			g.drawLine(x+1,y+h-2,x+w-2,y+h-2);	//下实心
			g.setColor(uiColor[colorType][t*3]);
			g.drawLine(x+px, y+1, x+w-px, y+1);	//上实心
			g.setColor(uiColor[colorType][6]);
			g.drawLine(x+px, y+2, x+w-px, y+2);	//上边
			g.drawLine(x+px, y+h-3, x+w-px, y+h-3);	//下边
			g.drawLine(x+2, y+py, x+2, y+h-py);
			g.drawLine(x+w-3, y+py, x+w-3, y+h-py);
		}
	}
	/**绘画列表,并处理触屏选择与拖动滚动
	 * @param w 每页显示个数
	 * @param h 滚动区域高度
	 */
	static void drawList(Graphics g,Ui ui,String[] names,boolean[] states,int x,int y,int w,int h){
		int width = SW-20;
		int[] ltindex = menuStartEndIndex(ui.tindex, names.length, w);
		for(int i=ltindex[0];i<ltindex[1];i++){
			int sx=x+8;
			int sy=y+9+word_H+5+(i-ltindex[0])*(word_H-1)+(word_H-fontHeight)/2;
			boolean b = false;
			int ey=y+9+word_H+5+(i-ltindex[0])*(word_H-1);
			if(Contain(ui.pointX, ui.pointY, 1, 1,  x+8, ey, width, word_H-1)){
				if(ui.pointState==1){
					ui.index=i;
					ui.pointState=0;
				}else if(ui.pointState == 2){
					ui.pointState=0;
					if(!MyCanvas.drag){
						if(ui.cl.type!=221){
							MyCanvas.Game_Key=-5;
						}
					}else{
						MyCanvas.drag=false;
					}
				}
			}
			if(i==ui.index){
				g.setColor(uiColor[colorType][5]);
				g.fillRect(sx, sy, width, fontHeight);
				if((m_Font.stringWidth(names[i])>SW-16)){
					b=true;
				}
			}
			Draw_Menu_name(g, names[i], sx, sy, width, fontHeight, b, !states[i], (i==ui.index));
		}
		
		if(Contain(ui.pointX, ui.pointY, 1, 1,  0, word_H+9+7, SW-30, h)){
			if(ui.pointState==3){
				ui.pointState=0;
				if(ui.pointY>ui.lastY){
					ui.tindex--;
				}else if(ui.pointY<ui.lastY){
					ui.tindex++;
				}
			}
		}
		
		ui.tindex=endIndex(ui.tindex, names.length);
		ui.tindex=drawScroll(g, ui, ui.tindex, SW-12, 9+word_H+7, 3, h, names.length, w);
	}


}

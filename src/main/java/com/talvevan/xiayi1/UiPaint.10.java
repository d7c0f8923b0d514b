package com.talvevan.xiayi1;
import javax.microedition.lcdui.Graphics;

public class UiPaint extends GameUI {

	static void Draw_Public_Menu(Graphics gc, Ui ui, int x, int y) {
		if (ui.object == null) {
			return;
		}
		Object[] obj = (Object[])(Object[]) ui.object;
		Object[] data = (Object[])(Object[])obj[0];
		String[] items = (String[]) (String[]) data[0];
		boolean[] canSelect = (boolean[])(boolean[])data[1];
		int sum = items.length;
		ui.index = GameFunction.testIndex(ui.index, sum);
		switch(ui.type)
		{
		case 1:
		case 3:
		case 12:
		case 20:
		case 38:
		case 40:
		case 44:
		case 48:
		case 49:
		case 61:
		case 64:
		case 66:
		case 74:
		case 87:
		case 92:
		case 99:
		case 127:
		case 134:
		case 142:
		case 150:
		case 155:
		case 159:
		case 164:
		case 174:
		case 206:
		case 219:
		case 222:
		case 223:
		case 227:
		case 232:
		case 234:
		case 235:
		case 242:
		case 249:
		case 250:
		case 258:
		case 263:
		case 268:
		case 283:
		case 284:
		case 287:
		case 288:
		case 293:
		case 297:
		case 304:
		case 316:
		case 323:
			int row = GameFunction.LineMax>sum?sum:GameFunction.LineMax;
			int w = GameFunction.fontWidth*6;
			switch(ui.type)
			{
			case 12:
			case 48:
			case 174:
			case 219:
			case 222:
			case 223:
			case 227:
			case 232:
			case 235:
			case 242:
				w = GameFunction.fontWidth*6;
				draw_menu_window(gc,x,y,w,row);
				w -= 10;
				break;
			default:
				w = GameFunction.fontWidth*6;
				draw_menu_window(gc,x,y,w,row);
				w -= 10;
				break;
			}
			
			int maxLen = GameFunction.m_Font.stringWidth(items[0]);
			final int[] results = GameFunction.menuStartEndIndex(ui.tindex, sum, row);
			for(int i=results[0]; i<results[1]; i++) {
				int sx = (w + 8 - maxLen)/2 + x;
				int sy = y + 7 + (i-results[0])*(GameFunction.word_H-1)+(GameFunction.word_H-GameFunction.fontHeight)/2;
				final int clipx = x, clipy = y + 7+(i-results[0])*(GameFunction.word_H-1);
				boolean is = false;
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, clipx+4, clipy, w, GameFunction.word_H-1)) {
					if(ui.pointState == 1 || ui.pointState == 3) {
						ui.index = i;
						ui.pointState = 0;
					} else if(ui.pointState == 2) {
						ui.pointState = 0;
						MyCanvas.Game_Key = -5;
					}
				}
				if (i == ui.index) {
					is = true;
					drawSelectK(gc, skImage[(colorType<<1)+1], clipx+4, y + 7+(i-results[0])*(GameFunction.word_H-1), w, GameFunction.word_H, 1, 1);
				}
				GameFunction.Draw_Menu_name(gc, items[i], sx, sy, w, GameFunction.fontHeight, false, !canSelect[i], is);	
			}
			// a tap outside the menu acts as the back key
			if (!GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x, y, w+3+8, (GameFunction.word_H-1)*row+14)) {
				if (ui.pointState == 2) {
					ui.pointState = 0;
					MyCanvas.Game_Key = -7;
				}
			} else {
				if (MyCanvas.isDrag) {
					if (ui.pointY > ui.lastY) {
						ui.tindex ++;
					} else if(ui.pointY < ui.lastY) {
						ui.tindex --;
					}
					ui.tindex = GameFunction.endIndex(ui.tindex, sum);
				}
			}
			if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0, y, GameFunction.SW-30, (GameFunction.word_H-1)*row+14))
			{
				if(ui.pointState==3)
				{
					ui.pointState = 0;
					if (ui.pointY > ui.lastY) {
						ui.tindex --;
					} else if(ui.pointY < ui.lastY) {
						ui.tindex ++;
					}
				}
			}
			ui.tindex = GameFunction.endIndex(ui.tindex,  sum);      
			ui.tindex = GameFunction.drawScroll(gc, ui, ui.tindex, x+w+8, y, 3, (GameFunction.word_H-1)*row+14, sum, row);
			break;
		case 31:
			// two-column menu
			int row1 = GameFunction.LineMax>sum?sum:GameFunction.LineMax;
			int maxLen1 = GameFunction.m_Font.stringWidth(items[0]);
			int minLW = 130;
			int w1 = ((maxLen1*2+40)>minLW?maxLen1*2+40:minLW);
			draw_menu_window1(gc,x,y,w1,row1, true);
			w1 -= 8;
			for(int i=0; i<sum; i++) {
				int sx = (w1/2 - maxLen1)/2 + x + i/row1*w1/2;
				int sy = y + 7 +(i%row1)*(GameFunction.word_H-1)+(GameFunction.word_H-GameFunction.fontHeight)/2;
				boolean is = false;
				int clipx = x+4+i/row1*w1/2, clipy = y + 7 +(i%row1)*(GameFunction.word_H-1);
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, clipx, clipy, w1/2, GameFunction.word_H-1)) {
					if(ui.pointState == 1 || ui.pointState == 3) {
						ui.index = i;
						ui.pointState = 0;
					} else if(ui.pointState == 2) {
						ui.pointState = 0;
						MyCanvas.Game_Key = -5;
					}
				}
				if (i == ui.index) {
					is = true;
					drawSelectK(gc, skImage[(colorType<<1)+1], x+4+i/row1*w1/2, y + 7 +(i%row1)*(GameFunction.word_H-1), w1/2, GameFunction.word_H, 1, 1);
				}
				GameFunction.Draw_Menu_name(gc, items[i], sx, sy, w1/2, GameFunction.fontHeight, false, !canSelect[i], is);	
			}
			if (!GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x, y, w1, row1*(GameFunction.word_H-1))) {
				if (ui.pointState == 2) {
					ui.pointState = 0;
					MyCanvas.Game_Key = -7;
				}
			}
			break;
		case 4:
		case 6:
		case 7:
		case 9:
		case 17:
		case 68:
		case 69:
		case 71:
		case 72:
		case 136:
		case 137:
		case 140:
		case 141:
		case 145:
		case 146:
		case 238:
		case 270:
		case 271:
			int row2 = (GameFunction.SH-18-GameFunction.word_H*2-10)/(GameFunction.word_H-1);
			int maxLen2 = GameFunction.SW-16;
			final int[] results2 = GameFunction.menuStartEndIndex(ui.tindex, sum, row2);
			draw_fullScreen_window(gc, ui, 0, 0, GameFunction.SW, GameFunction.SH, row2, true);
			if (sum == 0) {
				break;
			}
			if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x+10, y+9+GameFunction.word_H+5, maxLen2, (results2[1]-results2[0])*(GameFunction.word_H-1))&&ui.pointState == 3)
			{
				ui.pointState = 0;
				if (ui.pointY < ui.lastY) {
					ui.tindex ++;
				} else if(ui.pointY > ui.lastY) {
					ui.tindex --;
				}
				ui.tindex = GameFunction.endIndex(ui.tindex, sum);  
			}
			for(int i=results2[0]; i<results2[1]; i++) {
				int sx = x + 16;
				int sy = y + 9+GameFunction.word_H+5+(GameFunction.SH-18-GameFunction.word_H*2-10-(GameFunction.word_H-1)*row2)/2+(i-results2[0])*(GameFunction.word_H-1)+(GameFunction.word_H-GameFunction.fontHeight)/2;
				boolean is = false;
				boolean isTooMax = false;
				int clipx = x+4, clipy = (y+9+GameFunction.word_H+5+(GameFunction.SH-18-GameFunction.word_H*2-10-(GameFunction.word_H-1)*row2)/2+(i-results2[0])*(GameFunction.word_H-1));
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, clipx, clipy, GameFunction.SW-8, GameFunction.word_H-1)) {
					if(ui.pointState == 1) {
						ui.index = i;
						ui.pointState = 0;
					} else if(ui.pointState == 2) {
						ui.pointState = 0;
						if(!MyCanvas.drag) {
							Tribe.myCanvas.keyPressed(-5);
						}else {
							MyCanvas.drag = false;
						}
					}
				}
				if (i == ui.index) {
					is = true;
					drawSelectK(gc, skImage[(colorType<<1)+1], x+4, y+9+GameFunction.word_H+5+(GameFunction.SH-18-GameFunction.word_H*2-10-(GameFunction.word_H-1)*row2)/2+(i-results2[0])*(GameFunction.word_H-1), GameFunction.SW-8, GameFunction.word_H, 1, 1);
					if(GameFunction.m_Font.stringWidth(items[i])>GameFunction.SW-8)
					{
						is = true;
						isTooMax = true;
					}
					else
						isTooMax = false;
				}
				GameFunction.Draw_Menu_name(gc, items[i], sx, sy, maxLen2, GameFunction.fontHeight, isTooMax, !canSelect[i], is);	
			}
			ui.tindex = GameFunction.testIndex(ui.tindex, sum);
			break;
		case 186:
			gc.setColor(0);
			gc.fillRect(0, 0, GameFunction.SW, GameFunction.SH);
			if(titleImage[0] == null || titleImage[1] == null || titleImage[2] == null || titleImage[3] == null || titleImage[4] == null || titleImage[5] == null) {
				// plain text list when the title images are missing
				maxLen = GameFunction.m_Font.stringWidth(items[0]);
				for(int i=0; i<sum; i++) {
					int sx = x + (GameFunction.SW - maxLen)/2;
					int sy = y + (GameFunction.SH - GameFunction.word_H*sum)/2+GameFunction.word_H*i;
					if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, sx, sy, maxLen, GameFunction.word_H)) {
						if(ui.pointState == 1) {
							ui.index = i;
							ui.pointState = 0;
						} else if(ui.pointState == 2) {
							ui.pointState = 0;
							MyCanvas.Game_Key = -5;
						}
					}
					boolean is = false;
					if (i == ui.index) {
						is = true;
					}
					GameFunction.Draw_Menu_name(gc, items[i], sx, sy, maxLen, GameFunction.word_H, false, !canSelect[i], is);	
				}
				break;
			}
			if(titleImage!=null)
			{
				ui.index = GameFunction.testIndex(ui.index, sum);
				int xi,yi;
				xi = x+ (GameFunction.SW-titleImage[0].getWidth())/2;
				gc.drawImage(titleImage[0], xi, y, 0);
				xi = x;
				yi = y+GameFunction.SH-titleImage[1].getHeight();
				GameFunction.DrawImage(gc, titleImage[1], xi, yi, 0, 0, titleImage[1].getWidth(), titleImage[1].getHeight(), 4);
				xi = x+ GameFunction.SW-titleImage[1].getWidth();
				yi = y+GameFunction.SH-titleImage[1].getHeight();
				gc.drawImage(titleImage[1], xi, yi, 0);
				
				xi = x+ (GameFunction.SW-titleImage[4].getWidth())/2;
				yi = y+GameFunction.SH-titleImage[4].getHeight();
				gc.drawImage(titleImage[4], xi, yi, 0);
				
				xi = x;
				yi = y+GameFunction.SH-titleImage[2].getHeight()*2;
				int awidth = titleImage[2].getWidth();
				if(awidth>GameFunction.SW/2)
					awidth = GameFunction.SW/2;
				GameFunction.DrawImage(gc, titleImage[2], xi, yi, titleImage[2].getWidth()-awidth, 0, awidth, titleImage[2].getHeight(), 4);
				xi = x+ GameFunction.SW-awidth;
				GameFunction.DrawImage(gc, titleImage[2], xi, yi, titleImage[2].getWidth()-awidth, 0, awidth, titleImage[2].getHeight(), 0);
				awidth = x+ awidth;

				// fill the gap between both ends with 13px tiles
				if(xi>awidth)
				{
					maxLen = (xi-awidth)%13==0?(xi-awidth)/13:(xi-awidth)/13+1;
					for(int i=0; i<maxLen; i++)
						GameFunction.DrawImage(gc, titleImage[2], awidth+13*i, yi, 0, 0, 13, titleImage[2].getHeight(), 0);
				}
				xi = x+ (GameFunction.SW-titleImage[3].getWidth()*2)/2;
				yi = y+(GameFunction.SH+titleImage[0].getHeight()-titleImage[4].getHeight()-titleImage[2].getHeight()-titleImage[3].getHeight())/2;
				gc.drawImage(titleImage[3], xi, yi, 0);
				xi = xi+ titleImage[3].getWidth();
				GameFunction.DrawImage(gc, titleImage[3], xi, yi, 0, 0, titleImage[3].getWidth(), titleImage[3].getHeight(), 4);
				xi = x+ (GameFunction.SW-titleImage[5].getWidth())/2;
				yi = yi+ (titleImage[3].getHeight()-MyCanvas.public_mul*14)/2;
				// frame of the title label strip
				int sx = 0;
				if(ui.index==0)
				{
					if(items[0].equals("\u6e38\u5ba2\u6ce8\u518c"))
						sx = 0;
					else if(items[0].equals("\u5feb\u901f\u8fdb\u5165"))
						sx = 1;
				}
				else
					sx = ui.index+1;
				if(Tribe.isqq && ui.index ==3)
					gc.drawImage(MyCanvas.qqImage[1], xi-10, yi, 0);
				else
				{
					int renderWidth = titleImage[5].getWidth();
					int renderHeight = 14;
					if(MyCanvas.SQ == 3 || MyCanvas.SQ == 2)
						renderHeight = 14+17;
					GameFunction.DrawImage(gc, titleImage[5], xi, yi, 0, sx*renderHeight, renderWidth, renderHeight, 0);
				}
		
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, xi, yi, titleImage[5].getWidth(), MyCanvas.public_mul*14))
				{
					if(ui.pointState == 2)
					{
						MyCanvas.Game_Key = -5;
						ui.pointState = 0;
					}
				}
				GameFunction.DrawImage(gc, arImage, xi+titleImage[5].getWidth()+ MyCanvas.public_mul*10, yi+MyCanvas.public_mul*4, 7, 0, 7, 5, 3);
				GameFunction.DrawImage(gc, arImage, xi-MyCanvas.public_mul*16, yi+MyCanvas.public_mul*4, 7, 0, 7, 5, 1);
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0, 0, xi-MyCanvas.public_mul*16, GameFunction.SH))
				{
					if(ui.pointState == 1)
					{
						ui.pointState = 0;
						ui.index --;
						break;
					}
				}
				else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, xi+titleImage[5].getWidth()+ MyCanvas.public_mul*10, 0, GameFunction.SW-(xi+titleImage[5].getWidth()+ MyCanvas.public_mul*10), GameFunction.SH))
				{
					if(ui.pointState == 1)
					{
						ui.pointState = 0;
						ui.index ++;
						break;
					}
				}
				else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, xi-MyCanvas.public_mul*16, 0, GameFunction.SW-(xi-MyCanvas.public_mul*16)*2, GameFunction.SH))
				{
					if(ui.pointState == 2)
					{
						ui.pointState = 0;
						MyCanvas.Game_Key = -5;
						break;
					}
				}
			}
			break;
		case 2:
		case 22:
		case 24:
		case 88:
		case 89:
		case 111:
		case 126:
		case 128:
		case 138:
		case 147:
		case 148:
		case 149:
		case 156:
		case 187:
		case 188:
		case 195:
		case 205:
		case 210:
		case 221:
		case 226:
		case 241:
		case 256:
		case 257:
		case 267:
		case 310:
		case 311:
			draw_fullScreen_window(gc, ui, 0, 0, GameFunction.SW, GameFunction.SH, 0, true);
		case 5:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 75:
		case 117:
		case 118:
			{
				row = (GameFunction.SH-18-GameFunction.word_H*2-14)/(GameFunction.word_H-1);
				w = GameFunction.SW-23;
				Npc npc = null;
				int[] state = null;
				int[][] data1 = null;
				int[] color = null;
				if(ui.type == 24)
				{
					npc = (Npc) obj[1];
					state = (int[])(int[]) data[3];
				}
				else if(ui.type == 2||ui.type == 147)
					state = (int[])(int[]) data[3];
				else if(ui.type == 5)
				{
					state = (int[])(int[]) data[2];
					data1 = (int[][]) (int[][]) obj[1];
				}
				else if(ui.type == 257 || ui.type == 311)
					color = (int[])(int[])data[2];
			
				final int[] results3 = GameFunction.menuStartEndIndex(ui.tindex, sum, row);
				if(MyCanvas.SQ == 1)
					draw_fullScreen_window(gc, ui, 0, 0, GameFunction.SW, GameFunction.SH, 0, true);
				// page arrows in the title bar
				if(ui.type==156||ui.type==226)
				{
					int yp = y + 9+(GameFunction.word_H-5)/2;
					GameFunction.DrawImage(gc, arImage, x+10, yp, 7, 0, 7, 5, 1);
					GameFunction.DrawImage(gc, arImage, GameFunction.SW+x-16, yp, 7, 0, 7, 5, 3);
					if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0, y+9, 20, GameFunction.word_H))
					{
						if(ui.pointState == 2)
						{
							MyCanvas.Game_Key = -3;
							ui.pointState = 0;
						}
					}
					else if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, GameFunction.SW-20, y+9, 20, GameFunction.word_H))
					{
						if(ui.pointState == 2)
						{
							MyCanvas.Game_Key = -4;
							ui.pointState = 0;
						}
					}
				}
				if(sum == 0)
					break;
				int boxx = ui.pointX,boxy = ui.pointY;
				int boxitem = y+9+GameFunction.word_H+5,boxclass = results3[1]-results3[0];
				if(GameFunction.Contain(boxx, boxy, 1, 1, x+10, boxitem, w, (GameFunction.word_H-1)*boxclass))
				{
					if(MyCanvas.isDrag)
					{
						if (ui.pointY > ui.lastY) {
							ui.tindex ++;
						} else if(ui.pointY < ui.lastY) {
							ui.tindex --;
						}
						ui.tindex = GameFunction.endIndex(ui.tindex, sum);  
					}
				}
				for(int i=results3[0]; i<results3[1]; i++) {
					int sx = x + 10;
					int sy = y + 9+GameFunction.word_H+5+(i-results3[0])*(GameFunction.word_H-1)+(GameFunction.word_H-GameFunction.fontHeight)/2;
					boolean is = false;
					boolean isTooMax = false;
					int clipx = x+10, clipy = (y+9+GameFunction.word_H+5+(i-results3[0])*(GameFunction.word_H-1));
					if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, clipx, clipy, w, GameFunction.word_H-1)) {
						if(ui.pointState == 1) {
							ui.index = i;
							ui.pointState = 0;
						} else if(ui.pointState == 2) {
							ui.pointState = 0;
							if(!MyCanvas.drag) {
								if(ui.type!=22)
									MyCanvas.Game_Key = -5;
							}else {
								MyCanvas.drag = false;
							}
						}
					}
					if (i == ui.index) {
						gc.setColor(uiColor[colorType][5]);
						gc.fillRect(sx, sy, w, GameFunction.fontHeight);
						if(GameFunction.m_Font.stringWidth(items[i])>GameFunction.SW-16)
						{
							is = true;
							isTooMax = true;
						}
						else
							isTooMax = false;
						is = true;
					}
					if(ui.type == 257|| ui.type == 311)
						GameFunction.Draw_color_name(gc, items[i], sx, sy, w, GameFunction.fontHeight, isTooMax, !canSelect[i], is, color[i]);	
					else
						GameFunction.Draw_Menu_name(gc, items[i], sx, sy, w, GameFunction.fontHeight, isTooMax, !canSelect[i], is);	
					if(ui.type == 2 )
					{
						if (i > 0) 
						{
							if(state[i-1]==2)
							{
								sy += (GameFunction.word_H-Npc.taskComplete[0].getHeight())/2;
								gc.drawImage(Npc.taskComplete[0], GameFunction.SW-30-10, sy, 0);
							}
							else
							{
								if(state[i-1]==0)
									gc.drawImage(Npc.taskState[0], GameFunction.SW-MyCanvas.public_mul*Npc.taskState[0].getWidth(), sy, 0);
								else if(state[i-1]==1)
									gc.drawImage(Npc.taskState[1], GameFunction.SW-MyCanvas.public_mul*Npc.taskState[1].getWidth(), sy, 0);
								else if(state[i-1]==6||state[i-1]==7)
									gc.drawImage(Npc.taskState[3], GameFunction.SW-MyCanvas.public_mul*Npc.taskState[3].getWidth(), sy, 0);
							}
						}
					}
					else if(ui.type==24)
					{
						if(i<npc.menuList.size())
						{
							if(((Byte) ((Object[])npc.menuList.elementAt(i))[0]).byteValue() == 0)
							{
								if(state[i]==2)
								{
									gc.drawImage(Npc.taskComplete[0], GameFunction.SW-30, sy, 0);
								}
								else
								{
									if(state[i]==0)
										gc.drawImage(Npc.taskState[0], GameFunction.SW-MyCanvas.public_mul*Npc.taskState[0].getWidth(), sy, 0);
									else if(state[i]==1)
										gc.drawImage(Npc.taskState[1], GameFunction.SW-MyCanvas.public_mul*Npc.taskState[1].getWidth(), sy, 0);
									else if(state[i]==6||state[i]==7)
										gc.drawImage(Npc.taskState[3], GameFunction.SW-MyCanvas.public_mul*Npc.taskState[3].getWidth(), sy, 0);
								}
							}
						}
					}
					else if(ui.type==5)
					{
						String tmStr = "("+String.valueOf(data1[i][0])+","+String.valueOf(data1[i][1])+")";
						int tmStrlen = GameFunction.m_Font.stringWidth(tmStr);
						if(state[i]==2)
							gc.drawImage(Npc.taskState[2], 5+GameFunction.m_Font.stringWidth(items[i])+ sx, (GameFunction.word_H-Npc.taskComplete[2].getHeight())/2+sy, 0);
						else
						{
							if(state[i]==0)
								gc.drawImage(Npc.taskState[0], 5+GameFunction.m_Font.stringWidth(items[i])+ sx, (GameFunction.word_H-Npc.taskComplete[0].getHeight())/2+sy, 0);		
							else if(state[i]==1)
								gc.drawImage(Npc.taskState[1], 5+GameFunction.m_Font.stringWidth(items[i])+ sx, (GameFunction.word_H-Npc.taskComplete[1].getHeight())/2+sy, 0);
							else if(state[i]==3)
								gc.drawImage(leaderImage, 5+GameFunction.m_Font.stringWidth(items[i])+ sx, GameFunction.fontHeight+sy-11, 0);
						}
						GameFunction.Draw_Menu_name(gc, tmStr, sx+w-tmStrlen, sy, w, GameFunction.fontHeight, isTooMax, !canSelect[i], is);	
					}
					else if((ui.type >=25&&ui.type<=27)||(ui.type >=28&&ui.type<=29))
					{
						if(!((ui.type==27&&i<2)||(ui.type==28&&i<2)))
						{
							if(ui.type==25||ui.type==28)
							{
								// mark the entry whose bracketed tag is the leader's
								int[] lastpos = new int[]{items[i].indexOf("("), items[i].indexOf(")")};
								if(lastpos[0]>0&&lastpos[1]>0)
								{
									if(items[i].substring(lastpos[0]+1, lastpos[1]).equals("\u961f\u957f"))
										gc.drawImage(leaderImage, GameFunction.m_Font.stringWidth(items[i])+ sx, GameFunction.fontHeight+sy-11, 0);
								}
							}
						}
					}
				}
				if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0, GameFunction.word_H+9+7, GameFunction.SW-30, GameFunction.SH-18-GameFunction.word_H*2-14)&&ui.pointState == 3)
				{
					ui.pointState = 0;
					if (ui.pointY > ui.lastY) {
						ui.tindex --;
					} else if(ui.pointY < ui.lastY) {
						ui.tindex ++;
					}
				}
				ui.tindex = GameFunction.endIndex(ui.tindex, sum);      
				ui.tindex = GameFunction.drawScroll(gc, ui, ui.tindex, GameFunction.SW-12, GameFunction.word_H+9+7, 3, GameFunction.SH-18-GameFunction.word_H*2-14, sum, row);
			}
			break;
		}
	}
	
	static void drawmenu(Graphics gc) {
		Ui ui = gameUi;
		Exit1:do {
			while (ui != null) {
				if (ui.fullCanvas) {
					break Exit1;
				}
				ui = ui.cl;
			}
		} while(false);
		if(ui != null) {
			draw_Ui(gc, ui);
			if (MyCanvas.m_GameStates == 4) {
				if(ui.type != 0 )
					Tribe.myCanvas.paintMap(gc,  ui, MyCanvas.secenMap, false);
				// red border blinks while on fire
				if((UserInfo.mysefus.isFire&&(ui.type != 0 ||(ui.type == 0 && MyCanvas.myself.hp<MyCanvas.myself.maxHp/10))) && (MyCanvas.menuTime % 3) == 0) {
					gc.setColor(0xff0000);
					gc.drawRect(0, 0, GameFunction.SW-1, GameFunction.SH-1);
				}
			}
		}
		if(gameUi != null && !gameUi.equals(ui)) {
			draw_Ui(gc, gameUi);
		}
	}

}

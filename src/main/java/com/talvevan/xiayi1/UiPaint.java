/*
 * Paints the game's windows, menus and in-game screens, and turns touch input into key codes.
 * draw_Ui switches on the Ui's numeric type and hands it to one of the draw methods here. Those
 * methods build frames with drawFullBack, drawSelectK and drawMenuBack, paint the content, and
 * test ui.pointX/pointY against hit rectangles. A hit either moves the Ui's selection indexes or
 * writes a code into MyCanvas.Game_Key; each handled touch resets ui.pointState to 0, so later hit
 * tests in the same paint pass ignore it. Nested Ui objects (optionUi, itemOperationUi, parents
 * painted through drawUnder) get copies of the pointer fields before they are painted. Shared
 * state lives in static fields of MyCanvas, GameFunction and the GameUI hierarchy.
 */
package com.talvevan.xiayi1;
import javax.microedition.android.RemoteSensing;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Font;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Extends GameUI, so the unqualified images, colour tables and screen metrics used below (skImage,
 * uiColor, colorType, SW, SH, word_H, fontHeight and the like) resolve through that class
 * hierarchy.
 */
public class UiPaint extends GameUI {

	/**
	 * 绘制选项框
	 * @param x 显示X坐标
	 * @param y 显示Y坐标
	 * @param w 显示宽
	 * @param h 显示高
	 */
	static void drawOption(Graphics g,Ui ui,int x,int y,int w,int h,int step,boolean net){
		// ui.object holds three parallel arrays indexed by tab number: the tab labels, the Ui type
		// each tab opens, and a per-tab disabled flag.
		Object[] obj = (Object[]) ui.object;
		String[] str = (String[]) obj[0];
		int[] type = (int[]) obj[1];
		boolean[] off = (boolean[]) obj[2];
		// Marking the tab container as full-canvas makes drawmenu stop its parent walk here, so
		// the tabbed window is painted as the base layer.
		ui.fullCanvas = true;
		// The bottom-bar geometry matches drawPage. With w=240 and a windowString[2] width of 24,
		// bw=48 and vw=(240-96)/4=36. The left soft key covers 0..48, the four arrows cover 48-84,
		// 84-120, 120-156 and 156-192, and the right soft key covers 192-240. Each zone reaches 15
		// pixels above the bar, which makes it easier to hit.
		int vy = h-9-GameFunction.word_H;
		int vw = (w-GameFunction.m_Font.stringWidth(ui.windowString[2])*4)/4;
		int bw = GameFunction.m_Font.stringWidth(ui.windowString[2])*2;
		int vw1 = GameFunction.m_Font.stringWidth(ui.windowString[2])*2;
		// drawPage runs first because it handles tab taps and may replace MyCanvas.optionUi. The
		// hit tests and the page painting below then work on the newly chosen page within the same
		// frame.
		drawPage(g,ui,str,type,off,x,y,w,h,step,net);
		// Zones are tested left to right and only the first match acts. Left soft key gives -6,
		// right gives -7 (and also clears MyCanvas.waitStart), and the arrow zones give -3, -1, -2
		// and -4, in the same order as the glyphs drawPage places over them.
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
		// The pointer is copied to the embedded page so it can run its own hit tests. It is then
		// cleared on the tab Ui so that no later test here reacts to the same touch.
		MyCanvas.optionUi.pointState = ui.pointState;
		MyCanvas.optionUi.pointX = ui.pointX;
		MyCanvas.optionUi.pointY = ui.pointY;
		MyCanvas.optionUi.lastY = ui.lastY;
		MyCanvas.optionUi.lastX = ui.lastX;
		ui.pointState = 0;
		// A touch in the content band, between the tab strip and the bottom bar, sets o_index to
		// 1. drawPage then draws the current tab label in green instead of red, showing that focus
		// has left the tab strip.
		if(GameFunction.Contain(MyCanvas.optionUi.pointX, MyCanvas.optionUi.pointY, 1, 1, 0, y+9+GameFunction.word_H, w,h-18-GameFunction.word_H*2)){
			if(MyCanvas.optionUi.pointState !=0)
				ui.o_index =1;
		}
		// The selected tab's page is painted through the normal type dispatch, using the pointer
		// state copied above.
		draw_Ui(g, MyCanvas.optionUi);
		// For types 8 and 16, draw_Ui paints a full-screen window frame that covers the tab strip.
		// The second drawPage call passes net=false, so drawFullBack draws edge lines only and the
		// map or skill content stays visible.
		if(MyCanvas.optionUi.type == 8 || MyCanvas.optionUi.type == 16){
			drawPage(g,ui, str,type,off, x, y, w, h, step,false); // 只重画边框，不盖住页里的地图、武功
		}
	}
	/**
	 * Draws the tabbed frame: one equal-width tab per label in str, plus a bottom bar with two
	 * soft-key labels and four arrow glyphs. Tapping an enabled tab other than the current one
	 * replaces MyCanvas.optionUi with a new Ui of that tab's type, initialised by
	 * UiManage.init_Menu. net decides whether the background is filled or outlined.
	 */
	static void drawPage(Graphics g,Ui ui,String[] str,int[] type,
			boolean[] off,int x,int y,int w,int h,int step,boolean net){
		int hNum = str.length;
		// Every tab gets an equal share of the inner width; for example w=240 with 4 labels gives
		// (240-8)/4 = 58 pixels per tab. A label wider than its share is centred with a negative
		// offset and overflows the tab.
		int wl= (w-8)/hNum;
		int tempH = GameFunction.word_H;
		// With net true the window background is filled. With net false only edge lines are drawn,
		// which lets drawOption repaint the frame over content that is already on screen.
		drawFullBack(g, pwkImage, x, y, w, h, net);
		drawSelectK(g, skImage[colorType<<1], x+4, h-GameFunction.word_H-9, w - 8,
				GameFunction.word_H, 0, 1);
		drawSelectK(g, skImage[colorType<<1], x+4, GameFunction.word_H+9-1, w - 8, 
				h - (GameFunction.word_H+9)*2+2, 0, 2);
		for(int i=0;i<hNum;i++){
			int sx = x+4 +wl*i+(wl-GameFunction.m_Font.stringWidth(str[i]))/2;	
			int sy = y+9+(tempH-GameFunction.fontHeight)/2;
			drawSelectK(g, skImage[colorType<<1], (x+4)+wl*i,y+ 9, wl, tempH, 0, 1);
			// The base pass draws every label yellow, or grey if its tab is disabled. The selected
			// tab is overpainted further down.
			if(!off[i])
				GameFunction.drawString(g, str[i], sx,sy, 0, 0xffff00);
			else
				GameFunction.drawString(g, str[i], sx,sy, 0, 0x555555);
			// The tab hit box starts at y, not y+9, so the 9-pixel border above the tab also
			// counts. Any accepted tap on a tab resets o_index to 0, even when the tab is disabled
			// or already selected.
			if(GameFunction.Contain(ui.pointX,ui.pointY, 1, 1,x+4+wl*i ,y ,wl,tempH+9 )){
				if(ui.pointState == 2){
				    ui.pointState = 0;
					ui.o_index = 0;
					// The page is rebuilt only when the index actually changes and the tab is
					// enabled. Tapping the current tab again keeps its Ui and all of that page's
					// cursor and scroll state.
					if((i != ui.optionindex) && (!off[i])){
						ui.optionindex = i;
						MyCanvas.optionUi = new Ui();
						MyCanvas.optionUi.type = (short) type[ui.optionindex];
						UiManage.init_Menu(MyCanvas.optionUi,MyCanvas.optionUi.type);
					}
				}
			}
			// Selected-tab colour: red while o_index is 0 (focus on the tab strip), green after
			// drawOption has set o_index to 1 for a touch inside the page.
			if(i == ui.optionindex && ui.o_index == 0 && !off[i]){
				GameFunction.drawString(g, str[i], sx,sy, 0, 0xFF0000);
			}else if(i == ui.optionindex && !off[i]){
				GameFunction.drawString(g, str[i], sx,sy, 0, 0x33ff00);
			}
		}
		// The labels are rewritten every frame. drawOption sizes its hit zones from the width of
		// windowString[2], so these strings also decide the button layout.
		ui.windowString[1] = "确定";
		ui.windowString[2] = "返回";
		int vy = y+h-9-GameFunction.word_H+(GameFunction.word_H-GameFunction.fontHeight)/2;
	    GameFunction.drawString(g, ui.windowString[1], x+15, vy, 0, 0xffff00);
		GameFunction.drawString(g, ui.windowString[2], x+w-15, vy, Graphics.TOP|Graphics.RIGHT, 0xffff00);
		// Same formula as drawOption and draw_fullScreen_window, so each arrow glyph is centred in
		// its touch zone. The x offset is not added, so the glyphs line up only when the window
		// starts at x 0.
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
		// Despite its name, vx is a y coordinate: the top of the bottom bar. A tap on the left
		// half of that bar sets Game_Key to -5.
		int vx = GameFunction.SH-9-GameFunction.word_H;
		// A tap on the info box, padded by 4 pixels on the left, 7 above, 12 in width and 14 in
		// height, is passed to UiManage.eventMessage so the message can react to the touched
		// content.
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
		
		// A release outside the message and the operation menu below it sets -7. The menu height
		// is menulen rows of word_H+10 plus 20 pixels. The branches above zero pointState when
		// they act, so this only fires for a touch they did not take.
		if(!GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,
				ui.ItemInfoMessage.x, ui.ItemInfoMessage.y,
				ui.ItemInfoMessage.w, ui.ItemInfoMessage.h+MyCanvas.menulen*(GameFunction.word_H+10)+20)){
			if(ui.pointState==2){
				ui.pointState = 0;
				MyCanvas.Game_Key = -7;
			}
		}
		// Giving the message a back-reference to its Ui lets its paint method read the pointer
		// fields.
		ui.ItemInfoMessage.ui = ui;
		ui.ItemInfoMessage.paint(g,true);
		// The operation menu gets the pointer copy and the parent's state is cleared, so a touch
		// acts only once. draw_Ui recognises the menu as its parent's itemOperationUi and routes
		// it to drawitemOperation, placed under the message.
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
		// The data is nested one level deeper than in other menus. ui.object is an Object[] whose
		// element 0 is another Object[] holding the label array and the disabled-flag array.
		Object[] obj= (Object[]) ui.object;
		obj = (Object[]) obj[0];
		String[] str = (String[]) obj[0];
		boolean[] off = (boolean[]) obj[1];
		int vx = x+5;
		int vy = y+12;
		int vy1 = vy;
		// The background height comes from MyCanvas.menulen rows of word_H+10, the same value
		// drawitemInfo uses for its outside-tap test. The two must agree, or taps on the lower
		// buttons would count as outside.
		drawMenuBack(g, skImage[colorType<<1], x-4, y+6, w, MyCanvas.menulen,GameFunction.word_H+10, 2);
		int h1=0;
		int w1=0;
		// Flow layout: buttons run left to right, each lx+15 wide plus a 5-pixel gap. w1 is the
		// running x offset within the row, h1 the row number, and vy1 the current row's top.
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
			// Touching a button with pointState 1 moves the cursor to it. With state 2, -5 is sent
			// for the button the cursor is on.
			if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, vx4, vy1, vx3, h2+10)){
				if(ui.pointState==1){
					ui.index=i;
					ui.pointState=0;
				}else if(ui.pointState==2){
					ui.pointState=0;
					MyCanvas.Game_Key = -5;
				}
			}
			// Every button gets the plain skin first. The selected one is overdrawn with the
			// second skin and colour group, and b tells Draw_Menu_name to use the selected text
			// style.
			drawSelectK(g, skImage[colorType<<1], vx4, vy1+5,vx2, h2, 0, 1);
			if(i==ui.index){
				drawSelectK(g, skImage[(colorType<<1)+1], vx4, vy1+5, vx2, h2, 1, 1);
				b = true;
			}
			
			GameFunction.Draw_Menu_name(g, str[i], vx4+(vx2-lx)/2, vy1+5+(h2-ly)/2, vx2, h2, false, !off[i], b);
		}
	}
	


	/**
	 * Draws a grid of icon cells for choosing a hot key. ui.object[0] holds a name array s and an
	 * icon-id array i. The cursor (x_Index, y_Index) wraps across rows, is folded into ui.index,
	 * and the focused entry's name appears in a tooltip under its cell. A touch moves the cursor
	 * (pointState 1 or 3) or sends -5 (state 2).
	 */
	static void drawHotKeySet(Graphics g, Ui ui, int x, int y, int w,
			int h) {
		draw_fullScreen_window(g, ui, x, y, w, h,0,true);
		Object[] ob = (Object[]) ((Object[]) ui.object)[0];
		String[] s = (String[]) ob[0];
		int[] i = (int[]) ob[1];
		// The number of cells shown does not always follow the icon array. An empty skill list
		// forces 22 cells and exactly six skills force 28; otherwise the array length is used.
		int length = i.length;
		if (Skillmemo.skillList.isEmpty()) {
			length = 22;
		} else if (Skillmemo.skillList.size() == 6) {
			length = 28;
		}
		g.setColor(uiColor[colorType][3]);
		// Cells are 16*pic_mul pixels square. With pic_mul 1 and SW 240, xCount is 232/16 = 14 and
		// 22 cells need 2 rows (22/14 = 1, remainder 8). x1 centres the grid.
		int ww = 16 * MyCanvas.pic_mul;
		int hh = ww;
		int xCount = (SW - 8) / ww;
		int yCount = length / xCount + (length % xCount == 0 ? 0 : 1);
		int x1 = (SW - xCount * ww) / 2;
		int y1 = y + 9 + word_H + 7;
		for (int j = 0; j < yCount; j++) {
			for (int j2 = 0; j2 < xCount; j2++) {
				g.drawRect(x1 + ww * j2, y1 + hh * j, ww, hh);
				// Cells past length are outlined but get no icon and no hit test.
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
		// The cursor wraps: moving left past column 0 lands on the last column of the previous row
		// (and on the last row when leaving row 0), and moving right past the last column goes to
		// column 0 of the next row (and back to row 0 after the last).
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
		// After wrapping, ui.index = row*xCount + column can point past length in the last,
		// partial row. The tooltip below checks this.
		ui.y_Index = GameFunction.testIndex(ui.y_Index, yCount);
		ui.index = ui.y_Index * xCount + ui.x_Index;
		int xx = x1 + ww * ui.x_Index;
		int yy = y1 + ui.y_Index * hh;
		// The cursor frame alternates yellow and magenta on menuTime parity.
		if (MyCanvas.menuTime % 2 == 0) {
			GameFunction.drawRect(g, xx, yy, ww + 1, hh + 1, 0xffff00);
		} else {
			GameFunction.drawRect(g, xx, yy, ww + 1, hh + 1, 0xff00ff);
		}
		// The tooltip appears only for a real entry with a non-negative icon id. It is shifted
		// left so its right edge stays 4 pixels inside w.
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
	
	/**
	 * Paints the chat screen: a two-line single-message panel (GameFunction.ChatSingleMessage)
	 * under the title bar, the channel's message list m, and seven channel tabs in the title bar.
	 * ui.s_Index holds the focused part (0 the list, 1 the tab row with a tooltip, 2 the
	 * single-message panel) and ui.x_Index the channel.
	 */
	static void drawChatWindows(Graphics g, Ui ui,
			ShowMessage m, int x, int y, int w, int h) {
		// s0 and s1 are parallel: the short tab labels and the full channel names shown in the
		// tooltip. Both must have the same length.
		String[] s0 = { "综", "贸", "密", "队", "帮", "史", "系" };
		String[] s1 = { "【1.综合信息】", "【2.贸易信息】", "【3.密语信息】", "【4.小队信息】",
				"【5.帮会信息】", "【6.历史信息】", "【7.系统信息】" };
		// Title and left soft-key label are set before the frame is drawn, because
		// draw_fullScreen_window paints windowString as it stands.
		ui.windowString[0] = "";
		ui.windowString[1] = "回复";
		draw_fullScreen_window(g, ui, x, y, w, h,0,true);
		// Tab pitch: with SW 240 each of the seven tabs gets (240-28)/7 = 30 pixels. aWidth is the
		// width of one short label and tw the tooltip width, both taken from the first entries.
		int sWidth = (SW - 28) / s0.length;
		int aWidth = m_Font.stringWidth(s0[0]);
		int tw = m_Font.stringWidth(s1[0]);
		boolean b0 = Contain(ui.pointX, ui.pointY, 1, 1, m.x, m.y, m.w, m.h);
		boolean b1 = Contain(ui.pointX, ui.pointY, 1, 1,
				GameFunction.ChatSingleMessage.x,
				GameFunction.ChatSingleMessage.y,
				GameFunction.ChatSingleMessage.w,
				GameFunction.ChatSingleMessage.h);
		
		// On the list, a release when focus is elsewhere moves focus to the list and also sends
		// -5. When the list already has focus, -5 is sent only if m.picVector is empty. On the
		// panel, the first release only moves focus; a later one sends -5 only if the panel's
		// picVector is empty.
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
		
		// Exactly one message box shows its selection mark, matching the focus. Focusing the tab
		// row clears both.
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
		// When MyCanvas.SQ is 2 the chat text uses the smaller font.
		Font chatFont = m_Font;
		if(MyCanvas.SQ == 2){
			chatFont = small_Font;
		}
		int chatHeight = MyCanvas.FONT_HEIGHT*2;
		// The panel is resized every frame to two FONT_HEIGHT lines under the title bar. Its
		// resulting height h1 is then read back to size the frame drawn around it.
		GameFunction.ChatSingleMessage.resize(10, word_H + 9 + 7, SW - 23, chatHeight,chatFont);
		int h1= GameFunction.ChatSingleMessage.h;
		drawSelectK(g, skImage[colorType*2],
				x + 4, word_H + 9-1,
				SW - 8, h1+12,0,2);
		GameFunction.ChatSingleMessage.ui = ui;
		MyCanvas.drawSingleChat(g, GameFunction.ChatSingleMessage, false);
		m.ui = ui;
		m.paint(g, false);
		// The channel index is kept in range by testIndex before the tabs use it.
		ui.x_Index = GameFunction.testIndex(ui.x_Index, s0.length);
		for (int i = 0; i < s0.length; i++) {
			int xx = x + 14 + i * (sWidth);
			int yy = y + 9 + 1;
			// Each tab's hit box is centred on its label: it starts half the slack
			// (sWidth-aWidth)/2 to the left of the text.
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
			// A tab flagged in chatUpgrade blinks red for 5 of every 10 menuTime ticks.
			if (chatUpgrade[i] && MyCanvas.menuTime % 10 < 5) {
				strColor = 0xff0000;
			}
			GameFunction.drawString(g, s0[i], xx + 1, yy + (word_H - 1 - fontHeight)
					/ 2, 0, strColor);
		}
		// The tooltip for the focused tab sits under the title bar and is pulled left so it ends 4
		// pixels inside the screen.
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
	
	/**
	 * Paints InputMessage in a menu frame sized to its line count, with two labels at its foot.
	 * The left half of the bottom bar, or the left half of the label row, sends -6; the right
	 * halves send -7.
	 */
	static void drawInput(Graphics g, Ui uiTemp) {
		int hh1 = SH - 9 - word_H;
		int x = InputMessage.x;
		int y = InputMessage.y;
		int w = InputMessage.w;
		int h = InputMessage.h;
		int h1 = InputMessage.count;
		int h2 = fontHeight;
		// The frame starts 4 pixels left of and 7 above the message, is w+8 wide, and has
		// InputMessage.count rows of InputMessage.FONT_HEIGHT.
		drawMenuBack(g, skImage[2 * colorType], x - 4, y - 7, w + 8, h1, InputMessage
				.FONT_HEIGHT, 0);
		InputMessage.ui = uiTemp;
		InputMessage.paint(g, false);
		GameFunction.drawString(g, "确定", x, y + h - h2, 0, 0xffff00);
		GameFunction.drawString(g, "返回", x + w, y + h - h2, Graphics.RIGHT
				| Graphics.TOP, 0xffff00);
		// Each action has two touch areas: a half of the screen-wide bottom bar (word_H+10 tall)
		// and a half of the label row inside the box. Whichever matches first wins.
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
	
	/**
	 * Paints a ShowMessage with this Ui as owner, normally inside a full-screen frame.
	 */
	static void drawFullMessage(Graphics g, Ui ui, ShowMessage smg,
			int x, int y, int w, int h) {
		smg.ui = ui;
		// When SQ is not 1, types 245, 246 and 208 skip the frame, so the message is drawn over
		// whatever is already on screen.
		if(MyCanvas.SQ == 1){
			draw_fullScreen_window(g, ui, x, y, w, h,0,true);
		}else if(ui.type != 245 && ui.type != 246 && ui.type != 208){
			draw_fullScreen_window(g, ui, x, y, w, h,0,true);
		}
		smg.paint(g, false);
	}
	
	/**
	 * ui.object must be a Task. Its message sm is drawn inside the window and given this Ui for
	 * input.
	 */
	static void drawTask(Graphics g, Ui ui, int x, int y, int w, int h) {
		Task t = (Task) ui.object;
		draw_fullScreen_window(g, ui, x, y, w, h,0,true);
		t.sm.ui = ui;
		t.sm.paint(g, false);
	}

	/**
	 * Fills the screen with a flat colour, draws two centred text lines and the two soft-key
	 * labels.
	 */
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
		// Only the outer thirds of the bottom row react: the left third sends -6 and the right
		// third -7. The middle third does nothing.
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
	
	/**
	 * Shows a compose recipe from the ComposeItem in ui.object. pack[0] is the product, listed as
	 * a one-entry list; pack[1..] are the ingredients, laid out two per row with the player's
	 * count against the required count. A bar at the bottom shows UserInfo.practice.
	 */
	static void drawFormula(Graphics g, Ui ui, int x, int y, int w, int h) {
		draw_fullScreen_window(g,ui, x, y, w, h,0,true);
		int hh = h - 18 - word_H * 2 + 2;
		drawSelectK(g, skImage[2 * colorType], x + 4, word_H + y + 9 - 1, w - 8,
				word_H + 14,0,1);
		drawSelectK(g, skImage[2 * colorType], x + 4,
				word_H + y + 9 - 1 + word_H + 14 - 1, w - 8, hh - word_H - 14
						+ 1,0,1);
		ComposeItem ci = (ComposeItem) ui.object;
		// xDiff is passed to drawList as its rows-per-page count. word_H/(word_H-1) is 1 for any
		// word_H of 3 or more (16/15 = 1), so exactly one row is shown.
		int xDiff = word_H / (word_H - 1);
		String[] text = new String[1];
		text[0] = ci.pack[0].item.name;
		// An all-false flag array means the single entry is drawn enabled, because drawList passes
		// !states[i] as the enabled flag.
		boolean[] b = new boolean[text.length];
		ui.index = GameFunction.endIndex(ui.index, text.length);
		drawList(g, ui, text, b, x, y, xDiff, word_H);
		int x1 = x + 8;
		int y1 = word_H + y + 9 - 1 + word_H + 14 + 8;
		int itemWH = 17 * MyCanvas.pic_mul;
		// p1[i-1] holds the player's own stack for ingredient i. It is found in Item.packV with
		// indexOf; when missing, a new empty GamePack is used so that drawLineNum still has an
		// amount to read.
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
			// Two columns: (i-1)%2 picks the column and (i-1)/2 the row. For example, ingredient 3
			// lands in column 0 of row 1, one itemHeight down.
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
			// A name too wide for its half column scrolls through drawAutoString, driven by
			// menuTime; shorter names are drawn directly.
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

		// The practice box is 50 pixels wide and centred. Its label is right-aligned 4 pixels to
		// the left of it.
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
		// The background is tiled with mapCell[8] in 31x31 tiles, with counts rounded up. menuW =
		// 240-19 = 221 gives 7 full tiles plus a partial one, so 8 columns.
		int dw = 31;
		int dh = 31;
		int xNum = menuW % dw == 0 ? menuW / dw : menuW / dw + 1;
		int yNum = menuListH % dh == 0 ? menuListH / dh : menuListH / dh + 1;
		// The cursor is kept in range: columns from the length of mapName[0], rows from
		// mapName.length.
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
		// Visible cell counts are rounded up; at public_mul 1 map cells are 80x44 pixels.
		xNum = menuW % mapItemW == 0 ? menuW / mapItemW : menuW / mapItemW + 1;
		yNum = menuListH % mapItemH == 0 ? menuListH / mapItemH : menuListH / mapItemH + 1;
		int[] startEndX = GameFunction.menuStartEndIndex(ui.x_Index, GameUI.mapName[0].length, xNum);
		int[] startEndY = GameFunction.menuStartEndIndex(ui.y_Index, GameUI.mapName.length, yNum);
		// Each visible range is widened by one cell on each side, within the array bounds, so
		// partly visible cells at the edges are drawn. The loops below treat index 1 as exclusive.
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
		// World size in pixels. Width is columns*80+20-28 and height rows*44+20 at public_mul 1;
		// for example 5 columns give 392. These sizes drive both the viewport and the scroll bars.
		int mapImageW = GameUI.mapName[0].length * mapItemW + dmapX;
		int mapImageH = mapItemH * GameUI.mapName.length;
		mapImageW -= MyCanvas.public_mul * 28;
		mapImageH += dmapY;
		int drawMapX = ui.x_Index * mapItemW;
		int drawMapY = ui.y_Index * mapItemH;
		// Every cell position in the loop below is offset by GameFunction.windowsX/windowsY after
		// this viewport call.
		GameFunction.setWindowScreen(drawMapX, drawMapY, mapImageW, mapImageH, menuW, menuListH);
		// Place names use the small font. The previous font is restored after the loops so later
		// drawing is unaffected.
		Font oldFont = g.getFont();
		g.setFont(GameFunction.small_Font);
		for (int i = startEndY[0]; i < startEndY[1]; i++) {
			for (int j = startEndX[0]; j < startEndX[1]; j++) {
				// mapRoad encoding: the tens digit of the absolute value picks the image
				// mapCell[tm-1] and a vertical lift (tm 6 lifts 8 px, 7 lifts 6, 2 lifts 2), and
				// the units digit picks the decoration. For example, -62 draws mapCell[5] lifted 8
				// pixels, adds two mapCell[7] dots, and paints the name grey because it is
				// negative.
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
					// ui.index and ui.s_Index hold the column and row where the marker image goes,
					// separate from the cursor in x_Index/y_Index.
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
					// Only the top-left 32x20 (scaled) part of a cell is tappable. State 1 is just
					// taken. State 2 moves the cursor and sends -5, unless the gesture was a drag,
					// in which case it only clears MyCanvas.drag.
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
		// The frame is painted with newWindow false, before and after the scroll bars, so only
		// edges and bars cover the map. It is skipped when the root Ui is type 274.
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
		// menuH is the content height between the title and bottom bars, used by both branches for
		// the bottom status bar.
		int menuH = h - 18 - GameFunction.word_H * 2 + 2;
		if (!Skillmemo.skillList.isEmpty()) {
			if (MyCanvas.SQ == 1) {
				g.setColor(uiColor[colorType][6]);
				g.fillRect(x, y, w, h);
			}
			int id;
			// ui.object is an int[] giving the tree size in cells: {width, height}. These set mapW
			// and mapH and so the scroll range.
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
			// s_Index is the selected skill. Its grid position overwrites x_Index/y_Index every
			// frame, so navigation works through s_Index and the viewport follows it.
			ui.s_Index = GameFunction.endIndex(ui.s_Index, Skillmemo.skillList.size());
			Skillmemo memo = (Skillmemo) Skillmemo.skillList.elementAt(ui.s_Index);
			ui.x_Index = memo.px;
			ui.y_Index = memo.py;
			GameFunction.setWindowScreen(ui.x_Index * itemW, ui.y_Index * itemH, mapW, mapH, menuMaxW, menuMaxH);
			for (int i = 0; i < Skillmemo.skillList.size(); i++) {
				memo = (Skillmemo) Skillmemo.skillList.elementAt(i);
				// Icon lookup: (memo.id-1)/20 picks the sheet and id*20 the base. For example
				// memo.id 25 gives sheet 1 and base 20, so frame 4 at the crop below. The ranges
				// 72-120 override both: memo.id 85 uses sheet 5 with base 83, so frame 1.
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
				// A Skillmemo carrying only lastId is used as the search key, so indexOf finds the
				// prerequisite through Skillmemo's equals.
				last.id = memo.lastId;
				int rs = Skillmemo.skillList.indexOf(last);
				if (rs > -1) {
					Skillmemo lastMemo = (Skillmemo) Skillmemo.skillList.elementAt(rs);
					// The connector is an elbow: down 10*pic_mul from the prerequisite's lower
					// edge, across to the child's column, then down to the child's top. It is
					// drawn as a dark 3-pixel pass and then a bright 1-pixel pass inset by one
					// pixel.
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
				// Cells are tested against the viewport rectangle with Contain. Only those it
				// accepts are drawn and can be tapped.
				if (GameFunction.Contain(x1 - GameFunction.windowsX, y1 - GameFunction.windowsY, MyCanvas.pic_mul * 20, MyCanvas.pic_mul * 20, orgMenuX, menuY, menuMaxW, menuMaxH)) {

					if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x1 - GameFunction.windowsX, y1 - GameFunction.windowsY, MyCanvas.pic_mul * 20, MyCanvas.pic_mul * 20)) {
						// A release on a cell selects it and sends -5. It also records the skill
						// in Skillmemo.chioseID when that changes, unless the gesture was a drag.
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
					// Icon sheets load on first use from "/skillicon"+imgId+".h" and stay cached
					// in skilliconImage. A failed load leaves null, and that cell is drawn without
					// an icon.
					if (skilliconImage[imgId] == null) {
						skilliconImage[imgId] = GameFunction.getPngData("/skillicon" + imgId + ".h");
					}
					if (skilliconImage[imgId] != null) {
						id = memo.id - 1 - id;
						// The crop uses frame id: id%20 columns across and id/20 rows down, in
						// squares of 15*pic_mul pixels.
						GameFunction.DrawImage(g, skilliconImage[imgId], x1 + 1 - GameFunction.windowsX, y1 + 1 - GameFunction.windowsY, 	id % 20 * (MyCanvas.pic_mul * 15), id / 20 * (MyCanvas.pic_mul * 15),MyCanvas.pic_mul * 15, MyCanvas.pic_mul * 15);
						// A skill is shaded when the player is below its learnLevel and it has not
						// been learned (level 0 or less).
						if (MyCanvas.myself.level < memo.learnLevel && memo.level <= 0) {
							GameFunction.Game_Render_SemiTransparent(g, x1 + 2 - GameFunction.windowsX, y1+ 2 - GameFunction.windowsY,MyCanvas.pic_mul * 15, MyCanvas.pic_mul * 15);
						}
						GameFunction.drawMyNumber(g, memo.level, x1 + MyCanvas.pic_mul * 2 - GameFunction.windowsX,y1 + MyCanvas.pic_mul * 12 - GameFunction.windowsY, 0xffffff);
					}
				}
			}

			// When SQ is 1 the frame is redrawn in outline mode over the tree, so cells scrolled
			// past the border are covered by the frame edges.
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

			// The first skill's tooltip is moved below its cell. Any tooltip that would pass the
			// right edge, minus 12*pic_mul, is pulled left.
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
			// With no skills, only the frame (when SQ is 1) and the bottom bar with
			// UserInfo.xiuwei are drawn.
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



	
	/**
	 * Shows the mount: a panel with the horse figure and its name, advance and level, then one row
	 * per entry of horse.slots. s_Index 0 selects the panel; s_Index 1 together with ui.index
	 * selects a slot row. A tap sets focus with pointState 1 and sends -5 with state 2.
	 */
	static void drawHorse1(Graphics g,Ui ui,Horse horse,UserInfo info,int x,int y,int w,int h){		
		ui.windowString[0] = "战马";
		ui.windowString[1] = "菜单";
		// When SQ is 2 or 3 the frame is drawn only for type 315; for other SQ values it is always
		// drawn.
		if(MyCanvas.SQ==3||MyCanvas.SQ==2 ){
			if(ui.type==315){
				draw_fullScreen_window(g,ui,x,y,w,h,0,true);
			}
		}else{
			draw_fullScreen_window(g,ui,x,y,w,h,0,true);
		}
		// From here h is the content height between the title and bottom bars, used to fit the
		// slot rows.
		h = h - 18+2-GameFunction.word_H*2;
		int messageH = MyCanvas.action_mul*64;
		int messageW = w-20;
		
		// startX is measured from 0, not x, so the panel is centred only for windows starting at x
		// 0.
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
			// The horse is drawn through a temporary UserStep of type 5 with saddle advance+10.
			// Faces 17 to 19 switch to direction 11 and set step.horseface.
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
		int wh = messageH/3-GameFunction.fontHeight;
		
		GameFunction.drawString(g, jieshu, startX+messageW/2 + 10,startY+GameFunction.fontHeight+wh/2*3, 0, 0xFFFF00);
		GameFunction.drawString(g, dengji, startX+messageW/2+10, startY+GameFunction.fontHeight*2+wh/2*5,0,0xFFFF00);
		GameFunction.drawString(g, mingzi, startX+messageW/2+10, startY+wh/2, 0, 0xFFFF00);
		if(horse.slots!=null){
			int titleW2 = w-30;
			int titleH2 = GameFunction.word_H+10;
			int titleY2 = startY+messageH+5;
			int titleX2 = (w-titleW2)/2;
			
			// The number of slot rows that fit below the panel; menuStartEndIndex picks the
			// visible window around ui.index.
			int maxShow = (h-(messageH+5))/(titleH2+5);
			ui.index = GameFunction.endIndex(ui.index, horse.slots.length);
			int maxIndex[] = GameFunction.menuStartEndIndex(ui.index,horse.slots.length,maxShow);
			String hp[] = {"一", "二", "三"};
			String jiwei[] = {"10级","50级","50级"};
			for(int i=maxIndex[0],j=0;i<maxIndex[1];i++,j++){
				int tempY = titleY2+5*j+titleH2*j;
				int color;
				String str;
				HorseProp p = horse.slots[i];
				// Slot text by riderId: -1 shows the activation label in white, a positive id
				// shows the occupant's name, culture level and percentage in yellow, anything else
				// shows a grey requirement built from hp[i] and jiwei[i]. Those two arrays have
				// three entries.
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
	
	/**
	 * Text-only mount screen: one line with name, advance and level, then the slot rows handled as
	 * in drawHorse1.
	 */
	static void drawHorse(Graphics g,Ui ui,Horse horse,int x,int y,int w,int h){
		String title[] = {"【当前坐骑】","【附属兽魂槽】"};
		ui.windowString[0] = "战马";
		ui.windowString[1] = "菜单";
		draw_fullScreen_window(g,ui,x,y,w,h,0,true);
		// h becomes the content height. hpLenght below is what is left under the slot title.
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
		if(horse.slots!=null){
			int titleX1 = (w-titleW1)/2;
			int titleY1 = startY+messageH+10;
			GameFunction.drawString(g, title[1], titleX1, titleY1, 0, 0xFFFFFF);
			int titleW2 = w-40;
			int titleH2 = GameFunction.word_H+10;
			int titleX2 = (w-titleW2)/2;
			int titleY2 = titleY1+10+GameFunction.fontHeight;
			int hpLenght = h-(titleY2-titleY0);
			int maxShow = hpLenght/((titleH2+5));
			// ui.index is limited to three entries here, independent of horse.slots.length.
			ui.index = GameFunction.endIndex(ui.index, 3);
			int maxIndex[] = GameFunction.menuStartEndIndex(ui.index,horse.slots.length,maxShow);
			String hp[] = {"一", "二", "三"};
			String jiwei[] = {"10级","50级","50级"};
			for(int i=maxIndex[0],j=0;i<maxIndex[1];i++,j++){
				int tempY = titleY2+5*j+titleH2*j;
				int color;
				String str;
				HorseProp p = horse.slots[i];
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
	/**
	 * Splits the content area into two halves: GameFunction.CutMessage on top and a bag grid of
	 * Item.packG underneath.
	 */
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
		// Cells per row and column. With w 232 and pic_mul 1, (232-6)/20 = 11 columns; the grid is
		// then centred by the leftover space.
		int itemW = (w-6)/cellSize;
		int itemH = (h/2-14)/cellSize;
		int itemX = x+(w-itemW*cellSize)/2;
		int itemY = y+(h/2-itemH*cellSize)/2;
		int maxpack = Math.max(Item.packG.size(), 1); // 空的包裹也留一格，光标才有位置
		drawBag(g,Item.packG,ui,itemX,itemY,itemW,itemH,maxpack,0);
	}

	/**
	 * Mount detail window. With mount true it shows the horse figure and name/level, drawn only
	 * while Horse.horse.isreflash. Otherwise it shows a stone cell (s_Index 3) and a button
	 * (s_Index 4). Both versions then show GameFunction.FullMessage (s_Index 1), an item cell
	 * showing GameFunction.instPack (s_Index 2), and a pet bag on the right.
	 */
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
			// The row height is the larger of a text row (word_H+10) and a scaled icon cell
			// (22*pic_mul), so both fit.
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
			// GameFunction.tempack is shown in the stone cell when set. Only the low byte of its
			// amount is printed.
			if(GameFunction.tempack!=null){
				ItemMemo.DrawIcon(g, stoneX+2, stoneY+2, GameFunction.tempack.item);
				GameFunction.drawItemNumber(g, GameFunction.tempack.amount&0xff, MyCanvas.pic_mul*12+stoneX, MyCanvas.pic_mul*12+stoneY,0xffffff);
			}
			// The button is four character widths wide.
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
		// h2 is the bottom strip's height, 42*pic_mul. The message area gets what is left: the
		// full window height minus the bars (18+2*word_H-2) minus h1 and h2.
		h2 = MyCanvas.pic_mul*64-MyCanvas.pic_mul*22;
		h = h - 18-GameFunction.word_H*2+2-(h2+h1);
		y+=h1;
		drawSelectK(g,skImage[colorType<<1],x,y,w,h,0,0);
		GameFunction.FullMessage.ui = ui;
		if (Horse.horse.isreflash) {
			GameFunction.FullMessage.paint(g, false);
		}
		// A touch anywhere on the message area focuses it with state 1 or sends -5 with state 2.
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
			// The right-hand bag lists Item.packP only for types 280 and 286. Other types get an
			// empty Vector, which still shows PETMAX empty cells.
			if(ui.type ==280 || ui.type==286){
				vpet = Item.packP;
			}else{
				vpet = new Vector();
			}
			drawBag(g,vpet,ui,itemX,itemY,itemW,itemH,GameFunction.PETMAX,0);
		}
	}



	/**
	 * Stable screen. The upper area holds FullMessage when isInfo is true, the lower left shows
	 * the horse figure and one item cell (s_Index 2), and the lower right is a pet bag from
	 * Item.packP.
	 */
	static void drawStables(Graphics g, Ui u, int x, int y, int w, int h,
			boolean isInfo) {
		u.windowString[0] = "战马";
		// The frame is always drawn when SQ is 1; otherwise it is skipped for type 247.
		if (MyCanvas.SQ == 1)
			UiPaint.draw_fullScreen_window(g, u, x, y, w, h, 0, true);
		else if (u.type != 247)
			UiPaint.draw_fullScreen_window(g, u, x, y, w, h, 0, true);

		// h2 is the content height. The upper area takes all of it except the 63*pic_mul bottom
		// strip.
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
		// The figure stands at the middle of the left half, with its base 57*pic_mul below the
		// strip top.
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
		// The cell shows GameFunction.petPack for type 248 and GameFunction.instPack for type 247.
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
		// Grid size from the right half: with w 240 and pic_mul 1, (116-6)/20 = 5 columns and
		// (64-14)/20 = 2 rows.
		int sw = ((w - 8) / 2 - 6) / (MyCanvas.pic_mul * 20);
		int sh = (MyCanvas.pic_mul * 64 - 14) / (MyCanvas.pic_mul * 20);
		dx = dx
				+ ((w - 8) / 2 - sw * (MyCanvas.pic_mul * 20)) / 2;
		dy = dy + (MyCanvas.pic_mul * 64 - sh * (MyCanvas.pic_mul * 20)) / 2;
		drawBag(g, Item.packP, u, dx, dy, sw, sh, GameFunction.PETMAX, 0);
	}

	/**
	 * Attribute-point screen used for type 15 when SQ is 1. It has five attribute rows with values
	 * and a plus box, GameFunction.addPointMessage, and a potential bar with a save label. s_Index
	 * 1 with y_Index focuses a row; s_Index 2 focuses the save label.
	 */
	static void drawPointAdd1(Graphics g, Ui u, UserInfo u_UserInfo, int x,
			int y, int w, int h) {
		// The frame and header are drawn only when SQ is 1; the soft-key labels are drawn in every
		// case.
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
			// s_Index is kept in 0..2 (three focus levels) and y_Index within the five rows.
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
				// While s_Index is below 1 every row is drawn in the dim colour. Otherwise the row
				// at y_Index gets a red label and a yellow plus box.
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
					// The tooltip sits left of and above the plus box, clamped so it never starts
					// left of x 0.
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


	/**
	 * Character info screen: portrait and name header, soft-key labels, then, depending on type,
	 * an attribute panel (type 15) or a message area above an eight-slot equipment strip. Touches
	 * set s_Index and the row or slot index with pointState 1 and send -5 with state 2.
	 */
	static void drawPointAdd(Graphics g,Ui ui,UserInfo pri_myself,int x, int y,int w, int h){
		if(MyCanvas.SQ==1)draw_window_title(g, ui, x,  y,w,  h,true);
		int listHeight=h-9*2-GameFunction.word_H*2+2;
		int my_state_height=listHeight-GameFunction.fontHeight;
		int lineHeight=GameFunction.fontHeight;
		String name="姓名：";
		int nameWidth=GameFunction.m_Font.stringWidth(name);
		int nameHeight=lineHeight;
		int portraitHeight=txImage[0].getHeight();
		// The header is centred on the width of the name plus the sample "[88]", so the real level
		// text lines up at about the same place.
		int nameRealWidth=(w-portraitHeight-GameFunction.m_Font.stringWidth(pri_myself.username+"[88]"))/2;
		int startX=nameRealWidth+x;int inofHeight=GameFunction.word_H;int offset=(inofHeight-txImage[pri_myself.image].getHeight())/2;
		int startY=y+9+offset;
		// When SQ is not 1 the header is still drawn, unless the root Ui is type 1.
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
		// Type 19 blanks the title and relabels the left soft key before the labels are drawn.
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
		// Split of the panel: with my_state_height 200, messageStartY is 133+14 = 147. The message
		// box gets 53 pixels and the attribute grid the rest plus one text line.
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
			// Two columns: even i on the left and odd i on the right, row i/2, each row
			// messageStartY/3 tall.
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
			// Plus box x: the left column at w/2+x-15*pic_mul, the right column at
			// w+x-15*pic_mul-16.
			int temp_x=w/2*(i%2+1)+x-15*MyCanvas.pic_mul-(i%2)*16;
			g.drawRect(temp_x, temp_y, 11, 11);
			g.fillRect( temp_x+5, temp_y+3, 2, 6);
			g.fillRect( temp_x+3, temp_y+5, 6, 2);
			// The hit box is a square one row high, centred on the plus box.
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
			// In the equipment layout s_Index has two levels (0 message, 1 slots) and x_Index is
			// kept within the 8 slots.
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
			// Only type 19 lets a touch on the message area move focus to it or send -5.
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
				// For userid -1 the player's own UserInfo.eq is used; otherwise each slot is
				// looked up by item id through Item.getItem. Empty slots are skipped.
				if(pri_myself.userid==-1)temp_item[i]=UserInfo.eq[i];
				else temp_item[i]=Item.getItem(pri_myself.getProperty().equipment[i]);
				if(temp_item[i]==null){continue;}
				ItemMemo.DrawIcon(g, +temp_x+9*MyCanvas.pic_mul+(temp_Mywidth+1*MyCanvas.pic_mul)*i,
						temp_y+3*MyCanvas.pic_mul, temp_item[i]);
				// On even menuTime ticks, a red frame blinks around items whose second-to-last
				// property value, in its low 16 bits, is below 10.
				if(MyCanvas.menuTime%2==0&&temp_item[i].property!=null&&
						(0xffff & temp_item[i].property[temp_item[i].property.length-2])<10){
					g.setColor(0xff0000);
					g.drawRect(temp_x+8*MyCanvas.pic_mul+(temp_Mywidth+1*MyCanvas.pic_mul)*i,
							temp_y+2*MyCanvas.pic_mul, temp_Mywidth, temp_Mywidth);
				}
				// For quality 2 or higher, quality+35 is written into pz[i][1] before pz[i] is
				// passed to paintElse for the overlay.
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
				// The tooltip is pulled left when it would pass SW. Its text colour is parsed as
				// hex from ItemMemo.getItemNameColor.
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
	/**
	 * Header with portrait and name followed by a bracketed tag chosen by image parity, the
	 * soft-key labels, then GameFunction.FullMessage.
	 */
	static void drawSociety(Graphics g,Ui ui,int x, int y,int w, int h){
		if(MyCanvas.SQ==1)draw_window_title(g, ui, x,  y,w,  h,true);
		String name;
		int nameWidth;
		// The centring width uses one of the two tags as a sample, so both tags start at the same
		// x.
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


	// 创建角色
	static void drawCreatRole(Graphics g, Ui ui, int x, int y, int w, int h) {
		// Content layout for creation: y_Index is the focused row (0 preview, 1 centre selector, 2
		// intro text, 3 nickname), x_Index picks one of the two figures, and s_Index picks which
		// pair of figures the selector shows.
		ui.windowString[0] = "\u521B\u5EFA\u89D2\u8272";
		// 绘制半透明 可见窗口图片
		draw_fullScreen_window(g, ui, x, y, w, h, 0, true);
		int ymain_X = x + 4;
		int ymain_Y = y + 9 - 1 + GameFunction.word_H;
		int ymain_W = w - 8;
		int ymain_H = h - 18 + 2;
		// Example: ymain_H 240 and word_H 20 give topH (240-40+2)/2 = 101 and msgH 202-101+1 =
		// 102.
		ymain_H -= GameFunction.word_H * 2;
		// 角色展示区高度
		int topH = (ymain_H - GameFunction.word_H * 2 + 2) / 2;
		// 介绍区高度
		int msgH = ymain_H - GameFunction.word_H * 2 + 2 - topH + 1;
		{
			// 昵称
			int a = GameFunction.m_Font.stringWidth("\u6635\u79f0\uff1a") + 16;
			// index[] is a one-hot copy of y_Index, used to choose the highlighted skin and colour
			// group for each row. It is built before the clamp below.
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
			// A highlight effect is drawn behind the chosen figure: x = ymain_X +
			// (ymain_W/2)*x_Index + ymain_W/4.
			ActionPaint.paintElse(g, 4, GameSkill.lightIndex1[0], -1, -1, -1, GameSkill.lightIndex2, null, ymain_X + ymain_W /2 * ui.x_Index + ymain_W / 4, y1, 0, 0, true, (byte) 1);
			us.type = 3;
			// Each selector value shows two figures, picIDs s_Index*2 and s_Index*2+1. The chosen
			// one uses ActionIndex 3 and the other 4.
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
			// When the nickname row is focused, a caret blinks after the text on even menuTime
			// ticks.
			if(ui.y_Index==3){
				if (MyCanvas.menuTime % 2 == 0) {
					g.setColor(colorM);
					int nnnn=GameFunction.m_Font.stringWidth(nickname);
					g.drawLine(ymain_X +a-1+8 +nnnn,  ymain_Y +topH-1+GameFunction.word_H-1+msgH - 1+(GameFunction.word_H-GameFunction.fontHeight)/2,ymain_X +a-1+8 +nnnn,  ymain_Y +topH-1+GameFunction.word_H-1+msgH - 1+(GameFunction.word_H-GameFunction.fontHeight)/2+GameFunction.fontHeight);
				}
			}
			// Zones are tested in order and only the first match acts. Preview halves and side
			// labels set x_Index. The selector halves send -3 or -4 and focus row 1. These overlap
			// the side-label zones, so the side labels win where the two meet.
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
				// In the intro text, state 1 turns a page through pageDownAuto; state 2 sends -5.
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
		// Columns are role cards. x_Index is the focused column and y_Index picks the card (0) or
		// the option row under it (1).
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
			
			// Each card is half the content width; sh is the card height above the option row.
			ymain_W = ymain_W / 2;
			sh=ymain_H-GameFunction.word_H+1;
		}
		{
			int roleNum = MyCanvas.roleList.size();
			// At least three columns are offered. Columns past roleList show a create option and
			// no figure.
			int usei = roleNum;
			if (usei < 3) {
				usei = 3;
			}
			// Two columns are visible at a time, chosen around x_Index.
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
				
				// Hovering a card or its option row sets y_Index for any pointState. State 1 also
				// moves x_Index and state 2 sends -5.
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
					// The figure id is roleD[1]%4, and ids above 1 choose the second text for the
					// class line.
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
			// The title-bar arrows move x_Index by one on state 1. The next frame's testIndex
			// brings it back into range.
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
	/**
	 * Forge screen. The upper half shows up to five input cells from box_item, one in the centre
	 * and two stacked on each side. The lower half shows the player's bag: Item.packP when
	 * ui.object is 12, otherwise Item.packV. A money bar sits at the bottom.
	 */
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
			// sh is reduced by 10 to leave room for the money bar, and sy moves to that bar's
			// line.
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
			
			// Cell positions. Example with w 240, xiao 17 and sh/2 100: yl = (100-34)/3 = 22 and
			// xl = (223)/2-17-60 = 34. The centre cell is at x 111, the left pair at x 60, and the
			// right pair at x 162.
			int ii[][]={
					{(w-xiao)/2,y+9+GameFunction.word_H-1+(sh/2-xiao)/2},
					{w/4,y+9+GameFunction.word_H-1+(sh/2-xiao*2)/3},
					{w/4,y+9+GameFunction.word_H-1+(sh/2-xiao*2)/3+(yl+xiao)},
					{(w-xiao)/2+xiao+xl,y+9+GameFunction.word_H-1+(sh/2-xiao*2)/3},
					{(w-xiao)/2+xiao+xl,y+9+GameFunction.word_H-1+(sh/2-xiao*2)/3+(yl+xiao)},
			};
			
			// 一般5
			int maxNum=ii.length;
			// ui.object is an Integer mode. Modes 8 to 11 and 3 show only the centre cell.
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


	/**
	 * Shows two currency icons with their amounts (UserInfo.gold and UserInfo.myGold), then a bag
	 * grid of vt with at least PACKMAX cells.
	 */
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

	/**
	 * Shop. The upper grid vt is drawBag grid 1 and the lower grid xiaoshou_vt is grid 0. The
	 * middle bar shows the two currencies for type 73 and the player's money otherwise.
	 * GameFunction.bagString, set by drawBag, is printed between the grids.
	 */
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
		// bx is reused as the y coordinate of the bagString line in the middle bar.
		bx = y + GameFunction.word_H + 9 - 1 + (height-18-GameFunction.word_H*3+2-10) / 2-1;
		bx += (GameFunction.word_H-GameFunction.fontHeight)/2;
		GameFunction.drawString(graghics, GameFunction.bagString, wordx, bx, 0, 0xffffff);
		
		// An amount of 0 becomes 1, so the upper grid always has at least one cell.
		amount = amount != 0 ? amount : 1;
		drawBag(graghics, vt, ui, wordx, wordy, GameFunction.packageW, GameFunction.shopPackageH, amount,1);
		
		wordy = y + GameFunction.word_H + 9 - 1 + ah - 1 + GameFunction.word_H-1 + 7 + (ah - GameFunction.shopPackageH*20*MyCanvas.pic_mul-14)/2;
		
		// The lower grid shows at least PACKMAX cells, more if the list is longer.
		amount = xiaoshou_vt.size()>GameFunction.PACKMAX?xiaoshou_vt.size():GameFunction.PACKMAX;
		drawBag(graghics, xiaoshou_vt, ui, wordx, wordy, GameFunction.packageW, GameFunction.shopPackageH, amount,0);
	}

	/**
	 * Draws a pck_w by pck_h window onto a list of GamePack entries whose cell count is
	 * max(amount, vt.size()). s_Index tags the grid so two can share one Ui: grid 0 keeps its
	 * scroll row in ui.tindex and cursor in ui.index, grid 1 uses ui.pindex and ui.y_Index, and
	 * ui.s_Index says which grid owns the cursor. Also writes current_index and
	 * GameFunction.bagString.
	 */
	static void drawBag(Graphics g, Vector vt, Ui ui, int x, int y,
			int pck_w, int pck_h, int amount, int s_Index) {
		int size = vt.size(), pindex = 0;
		// Rows are rounded up: length 37 with pck_w 6 gives 6 full rows plus one more, so currends
		// 7.
		int length = amount > size ? amount : size;
		int currends = length/pck_w;
		if (length % pck_w > 0) currends++;
		
		int[] range = { 0, currends > pck_h ? pck_h : currends};// 该区间应该显示的内容
		int x_Index = 0, y_Index = 0;// 光标所在的列和行

		int width = MyCanvas.pic_mul * 20;// 格子间距
		int picSize = MyCanvas.pic_mul * 17;// 方块大小
		
		// With pointState 1, a touch anywhere in the grid gives it the cursor.
		if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,x, y, width * pck_w, width * pck_h) && ui.pointState == 1)
			ui.s_Index = s_Index;
		
		if (s_Index == 0) {
			ui.tindex = GameFunction.endIndex(ui.tindex, currends);
			pindex = ui.tindex;
		}
		else
			pindex = ui.pindex = GameFunction.endIndex(ui.pindex, currends);
		// Only the grid owning the cursor clamps it, derives its column and row, and recomputes
		// the visible rows around the scroll row. The other grid keeps showing rows from 0.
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
				// Cells past length are filled, marking them as unavailable.
				if (i * pck_w + j > length - 1) {
					g.setColor(uiColor[colorType][2]);
					g.fillRect(x + 3 + j*width, y + 3 + i*width, picSize-5, picSize-5);
				}
			}
		
		// A drag inside the grid scrolls one row per frame: moving down (pointY > lastY) lowers
		// the scroll row and moving up raises it.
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
		
		// Type 248 draws only the empty grid frame, with no items, cursor or scroll bar.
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
				// Only the low byte of the stack amount is printed.
				GameFunction.drawItemNumber(g, (p.amount & 0xff), xx+12*MyCanvas.pic_mul, yy+12*MyCanvas.pic_mul, 0xffffff);
				
				if (p.item.kind == 2)// 药品
				{
					// Cooldown sweep. The angle is time[0]*360/time[1]; for example 3000 over
					// 10000 gives a 108-degree arc from 90 degrees, clipped to the cell. The clip
					// is then reset to the full screen and time[0]/1000 is printed. Kinds 2 and 3
					// read separate timer pairs.
					if (MyCanvas.pileRedCoolTime[1] > MyCanvas.pileRedCoolTime[0] && MyCanvas.pileRedCoolTime[1] > 0)
					{
						int m = MyCanvas.pileRedCoolTime[0] * 360 / MyCanvas.pileRedCoolTime[1];
						if (m > 0 && m < 360)
						{
							g.setColor(0x0a57ff);
							g.setClip(xx + 1, yy + 2, picSize - 1, picSize - 2);
							g.fillArc(xx + 2 + 8 - 12, yy + 2 + 8 - 12, 24, 24, 90, m);
							g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
							GameFunction.drawMyNumber(g,MyCanvas.pileRedCoolTime[0] / 1000,xx + 4,yy + 6 + 6, 0xff0000);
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
							GameFunction.drawMyNumber(g, MyCanvas.pileBlueCoolTime[0] / 1000, xx + 4, yy + 6 + 6, 0xff0000);

						}
					}
				}
				
				// State 1 or 3 on an item moves the cursor there; state 2 sends -5. The grid's
				// cursor field is then set to current_index.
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
				// The cursor is drawn only when its row is inside the visible window.
				int c = x+x_Index * width, d = y+(y_Index-range[0]) * width;
				if(y_Index-range[0] >= 0 && y_Index-range[0] < pck_h) {
					GameFunction.drawRect(g, c, d, picSize + 1, picSize + 1, 0xffff00);
					
					if (current_index < size) {
						GamePack p = null;
						if(current_index < vt.size())
							p = (GamePack) vt.elementAt(current_index);
						
						// bagString: grid 1 of types 32 and 95 shows the tprice (empty when 0),
						// types 91 and 125 show price, and all others clear it. The tooltip goes
						// above the cell for grid 1 and below it for grid 0.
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
			// drawScroll also handles touches on the bar and returns the scroll row, which is
			// stored back.
			if(s_Index == 0)
				ui.tindex = GameFunction.drawScroll(g, ui, ui.tindex, GameFunction.SW -12, y, 3, width*pck_h, currends, pck_h);
			else
				ui.pindex = GameFunction.drawScroll(g, ui, ui.pindex, GameFunction.SW -12, y, 3, width*pck_h, currends, pck_h);
		}
	}

	/**
	 * Inventory: an eight-slot equipment strip from UserInfo.eq on top (s_Index 1, slot in
	 * y_Index), the Item.packV bag below (grid 0), and a money bar at the bottom.
	 */
	static void drawPackage(Graphics g, Ui ui, int x, int y, int w, int h)
	{
		if(MyCanvas.SQ == 1)
			draw_fullScreen_window(g, ui, x, y, w, h, 0, true);
		else if(ui.type != 14)
			draw_fullScreen_window(g, ui, x, y, w, h, 0, true);
		
		// bh is the content height. The strip takes 21*pic_mul+16 of it and the bag the rest.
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
        	// eq points at UserInfo.eq, and a null array stops the loop. Empty slots are skipped.
        	eq = UserInfo.eq;
        	if(eq == null) break;
        	if (eq[i] != null)
			{ 
				ItemMemo.DrawIcon(g, iax + MyCanvas.pic_mul*9 + (picSize+MyCanvas.pic_mul*1) * i,iay + MyCanvas.pic_mul*3, eq[i]);
				
				if (eq[i].property != null)
				{	// 闪烁红框
					if(MyCanvas.menuTime%2 == 0){
						// On even menuTime ticks, a red frame blinks around items whose
						// second-to-last property value, in its low 16 bits, is below 10.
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
					// For quality 2 or higher, quality+35 is written into pz[i][1] before pz[i] is
					// passed to paintElse for the overlay.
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
        
        // The slot cursor is kept within the strip. The tooltip is then drawn above the slot,
        // pulled left at the screen edge.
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



	
	
	/**绘画当前消息提示框,并处理触屏点击
	 * @param g
	 * @param ui
	 */
	static void drawPostItem(Graphics g,Ui ui){
		// y is the top of the bottom bar. Its touch zones reach 15 pixels above it and are 25
		// pixels taller than word_H.
		final int y=SH-9-word_H;
		int x=CutMessage.x;
		int ty=CutMessage.y;
		int w=CutMessage.w;
		int h=CutMessage.h;
		int count=CutMessage.count;
		int fontH=fontHeight;
		// A tap on CutMessage goes to UiManage.eventMessage. Otherwise the left half of the bar or
		// of the label row sends -6 and the right halves send -7; the first match wins.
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
		// draw_window_title paints the frame and also handles the bottom-bar soft keys and arrows.
		draw_window_title(g, ui, x, y, w, h,  newWindow);
		// With c > 0 the window is a list: the content is filled and up and down arrows are drawn.
		// Releases in the middle third near the top send -1, and near the bottom -2.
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
		// c row boxes of word_H-1 pitch are centred vertically. For example h 320, word_H 20 and c
		// 13 give a free height of 262 and rows of 247, so the first row starts at 34+7 = 41.
		for(int i=0;i<c;i++){
			
			int dist=h-18-word_H*2-10;
			int w1=(word_H-1)*c;
			drawSelectK(g, skImage[colorType<<1], 4, 9+word_H+5+(dist-w1)/2+(word_H-1)*i, w-8, word_H, 0, 1);
		}
		// The title is overridden by type: type 24 uses the NPC name from ui.object[1], and four
		// package types, 91 and 95 get fixed titles. These checks read ui fields and run before
		// windowString is drawn.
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
				ui.parent != null&&ui.parent.object!=null){
			// A window with the literal title takes its title from the parent's selected label. A
			// label starting with a digit, '#' or '*' loses everything up to the first '.', so
			// "3.Name" becomes "Name". Any exception from an unexpected object shape, a bad index
			// or an empty label puts the literal back.
			try{
				Object[] tempstring=(Object[])((Object[])ui.parent.object)[0];
				String str=((String[])tempstring[0])[ui.parent.index];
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
		
		// The soft-key labels sit 15 pixels in from each side. The arrows use the same zone
		// formula as drawPage, so the glyphs match draw_window_title's touch zones.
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
		// Marks the Ui full-canvas so drawmenu paints from it, then draws the background, the
		// title and bottom strips, and a hollow content box between them.
		ui.fullCanvas=true;
		drawFullBack(g, pwkImage, x, y, w, h, newWindow);
		drawSelectK(g, skImage[colorType<<1], x+4, y+9, w-8, word_H, 0, 1);
		drawSelectK(g, skImage[colorType<<1], x+4, h-word_H-9, w-8, word_H, 0, 1);
		drawSelectK(g, skImage[colorType<<1], x+4, word_H+9-1, w-8, h-(word_H+9)*2+2, 0, 2);


	}
	
	/**绘画窗口,并处理底栏软键与方向键的触屏点击
	 */
	static void draw_window_title(Graphics g,Ui ui,int x,int y,int w,int h,boolean newWindow){
		// After the frame, the bottom-bar zones are handled as in drawOption. Nothing is handled
		// while MyCanvas.initGameErrorMessage is true or when ui is null.
		drawTempWindow(g, ui, x, y, w, h,  newWindow);
		if(!MyCanvas.initGameErrorMessage && ui != null){
			int p=h-9-word_H;
			int m_w_1=(w-m_Font.stringWidth(ui.windowString[2])*4)/4;
			int p_1=m_Font.stringWidth(ui.windowString[2])*2;
			int p_2=m_Font.stringWidth(ui.windowString[2])*2;


			// Left zone sends -6, right zone sends -7 and clears MyCanvas.waitStart, and the arrow
			// zones send -3, -1, -2 and -4. p_1 and p_2 are the same width.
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
		// A null image draws nothing at all, including the background fill.
		if(im!=null){
			// Border pieces come from one sheet: 88-pixel corner caps and 17-pixel middle tiles
			// cut from source x 71, each 9 pixels tall.
			int hd=88;
			int vd=9;
			int p=w-hd-hd;
			int px=17;
			int py=vd;
			// Middle tiles are rounded up so the gap is covered. For w 240 the gap is 64, giving 4
			// tiles, the last one overlapping the right cap.
			if(p > 0){
				int c=p/px+(p%px==0?0:1);
				for(int i=0;i<c;i++){
					DrawImage(g,im,x+hd+i*px,y,71,0,px,py,0);
					DrawImage(g,im,x+hd+i*px,y+h-py,71,0,px,py,5);
				}
			}
			// Caps shrink to half the width for windows narrower than 176, so the left and right
			// caps never overlap.
			int hdd=hd > w/2?w/2:hd;
			DrawImage(g,im,x,y,0,0,hdd,py,0);
			DrawImage(g,im,x+w-hdd,y,0,0,hdd,py,4);
			DrawImage(g,im,x,y+h-py,0,0,hdd,py,5);
			DrawImage(g,im,x+w-hdd,y+h-py,0,0,hdd,py,2);
			g.setColor(uiColor[colorType][6]);
			// n true fills the body. n false draws only the side lines, leaving earlier drawing
			// inside visible.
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
			// Body height is rows times row height plus 7-pixel top and bottom borders. For
			// example 4 rows of 19 give 90.
			int py=ipuse*word_H;
			int vd2=vd*2;
			int height=py+vd2;
			g.setColor(uiColor[colorType][6]);
			g.fillRect(x, y, w, height);

			// s 1 fills the inside; s 2 fills only 6-pixel top and bottom bands and outlines the
			// middle; 0 draws no inner fill.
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
		// The outer background extends 4 pixels left and 9 above and is 32 pixels taller than c
		// rows of word_H-1. Row boxes are word_H tall at a pitch of word_H-1, so neighbours share
		// a 1-pixel edge. The word_H parameter here takes the place of the field.
		drawFullBack(g, pwkImage, x-4, y-9, w+8, (word_H-1)*c+18+14, newWindow);
		drawMenuBack(g, skImage[colorType<<1], x, y, w, c, word_H-1,2);
		for(int i=0;i<c;i++){
			drawSelectK(g, skImage[colorType<<1], x+4, y+7+(word_H-1)*i, w-8, word_H, 0, 1);
		}
	}


	static void draw_menu_window1(Graphics g,int x,int y,int w,int c,boolean newWindow){
		// Same as draw_menu_window2 but uses the shared word_H field for the row pitch.
		drawFullBack(g, pwkImage, x-4, y-9, w+8, (word_H-1)*c+18+14, newWindow);
		drawMenuBack(g, skImage[colorType<<1], x, y, w, c, word_H-1,2);
		for(int i=0;i<c;i++){
			drawSelectK(g, skImage[colorType<<1], x+4, y+7+(word_H-1)*i, w-8, word_H, 0, 1);
		}
	}

	static void draw_menu_window(Graphics g,int x,int y,int w,int c){
		// Menu body and row boxes without the outer background, for popups drawn over another
		// screen.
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

		// A null image draws nothing. t picks the colour group: fills use uiColor index 2+t*3,
		// edges t*3 and t*3+1, and index 6 is the outline. So t 0 uses entries 0-2 and t 1 entries
		// 3-5.
		if(im!=null){

			// s 1 fills the inside, s 2 fills only 6-pixel top and bottom bands and outlines the
			// middle, and any other value keeps the inside untouched.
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
		// Rows start word_H+14 below y at a pitch of word_H-1. The window of rows is chosen by
		// ui.tindex, with w rows per page.
		int width = SW-20;
		int[] ltindex = menuStartEndIndex(ui.tindex, names.length, w);
		for(int i=ltindex[0];i<ltindex[1];i++){
			int sx=x+8;
			int sy=y+9+word_H+5+(i-ltindex[0])*(word_H-1)+(word_H-fontHeight)/2;
			boolean b = false;
			int ey=y+9+word_H+5+(i-ltindex[0])*(word_H-1);
			// State 1 on a row selects it. State 2 sends -5 unless the gesture was a drag or the
			// parent is type 221. This branch reads ui.parent.type, so the list's Ui must have a
			// parent.
			if(Contain(ui.pointX, ui.pointY, 1, 1,  x+8, ey, width, word_H-1)){
				if(ui.pointState==1){
					ui.index=i;
					ui.pointState=0;
				}else if(ui.pointState == 2){
					ui.pointState=0;
					if(!MyCanvas.drag){
						if(ui.parent.type!=221){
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
				// A selected name wider than SW-16 is flagged so Draw_Menu_name can scroll it.
				if((m_Font.stringWidth(names[i])>SW-16)){
					b=true;
				}
			}
			Draw_Menu_name(g, names[i], sx, sy, width, fontHeight, b, !states[i], (i==ui.index));
		}
		
		// A drag over the list area moves the first row by one per frame, opposite to the finger:
		// moving down shows earlier rows.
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
		
		// The scroll row is clamped, then drawScroll may adjust it from touches on the bar.
		ui.tindex=endIndex(ui.tindex, names.length);
		ui.tindex=drawScroll(g, ui, ui.tindex, SW-12, 9+word_H+7, 3, h, names.length, w);
	}





	/**
	 * Draws list-style menus from ui.object, whose element 0 holds {labels, disabled flags,
	 * ...extra}. Layout depends on ui.type: centred popups, a two-column menu (31), full-screen
	 * row grids, the title screen (186), and full-screen lists with per-row badges. A null object
	 * draws nothing.
	 */
	static void Draw_Public_Menu(Graphics gc, Ui ui, int x, int y) {
		if (ui.object == null) {
			return;
		}
		Object[] obj = (Object[]) ui.object;
		Object[] data = (Object[])obj[0];
		String[] items = (String[]) data[0];
		boolean[] off = (boolean[])data[1];
		int sum = items.length;
		// The selected index is clamped to the label count before any layout uses it.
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
		case 276: // 密码保护在 SQ1 上是弹出菜单
		case 323:
			// Popups show at most LineMax rows and are 6 character widths wide. w is then narrowed
			// by 10 for the row highlights.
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
			
			// Labels are centred on the first label's width, so all rows start at the same x.
			int maxLen = GameFunction.m_Font.stringWidth(items[0]);
			final int[] results = GameFunction.menuStartEndIndex(ui.tindex, sum, row);
			for(int i=results[0]; i<results[1]; i++) {
				int sx = (w + 8 - maxLen)/2 + x;
				int sy = y + 7 + (i-results[0])*(GameFunction.word_H-1)+(GameFunction.word_H-GameFunction.fontHeight)/2;
				final int clipx = x, clipy = y + 7+(i-results[0])*(GameFunction.word_H-1);
				boolean is = false;
				// State 1 or 3 over a row selects it, and state 2 sends -5.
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
				GameFunction.Draw_Menu_name(gc, items[i], sx, sy, w, GameFunction.fontHeight, false, !off[i], is);	
			}
			// a tap outside the menu acts as the back key
			if (!GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x, y, w+3+8, (GameFunction.word_H-1)*row+14)) {
				if (ui.pointState == 2) {
					ui.pointState = 0;
					MyCanvas.Game_Key = -7;
				}
			} else {
				// Inside the popup, MyCanvas.isDrag moves the first row by one per frame in the
				// finger's direction, clamped to the list.
				if (MyCanvas.isDrag) {
					if (ui.pointY > ui.lastY) {
						ui.tindex ++;
					} else if(ui.pointY < ui.lastY) {
						ui.tindex --;
					}
					ui.tindex = GameFunction.endIndex(ui.tindex, sum);
				}
			}
			// A state 3 over the list band, up to SW-30, also scrolls, in the opposite direction
			// to the isDrag branch above, and takes the touch.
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
			// Width is twice the first label plus 40, at least 130. For example a 40-pixel label
			// gives 120, raised to 130.
			int maxLen1 = GameFunction.m_Font.stringWidth(items[0]);
			int minLW = 130;
			int w1 = ((maxLen1*2+40)>minLW?maxLen1*2+40:minLW);
			draw_menu_window1(gc,x,y,w1,row1, true);
			w1 -= 8;
			for(int i=0; i<sum; i++) {
				// Item i goes into column i/row1 and row i%row1. With row1 5, item 7 is drawn in
				// column 1, row 2.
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
				GameFunction.Draw_Menu_name(gc, items[i], sx, sy, w1/2, GameFunction.fontHeight, false, !off[i], is);	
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
			// Full-screen lists fit as many rows of word_H-1 as the space allows.
			// draw_fullScreen_window draws that many row boxes. An empty list stops after the
			// frame.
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
				// Rows are centred in the space left over after row2 full rows.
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
							// A release here calls keyPressed(-5) on the canvas directly instead
							// of setting Game_Key, unless the gesture was a drag.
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
				GameFunction.Draw_Menu_name(gc, items[i], sx, sy, maxLen2, GameFunction.fontHeight, isTooMax, !off[i], is);	
			}
			ui.tindex = GameFunction.testIndex(ui.tindex, sum);
			break;
		case 186:
			gc.setColor(0);
			gc.fillRect(0, 0, GameFunction.SW, GameFunction.SH);
			// All six title images must be loaded for the graphic title screen.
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
					GameFunction.Draw_Menu_name(gc, items[i], sx, sy, maxLen, GameFunction.word_H, false, !off[i], is);	
				}
				break;
			}
			if(titleImage!=null)
			{
				// Layout from top to bottom: the logo, corner pieces, a footer, a strip of
				// titleImage[2] cut to at most half the screen per side, and a two-part banner in
				// the middle.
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
				// From here awidth is the x where the left end piece stops, and the gap up to xi
				// is tiled.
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
				// Label strip frame: index 0 uses frame 0 or 1 depending on which of two literals
				// the first label is, and other indexes use index+1. Frames are 14 pixels tall, or
				// 31 when SQ is 2 or 3.
				if(ui.index==0)
				{
					if(items[0].equals("\u6e38\u5ba2\u6ce8\u518c"))
						sx = 0;
					else if(items[0].equals("\u5feb\u901f\u8fdb\u5165"))
						sx = 1;
				}
				else
					sx = ui.index+1;
				// When Tribe.isqq is set, index 3 shows MyCanvas.qqImage[1] instead of a strip
				// frame.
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
				// State 1 left of the left arrow lowers index and right of the right arrow raises
				// it; state 2 in the middle band sends -5. Each break leaves the switch at once.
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
			// These types draw the frame and then fall through into the shared list code of the
			// next group.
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
				// Rows fit the content height at a pitch of word_H-1, and rows are SW-23 wide.
				row = (GameFunction.SH-18-GameFunction.word_H*2-14)/(GameFunction.word_H-1);
				w = GameFunction.SW-23;
				Npc npc = null;
				int[] state = null;
				int[][] data1 = null;
				int[] color = null;
				// Extra data by type: 24 reads the NPC from obj[1] and states from data[3]; 2 and
				// 147 read states from data[3]; 5 reads states from data[2] and coordinates from
				// obj[1]; 257 and 311 read per-row colours from data[2].
				if(ui.type == 24)
				{
					npc = (Npc) obj[1];
					state = (int[]) data[3];
				}
				else if(ui.type == 2||ui.type == 147)
					state = (int[]) data[3];
				else if(ui.type == 5)
				{
					state = (int[]) data[2];
					data1 = (int[][]) obj[1];
				}
				else if(ui.type == 257 || ui.type == 311)
					color = (int[])data[2];
			
				final int[] results3 = GameFunction.menuStartEndIndex(ui.tindex, sum, row);
				// When SQ is 1 the frame is drawn here as well, also for the types that fell
				// through after drawing it.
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
								// Type 22 never sends -5 from a row tap; it only takes the touch.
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
						GameFunction.Draw_color_name(gc, items[i], sx, sy, w, GameFunction.fontHeight, isTooMax, !off[i], is, color[i]);	
					else
						GameFunction.Draw_Menu_name(gc, items[i], sx, sy, w, GameFunction.fontHeight, isTooMax, !off[i], is);	
					// In type 2, row i takes its badge from state[i-1], and row 0 has none. A
					// state of 2 uses the completion image; 0, 1, and 6 or 7 use task-state
					// images.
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
						// In type 24, badges appear only on rows whose menuList entry has a
						// leading flag byte of 0.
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
						// Type 5 adds a right-aligned "(a,b)" from data1[i] and puts a badge just
						// after the label, chosen by state[i].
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
						GameFunction.Draw_Menu_name(gc, tmStr, sx+w-tmStrlen, sy, w, GameFunction.fontHeight, isTooMax, !off[i], is);	
					}
					else if((ui.type >=25&&ui.type<=27)||(ui.type >=28&&ui.type<=29))
					{
						// Types 25 to 29 skip badges on the first two rows of 27 and 28.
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
				// A drag over the list area moves the first row opposite to the finger. The row is
				// then clamped and handed to the scroll bar.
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
	
	/**
	 * Paints the current screen stack. It walks up from gameUi to the nearest full-canvas Ui,
	 * paints that one (plus the scene map for non-scene types in GAME_SECEN), then paints gameUi
	 * on top when it is a different object.
	 */
	static void drawmenu(Graphics gc) {
		Ui ui = gameUi;
		// With no full-canvas ancestor ui ends up null, and only gameUi is painted.
		while (ui != null && !ui.fullCanvas) {
			ui = ui.parent;
		}
		if(ui != null) {
			draw_Ui(gc, ui);
			if (MyCanvas.m_GameStates == MyCanvas.GAME_SECEN) {
				// Non-scene types still show the map, drawn with the last argument false. A red
				// border then blinks every third tick while UserInfo.mysefus.isFire is set, on
				// every non-scene screen and on the scene when hp is below a tenth of maxHp.
				if(ui.type != 0 )
					Tribe.myCanvas.paintMap(gc,  ui, MyCanvas.secenMap, false);
				// red border blinks while on fire
				if((UserInfo.mysefus.isFire&&(ui.type != 0 ||(ui.type == 0 && MyCanvas.myself.hp<MyCanvas.myself.maxHp/10))) && (MyCanvas.menuTime % 3) == 0) {
					gc.setColor(0xff0000);
					gc.drawRect(0, 0, GameFunction.SW-1, GameFunction.SH-1);
				}
			}
		}
		// equals is used to avoid painting the same Ui twice when gameUi itself is full-canvas.
		if(gameUi != null && !gameUi.equals(ui)) {
			draw_Ui(gc, gameUi);
		}
	}

	/**
	 * 按界面类型画界面
	 */
	static void draw_Ui(Graphics g, Ui ui) {
		if (ui.parent != null && ui.parent.itemOperationUi == ui) { // 物品信息下方的操作
			ShowMessage m = ui.parent.ItemInfoMessage;
			drawitemOperation(g, ui, m.x, m.y + m.h, m.w, 0);
			return;
		}
		// Tab containers go to drawOption before the type switch, so the tabs are drawn and the
		// page inside comes through optionUi.
		if (UiManage.isTabbed(ui)) {
			drawOption(g, ui, 0, 0, SW, SH, 0, true);
			return;
		}
		switch (ui.type) {
		case 0:
			drawScene(g, ui);
			break;
		case 1: case 3: case 12: case 20: case 38: case 40: case 44: case 48: case 49: case 61: case 64: case 66: case 74:
		case 87: case 92: case 99: case 127: case 134: case 142: case 150: case 155: case 159: case 164: case 174: case 206:
		case 219: case 222: case 223: case 227: case 232: case 234: case 235: case 242: case 249: case 250: case 258: case 263:
		case 268: case 283: case 284: case 287: case 288: case 293: case 297: case 304: case 316: case 323: case 276:
			// 弹出菜单画在下一层界面之上，居中
			drawUnder(g, ui);
			// Popups are centred using the same width as Draw_Public_Menu's popup (6 character
			// widths plus frame) and the same LineMax row cap.
			if (ui.object != null) {
				int rows = Math.min(UiManage.items(ui).length, GameFunction.LineMax);
				Draw_Public_Menu(g, ui, (SW - fontWidth * 6 - 11) / 2, (SH - (word_H - 1) * rows - 14) / 2);
			}
			break;
		case 31:
			// 两列的系统菜单，居中
			drawUnder(g, ui);
			// Width mirrors case 31 in Draw_Public_Menu, twice the first label plus 40 with a 130
			// minimum, so the two-column menu comes out centred.
			int rows = Math.min(UiManage.items(ui).length, GameFunction.LineMax);
			int w = Math.max(m_Font.stringWidth(UiManage.items(ui)[0]) * 2 + 40, 130);
			Draw_Public_Menu(g, ui, (SW - w) / 2, (SH - (word_H - 1) * rows - 14) / 2);
			break;
		default:
			// Full-screen lists are rebuilt from current data and refreshed through UiManage
			// before every paint, so the list follows data changes.
			if (UiManage.isMenu(ui)) { // 整屏的列表
				if (UiManage.listed(ui.type)) {
					UiManage.initList(ui, ui.type); // 列表随数据更新
					if (MyCanvas.SQ != 1 && ui != MyCanvas.optionUi && ui.type < 156) { // 不在分页里时自己画窗口
						draw_fullScreen_window(g, ui, 0, 0, SW, SH, 0, true);
					}
				} else if (ui.type == 75 || ui.type == 111 || ui.type == 126 || ui.type == 128 || ui.type == 221 || ui.type == 241) {
					UiManage.initTradeList(ui);
					if (MyCanvas.SQ != 1 && ui.type == 75) {
						draw_fullScreen_window(g, ui, 0, 0, SW, SH, 0, true);
					}
				}
				UiManage.refresh(ui);
				Draw_Public_Menu(g, ui, 0, 0);
			}
			break;
		case 23: // 左软键：可接的任务接受，自己的任务放弃
			// The left soft-key label depends on the task: statuses 0, 6 and 18 get the first
			// label, tasks in Task.myTask the second, and others the third.
			Task t = (Task) ui.object;
			ui.windowString[1] = t.status == 0 || t.status == 6 || t.status == 18 ? "接受" : Task.myTask.contains(t) ? "放弃" : "确定";
			drawTask(g, ui, 0, 0, SW, SH);
			break;
		case 163:
			// The channel index x_Index picks which GameFunction.ChatMessage list is shown.
			drawChatWindows(g, ui, GameFunction.ChatMessage[ui.x_Index], 0, 0, SW, SH);
			break;
		case 139:
			drawUnder(g, ui);
			drawInput(g, ui);
			break;
		case 11:
		case 123:
		case 124:
		case 135:
		case 151:
		case 144:
		case 157:
			drawFullMessage(g, ui, GameFunction.FullMessage, 0, 0, SW, SH);
			break;
		case 273:
			drawUnder(g, ui);
			drawFace(g, ui);
			break;
		case 42:
		case 198:
		case 244:
		case 303:
			drawPackage(g, ui, 0, 0, SW, SH);
			break;
		case 8:
			drawMap(g, ui, 0, 0, SW, SH);
			break;
		case 191:
		case 192:
		case 196:
		case 197:
		case 301:
		case 18:
		case 103:
		case 233:
		case 131:
		case 132:
		case 35:
		case 43:
		case 236:
		case 237:
		case 152:
		case 41:
		case 93:
		case 96:
		case 97:
		case 98:
		case 243:
		case 302:
		case 201:
			drawUnder(g, ui);
			drawPostItem(g, ui);
			break;
		case 158:
			drawForge(g, ui, 0, 0, SW, SH);
			break;
		case 218:
		case 80:
			drawFormula(g, ui, 0, 0, SW, SH);
			break;
		case 125:
		case 91:
		case 73:
		case 95:
		case 32:
			// Type 95 passes GameFunction.BANKMAX as the minimum cell count for the upper grid;
			// other shop types pass 0, which drawShop raises to 1.
			drawShop(g, UiManage.shopGoods(ui), UiManage.shopBag(ui), ui, 0, 0, SW, SH, ui.type == 95 ? GameFunction.BANKMAX : 0);
			break;
		case 245:
		case 246:
		case 208:
		case 259:
		case 312:
		case 313:
			drawFullMessage(g, ui, FullMessage, 0, 0, SW, SH);
			break;
		case 260:
		case 264:
			drawUnder(g, ui);
			drawPostItem(g, ui);
			break;
		case 193:
			drawChioceRole(g, ui, 0, 0, SW, SH);
			break;
		case 194:
			drawCreatRole(g, ui, 0, 0, SW, SH);
			break;
		case 209:
			drawExit(g, ui);
			break;
		case 14:
			drawPackage(g, ui, 0, 0, SW, SH);
			break;
		case 272:
			drawgoods(g, Item.packG, ui, 0, 0, SW, SH);
			break;
		case 278:
			drawitemInfo(g, ui);
			break;
		case 13:
		case 19:
			// Type 19 draws its own frame when SQ is not 1 and shows the UserInfo in ui.object;
			// type 13 shows MyCanvas.myself.
			if (ui.type == 19 && MyCanvas.SQ != 1) {
				draw_fullScreen_window(g, ui, 0, 0, SW, SH, 0, true);
			}
			drawPointAdd(g, ui, ui.type == 19 ? (UserInfo) ui.object : MyCanvas.myself, 0, 0, SW, SH);
			break;
		case 15:
			// When SQ is 1 type 15 uses the variant with a two-column window; otherwise it uses
			// drawPointAdd.
			if (MyCanvas.SQ == 1) {
				drawPointAdd1(g, ui, MyCanvas.myself, 0, 0, SW, SH);
			} else {
				drawPointAdd(g, ui, MyCanvas.myself, 0, 0, SW, SH);
			}
			break;
		case 16:
		case 207:
			if (MyCanvas.SQ != 1) { // 不在分页里：自己画窗口
				draw_fullScreen_window(g, ui, 0, 0, SW, SH, 0, true);
			}
			drawSkill(g, ui, 0, 0, SW, SH);
			break;
		case 279:
			drawitemInfo(g, ui);
			break;
		case 178:
			drawHotKeySet(g, ui, 0, 0, SW, SH);
			break;
		case 314:
			drawHorse1(g, ui, Horse.horse, MyCanvas.myself, 0, 0, SW, SH);
			break;
		case 247:
			drawStables(g, ui, 0, 0, SW, SH, true);
			break;
		case 280:
		case 286:
			drawHorseInfo(g, ui, 0, 0, SW, SH, ui.type == 280, (byte) 0);
			break;
		case 282:
			drawHorseFace(g, ui, 0, 0, SW, SH);
			break;
		case 21:
		case 86:
		case 216:
			drawUnder(g, ui);
			drawPostItem(g, ui);
			break;
		}
	}

	/** 表情（273）：MyForm.face 里的表情排成 6 列，选中的框出并写出名字 */
	static void drawFace(Graphics g, Ui ui) {
		// Faces are laid out six per row. The box height uses ceil(n/6) rows: n 20 gives 4 rows,
		// plus word_H+20 for the caption.
		int iw = MyForm.iconW, ih = MyForm.iconH, n = MyForm.iconLength;
		int w = 6 * (iw + 6) + 16, h = (n + 5) / 6 * (ih + 6) + word_H + 20;
		int x = (SW - w) / 2, y = (SH - h) / 2;
		drawSelectK(g, skImage[colorType * 2], x, y, w, h, 0, 2);
		for (int i = 0; i < n; i++) {
			int fx = x + 8 + i % 6 * (iw + 6), fy = y + 8 + i / 6 * (ih + 6);
			if (Contain(ui.pointX, ui.pointY, 1, 1, fx, fy, iw + 6, ih + 6)) {
				if (ui.pointState == 1) {
					ui.index = i;
					ui.pointState = 0;
				} else if (ui.pointState == 2) {
					ui.pointState = 0;
					MyCanvas.Game_Key = -5;
				}
			}
			DrawImage(g, MyForm.face, fx + 3, fy + 3, i % 6 * iw, i / 6 * ih, iw, ih, 0);
			if (i == ui.index) {
				GameFunction.drawRect(g, fx, fy, iw + 6, ih + 6, 0xffff00);
			}
		}
		GameFunction.drawString(g, MyForm.faceMessage[ui.index], SW / 2, y + h - word_H - 4, Graphics.TOP | Graphics.HCENTER, 0xffff00);
		// A release outside the box sends -7, unless a cell above already took the touch.
		if (ui.pointState == 2 && !Contain(ui.pointX, ui.pointY, 1, 1, x, y, w, h)) {
			ui.pointState = 0;
			MyCanvas.Game_Key = -7;
		}
	}

	/** 先画出下一层界面（整屏界面由 drawmenu 画过了） */
	static void drawUnder(Graphics g, Ui ui) {
		// Recursion stops at the first full-canvas parent, because drawmenu has already painted
		// that layer.
		if (ui.parent != null && !ui.parent.fullCanvas) {
			draw_Ui(g, ui.parent);
		}
	}

	/* 没有自己摇杆的场景界面（SQ1）用的触屏摇杆 */
	static RemoteSensing rocker;
	/**
	 * Set once a touch lands on the rocker and cleared on release. It lets later state-3 moves
	 * keep steering even outside the rocker circle.
	 */
	static boolean rockerHeld;

	/** 游戏场景：地图与角色，各屏幕大小的操作界面，摇杆，点地图走路 */
	static void drawScene(Graphics g, Ui ui) {
		// Marks the scene full-canvas, so drawmenu paints it as the base layer.
		MyCanvas c = Tribe.myCanvas;
		ui.fullCanvas = true;
		// keysRecord is cleared after one load, so the record is read and the keys set only once.
		if (UiManage.keysRecord > 0) { // 读出这个门派的快捷键，再把学会的武功放上空着的快捷键
			MyCanvas.fileLoad(UiManage.keysRecord);
			UiManage.keysRecord = 0;
			Skillmemo.setinitkey();
		}
		// The map is painted before any overlay, so controls, guides and the keyboard draw over
		// it.
		c.paintMap(g, ui, MyCanvas.secenMap, true);
		if (MyCanvas.SQ == 1) {
			if (rocker == null) {
				rocker = new RemoteSensing(RockerCircleX, RockerCircleY, RockerCircleR);
			}
			// && binds before ||, so this runs on state 1, or on state 3 only while the rocker is
			// held. pointGuidance gives a direction d, stored as key -1-d (d 2 gives -3), and the
			// touch is taken.
			if (ui.pointState == 1 || ui.pointState == 3 && rockerHeld) {
				int d = rocker.pointGuidance(ui.pointX, ui.pointY);
				if (d != RemoteSensing.RS_AVK_NULL) {
					MyCanvas.myself.key = -1 - d;
					rockerHeld = true;
					ui.pointState = 0;
				}
			} else if (ui.pointState == 2 && rockerHeld) {
				// Releasing a held rocker stops movement by setting key 0 and recentres the knob.
				MyCanvas.myself.key = 0;
				rockerHeld = false;
				rocker.setSmallRockerCirclePosition(RockerCircleX, RockerCircleY);
				ui.pointState = 0;
			}
			c.drawUI(g, ui);
			rocker.render(g);
		} else {
			// Other SQ values draw the canvas's own guidance keys, then the layout chosen by SQ:
			// medium for 2, high for others.
			c.drawGuidanceKey(g, MyCanvas.guidanceUi);
			if (MyCanvas.SQ == 2) {
				c.drawUIMedium(g, ui);
			} else {
				c.drawUIHigh(g, ui);
			}
		}
		c.drawTaskGuide(g, ui);
		c.drawKeyBoard(g, ui, MyCanvas.keyBoardHeight);
		// Path handling runs last, so the rocker and the UI overlays get the first chance to take
		// ui.pointState.
		c.getPath1(ui, UserInfo.mysefus, MyCanvas.secenMap);
	}

}

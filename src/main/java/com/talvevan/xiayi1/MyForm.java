/*
 * Draws one line of chat or dialog text that carries inline markup. draw_pic_chat splits the
 * string into plain-text pieces and `<...>` tags, then walks left to right with an x cursor,
 * drawing each text piece and then the tag after it. A tag's kind is the two characters after `<`;
 * each kind draws an emoticon, a sprite-sheet icon, an item slot, numbers, boxes, lines or labels,
 * and moves the cursor. drawIcon maps a numeric icon id to one of the GameUI sprite sheets and to
 * a 15*pic_mul cell in it. Emoticon sizes and the face sheet are shared static state.
 */
package com.talvevan.xiayi1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyForm {
	/**
	 * Scales the static emoticon and canvas sizes in place by MyCanvas.pic_mul; each construction
	 * applies the factor again to the current values.
	 */
	public MyForm()
	{
		iconW*=MyCanvas.pic_mul;
		iconH*=MyCanvas.pic_mul;
		w*=MyCanvas.pic_mul;
		h*=MyCanvas.pic_mul;
	}
	// ////////////////////////////////////////////////////////
	static byte col, row;// 表情的列数和行数
	static int gbX, gbY;
	static int x, y;
	/**
	 * These are base-pixel values until the constructor scales them. draw_pic_chat uses iconW as
	 * both the column and the row stride on the face sheet.
	 */
	static int iconW = 15, iconH = 15;// 表情的图标长宽
	static int w = 90, h = 75;// 画布长宽
	final static String[] faceMessage = { "害羞", "坏笑", "色色", "呲牙", "睡觉",
			"大哭", "生气", "呕吐", "难过", "可爱", "发困", "流汗", "疑问", "丢脸", "囧", "吃惊",
			"再见", "眩晕", "得意", "鲜花", "亲吻", "爱心", "心碎", "佩服", "鄙视", "握手", "胜利", "弱",
			"礼物", "蛋糕" };

	/**
	 * faceMessage has 30 entries, so the byte cast keeps the exact count.
	 */
	final static byte iconLength = (byte) faceMessage.length;// 表情的数目
	/**
	 * Read by draw_pic_chat as a grid of six emoticon cells per row; it is not loaded here.
	 */
	static Image face;// 表情的图像

	// 显示图标
	static void drawIcon(Graphics g, int iconid, int TruePosX, int TruePosY,ShowMessage sm) {
		// Each id range selects a sheet and its first id (startid), and the cell index is iconid -
		// startid. Ids outside every range, such as 224..300 or 395..399, return without drawing.
		Image iconImage = null;
		int startid = 0;
		if (iconid >= 1 && iconid <= 50) {
			startid = 1;
			iconImage = GameUI.useiconImage;
		} else if (iconid >= 51 && iconid <= 80) {
			startid = 51;
			iconImage = GameUI.taskiconImage;
		} else if (iconid >= 81 && iconid <= 144) {
			iconImage = GameUI.defenceiconImage;
			startid = 81;
		} else if (iconid >= 145 && iconid <= 208) {
			startid = 145;
			iconImage = GameUI.weapiconImage;
		} else if (iconid >= 209 && iconid <= 223) {
			startid = 209;
			iconImage = GameUI.hotkeyiconImage;
		} else if (iconid >= 301 && iconid <= 371) {
			// Skill ids 301..371 are split into sheets of 20: 301..320 use sheet 0, 321..340 sheet
			// 1, 341..360 sheet 2 and 361..371 sheet 3. For example, 345 gives st 2, startid 341
			// and cell 4.
			int st = (iconid - 301) / 20;
			if(st<0){
				return;
			}
			startid = st*20+301;
			// Skill sheets are loaded on first use and cached in GameUI.skilliconImage, so later
			// draws reuse the same image.
			if(GameUI.skilliconImage[st] == null)
				GameUI.skilliconImage[st] = GameFunction.getPngData("/skillicon"+ st + ".h");
			iconImage =  GameUI.skilliconImage[st];
		} else if (iconid >= 372 && iconid <= 383) {
			// Ids 372..380 count from 372 and ids 381..383 count from 373, all on sheet 4; so 381
			// maps to cell 8, the same cell as 380.
			if(iconid >= 372 && iconid <= 380){
				startid = 372;
			}else{
				startid = 373;
			}
			
			if(GameUI.skilliconImage[4] == null)
				GameUI.skilliconImage[4] = GameFunction.getPngData("/skillicon" + 4 + ".h");
		    iconImage = GameUI.skilliconImage[4];
		} else if (iconid >= 384 && iconid <= 394) {
			if(GameUI.skilliconImage[5] == null)
				GameUI.skilliconImage[5] = GameFunction.getPngData("/skillicon" + 5 + ".h");
		    iconImage = GameUI.skilliconImage[5];
		    startid = 384;
		} else if (iconid >= 400 && iconid <= 409) {
			if(GameUI.skilliconImage[6] == null)
				GameUI.skilliconImage[6] = GameFunction.getPngData("/skillicon" + 6 + ".h");
		    iconImage = GameUI.skilliconImage[6];
		    startid = 400;
		} else if (iconid >= 410 && iconid <= 420) {
			if(GameUI.skilliconImage[7] == null)
				GameUI.skilliconImage[7] = GameFunction.getPngData("/skillicon" + 7+ ".h");
		    iconImage = GameUI.skilliconImage[7];
		    startid = 410;
		}else{
			return;
		}
		// The column count wIcon defaults to the sheet width divided by the cell width.
		if(iconImage!=null){
		int wIcon = iconImage.getWidth() / (15*MyCanvas.pic_mul);
		 // Skill sheets always use 20 columns, whatever their width.
		 if(iconid>=301 && iconid<=420){
			wIcon = 20;
		}else if(iconid>=81&&iconid<=208){
			wIcon = 8;
			int addid = (iconid-81)%8;
			iconid = iconid - addid + (addid+1)/2;
		}
		 // With no ShowMessage the plain DrawImage is used; otherwise the overload that also takes
		 // 0 and sm.
		 if(sm == null){
		// Source cell is column (id-startid)%wIcon and row (id-startid)/wIcon. For example, task
		// id 60 on a 150-px-wide sheet at pic_mul 1 gives wIcon 10 and offset 9, so the source is
		// x 135, y 0.
		GameFunction.DrawImage(g, iconImage,TruePosX, TruePosY, 
				(iconid - startid)%wIcon * 15*MyCanvas.pic_mul, (iconid - startid)/wIcon * 15*MyCanvas.pic_mul,
				15*MyCanvas.pic_mul, 15*MyCanvas.pic_mul);
		 }else{
			 GameFunction.DrawImage(g, iconImage,TruePosX, TruePosY, 
						(iconid - startid)%wIcon * 15*MyCanvas.pic_mul, (iconid - startid)/wIcon * 15*MyCanvas.pic_mul,
						15*MyCanvas.pic_mul, 15*MyCanvas.pic_mul,0,sm); 
		 }
		}
	}	
	/*******************
	 * 解析标签字符串 根据不同的标签内容对象显示内容
	 ******************/
	public static void draw_pic_chat(Graphics myGraphics, String strContents,
			int TruePosX, int TruePosY,ShowMessage sm,boolean iscolor) {

		int nowPos = 0;
		int mtop = TruePosY;
		// Horizontal advance for most icon-like tags: one cell width plus a 5-px gap.
		int iconw = 15*MyCanvas.pic_mul+5;
		try {
			// Room for 20 tags. A 21st tag throws an index exception, which the outer catch
			// swallows, so nothing is drawn for that call.
			int tagbegpos[] = new int[20];
			String TagContents[] = new String[20];
			byte tagstar = 0;
			int idx = 0;
			// Each `<` is paired with the next `>`. A `<` with no closing `>` ends the scan and
			// stays in the text. Each tag is stored with both brackets, along with its start
			// index.
			while ((idx = strContents.indexOf("<", nowPos)) >= 0) {
				nowPos = strContents.indexOf(">", idx + 1);
				if (nowPos < 0) {
					break;
				}
				tagbegpos[tagstar] = idx;
				TagContents[tagstar] = strContents.substring(idx, nowPos + 1);
				nowPos += 1;
				tagstar++;
			}

			// With no tags, the whole string is drawn once in sm.color, centred vertically in the
			// line and lifted by sm.addH.
			if (tagstar == 0) {
				myGraphics.setColor(sm.color);
				myGraphics.drawString(strContents, TruePosX, mtop-sm.addH+(sm.FONT_HEIGHT-sm.fontHeight)/2, 0);

				return;
			}
			int contentPos = 0;
			// tagstar tags give tagstar+1 text pieces: before the first tag, between tags, and
			// after the last. For example, "a<表情3>b" gives tag "<表情3>" at index 1 and pieces "a"
			// and "b".
			String Contents[] = new String[tagstar + 1];
			while (contentPos < tagstar + 1) {
				if (contentPos == 0) {

					Contents[contentPos] = strContents.substring(0,
							tagbegpos[contentPos]);
				} else if (contentPos == tagstar) {
					Contents[contentPos] = strContents.substring(
							tagbegpos[contentPos - 1]
									+ TagContents[contentPos - 1].length(),
							strContents.length());
				} else {

					Contents[contentPos] = strContents.substring(
							tagbegpos[contentPos - 1]
									+ TagContents[contentPos - 1].length(),
							tagbegpos[contentPos]);
				}
				contentPos++;
			}

			// Cursor x; every branch below moves it by the width it used, except the frame and
			// line tags.
			int drawmleft = TruePosX;
			contentPos = 0;
			while (contentPos < tagstar + 1) {

				// Pieces and tags alternate, so each text piece is drawn before the tag that
				// follows it.
				int mframeleft = sm.m_Font.stringWidth(Contents[contentPos]);
				myGraphics.setColor(sm.color);
				myGraphics.drawString(Contents[contentPos], drawmleft, mtop-sm.addH+(sm.FONT_HEIGHT-sm.fontHeight)/2, 0);
				drawmleft += mframeleft;
				if (contentPos < tagstar && TagContents[contentPos].indexOf("<") >= 0 && TagContents[contentPos].indexOf(">") >= 0) {
					String attr = "";
					// The kind is the two characters after `<`, and only for tags of four or more
					// characters. Shorter tags leave it empty and fall through to the literal-text
					// branch.
					if (TagContents[contentPos].substring(TagContents[contentPos].indexOf("<"),TagContents[contentPos].indexOf(">")+ 1).length() >= 4) {
						attr = TagContents[contentPos].substring(1, 3);
					}
					if (attr.equals("表情")) {
						
						// The emoticon number sits between the kind and `>`. Its cell is column
						// n%6, row n/6. For example, 8 at base scale gives source (30, 15).
						int imindex = Integer.parseInt(TagContents[contentPos].substring(3,(TagContents[contentPos].length()-1)));
						// iscolor picks the ShowMessage-aware draw with the addH lift; otherwise
						// the plain draw without the lift.
						if(iscolor){
							
						  GameFunction.DrawImage(myGraphics, face, drawmleft,
								  mtop-sm.addH+(sm.FONT_HEIGHT-iconH)/2, iconW * (imindex % 6), imindex / 6
								  * iconW, iconW, iconH, 0, sm);
						}else{
						  GameFunction.DrawImage(myGraphics, face, drawmleft,
								  mtop+(sm.FONT_HEIGHT-iconH)/2, iconW * (imindex % 6), imindex / 6
								  * iconW, iconW, iconH);
						}
						  drawmleft+=iconw;
					}else if(attr.equals("图标")){
						// The number after the kind is passed straight to drawIcon as the icon id.
						drawIcon(myGraphics,Integer.parseInt(TagContents[contentPos].substring(3, 
								 (TagContents[contentPos].length()-1))),drawmleft,mtop+(sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2,null);
						drawmleft+=iconw;
					}
					 else if (attr.equals("交换")) {// 输出物品接口
						// Format is `<交换{id}数量{n}>`. len is where the count marker starts, so the
						// count begins two characters later.
						int len = TagContents[contentPos].indexOf("数量");
						
						// Two nested rectangles in the theme's colours form the slot frame; with
						// an empty id only the frame is drawn.
						myGraphics.setColor(GameUI.uiColor[GameUI.colorType][1]);
						myGraphics.drawRect(drawmleft, (sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2+mtop, 15*MyCanvas.pic_mul, 
								15*MyCanvas.pic_mul);
						myGraphics.setColor(GameUI.uiColor[GameUI.colorType][2]);
						myGraphics.drawRect(drawmleft+1, mtop+1+(sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2, 15*MyCanvas.pic_mul-2,
								 15*MyCanvas.pic_mul-2);
						 
						if(!TagContents[contentPos].substring(3,len).equals("")){
						int itemid =Integer.parseInt(TagContents[contentPos].substring(3, len));
						Item item = Item.getItem(itemid);
						ItemMemo.DrawIcon(myGraphics,drawmleft,(sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2+mtop, item); 
						 int num = Integer.parseInt(TagContents[contentPos].substring(len+2, TagContents[contentPos].length()-1));
						// The count is drawn only when it is positive, near the right edge of the
						// slot.
						if(num>0){
						GameFunction.drawMyNumber(myGraphics, num, (drawmleft+iconw)-8, (sm.FONT_HEIGHT-7*MyCanvas.public_mul)/2+mtop, 0xffff00);//数量
						}
						}
						drawmleft+=iconw;
					} else if (attr.equals("物品")) {// 输出物品接口

						int len = TagContents[contentPos].indexOf("数量");
						
						// Same format as the exchange tag, but the id is required. Id -24 draws
						// GameUI.gameObject, cast to Item, and forces the count to 1.
						int itemid =Integer.parseInt(TagContents[contentPos].substring(3, len));
						int num = Integer.parseInt(TagContents[contentPos].substring(len+2, TagContents[contentPos].length()-1));
						Item object =null;
						if(itemid==-24){
							object = (Item) GameUI.gameObject;
							num =1;
						}else{
                            object = Item.getItem(itemid);
						}
						ItemMemo.DrawIcon(myGraphics,drawmleft,(sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2+mtop, object); 
						
						if(num>0){
						GameFunction.drawMyNumber(myGraphics, num, (drawmleft+iconw)-8, (sm.FONT_HEIGHT-7*MyCanvas.public_mul)/2+mtop, 0xffff00);//数量
						}
  
						drawmleft+=iconw;
					} else if (attr.equals("图片")) {// 显示一张图片接口
						// Only the text after the first comma is read as the icon id; anything
						// before it is ignored.
						int len = TagContents[contentPos].indexOf(",");
						int imgID = Integer.parseInt(TagContents[contentPos].substring(len + 1,
								(TagContents[contentPos].length() - 1)));
						if(iscolor){
							drawIcon(myGraphics, imgID, drawmleft,mtop-sm.addH+(sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2,sm);
						}else{
							drawIcon(myGraphics, imgID, drawmleft,mtop+(sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2,null);
						}
						drawmleft+=iconw;
					} else if (attr.equals("验证")) {// 输出验证码接口
						// Draws GameUI.Imageyz centred vertically and always advances by 100 px,
						// whatever the image width.
						myGraphics.drawImage(GameUI.Imageyz, drawmleft, mtop+(sm.FONT_HEIGHT-GameUI.Imageyz.getHeight())/2, 0);
						drawmleft+=100;
					}
					 else if(attr.equals("增效")){
						 // Draws the icon first and then frames it; the cursor advances by
						 // 16*pic_mul rather than iconw.
						 drawIcon(myGraphics,Integer.parseInt(TagContents[contentPos].substring(3, 
								 (TagContents[contentPos].length()-1))),drawmleft,mtop+(sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2,null);
						 myGraphics.setColor(GameUI.uiColor[GameUI.colorType][1]);
						 myGraphics.drawRect(drawmleft, (sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2+mtop, 15*MyCanvas.pic_mul, 
									15*MyCanvas.pic_mul);
						myGraphics.setColor(GameUI.uiColor[GameUI.colorType][2]);
						myGraphics.drawRect(drawmleft+1, mtop+1+(sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2, 15*MyCanvas.pic_mul-2,
								 15*MyCanvas.pic_mul-2);
						 drawmleft+=(16*MyCanvas.pic_mul);
					}
					 else if(attr.equals("包裹")){
						 // Always draws id 209, the first cell of the hotkey sheet.
						 drawIcon(myGraphics,209,drawmleft,mtop+(sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2,null);
						 drawmleft+=iconw;
					 }
					 else if (attr.equals("数量")) {// 输出数量接口

						// Drawn in white; the cursor advances 4 px per character of the number
						// text.
						String strNumber = TagContents[contentPos].substring(3,
								(TagContents[contentPos].length() - 1));
						
						int number = Integer.parseInt(strNumber);
						GameFunction.drawMyNumber(myGraphics, number,  drawmleft, (sm.FONT_HEIGHT-7*MyCanvas.public_mul)/2+mtop,0xffffff);

						drawmleft += strNumber.length()*4;
					} else if (attr.equals("金钱")) {// 金钱接口
						// Drawn with 9x10 digit images scaled by public_mul; the cursor advances
						// one digit width per character.
						String strMoney = TagContents[contentPos].substring(
								3, (TagContents[contentPos].length() - 1));
						int nummoney = Integer.parseInt(strMoney);
						GameFunction.drawNumImage(myGraphics, GameUI.attsNumImage,nummoney,
								drawmleft, (sm.FONT_HEIGHT-10*MyCanvas.public_mul)/2+mtop,9*MyCanvas.public_mul, 10*MyCanvas.public_mul, 1);
						drawmleft += strMoney.length()*9*MyCanvas.public_mul;
					}
					else if (attr.equals("差值")) {// 输出差值接口
						// Format is `<差值a,b>`. The advance counts every character of "a,b", comma
						// included, so "12,30" advances 35*public_mul.
						int mnum = TagContents[contentPos].indexOf(",");
						String receiveNum = TagContents[contentPos].substring(3, mnum);
						String sourceNum = TagContents[contentPos].substring(mnum + 1,
								(TagContents[contentPos].length() - 1));
						int tmpA = Integer.parseInt(receiveNum);
						int tmpB = Integer.parseInt(sourceNum);
						
						GameFunction.drawLineNum(myGraphics, drawmleft,(sm.FONT_HEIGHT-7*MyCanvas.public_mul)/2+mtop,
								tmpA, tmpB,0xffffff);

						drawmleft += TagContents[contentPos].substring(3,
								(TagContents[contentPos].length() - 1)).length()*MyCanvas.public_mul*7;
					} else if (attr.equals("角色")) {// 输出角色名
						// Only the text before the first comma is drawn, in white.
						int len = TagContents[contentPos].indexOf(",");
						String itemname = TagContents[contentPos].substring(3, len);
						myGraphics.setColor(0xffffff);
						int tmpWidth = sm.m_Font.stringWidth(itemname);
						myGraphics.drawString(itemname, drawmleft,  mtop-sm.addH+(sm.FONT_HEIGHT-sm.fontHeight)/2, 0);
						drawmleft+=tmpWidth;
					}else if (attr.equals("网址")) {// 输出带下划线的网址
						// The text is underlined at mtop+fontHeight, from its start to its end.
						String itemname = TagContents[contentPos].substring(3, TagContents[contentPos].length()-1);
						int tmpWidth = sm.m_Font.stringWidth(itemname);
						myGraphics.setColor(sm.color);
						myGraphics.drawString(itemname, drawmleft,  mtop+(sm.FONT_HEIGHT-sm.fontHeight)/2, 0);
						drawmleft+=tmpWidth;
						myGraphics.drawLine(drawmleft-tmpWidth,
								mtop+sm.fontHeight,drawmleft,mtop+sm.fontHeight);
					}
					 else if (attr.equals("线框")) {

						// Format is `<线框w,n,p1,...,pn,>`, with a comma after every position,
						// because each position ends at the next comma. For example,
						// "<线框60,2,20,40,>" draws a 60-px box with dividers at +20 and +40. The
						// cursor does not move.
						int len = TagContents[contentPos].indexOf(",");
						int len1 = TagContents[contentPos].indexOf(",", len + 1);
						int width = Integer
								.parseInt(TagContents[contentPos].substring(3, len));
						int linenum = Integer.parseInt(TagContents[contentPos]
								.substring(len + 1, len1));
						myGraphics.setColor(sm.color);
						myGraphics.drawRect(drawmleft, mtop, width, sm.FONT_HEIGHT);
						for (int i = 0; i < linenum; i++) {
							len = len1;
							len1 = TagContents[contentPos].indexOf(",", len + 1);
							int pos = Integer.parseInt(TagContents[contentPos]
									.substring(len + 1, len1));
							myGraphics.drawLine(drawmleft + pos, mtop, drawmleft
									+ pos, mtop + sm.FONT_HEIGHT);
						}
					} else if (attr.equals("线条")) { // 载入线条

						// Format is `<线条len,dir>`: dir 0 draws a horizontal line, anything else a
						// vertical one. The cursor does not move.
						int len = TagContents[contentPos].indexOf(",");
						int linelen = Integer.parseInt(TagContents[contentPos].substring(3,
								len));
						int isHor = Integer.parseInt(TagContents[contentPos].substring(len+1,
								(TagContents[contentPos].length() - 1)));
						myGraphics.setColor(sm.color);
						if (isHor == 0) {
							myGraphics.drawLine(drawmleft, mtop, drawmleft + linelen, mtop);
						} else {
							myGraphics.drawLine(drawmleft, mtop, drawmleft, mtop + linelen);
						}
					}  else if (attr.equals("确定")||attr.equals("查看")) {// 点击查看接口

						// Trailing digits are stripped from the label. For example, "<查看背包12>"
						// draws "背包". An empty label falls back to the kind itself; the label is
						// drawn in yellow (0xFFFF00).
						int index = TagContents[contentPos].length() - 1;
						// 去掉标签末尾的数字
						while (true) {
							char ch = TagContents[contentPos].charAt(index - 1);
							if (ch < '0' || ch > '9') {
								break;
							} else {
								index--;
								if (index - 1 < 0) {
									break;
								}
							}
						}
						String str = TagContents[contentPos].substring(3, index);
						if(str.equals("")){
							str = attr;
						}
						myGraphics.setColor(16776960);
						myGraphics.drawString(str, drawmleft,mtop+(sm.FONT_HEIGHT-sm.fontHeight)/2, 0);
						drawmleft+=sm.m_Font.stringWidth(str);
					}
					 else if (attr.equals("寻路")) {
							// Only the text before the first comma is drawn as the label.
							String str = TagContents[contentPos].substring(3, TagContents[contentPos].indexOf(","));
							myGraphics.setColor(16776960);
							myGraphics.drawString(str, drawmleft, mtop+(sm.FONT_HEIGHT-sm.fontHeight)/2, 0);	
							drawmleft+=sm.m_Font.stringWidth(str);
						}
					
					else if (attr.equals("输入")) {// 输入接口
						// Draws a 152-px input box and always advances 152. Characters 3..4 choose
						// the content: an item slot, or text.
						myGraphics.setColor(GameUI.uiColor[GameUI.colorType][0]);
						int mt = mtop+(sm.FONT_HEIGHT-sm.fontHeight)/2;
						myGraphics.fillRect(drawmleft, mt-1, 152, sm.fontHeight+1);
						myGraphics.setColor(0);
						myGraphics.drawRect(drawmleft, mt-1, 152, sm.fontHeight+1);
						// Content is read only when the tag has text past index 5.
						if(5<TagContents[contentPos].length()-1){
						String str = "";
						str = TagContents[contentPos].substring(3, 5);
						if(str.equals("物品")){
							int len = TagContents[contentPos].indexOf("数量");
							int itemid =Integer.parseInt(TagContents[contentPos].substring(5, len));
							Item item = Item.getItem(itemid);
							ItemMemo.DrawIcon(myGraphics,drawmleft+2,(sm.FONT_HEIGHT-15*MyCanvas.pic_mul)/2+mtop, item);
							int num = Integer.parseInt(TagContents[contentPos].substring(len+2, TagContents[contentPos].length()-1));
							if(num>0){
						    GameFunction.drawMyNumber(myGraphics, num, (drawmleft+iconw)-8, (sm.FONT_HEIGHT-7*MyCanvas.public_mul)/2+mtop, 0xffff00);//数量
							}
						}else if(str.equals("文字")||str.equals("数字")){
						   str = TagContents[contentPos].substring(5, TagContents[contentPos].length()-1);
						   int strlen = str.length();
						   // Text is cut to 11 characters, then shortened until it is at most 150
						   // px wide. "..." is added if anything was removed; for example, a
						   // 14-character value always gets it.
						   if(str.length()>11){
							str = str.substring(0, 11);
						    }
						   while(true){
							if(str.length()>0){
								int len = sm.m_Font.stringWidth(str);
								if(len>150){
								  str = str.substring(0, str.length()-1);
								  continue;
							    }
							}
							break;
						}
						   if(str.length()<strlen){
							 str+="...";
						 }
						  myGraphics.setColor(sm.color);
						  myGraphics.drawString(str, drawmleft+2, mtop+(sm.FONT_HEIGHT-sm.fontHeight)/2, 0);
					 }
					}
						drawmleft+=152;
					} else if (attr.equals("间隔")) {
						// The spacing tag moves the cursor relative to where it is.
						int vl = Integer.parseInt(TagContents[contentPos].substring(3,
								(TagContents[contentPos].length() - 1)));
						drawmleft += vl;
					}else if(attr.equals("定位")){
						// The position tag sets the cursor to an absolute offset from TruePosX.
						int vl = Integer.parseInt(TagContents[contentPos].substring(3,
								(TagContents[contentPos].length() - 1)));
						drawmleft=TruePosX+vl;
					}
				   else if (attr.equals("选择")||attr.equals("选1")) {// 画选择框
					    // Draws a checkbox; a value of exactly 1 adds the filled mark inside.
					    int num = Integer.parseInt(TagContents[contentPos].substring(3,
								(TagContents[contentPos].length() - 1)));
						myGraphics.setColor(GameUI.uiColor[GameUI.colorType][1]);
						myGraphics.drawRect(drawmleft,mtop+(sm.FONT_HEIGHT-10*MyCanvas.pic_mul)/2,10*MyCanvas.pic_mul, 10*MyCanvas.pic_mul);
						myGraphics.setColor(0);
						myGraphics.drawRect(1*MyCanvas.pic_mul+drawmleft,mtop+(sm.FONT_HEIGHT-10*MyCanvas.pic_mul)/2+1*MyCanvas.pic_mul,
								8*MyCanvas.pic_mul, 8*MyCanvas.pic_mul);
						if (num==1) {
							myGraphics.setColor(0xe9ff00);
							myGraphics.fillRect(2*MyCanvas.pic_mul+drawmleft,mtop+(sm.FONT_HEIGHT-10*MyCanvas.pic_mul)/2+2*MyCanvas.pic_mul,
									 7*MyCanvas.pic_mul,  7*MyCanvas.pic_mul);
							myGraphics.setColor(0);
							myGraphics.drawRect(3*MyCanvas.pic_mul+drawmleft,mtop+(sm.FONT_HEIGHT-10*MyCanvas.pic_mul)/2+3*MyCanvas.pic_mul,
									4*MyCanvas.pic_mul, 4*MyCanvas.pic_mul);
						}
						drawmleft+=iconw;
					}
					else if (attr.equals("自己")) {// 输出自己的用户名
						// Draws the current user's name in yellow.
						myGraphics.setColor(16776960);
						myGraphics.drawString(MyCanvas.myself.username, drawmleft+2, mtop+(sm.FONT_HEIGHT-sm.fontHeight)/2, 0);
						drawmleft+=sm.m_Font.stringWidth(MyCanvas.myself.username);
					}
					else if (attr.equals("颜色")) {// 设置后续文本颜色（十六进制）
						// Changes sm.color for the rest of this line and for later uses of the
						// same sm. An invalid hex value keeps the previous colour.
						try {
							sm.color = Integer.parseInt(TagContents[contentPos].substring(3,
									(TagContents[contentPos].length() - 1)), 16);
						} catch (Exception e) {
						}
					}
					else {// 不是标签的情况照旧输出文本
						// A tag of unknown kind is drawn as literal text, brackets included.
						myGraphics.setColor(sm.color);
						int srcWidth = sm.m_Font.stringWidth(TagContents[contentPos]);
						myGraphics.drawString(TagContents[contentPos], drawmleft+2, mtop-sm.addH+(sm.FONT_HEIGHT-sm.fontHeight)/2, 0);
						drawmleft += srcWidth;
					}
				}
				contentPos++;
			}

		} catch (Exception e) {
		}
	}

}

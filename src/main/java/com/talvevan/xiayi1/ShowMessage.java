/*
 * Wraps chat text into display lines that fit a rectangular box, records the clickable inline
 * elements that the markup tags produce, and paints the visible page with a selection highlight
 * and a scroll bar. setMessage and initMessage put raw text into text; setMessageVector passes it
 * to toMessageVector, which cuts each logical line with getMessage. getMessage leaves that piece's
 * elements in picNum, and toMessageVector copies them into picVector together with the line index.
 * clearAuto and delMessage drop the oldest lines and shift the line indices stored in picVector,
 * while the y_index, s_index, t_index, x_index and i_index fields carry the selection between the
 * paint, pointer and page methods. The autoSetMessage path instead stores Object[]{text, Integer
 * color} entries, which faceAutoPaint scrolls sideways one at a time.
 */
package com.talvevan.xiayi1;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ShowMessage {
	/**
	 * Line cap used by clearAuto when pageSlow is false; for example, 41 stored lines are trimmed
	 * from the top until 40 remain.
	 */
	int max = 40;
	int color = 0xffffff;
	int defaultColor = 0xffffff;
	/**
	 * -1 means no carried colour. delMessage(true) stores here the last "<颜色" value of a removed
	 * line, so that the new top line keeps drawing in that colour.
	 */
	int deleteColor = -1;
	boolean showRec = true;
	int FONT_HEIGHT = 20;
	int w, h, x, y;
	/**
	 * y_index is the selected line and s_index the selected picVector entry. t_index is the first
	 * entry of the selected line, and x_index the position within that line, so pageLeft and
	 * pageRight keep s_index = t_index + x_index. i_index is the scroll position passed to
	 * GameFunction.menuStartEndIndex.
	 */
	int t_y, s_index, t_index, x_index, y_index;
	int i_index;
	int count;
	int fontHeight;
	Font m_Font;
	String text = null;
	Vector messageVector = new Vector();
	/**
	 * picNum holds only the elements of the piece most recently cut by getMessage, each stored as
	 * Object[]{int[]{x, width, kind}, payload}. picVector holds every line's elements as
	 * Object[]{int[]{kind, line, position in line, x, width, count on line}, payload}.
	 */
	Vector picNum = new Vector();
	Vector picVector = new Vector();
	/**
	 * In pageSlow mode this grows by 2 on each paint while there are more lines than
	 * GameUI.chatLine; once it would pass FONT_HEIGHT it resets and the top line is deleted.
	 */
	int addH = 0;
	/**
	 * Payload of the last kind-7 entry removed with the top line in delMessage; getFriend falls
	 * back to it when the selected line lies above every remaining kind-7 entry.
	 */
	Friend firstFriend;
	Ui ui = new Ui();
	boolean pageSlow;
	int showTime,showTimeMax;
	/**
	 * Cleared while clearAuto deletes lines, so that pageUp, pageDown, pageLeft and pageRight make
	 * no moves in the middle of a trim.
	 */
	boolean deleteFinish = true;

	/**
	 * Sets only the font and row height; x, y, w, h and count stay 0 and text stays null until
	 * resize is called.
	 */
	ShowMessage() {
		m_Font = GameFunction.m_Font ;
		// A row is the font height plus 4 pixels, raised to MyCanvas.iconwh if that is taller, so
		// inline icons fit within a row.
		FONT_HEIGHT = GameFunction.fontHeight + 4;
		fontHeight = GameFunction.fontHeight ;
		if (FONT_HEIGHT < MyCanvas.iconwh) {
			FONT_HEIGHT = MyCanvas.iconwh;
		}
	
	}
	ShowMessage(int x, int y, int w, int h, Font font) {
		m_Font = font;
		FONT_HEIGHT = font.getHeight() + 4;
		fontHeight = m_Font.getHeight() ;
		if (FONT_HEIGHT < MyCanvas.iconwh) {
			FONT_HEIGHT = MyCanvas.iconwh;
		}
		// The box height is rounded down to whole rows: h=100 with FONT_HEIGHT=24 gives count 4
		// and this.h 96. If h is less than one row, count stays 0 but this.h becomes one row.
		count = h / FONT_HEIGHT;
		this.x = x;
		this.y = y;
		this.w = w;
		if(count==0){
			this.h = FONT_HEIGHT;
		} else {
			this.h = count * FONT_HEIGHT;
		}
		// An empty text makes toMessageVector add nothing; the call mainly leaves text null.
		text = "";
		setMessageVector(w);
	}
	ShowMessage(int x, int y, int w, int h) {
		m_Font = GameFunction.m_Font ;
		FONT_HEIGHT = GameFunction.fontHeight + 4;
		fontHeight = GameFunction.fontHeight ;
		if (FONT_HEIGHT < MyCanvas.iconwh) {
			FONT_HEIGHT = MyCanvas.iconwh;
		}
		count = h / FONT_HEIGHT;
		this.x = x;
		this.y = y;
		this.w = w;
		if(count==0){
			this.h = FONT_HEIGHT;
		} else {
			this.h = count * FONT_HEIGHT;
		}
		text = "";
		setMessageVector(w);
	}
	/**
	 * Unlike the constructors, a height below one row gives count 0 and h 0 here, and existing
	 * lines are not rewrapped to the new width.
	 */
	void resize(int x, int y, int w, int h, Font font) {
		m_Font = font;
		FONT_HEIGHT = font.getHeight() + 4;
		fontHeight = m_Font.getHeight() ;
		if (FONT_HEIGHT < MyCanvas.iconwh) {
			FONT_HEIGHT = MyCanvas.iconwh;
		}
		count = h / FONT_HEIGHT;
		this.x = x;
		this.w = w;
		this.y = y;
		this.h = count * FONT_HEIGHT;
	}
	void resize(int x, int y, int w, int h) {
		m_Font = GameFunction.m_Font ;
		FONT_HEIGHT = GameFunction.fontHeight + 4 ;
		fontHeight = GameFunction.fontHeight ;
		if (FONT_HEIGHT < MyCanvas.iconwh) {
			FONT_HEIGHT = MyCanvas.iconwh;
		}
		count = h / FONT_HEIGHT;
		this.x = x;
		this.w = w;
		this.y = y;
		this.h = count * FONT_HEIGHT;
	}

	/**
	 * Any exception thrown while parsing a malformed tag is dropped, and the lines added before
	 * the failure are kept. Afterwards text is released and the stored lines are trimmed to max.
	 */
	void setMessageVector(int w)// 把text按宽度w拆分到messageVector
	{
		try {
			toMessageVector(w, text, messageVector);
		}catch(Exception e){
			
		}
		text = null;
		clearAuto(true);
		
	}
	/**
	 * Splits on '\n' and drops a '\r' just before it, then cuts each non-empty piece with
	 * getMessage until nothing is left; an empty piece adds "". For example, "ab\r\n\ncd" adds
	 * "ab", "" and "cd", and a trailing '\n' adds no empty line.
	 */
	void toMessageVector(int w, String str, Vector vector)// 根据宽度w把str拆成多行，加入vector
	{
		if (str != null) {
			int s = 0;
			for (int index = 0; index < str.length();) {
				int e = str.indexOf('\n', s);
				if (e == -1) {
					e = str.length();
					index = e;
				} else {
					index = e + 1;
				}
				if (e > 0) {
					if (str.charAt(e - 1) == '\r') {
						e -= 1;
					}
				}
				if (s < e) {
					String m = str.substring(s, e);
					while (m.length() > 0) {
						String str1[] = getMessage(w, m);
						m = str1[1];
						// vector.size() is read before the piece is appended, so each element's
						// line index matches the line added just below.
						for (int i = 0; i < picNum.size(); i++) {
							Object obj[] = (Object[]) picNum.elementAt(i);
							int image[] = (int[]) obj[0];
							int image1[] = new int[6];
							Object image2[] = new Object[2];
							// The layout from getMessage {x, width, kind} is reordered into {kind,
							// line, position, x, width, count}.
							image1[0] = image[2];
							image1[1] = vector.size();
							image1[2] = i;
							image1[3] = image[0];
							image1[4] = image[1];
							image1[5] = picNum.size();
							image2[0] = image1;
							image2[1] = obj[1];
							picVector.addElement(image2);
						}
						vector.addElement(str1[0]);
						
					}
				} else {
					// This branch is reached for empty lines such as "\n\n"; they still take up a
					// row.
					vector.addElement("");
				}
			
				s = index;
			}
		}
	}
	/**
	 * Joins the lines of str into one string with no separator; an empty line becomes two spaces.
	 * For example, "a\nb" gives "ab" and "a\n\nb" gives "a  b", and null gives "".
	 */
	static String filtrateMessage(String str)// 去掉str中的换行，返回一行字符串
	{
		int s = 0;
		String string ="";
		if (str != null) {
			for (int index = 0; s < str.length();) {
				int e = str.indexOf('\n', index);
				if (e == -1) {
					e = str.length();
					s = e;
				} else {
					s = e + 1;
				}
				if (e > 0 && str.charAt(e - 1) == '\r') {
					e -= 1;
				}
				if (index < e) {
					string += str.substring(index, e);
				} else {
				
					string+= "  ";
				}
			
				index = s;
			}
		}
		return string;
	}
	/**
	 * Auto-mode entries are Object[]{text, Integer}, and faceAutoPaint uses the Integer as the
	 * draw colour; null or empty text is ignored.
	 */
	void autoSetMessageVector(String str,int i) {
		
		if(str!= null &&!str.equals("")){
			messageVector.addElement(new Object[] { str,new Integer(i)});
		}
	}
	/**
	 * Walks back from line m to the nearest line that contains a "<颜色" tag and returns the hex
	 * value of that line's last tag: "<颜色ff0000>a<颜色00ff00>b" gives 0x00ff00. If no line down to 0
	 * has a tag, it returns deleteColor when that is set and defaultColor otherwise.
	 */
	int setColor(int m) // 返回第m行及之前最后设置的颜色
	{
		int color = this.defaultColor;
		for (; m >= 0; m--) {
			String str = (String) messageVector.elementAt(m);
			int s = str.indexOf("<颜色");
			if (s != -1) {
				int s1 = 0;
				int s2 = s;
				// Stops after 20 tags on one line and logs through MyCanvas.messageVectorADD; s2
				// still holds the last tag found, so a colour is still returned.
				while (s > -1) {
					s1++;
					if(s1>20){
						MyCanvas.messageVectorADD( -1,1,"setColor error while break;",  -1);
						break;
					}	
					s += 3;
					s = str.indexOf("<颜色", s);
					if (s > -1) {
						s2 = s;
					}
				}
				// The hex digits start 3 characters after the tag start, which skips "<颜色", and
				// end at the next '>'.
				if (s2 > -1) {
					return Integer.parseInt(str.substring(s2 + 3, str.indexOf(">", s2 + 3)), 16);
				}
			} else {
				if (m == 0 && this.deleteColor > -1) {
					color = this.deleteColor;
				}
			}

		}
		return color;
	}

	/**
	 * When fill is true, draws the background from the skin image first. It then draws the lines
	 * index[0] to index[1]-1, advances the pageSlow deletion, routes pointer input to the element
	 * or row hit tests, blinks the selected element and draws the scroll bar.
	 */
	void paint(Graphics g, boolean fill)// 画出聊天框的内容
	{

		
		if (fill) {
		UiPaint.drawMenuBack(g, GameUI.skImage[GameUI.colorType*2], this.x-4, this.y-7, w+12, count, FONT_HEIGHT,2);
		}
		if (!messageVector.isEmpty()) {
			int count = this.count;
			int max = messageVector.size();
			// In pageSlow mode one more row than count is requested, so the row that is scrolling
			// out can still be drawn.
			int index[] = GameFunction.menuStartEndIndex(i_index,max, count);
			if(pageSlow){
				index =GameFunction.menuStartEndIndex(i_index,max, count+1);
			}
			// The first visible line is prefixed with the colour in force at that point, whether
			// set by earlier lines or kept in deleteColor, because tags on lines above the view
			// are not drawn.
			int color = defaultColor;
			if (index[0] > 0) {
				color = setColor(index[0]-1);
			} else if(index[0] ==0 &&this.deleteColor > -1 ) {
				color = this.deleteColor;
			}
			Font ft = g.getFont();
			g.setFont(m_Font);
			for (int i = index[0]; i < index[1]; i++) {
				if(i>= messageVector.size()){
					return;
				}
				String str = (String) messageVector.elementAt(i);
				if (i == index[0]) {
					str = "<颜色" + Integer.toHexString(color) + ">" + str;
				}
				// The selected row is filled behind its text, so the highlight sits under the
				// glyphs.
				if (showRec &&i==y_index) {
					g.setColor(GameUI.uiColor[GameUI.colorType][5]);
				
					g.fillRect(x, y + (i - index[0]) * FONT_HEIGHT, w, FONT_HEIGHT);
				}
				MyForm.draw_pic_chat(g, str, x, y + (i - index[0]) * FONT_HEIGHT,this,pageSlow);
			}
			g.setFont(ft);
			
			// One line is deleted every (FONT_HEIGHT/2 + 1) paints for even FONT_HEIGHT: with 20,
			// addH goes 2, 4, ..., 20, and on the 11th paint it resets and the top line is
			// removed. delMessage(true) keeps the top line's colour.
			if(pageSlow){
			
				
				if (messageVector.size()>GameUI.chatLine) {
					
					if (addH+2<=FONT_HEIGHT) {
						addH += 2;
					
					}  else  {
			
						addH = 0;
						
						delMessage(true);//删除一行
						
						
					}
					
				}
				else
				{
					addH=0;
				}
			
			}
			// While MyCanvas.initGameErrorMessage is set, only the box whose ui is
			// MyCanvas.error_ui takes pointer input.
			if (!picVector.isEmpty()) 
			{
				if(MyCanvas.initGameErrorMessage){
					if(ui==MyCanvas.error_ui) {
					pointTest(MyCanvas.error_ui,index[0]); }
				} else {
					
					pointTest(ui,index[0]);
					
					
				}
				// s_index is passed through GameFunction.endIndex against the current picVector
				// size before it is used as an index, since deletions change both.
				s_index = GameFunction.endIndex(s_index, picVector.size() );
				Object image[] = (Object[]) picVector.elementAt(s_index);
				int image1[] = (int[]) image[0];
				int x1;
				int y1;
				// The rectangle blinks on even MyCanvas.menuTime and is drawn only when its row
				// lies wholly inside the box. Kinds 0, 5, 6 and 18 use 16*pic_mul, kinds 17 and 20
				// use 10*pic_mul, and other kinds use the stored element width.
				if (image1[1] == y_index&&showRec) {
					if (MyCanvas.menuTime % 2 == 0) {
						g.setColor(0xfff600);
						x1 = x + image1[3];
						y1 = y + (image1[1] - index[0]) * FONT_HEIGHT;
						if (y1 + FONT_HEIGHT <= y + h &&y1>=y) {
							if (image1[0] == 0) {
								GameFunction.drawRect(g, x1, y1, 16 * MyCanvas.pic_mul, FONT_HEIGHT, 0xffff00);
							} else if (image1[0] == 17||image1[0]==20) {
								GameFunction.drawRect(g, x1, y1, 5 * 2 * MyCanvas.pic_mul, FONT_HEIGHT, 0xffff00);
							} else if (image1[0] == 6 || image1[0] == 5) {
								GameFunction.drawRect(g, x1, y1, 16 * MyCanvas.pic_mul, FONT_HEIGHT, 0xffff00);
							} else if (image1[0] == 18) {
								GameFunction.drawRect(g, x1, y1, 16 * MyCanvas.pic_mul, FONT_HEIGHT, 0xffff00);
							} else {
								GameFunction.drawRect(g, x1, y1, image1[4], FONT_HEIGHT, 0xffff00);
							}

						}
					}
				}
			} else {
				if(MyCanvas.initGameErrorMessage){
					if(ui==MyCanvas.error_ui) {
					pointTest1(MyCanvas.error_ui,index[0]);}
				} else {
				
					pointTest1(ui,index[0]);
				
					
				}

			}
			// The bar sits just right of the text, at x + w, and is 3 pixels wide over the full
			// box height.
			drawScroll(g, x + w, y, 3, h);
		}
	}
	/**
	 * Pointer handling for boxes with no elements, using the box minus its rightmost 10 pixels. A
	 * press selects the row under the pointer, and while dragging it moves i_index one step toward
	 * the pointer's motion on each call. A release sends keyPressed(-5) unless a drag just ended,
	 * in which case only the drag flag is cleared.
	 */
	void pointTest1(Ui ui,int index){
		if (showRec&&GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x, y,  w -10,h)) {
			if (ui.pointState == 1) {
					// Row under the pointer: pointY = y+50 with FONT_HEIGHT 24 gives 2, plus the
					// first visible line.
					this.y_index = (ui.pointY - y) / FONT_HEIGHT + index;
					if(MyCanvas.isDrag){
						if(ui.pointY>ui.lastY) {
						i_index++;
						
						} else if(ui.pointY<ui.lastY) {
							
							i_index--;
						}
						i_index = GameFunction.endIndex(i_index, messageVector.size()); 
					}	else {
						ui.pointState = 0;
					}

		
			} else if (ui.pointState == 2) {
				ui.pointState = 0;
				if(!MyCanvas.drag) {
				
					Tribe.myCanvas.keyPressed(-5);
				} else {
					MyCanvas.drag = false ;	
				}
				
			}
		}
	}
	/**
	 * Same drag scrolling as pointTest1, then the elements are hit-tested from last to first. A
	 * press on an element selects it, setting s_index and t_index to its entry, x_index to its
	 * position and y_index to its line. A release fires keyPressed(-5) and scrolls i_index to the
	 * selected line. A press that hits no element selects the row under the pointer once the scan
	 * reaches entry 0.
	 */
	void pointTest(Ui ui,int index){
		if (showRec&&GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x, y,  w -10, h)) {
			
		
			if (ui.pointState == 1) {
				if(MyCanvas.isDrag) {
				if(ui.pointY>ui.lastY) {
				i_index++;
				
				} else if(ui.pointY<ui.lastY) {
					
					i_index--;
				}
				i_index = GameFunction.endIndex(i_index, messageVector.size()); 
				}	
			}
				for (int i = picVector.size() - 1; i >= 0; i--) {
					Object obj[] = (Object[]) picVector.elementAt(i);
					int image[] = (int[]) obj[0];
					int s = image[4];
					// Kinds 17 and 20 get twice their stored width as their hit area.
					if(image[0]==17||image[0]==20){
						s *= 2;
					}				
					if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, x + image[3], y	+ (image[1] - index) * FONT_HEIGHT,s, FONT_HEIGHT)) {
						
				
						// Kind-7 payloads are Object[]{Integer id, String name}, and selecting one
						// makes it GameUI.chatFriend.
						if (ui.pointState == 1) {
							s_index = i;
							t_index = i;
							x_index = image[2];
							y_index = image[1];
							if (image[0] == 7) {
								Object obj2[] = (Object[]) obj[1];
								Friend friend = new Friend(((Integer) obj2[0]).intValue());
								friend.username  = (String) obj2[1];
								GameUI.chatFriend =friend;
							}
							ui.pointState = 0;
							return;
						} else if (ui.pointState == 2) {
							ui.pointState = 0;
							i_index = y_index;
							if(!MyCanvas.drag) {
								
								Tribe.myCanvas.keyPressed(-5);
							} else {
								MyCanvas.drag = false ;	
							}
							
							
						}
						return;

					} else if(i==0&&ui.pointState == 1){
						
						// Resetting pointState here stops the press from being handled again on
						// the next paint.
						ui.pointState = 0;
						this.y_index = (ui.pointY - y) / FONT_HEIGHT + index;

					}
					
				

				}

			
			

		}
	}
	public void getFriend()
	{
		for (int i = 0; i < picVector.size(); i++) {
			Object obj[] = (Object[]) picVector.elementAt(i);
			int image[] = (int[]) obj[0];
			// This case covers a kind-7 entry that is the last element, which the look-ahead loop
			// below never reaches.
			if (i == picVector.size() - 1&&image[0] == 7&&y_index >= image[1]) {
				Object obj2[] = (Object[]) obj[1];
				Friend friend = new Friend(((Integer) obj2[0]).intValue());
				friend.username  = (String) obj2[1];
				GameUI.chatFriend =friend;return ;
			}
		
					
			if (image[0] == 7) {
				
				if(y_index < image[1]){
					GameUI.chatFriend = firstFriend; return;
				}
				// Looks ahead for the next kind-7 entry. The range check at the first one found
				// decides the result, and if no later kind-7 entry exists, reaching the last
				// element returns this one.
				for (int j = i+1; j < picVector.size(); j++) {
					Object obj2[] = (Object[]) picVector.elementAt(j);
					int image2[] = (int[]) obj2[0];
					if(image2[0]== 7){
						if(y_index >= image[1]&& y_index < image2[1]){
							Object obj3[] = (Object[]) obj[1];
							Friend friend = new Friend(((Integer) obj3[0]).intValue());
							friend.username  = (String) obj3[1];
							GameUI.chatFriend =friend;return ;
							
						}
						break;
						
					} else  if (j == picVector.size() - 1) {
						Object obj3[] = (Object[]) obj[1];
						Friend friend = new Friend(((Integer) obj3[0]).intValue());
						friend.username  = (String) obj3[1];
						GameUI.chatFriend =friend;return ;
					}
				}
				
			}
		}
	}
	/**
	 * Does nothing unless there are more lines than visible rows. A drag (state 3) over the text
	 * area moves i_index opposite to the pointer's motion. On the bar, a drag on the thumb jumps
	 * to a proportional line, and a tap (state 2) above or below the thumb pages by one step
	 * through GameFunction.scrollIndex.
	 */
	public void drawScroll(Graphics g, int x, int y, int width, int height) 
	{
		int max = messageVector.size();
		if (max > count) {
			// The parameters x and y are the bar position, while this.x, this.y and this.w bound
			// the text area used for the flick test.
			if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, this.x, this.y, this.w-width-30, height )){
				if(ui.pointState == 3) {
					ui.pointState = 0;
					if(ui.pointY>ui.lastY ){
						i_index--;
					
					} else if(ui.pointY<ui.lastY) {
					
						i_index++;						
					}
					i_index = GameFunction.endIndex(i_index, messageVector.size()); 
				}
				
			}
	
			// The thumb's height (scroll[0]) and offset from the bar top (scroll[1]) come from
			// GameFunction.returnScroll.
			int scroll[] = GameFunction.returnScroll(height, max, count,i_index);
			int h1 = scroll[0];
			int y1 = scroll[1];

			g.setColor(GameUI.uiColor[GameUI.colorType][2]);
			g.fillRect(x, y, width, height);
			g.setColor(0x0);
			g.fillRect(x, y, 1, 1);
			g.fillRect(x + 2, y, 1, 1);
			g.fillRect(x, y + height-1, 1, 1);
			g.fillRect(x + 2, y + height-1, 1, 1);
			g.setColor(0xcff485);
			g.drawLine(x + 1, y + y1 + 1, x + 1, y + y1 + h1 - 1);
			g.setColor(0x86a542);
			g.drawLine(x, y + y1 + 2, x, y + y1 + h1 -2);
			g.drawLine(x + 2, y + y1 + 2, x + 2, y + y1 + h1 -2);
			g.fillRect(x + 1, y + y1, 1, 1);
			g.fillRect(x + 1, y + y1 + h1 - 1, 1, 1);
			g.setColor(0x4f5f3b);
			g.fillRect(x, y + y1 + 1, 1, 1);
			g.fillRect(x + 2, y + y1 + 1, 1, 1);
			g.fillRect(x, y + y1 + h1 - 2, 1, 1);
			g.fillRect(x + 2, y + y1 + h1 - 2, 1, 1);
			int w = height - h1 - y1;
			
			int pointX = ui.pointX;
			int pointY = ui.pointY;
			int pointState = ui.pointState;
			if(MyCanvas.initGameErrorMessage){
				pointX = MyCanvas.error_ui.pointX;
			 pointY = MyCanvas.error_ui.pointY;
			 pointState = MyCanvas.error_ui.pointState;
			}
			if (GameFunction.Contain(pointX, pointY, 1, 1, x - 30 , y + y1, width + 9 + 30, h1)) {
				if (pointState == 3) {
					if(MyCanvas.initGameErrorMessage){
						MyCanvas.error_ui.pointState = 0;
					} else {
					ui.pointState = 0;
					}
					// Thumb drag maps the pointer offset to a line: height 100, 50 lines and
					// pointY-y = 40 give (40*50)/100 = 20, clamped to 0..max-1.
					max = messageVector.size();
					int s = (pointY - y) * max / height;
					if (s < 0) {
						s = 0;
					} else if (s > max - 1) {
						s = max - 1;
					}
					i_index = s;
					
				}
			} else {
				// The hit zones extend 30 pixels left of the 3-pixel bar (20 pixels for the area
				// below the thumb), making it easier to hit.
				if (GameFunction.Contain(pointX, pointY, 1, 1, x - 30, y, width + 9 + 30, y1)) {
					if (pointState == 2) {
						if(MyCanvas.initGameErrorMessage){
							MyCanvas.error_ui.pointState = 0;
						} else {
						ui.pointState = 0;
						}
						i_index = GameFunction.scrollIndex(i_index, max, count, -1);
					}
				} else {
					// Here w is reused for the space left below the thumb (height - h1 - y1).
					if (GameFunction.Contain(pointX, pointY, 1, 1, x - 20, y + y1 + h1, width + 9 + 20, w)
							&& pointState == 2) {
						if(MyCanvas.initGameErrorMessage){
							MyCanvas.error_ui.pointState = 0;
						} else {
						ui.pointState = 0;
						}
						i_index = GameFunction.scrollIndex(i_index, max, count, 1);
					}
				}
			}
		}
	}
	
	
	/**
	 * Auto mode shows only the first entry. It is drawn once at y+1 in colour 0 as a shadow and
	 * then at y in its stored colour. The entry is removed once showTime reaches
	 * lineW/(sysSpeed+1): with lineW 300 and sysSpeed 2, that limit is 100 and showTime steps by
	 * 3, so removal comes on the 34th paint.
	 */
	void faceAutoPaint(Graphics g) {
		if (!messageVector.isEmpty()) {
			Object[] obj = (Object[]) messageVector.firstElement();
			String m = (String) obj[0];
			int point = ((Integer)obj[1]).intValue();

			int lineW = m_Font.stringWidth(m);

			drawChatString(g, m, x, y+1, w, lineW, 0, showTime,this);
			drawChatString(g, m, x, y, w, lineW, point, showTime,this);
			// showTimeMax is recomputed every paint from the current entry's width, so each entry
			// gets its own duration.
			showTime += GameUI.sysSpeed+1;// 过自动换脸的时间
			showTimeMax = lineW / (GameUI.sysSpeed+1);// 要换的字符串总时间

			if (showTime >= showTimeMax) {
				showTime = 0;
				delMessage(false);//删除一行
			}
		
		} 
	
	}
	/**
	 * point is the elapsed showTime, so lastx = (sysSpeed+1)*point wrapped by lineW + w. With
	 * sysSpeed 2 and point 30, lastx is 90 and the text starts at x+10; the starting point is
	 * x+100.
	 */
	static void drawChatString(Graphics g, String str, int x, int y, int w, int lineW, int color, int point,ShowMessage showMessage) // 画出自动换脸聊天框内的string
	{
		int lastx = ((GameUI.sysSpeed+1) * point) % (lineW + w);
		MyForm.draw_pic_chat(g, "<颜色" + Integer.toHexString(color) + ">" + str, x+ 100 - lastx, y + 1,showMessage,false);
	}

	void delMessage(boolean allDelete) //删除一行
	{
		if (!messageVector.isEmpty()) {
			Object obj = messageVector.firstElement();
			// The last "<颜色" value on the removed line becomes deleteColor, so paint and setColor
			// can still colour the new top line.
			if (allDelete) {
				String message=(String)obj;
				int s = message.indexOf("<颜色");
				while (s > -1) {
					int end =message.indexOf(">", s+3);
					if (end > -1) {
					deleteColor = Integer.parseInt( message.substring(s + 3, end),16);
					}
					s += 3;
					s = message.indexOf("<颜色", s);
					
				}
			}
			// removeElement removes the first equal element, which is the top line just read.
			messageVector.removeElement(obj);
			for (int i = 0; i < picVector.size(); i++) 
			{
				Object obj1[] = (Object[]) picVector.elementAt(i);
				int image[] = (int[]) obj1[0];
				
				if (image[1] == 0) 
				{
					if (image[0] == 7) 
					{
						Object obj2[] = (Object[]) obj1[1];
						Friend friend = new Friend(((Integer) obj2[0]).intValue());
						friend.username  = (String) obj2[1];
						firstFriend = friend;
						
					}
					// i is decremented with the removal so the entry shifted into slot i is also
					// checked.
					picVector.removeElementAt(i);
					i--;
					s_index--;
					t_index--;
				} else {
					image[1]--;
				}
				
			}
			if (s_index < 0) {
				s_index = 0;
				x_index = 0;
			}
			if (t_index < 0) {
				t_index = 0;
			}
			// The selection moves up with the text, and the scroll position is reset to the
			// selected line.
			y_index--;
			if (y_index < 0) {
				y_index = 0;
			} 
			i_index =  y_index;
			
		}	
	}
	/**
	 * Moves down a line and resets all indices to the start if y_index ends up past the last line.
	 */
	void pageDownAuto() {
		pageDown(); 
		if(y_index > messageVector.size()-1) {
			pageInit();
		}
		
	}
	void pageUp() {
		
		 // A move onto a line with no elements leaves t_index and s_index as they were; only
		 // entries whose line equals y_index are matched.
		 if((	MyCanvas.SQ == 2|| MyCanvas.SQ == 3)&&(GameUI.gameUi.type == 1|| GameUI.gameUi.type == 276)&&y_index == 0 ) {
 
 				 GameUI.gameUi.o_index = 0;
 				 
 				 } else {
						if(deleteFinish) {
                  if (!messageVector.isEmpty()) {
                          if (y_index != 0){
                                  if (y_index > 0) {
                                          y_index--;
                                  }
                                  for (int i = 0; i < picVector.size(); i++) {
                                          Object obj[] = (Object[]) picVector.elementAt(i);
                                          int image[] = (int[]) obj[0];
                                          if (y_index == image[1]) {
                                                  t_index = i;
                                                  s_index = i;
                                                  break;
                                          }
                                  }
                          } else {
                                  y_index =  messageVector.size() - 1;
                                  if (!picVector.isEmpty()) {
                                          Object obj[] = (Object[]) picVector.lastElement();
                                          int image[] = (int[]) obj[0];
                                          // When wrapping to the bottom, the selection goes to the
                                          // first element of the line that holds the last entry:
                                          // 10 entries with 3 on that line give index 7.
                                          t_index = picVector.size() - image[5];
                                          s_index = t_index;
                                  }
                          }
                          x_index = 0;
                          i_index =  y_index;
          
                  }
						}
 				
 				 }
	
	}

	void pageDown() {
		
		if(deleteFinish) {
	
			if (!messageVector.isEmpty()) {
				int max = messageVector.size();
				if (y_index != messageVector.size() - 1) {
					if (max - 1 > y_index) {
						y_index++;
					}
					for (int i = 0; i < picVector.size(); i++) {
						Object obj[] = (Object[]) picVector.elementAt(i);
						int image[] = (int[]) obj[0];
						if (y_index == image[1]) {
							t_index = i;
							s_index = i;
							break;
						}
					}
				} else {
					y_index = 0;
					t_index = 0;
					s_index = 0;
				}

				x_index = 0;
				i_index = y_index;
	
			}
		}
		}
	
	/**
	 * Moves within the selected line's elements, but only while s_index still points at an element
	 * on that line. image[5] is the element count that GameFunction.endIndex bounds x_index
	 * against.
	 */
	void pageLeft() {
		if(deleteFinish) {
	
			if (!picVector.isEmpty()){
				Object obj[] =(Object[]) picVector.elementAt(s_index);
				int image[]=(int[]) obj[0];
				if (y_index == image[1]) {
					x_index--;
					x_index = GameFunction.endIndex(x_index, image[5]);
					s_index = t_index + x_index;
			
				}
			}
		}
	
	}
	void pageRight() {
		
		if(deleteFinish) {
			if (!picVector.isEmpty()) {
				Object obj[] = (Object[])picVector.elementAt(s_index);
				int image[] = (int[])obj[0];
				if (y_index == image[1]) {
					x_index++;
					x_index = GameFunction.endIndex(x_index,image[5]);
					s_index = t_index + x_index;
			
				}
			}
		}
	
	}
	void pageInit() {

		t_index = 0;
		s_index = 0;
		x_index = 0;
		y_index = 0;
		i_index = 0;
		
	}
	/**
	 * Trimming is skipped in pageSlow mode, where paint removes lines one at a time instead.
	 */
	void clearAuto(boolean allDelete) {
		if (!messageVector.isEmpty()) {
			deleteFinish = false;
			
			if(!pageSlow) {
			while (messageVector.size() > max) {
				delMessage(allDelete);
			}
			}
			
			deleteFinish = true;
		} 
	}
	/**
	 * Advances the selection while lines remain below the last visible row: count 5 with 8 lines
	 * lets y_index rise to 3.
	 */
	void pageAuto() {
		if (messageVector.size() > count+ y_index) {
			y_index++;
		}
	}

	void setMessage(String str) {
		text = str;
		setMessageVector(w);
	}
	/**
	 * A string equal to the last stored entry is not added again, so repeated calls with the same
	 * text keep a single entry.
	 */
	void autoSetMessage(String str,int i) {
		if (messageVector.isEmpty()||!((String) ((Object[])messageVector.lastElement())[0]).equals(str)) {
		autoSetMessageVector(str,i);
		clearAuto(false);
		}
	}
	
	/**
	 * Clears all lines, elements and indices, then wraps str with a leading white colour tag, so
	 * the first line starts white whatever colour was left over before.
	 */
	void initMessage(String str) {
		text = "<颜色ffffff>" + str;
		initIndex();
		setMessageVector(w);
	}
	
	void initIndex() {
		pageInit();	
		clearVector();		
	}
	void clearVector() {
		messageVector.removeAllElements();
		picVector.removeAllElements();
		picNum.removeAllElements();
		deleteColor = -1;
		
	}
	void autoInitMessage(String str,int i) {
		initIndex();
		autoSetMessageVector(str,i);
	}
	/**
	 * Cuts from str1 the longest prefix that fits width w1 and returns {prefix, rest}. The
	 * prefix's inline elements are left in picNum, which toMessageVector reads right after each
	 * call.
	 */
	String[] getMessage(int w1, String str1)// 传入字符串，w,然后返回字符串数组，
	// 其中str[0]为当前的，
	// str[1]为剩下的。
	{

		// Clearing picNum first means it only ever describes the prefix returned by this call.
		picNum.removeAllElements();
		String str[] = new String[2];
		// The width of one wide character is the safety margin: plain characters are added only
		// while w + fw < w1.
		int fw = m_Font.stringWidth("我");

		if (str1.indexOf("<") >= 0) {
			int w = 0;
			// Standard width of an icon element: 20 pixels when MyCanvas.pic_mul is 1.
			byte picW = (byte) (15 * MyCanvas.pic_mul + 5);
			int s = str1.indexOf("<");
			// Plain text before the first '<' is measured in one step. If it alone is wider than
			// w1, the scan restarts at 0 and measures character by character.
			int i = m_Font.stringWidth(str1.substring(0, s));
			w += i;
			if(i>w1){
				w=0;
				s=0;
			}
			// The w == 0 term lets the scan begin even when w1 is narrower than fw.
			for (; (w == 0 || w + fw < w1) && s < str1.length(); s++) {
				// A '<' with no later '>' falls through and is measured as an ordinary character.
				if (str1.substring(s, s + 1).equals("<")) {
					int e = str1.indexOf(">", s + 1);
					if (e > 0) {
						String str5 = "";
						int i1 = 0;
						int i2 = 0;
						String m ="";
						String type = "";
						int i3 = 0;
						// The tag type is the two characters after '<', and its body runs from s+3
						// to the '>' at e.
						if( s+3 < str1.length()){
							 type = str1.substring(s + 1, s + 3);
						
							// Each element tag records {x = w, width, kind} plus a payload, and
							// breaks before the tag if the element would reach w1, so the whole
							// tag moves to the next line. Here the id digits run up to "数量", and
							// the result is kind 0 with an Integer payload.
							if (type.equals("物品"))
							{

								i1 = Integer.parseInt(str1.substring(s + 3, str1.indexOf("数量", s + 3)));
								i3 = picW ;

								if (w + i3 >= w1)
								{
									break;
								}

								picNum.addElement(new Object[] { new int[] { w, i3, 0 }, new Integer(i1) });
								
								w += i3;
							} else  if (type.equals("交换")) {
								int p2 = str1.indexOf("数量", s + 3);
								m = str1.substring(s + 3, p2);
								i3 = picW;
								if (w + i3 >= w1) {
									break;
								}
								if(!m.equals("") ){
								i1 = Integer.parseInt(str1.substring(s + 3, p2));
								picNum.addElement(new Object[] { new int[] { w, i3, 0 }, new Integer(i1) });}
								
								w += i3;
							} else if (type.equals("图片")) {
								i1 = Integer.parseInt(str1.substring(s + 3, str1.indexOf(",", s + 3)));

								i3 = picW ;
								if (w + i3 >= w1) {
									break;
								}
								picNum.addElement(new Object[] { new int[] { w, i3, 18 }, new Integer(i1) });
								w += i3;
							} else if (type.equals("商品")) {
								m = str1.substring(s + 3, s + 4);
								int p2 = str1.indexOf("数量", s + 4);
								i1 = Integer.parseInt(str1.substring(s + 4, p2));
								i3 = picW;
								if (w + i3 >= w1) {
									break;
								}
								picNum.addElement(new Object[] { new int[] { w, i3, 6 }, new Object[] { m, new Integer(i1) } });
								w += i3;
							} else if (type.equals("图标")) {
								// 图标
								i3 = picW;
	
							
	
								// Icon, face and self tags only take up width; they add no
								// clickable element.
								w += i3;
							} else if (type.equals("网址")) {
								// 网址
								m = str1.substring(s + 3, e);
								// The body text itself is measured. At the start of a line the
								// element is kept even if it is too wide, and w is capped at w1.
								i3 = m_Font.stringWidth(m);
								if (w > 0 && w + i3 >= w1) {
									break;
								} else {
									picNum.addElement(new Object[] { new int[] { w, i3, 1 }, m });
									w = Math.min(w + i3, w1);
								}
	
							} else if (type.endsWith("角色")) {
								// 角色
								int p2 = str1.indexOf(",", s + 3);
								// The body is "name,id": the name is measured and shown, and the
								// payload is {Integer id, name}. As with links, a name at the
								// start of a line is never pushed down.
								m = str1.substring(s + 3, p2);
								i3 = m_Font.stringWidth(m);
								if (w > 0 && w + i3 >= w1) {
									break;
								} else {
									i1 = Integer.parseInt(str1.substring(p2 + 1, e));
									picNum.addElement(new Object[] { new int[] { w, i3, 7 }, new Object[] { new Integer(i1), m } });
									w = Math.min(w + i3, w1);
								}
	
							} else if (type.equals("确定")) {
								// 确定
								m = str1.substring(s + 3, e);
								// Trailing digits are stripped from the body to find the label
								// that is measured: a body of "OK12" is measured as "OK" and
								// stored whole. An all-digit body keeps the two-character type as
								// its label.
								if (!m.equals("")) {
									int k = m.length();
									char ch = m.charAt(k - 1);
									while (ch >= '0' && ch <= '9') {
										k--;
										if (k - 1 >= 0) {
											ch = m.charAt(k - 1);
										} else {
											break;
										}
									}
									str5 = m.substring(0, k);
									if (!str5.equals("")) {
										type = str5;
	
									}
								}
								i3 = m_Font.stringWidth(type);
								if (w + i3 >= w1) {
									break;
								} else {
	
									picNum.addElement(new Object[] { new int[] { w, i3, 3 }, m });
									w += i3;
								}
	
							} else if (type.equals("查看")) {
								// 查看
								m = str1.substring(s + 3, e);
								// As with the confirm tag, but the trailing digits become an
								// Integer payload: "OK12" gives 12, and no digits gives 0.
								if (!m.equals("")) {
									int k = m.length();
									char ch = m.charAt(k - 1);
									while (ch >= '0' && ch <= '9') {
										k--;
										if (k - 1 >= 0) {
											ch = m.charAt(k - 1);
										} else {
											break;
										}
									}
									str5 = m.substring(0, k);
									String num = m.substring(k, m.length());
									if (!num.equals("")) {
										i2 = Integer.parseInt(num);
									}
	
									if (!str5.equals("")) {
										type = str5;
									}
								}
								i3 = m_Font.stringWidth(type);
								if (w + i3 >= w1) {
									break;
								} else {
									picNum.addElement(new Object[] { new int[] { w, i3, 21 }, new Integer(i2) });
									w += i3;
								}
	
							} else if (type.equals("寻路")) {
								// 寻路
								m = str1.substring(s + 3, e);
								// The body must be "name,x,y,n": "Town,10,20,1" shows "Town" and
								// stores the payload {10, 20, 1} as kind 4.
								int p1 = m.indexOf(",");
								String mapName = m.substring(0, p1);
								int p2 = m.indexOf(",", p1 + 1);
								int mapX = Integer.parseInt(m.substring(p1 + 1, p2));
								int p3 = m.indexOf(",", p2 + 1);
								int mapY = Integer.parseInt(m.substring(p2 + 1, p3));
								int n = Integer.parseInt(m.substring(p3 + 1, m.length()));
								i3 = m_Font.stringWidth(mapName);
								if (w + i3 >= w1) {
									break;
								} else {
									picNum.addElement(new Object[] { new int[] { w, i3, 4 }, new int[] { mapX, mapY, n } });
									w += i3;
								}
	
							} else if (type.equals("数量")) {
								// These tags get fixed width estimates of 4 pixels per body
								// character, or 9*public_mul for money; the verify tag reserves
								// 100 pixels.
								w += str1.substring(s + 3, e).length() * 4;
							} else if (type.equals("差值")) {
								w += str1.substring(s + 3, e).length() * 4;
	
							} else if (type.equals("金钱")) {
								w += str1.substring(s + 3, e).length() * 9 * MyCanvas.public_mul;
								
							} else if (type.equals("验证"))  {
								w +=  100;
	
							} else if (type.equals("输入")) {
								// The input field records a width of 152 but is tested with 150.
								// When its body starts with an item id, an item icon is also added
								// 2 pixels inside it.
								i3 = 152 ;
								if (w + 150 >= w1) {
									break;
								} else {
									picNum.addElement(new Object[] { new int[] { w, i3, 2 }, null });
									
									if( s+5 < e){
										if(str1.substring(s + 3,s +5).equals( "物品")) 
										{
											i1 = Integer.parseInt(str1.substring(s + 5, str1.indexOf("数量", s + 5)));
											int ii3 = picW ;
											picNum.addElement(new Object[] { new int[] { w+2, ii3, 0 }, new Integer(i1) });

										} 
									}
									
									w += i3;
								}
							
							} else if (type.equals("包裹")) {
	
								i3 =  picW ;
								if (w + i3 >= w1) {
									break;
								}
								picNum.addElement(new Object[] { new int[] { w, i3, 5 }, null });
								w += i3;
	
							} else if (type.equals("间隔")) {
								
								// The spacing tag adds body pixels to the running x, while the
								// position tag sets x absolutely.
								w += Integer.parseInt(str1.substring(s + 3, e));
	
							} else if (type.equals("定位")) {
								w = Integer.parseInt(str1.substring(s + 3, e));
	
							} else if (type.equals("增效")) {
								w += 16;
	
							} else if (type.equals("颜色")) {
	
							} else if (type.equals("选择")) {
								// Choice elements record a width of 10*pic_mul plus two font
								// widths but advance w by picW, and they have no break test before
								// the final width check.
								i1 = Integer.parseInt(str1.substring(s + 3, e));
								i3 = 10 * MyCanvas.pic_mul + GameFunction.fontWidth*2  ;
								picNum.addElement(new Object[] { new int[] { w, i3, 17 }, new Integer(i1) });
								w += picW;
							}else if (type.equals("选1")) {
								i1 = Integer.parseInt(str1.substring(s + 3, e));
								i3 =10 * MyCanvas.pic_mul + GameFunction.fontWidth*2  ;
								picNum.addElement(new Object[] { new int[] { w, i3, 20 }, new Integer(i1) });
								w += picW;
							}else if (type.equals("自己")) {
								// 自己
								m = MyCanvas.myself.username;
								i3 = m_Font.stringWidth(m);
								w += i3;
							} else if (type.equals("表情")) {
	
								i3 = picW;
								w += i3;
							}
	
						}
						// Skipping to '>' leaves the tag's own characters unmeasured; once w
						// passes w1, the cut falls at the '<' so the tag starts the next line.
						if (w <= w1) {
							// 跳到'>'处，不计入标签本身的宽度
							s = e;
							continue;
						} else {
							break;
						}
					}
				}
				// Ordinary characters add their own width one at a time.
				w += m_Font.charWidth(str1.charAt(s));
			}
			// The cut is made at s, the first character that was not consumed.
			str[0] = str1.substring(0, s);
			str[1] = str1.substring(s, str1.length());
		} else {
			// With no tags, a string that fits is returned whole with an empty rest.
			if (m_Font.stringWidth(str1) <= w1) {
				str[0] = str1;
				str[1] = "";
			} else {
				String string;
				int i;
				// The first guess is w1/fw characters (w1 100 and fw 12 give 8), which is then
				// extended while the next character still leaves the width below w1.
				i = w1/fw;
				string  = str1.substring(0, i);
				while (i < str1.length()
						&& m_Font.stringWidth(string )
								+m_Font.charWidth(str1.charAt(i)) < w1) {
					string  += str1.charAt(i);
					i++;
				}
				str[0] = string  ;
				str[1] = str1.substring(i, str1.length());

			}
		}
		return str;
	}

}

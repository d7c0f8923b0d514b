/*
 * Decodes a map from a bit-packed byte array into two isometric tile layers, portals, NPCs,
 * monsters and minerals, and draws them. Static tables filled once by readCollide give each tile
 * number a size, anchor, footprint and, for combined tiles, a part list, and both layers index
 * into them. init decodes the layout through the bit reader (initData, readBit, readValue,
 * readString). dealLayer1 builds the per-frame layer-two draw lists that drawLayer2, drawLayer3
 * and getCover consume, while drawLayer0 renders layer one for the wrap-around back buffers kept
 * by BackBuffer_Update and BackBuffer_Draw. goToMap swaps the current map using the static byte
 * cache and the map bitmasks on MyCanvas.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图类
 *
 */
public class GameMap {
	/**
	 * Cell counts of the grid: Ios_width cells per row and Ios_height rows, each read as 7 bits in
	 * init. A cell index is always row * Ios_width + column.
	 */
	byte Ios_width;
	byte Ios_height;					//地图格子信息
	/**
	 * Bits already taken from cacheByte; the value 8 makes the next readBit load a fresh byte.
	 */
	private int readCount;           //计算读取了多少位
	private byte cacheByte;            //用于暂存当前读取的字节
	int index;                  //当前读取的字节数　
	/**
	 * Encoded map bytes, held only while init runs; the finally block in init sets this to null.
	 */
	byte[] data;
	static long mapStructId;
	/**
	 * One short per cell in row-major order: 0 is empty, v > 0 draws tile v-1 normally, and v < 0
	 * draws tile -v-1 mirrored, as written by setLayerOne.
	 */
	short[]  LayerOne;           //记录地图层1
	int mapId;
	/**
	 * Two bytes per tile number giving the footprint extents (ii, jj) that getCover and getCompose
	 * use; dealLayer1 swaps them for mirrored tiles.
	 */
	static byte[] collideIJ;           //记录地图动画图块可行走总结构
	
	/**
	 * Per tile number: the horizontal anchor offset, scaled by map_mul. MapPic_wh holds width at
	 * index 2n and height at 2n+1.
	 */
	static short[]  MapPic_add;           //记录图元起始地址
	static short[]  MapPic_wh;			//记录图元宽高
	static Cache mapCells=new Cache(128);	//图元图片缓存
	/**
	 * Number of plain tiles. Tile numbers from here up to the total count are combined tiles, and
	 * compose[n - mapCellsLen] describes them.
	 */
	static int mapCellsLen;
	/**
	 * Raw map bytes keyed by a Short of id % 1000. add returns the key it evicts, and addMap
	 * clears that key's bit.
	 */
	static Cache mapCache=new Cache(8);	//取得的地图数据缓存

	/**
	 * Boundary used by getCellImage when it maps tile numbers to image numbers.
	 */
	static short cellOneSize;
	static byte Ios_cell_w;                 		//格子宽               
	static byte Ios_cell_h; 		                //格子高  
	/**
	 * Layer-two objects: a signed tile number per object, where a negative value selects a
	 * combined tile. PositionTwo holds pairs of (cell index, orientation 0 or 4).
	 */
	byte[] LayerTwo;
	short[] PositionTwo;
	/**
	 * Parallel arrays with one entry per portal: cell index, destination map id, destination name
	 * and destination portal id.
	 */
	short[] chuansongPosition;
	short[] NextMapID;
	String[] NextMapName;
	byte[] NextChandongID;
	String mapName;
	boolean isChuansong = true;
	int csID = -1;
	
	/**
	 * compose[n][k] = {image tile number, mirror flag 0/4, x order, y order} for part k of
	 * combined tile n.
	 */
	static short[][][] compose;			//组合图片，每个表格由组合控制
	static int composeLen;
	
	/**
	 * Rebuilt by dealLayer1 each time it runs. It holds int[] draw entries, and a combined entry's
	 * d[3] indexes composeCell, which holds the int[][] from getCompose.
	 */
	Vector drawCellV=new Vector();		//绘画变量
	Vector composeCell=new Vector();
	
	Vector npcs=new Vector();           //npc类 
	Vector monsters=new Vector();       //monster类 
	Vector minerals=new Vector();       //矿物数据
	
	/**
	 * Set to false while goToMap swaps maps and back to true in its finally block.
	 */
	static boolean mapinit=false;
	/**
	 * Read by testFly as the map id, a column ([1]) and a row ([2]); the target cell is aimPath[2]
	 * * Ios_width + aimPath[1].
	 */
	static int[] aimPath=new int[3];	//自动寻路目标：地图id，x，y
	
	/**
	 * Screen offset of the map origin. It is added when map pixels become screen pixels and
	 * subtracted when the view rectangle is tested.
	 */
	static final short beginX = 0;
    static final short beginY = 56;
	
    static byte musicid;

	/**
	 * Loads the static tile tables from /mr/collide.bin. The header has three shorts: first-layer
	 * count, total tile count and plain tile count. Each plain tile has three unsigned bytes
	 * (width, height, anchor) scaled by map_mul plus two footprint bytes. Each combined tile has
	 * three shorts, two footprint bytes, a part count and four values per part. Any exception is
	 * printed and leaves the tables partly filled; the stream is closed in finally.
	 */
	void readCollide() {
		/* 根据后台程序生成好的文件读入及保存 */
		DataInputStream in = new DataInputStream(GameFunction
				.getResourceAsStream("/mr/collide.bin"));
		try {
			cellOneSize = in.readShort();// 读取第一图层图块数

			// The count just read is replaced by a fixed value. The read itself is still needed so
			// the following shorts come from the right stream position.
			cellOneSize =73;// 固定第一图层图块数
			short cellsSize = in.readShort();// 读取总共图块数
			mapCellsLen=in.readShort();
			
			MapPic_add=new short[cellsSize];
			// Arrays are sized by the total count, so combined tile i sits at index mapCellsLen +
			// i after the plain tiles.
			collideIJ=new byte[cellsSize<<1];
			MapPic_wh=new short[cellsSize<<1];
			for(int i=0;i< mapCellsLen;i++){

				/* 基本图块 */
				
				int readShort = (short)in.readByte();
				int readShort2 = (short)in.readByte();
				// readByte is signed, so 256 is added to negatives to recover 0..255. For example,
				// byte -56 becomes 200.
				if(readShort< 0){
					readShort = 256 + readShort;
					readShort = (short) readShort;
				}
				if(readShort2< 0){
					readShort2 = 256 + readShort2;
					readShort2 = (short) readShort2;
				}
				
				MapPic_wh[i<<1]=(short) (readShort * MyCanvas.map_mul);
				MapPic_wh[(i<<1)+1]=(short) (readShort2 * MyCanvas.map_mul);
				int readShort3 = (short)in.readByte();
				if(readShort3< 0){
					readShort3 = 256 + readShort3;
					readShort3 = (short) readShort3;
				}
				MapPic_add[i]=(short) (readShort3 * MyCanvas.map_mul);
				collideIJ[i<<1]=in.readByte();
				collideIJ[(i<<1)+1]=in.readByte();
			}
			
			// For example, 100 tiles with 80 plain ones gives 20 combined tiles at indexes 80..99.
			composeLen = cellsSize - mapCellsLen;// 读取总动画数
			compose= new short[composeLen][][];
			
			if(composeLen > 0){
				for (int i = 0; i < composeLen; i++) {
					
					/* 动画图块 */
					
					MapPic_wh[(i + mapCellsLen)<<1]=(short) (in.readShort() * MyCanvas.map_mul);
					MapPic_wh[((i + mapCellsLen)<<1)+1]=(short) (in.readShort() * MyCanvas.map_mul);
					MapPic_add[i + mapCellsLen]=(short) (in.readShort() * MyCanvas.map_mul);
					collideIJ[(i + mapCellsLen)<<1]=in.readByte();
					collideIJ[((i + mapCellsLen)<<1)+1]=in.readByte();
					byte mothl=in.readByte();
					// Each part stores the image tile number as a short and then the mirror flag
					// and two cell offsets as bytes.
					compose[i]=new short[mothl][];
					for (int k = 0; k < mothl; k++) {
						compose[i][k]=new short[4];
						compose[i][k][0]=in.readShort();
						compose[i][k][1]=in.readByte();
						compose[i][k][2]=in.readByte();
						compose[i][k][3]=in.readByte();
					}
					
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

    //由x,y坐标获取格子行号
	int getI(int x, int y) {
		// Inverse of computeIntXY: solves X = (H - (i - j)) * cw/2 and Y = (i + j) * ch/2 for the
		// row i. With H=10, cw=32, ch=16 and pixel (144, 40), the result is (2560 - 2304 + 1280) /
		// 512 = 3. Integer division truncates toward zero.
		return (Ios_height * Ios_cell_h * Ios_cell_w / 2 - Ios_cell_h * x + Ios_cell_w
				* y)
				/ (Ios_cell_w * Ios_cell_h);
	}
    //由x,y坐标获取格子列号
	int getJ(int x, int y) {
		// Column counterpart of getI. The same pixel (144, 40) gives (-2560 + 2304 + 1280) / 512 =
		// 2, so computeIntN maps it to cell 3 * Ios_width + 2.
		return (-Ios_height * Ios_cell_h * Ios_cell_w / 2 + Ios_cell_h * x + Ios_cell_w
				* y)
				/ (Ios_cell_w * Ios_cell_h);
	}

	static short flyData=0;
	
	/**
	 * 画小地图
	 * 
	 * 
	 */
	void drawSmallMap(Graphics g) {
		// Draws a scaled diamond of the map at the top right with markers for the player, portals,
		// NPCs and teammates. k moves it 52 px further left when MyCanvas.SQ is 3.
		int k =0;
		if (MyCanvas.SQ == 3)
			k = 52;
		// ji is the widest the minimap may be. mul grows until (H+W)*2/mul fits: with H+W=100 on a
		// screen at most 176 wide (ji=60), mul goes 1→4 because 200/3=66 still exceeds 60 but
		// 200/4=50 fits.
		int ji=MyCanvas.pic_mul*100;
		int mul=1;
		if(GameFunction.SW<=176){
			mul=1;
			ji=60;
		}
		while((Ios_height+Ios_width)*2/mul>ji)
			mul++;
		// Right-aligned against the screen edge, one font line plus 12 px from the top.
		int x=GameFunction.SW-(Ios_height+Ios_width)*2/mul-k;
		int y=GameFunction.fontHeight+12;
			drawSmallMapWK(g,x,y,mul);

			int myI = getI(MyCanvas.myself.mysefus.x,MyCanvas.myself.mysefus.y);
			int myJ = getJ(MyCanvas.myself.mysefus.x,MyCanvas.myself.mysefus.y);
			// Same diamond projection as computeIntXY with a cell 4 px wide and 2 px tall, then
			// divided by mul.
			int px = (Ios_height - (myI - myJ)) * 2 / mul;
			int py = (myI + myJ) / mul;

				g.setColor(0xffff00);
				g.fillRect( x+ px, y+py, 3, 3);
				
			// 取地图各个传送点
			for (int j = 0; j < chuansongPosition.length; j++) {
				int ci = chuansongPosition[j] / Ios_width;
				int cj = chuansongPosition[j] % Ios_width;
				px = (Ios_height - (ci - cj)) * 2 / mul;
				py = (ci + cj) / mul;
				// Portal markers alternate between two blues over a 20-tick cycle of menuTime.
				if (MyCanvas.menuTime % 20 > 10)
					g.setColor(0x0000ff);
				else
					g.setColor(0x1b71f0);
				g.fillRect( x+ px, y+py, 3, 3);
			}

				for (int j = 0; j < npcs.size(); j++) {
					Npc dd = (Npc) npcs.elementAt(j);
					// NPC coordinates are cell numbers; here dd.y is used as the row and dd.x as
					// the column. NPCs in state 0 get a blinking red outline.
					px = (Ios_height - (dd.y - dd.x)) * 2 / mul;
					py = (dd.y + dd.x) / mul;
					g.setColor(0x00ff00);
					g.fillRect(x + px, py+y, 3, 3);
					if (dd.state == 0 && MyCanvas.menuTime % 10 > 5) {
						g.setColor(0xff0000);
						g.drawRect( x+ px, y+py, 3, 3);
					}
				}

			for (int j = 0; j < MyCanvas.teamMember.size(); j++) {
				// A teammate is skipped if it is the player, is absent from NearUserCache, or
				// fails nearUser.contains with a probe UserStep that carries only the id.
				int id=((UserInfo) MyCanvas.teamMember.elementAt(j)).userid;
				Object o = UserManage.NearUserCache.get(new Integer(id));
				UserStep tmp1=new UserStep();
				tmp1.id=id;
				if(id==MyCanvas.myself.userid||o == null||!UserManage.nearUser.contains(tmp1))
					continue;
				UserStep us=(UserStep) o;
				px = (Ios_height - (us.aimI - us.aimJ)) * 2 / mul;
				py = (us.aimI + us.aimJ) / mul;
				g.setColor(0xff00ff);
				g.fillRect( x+ px, y+py, 3, 3);
			}
	
	}
  
	/**
	 * 小地图外框
	 * 
	 */
	void drawSmallMapWK(Graphics g, int x,int y, int mul) {
		// Outlines the minimap diamond through its top, left, bottom and right corners, using the
		// same scale as drawSmallMap.
		g.setColor(0xFFFFFF);
		g.drawLine(x + Ios_height * 2 / mul, y, x, y + Ios_height / mul);
		g.drawLine(x, y + Ios_height / mul, x + Ios_width * 2 / mul, y + (Ios_height + Ios_width) / mul);
		g.drawLine(x + Ios_width * 2 / mul, y + (Ios_height + Ios_width) / mul, x
				+ (Ios_height + Ios_width) * 2 / mul, y + Ios_width / mul);
		g.drawLine(x + (Ios_height + Ios_width) * 2 / mul, y + Ios_width / mul, x
				+ Ios_height * 2 / mul, y);
	}

	/**
	 * Renders layer one for the map-pixel rectangle (x, y, w, h) into g, with the rectangle's
	 * corner at g's origin after the beginX/beginY shift, on a black fill. It walks a row/column
	 * box over the diamond grid that covers the rectangle, skips cells off the map, and tests each
	 * tile's pixel box with Contain.
	 */
	void drawLayer0(Graphics g, int x, int y, int w, int h) {
		g.setColor(0);
		g.fillRect(0, 0, w,h);
		// cj holds a row number from getI, starting at the rectangle's top-right corner, and ci
		// holds a column from getJ at its top-left corner.
		int cj = 0, ci = 0, ddi = 0, ddj = 0;
		cj = getI(x + w - beginX, y - beginY);
		ci = getJ(x - beginX, y - beginY);
		// Rows to visit. For w=16, h=208 and Ios_cell_w=32: 432/32=13 with remainder 16, so
		// 13+2+1=16 rows.
		ddi = ((2 * h + w) / Ios_cell_w) + 2;
		if (((2 * h + w) % Ios_cell_w) != 0) {
			ddi++;
		}

		ddj = ((w / 2 + h) / Ios_cell_h) + 2;
		if (((w / 2 + h) % Ios_cell_h) != 0) {
			ddj++;
		}

		int temCj = cj + ddi;
		int temCi = ci + ddj;
//		 层1贴图
		for (; cj < temCj; cj++) {

			for (int j = ci; j < temCi; j++) {
				if (j >= 0 && cj >= 0 && j < Ios_width
						&& cj < Ios_height) {
					int index = (int) (Ios_width * cj + j);// 屏幕的格子号
					short shorindex = (short) index;

					if(LayerOne[index] != 0){
						int data;
						int turn;
						// For example, -5 means tile 4 mirrored and 5 means tile 4 normal.
						if(LayerOne[index]<0){
							data=-LayerOne[index]-1;
							turn=4;
						}else{
							data=LayerOne[index]-1;
							turn=0;
						}
						
						int img = data ;
						short imgX=MapPic_add[img];
						short magX= MapPic_wh[img<<1];
						short magY = MapPic_wh[(img<<1)+1];
						
						int xy[]=computeIntXY(shorindex);
						// The tile is placed so its anchor sits on the cell point and its bottom
						// is one cell height below it. For a mirrored tile the anchor is measured
						// from the right edge: width 64 with anchor 20 gives a left edge at X-20
						// normally and X-44 mirrored.
						int celli = (short) (xy[0]-imgX);
						int celli2 = (short) (xy[1]-magY+Ios_cell_h);

						if(turn == 4){
							 celli = (short) (xy[0]- (magX - imgX));
						}

						if (Contain(celli, celli2, magX, magY, (short) (x - beginX), (short) (y - beginY), w, h)) {
							Image i=getCellImage(data);
							if (i != null){
								// Normal tiles are drawn directly; mirrored ones go through
								// GameFunction.DrawImage with code 4. A null image, such as one
								// not yet available, is skipped.
								if(turn == 0)
									g.drawImage(i, celli+beginX-x, celli2+beginY-y,0);
									else
									GameFunction.DrawImage(g, i, celli+beginX-x, celli2+beginY-y, 0, 0,MapPic_wh[img<<1], MapPic_wh[(img<<1)+1], 4);
							}
						}
					}

				}
			}
		}

	}
	
	/**
	 * 绘制第二图层的图块
	 * 
	 * @param g 画布管理类
	 * @param d d[0]---小东西图号 d[1]---地图按网格的号 d[2]---翻不翻 d[3]---横位置或composeCell的号 d[4]---竖位置 d[5]---宽 d[6]---高
	 */

	void drawLayer2(Graphics g,int[] d) {
		// d[0] >= 0 is a plain tile with a precomputed screen position. A negative d[0] is a
		// combined tile, and its d[3] is the composeCell slot filled by dealLayer1.
		if (d[0] >= 0){
			Image i=getCellImage(d[0]);
			if (i != null){
				if(d[2] == 0)
					g.drawImage(i, d[3], d[4],0);
				else
					GameFunction.DrawImage(g, i, d[3], d[4], 0, 0, d[5], d[6],4);
			}
		}else{
			drawLayer3(g,d[3]);
		}
	
	}
	
	/**
	 * 绘制第二图层的组合图块
	 * 
	 * @param g 画布管理类
	 * @param i composeCell的号
	 */
	void drawLayer3(Graphics g,int i) {
			// Each row is {tile number, screen x, screen y, trand}: trand 4 is drawn directly and
			// 0 through DrawImage with code 4. The loop stops at the first part whose image is
			// null, so later parts are skipped for that frame.
			int[][] copys=(int[][]) composeCell.elementAt(i);
				for (int j = 0; j < copys.length; j++) {
					Image i1=getCellImage(copys[j][0]);
					if (i1 == null)
						break;
					if(copys[j][3]==4)
						g.drawImage(i1, copys[j][1], copys[j][2],0);
					else
						GameFunction.DrawImage(g,i1, copys[j][1], copys[j][2], 0, 0, MapPic_wh[copys[j][0]<<1], MapPic_wh[(copys[j][0]<<1)+1],4);
				}
		
	}
	
	/**
	 * 根据人物的立脚点和图来判断遮住和没遮住发哪个方向
	 * 
	 * @param us 人物
	 * @param d 屏幕的某个图信息
	 * @return
	 */
	boolean[] getCover(UserStep us,int[] d){
		// The last two entries of d are always the footprint extents (ii, jj) in both entry
		// layouts that dealLayer1 builds. The player's cell from computeIntN is compared with the
		// object's cell d[1].
		boolean tmp[];
		short x = (short) d[1];
		int ii=d[d.length-2];
		int jj=d[d.length-1];
		
		short my=computeIntN(us.x,us.y);
		// A zero or negative extent returns {true, true}. With ii == 1 the result depends only on
		// whether the player's cell number is past the object's.
		if(ii != 0){
			if(ii == 0 || jj == 0)
				return new boolean[]{true,true};
				else if (ii == 1){
					tmp = my > x ? new boolean[]{true,true} : new boolean[]{false,true};
				}else if (ii > 1){
					// jiao is the footprint's far corner cell. For Ios_width=20, cell 105 (row 5,
					// column 5), ii=3 and jj=2: jiao=64, so rows 3..5 are spanned.
					int jiao = x - (jj-1)- (ii-1) * Ios_width;
					int toui = x / Ios_width;
					int toug = x % Ios_width;
					int jiaoi = jiao / Ios_width;
					
					int myi = getI(us.x, us.y);
					int myj = getJ(us.x, us.y);
					

					// Inside the spanned rows the column decides: in the example above, column 7
					// gives {true, true} and column 3 gives {false, false}. Outside those rows the
					// cell-number comparison is used.
					if (myi >= jiaoi && myi <= toui){
						tmp = myj > toug ? new boolean[]{true,true} : new boolean[]{false,false};
					}
					else{
						tmp = my > x ? new boolean[]{true,true} : new boolean[]{false,true};
					}
				}else
					return new boolean[]{true,true};
		}else{
			return new boolean[]{true,true};
		}
		
		
		return tmp;
	}
	
	/**
	 * 加第二图层的信息
	 * 
	 * @param x 屏幕起始位点
	 * @param y 屏幕起始位点
	 * @param w 屏幕宽
	 * @param h 屏幕高
	 */
	void dealLayer1(int x,int y,int w, int h) {
		// Both lists are cleared together because a combined entry stores composeCell.size() as
		// its slot, which must match its position in the list.
		drawCellV.removeAllElements();
		composeCell.removeAllElements();
		int size = PositionTwo.length >> 1;
		for (int j = 0; j < size; j++) {

				short index = PositionTwo[j<<1];// 取地图大位置
				byte orientation = (byte) PositionTwo[(j<<1)+1];// 是否翻转
				// The byte is read as unsigned, and values above 235 are taken as the negative
				// byte of a combined tile. Byte -3 reads as 253, giving tile number mapCellsLen +
				// 2.
				int data=LayerTwo[j]&0x00ff;
				if(data > 235)
					data=mapCellsLen + (-LayerTwo[j]-1);

				int img = data ;
				short imgX=MapPic_add[img];
				short magX= MapPic_wh[img<<1];
				short magY = MapPic_wh[(img<<1)+1];
				byte ii=collideIJ[img<<1];
				byte jj=collideIJ[(img<<1)+1];
				
				int xy[]=computeIntXY(index);
				int celli = (short) (xy[0]-imgX);
				int celli2 = (short) (xy[1]-magY+Ios_cell_h);
				// A mirrored object measures its anchor from the right edge and swaps its
				// footprint extents.
				if(orientation == 4){
					celli = (short) (xy[0]- (magX - imgX));
					ii=jj;
					jj=collideIJ[img<<1];
				}

				if (Contain(celli, celli2, magX, magY, (short) (x - beginX), (short) (y - beginY), w, h)) {
					// smaimg keeps the unsigned number for plain tiles and the negative byte (for
					// example -3) for combined ones, which selects the branch below.
					int smaimg = LayerTwo[j]&0x00ff;
					if(smaimg > 235)
						smaimg = LayerTwo[j];
					if(smaimg >= 0){
						// Plain entry layout: tile, cell, orientation, screen x, screen y, width,
						// height, ii, jj.
						int[] d = new int[]{smaimg,index,orientation,celli+beginX-x,celli2+beginY-y,magX,magY,ii,jj};
						drawCellV.addElement(d);
					}else{
						// Combined entry layout: negative tile, cell, orientation, composeCell
						// slot, ii, jj. Its parts are positioned once here for this view origin.
						int[] d = new int[]{smaimg,index,orientation,composeCell.size(),ii,jj};
						composeCell.addElement(getCompose(d, x,y));
						drawCellV.addElement(d);
					}
				}
			}
	}

	/**
	 * 把组合信息存到表格里面
	 * 
	 * @param d 绘画区域信息
	 * @param x 地图偏移
	 * @param y 地图偏移
	 */
	int[][] getCompose(int[] d,int x,int y){
		// Builds the screen placement of each part of a combined tile. d[0] = -n-1 selects
		// compose[n], and d[4], d[5] are the footprint extents (already swapped for mirrored
		// objects).
		int img;
		img=-d[0] - 1;
		
		int mothl=compose[img].length;
		int[][] copy=new int[mothl][4];

		// m becomes the object's cell point minus the offset of the footprint's base slot, so each
		// part's offset below, plus m, lands on its own slot.
		int tem[]=computeIntTempXY(d[5]- 1,d[4]- 1,d[4]);
		int m[]=computeIntXY(d[1]);
				m[0] -= tem[0];
				m[1] -= tem[1];
		for (int k = 0; k < mothl; k++) {
			short png=compose[img][k][0];
			int xOrder;
			int yOrder;
			// Orientation 4 swaps which stored order is used as the x step and which as the y
			// step, mirroring the layout within the footprint.
			if(d[2] == 4){
				xOrder=compose[img][k][2];
				yOrder=compose[img][k][3];
			}else{
				xOrder=compose[img][k][3];
				yOrder=compose[img][k][2];
			}
			tem=computeIntTempXY(d[5]- 1-xOrder,d[4]-1-yOrder,d[4]);
			tem[0] += m[0];
			tem[1] += m[1];

			// Screen position is computed the same way as in drawLayer0: the anchor sits on the
			// slot point, the bottom is one cell height below, and the result is shifted by
			// beginX/beginY and the view origin.
			int tx=(short) ( beginX + ( tem[0] - MapPic_add[png] ) - x );
			int ty=(short) ( beginY + ( tem[1] - MapPic_wh[(png<<1)+1]+Ios_cell_h ) - y );

			int trand=4;
			short xz = compose[img][k][1];
			// A part is drawn mirrored (trand 0) when its own flag differs from the object's
			// orientation, for example part flag 4 on an unflipped object. Matching flags give
			// trand 4, a direct draw in drawLayer3.
			if((d[2] == 0 && xz == 4) || (d[2] == 4 && xz == 0)){
				tx=(short) ( beginX + tem[0] - ( MapPic_wh[png<<1] - MapPic_add[png] ) - x );
				trand=0;
			}
			
			copy[k][0]=png;
			copy[k][1]=tx;
			copy[k][2]=ty;
			copy[k][3]=trand;

		}
		return copy;
	}

	/**
	 * True when cell p's row is at least xx and its column at least y. With Ios_width=20, test(45,
	 * 2, 5) is true (row 2, column 5) and test(45, 3, 0) is false.
	 */
	boolean test(int p, int xx, int y) {
		int PY = p / Ios_width;
		int PX = p % Ios_width;
		int x3 = PY - xx;
		int x4 = PX - y;
		return x3 >= 0 && x4 >= 0;
	}
	
	/**
	 * 初始化图块，地图结构
	 * 
	 * @param b
	 *        地图代码
	 */
	void init(byte[] b) {
		// The decode order below is fixed by the format: name, grid size, layer-one header and
		// cells, layer two, portals, NPCs, monsters, minerals. Any exception is printed and leaves
		// the map partly filled.
		try{
		initData(b);	
		mapName=readString();

		//读取长宽
		Ios_width = (byte)readValue(7);
		Ios_height= (byte)readValue(7);
		
		//一起情况
		short count=(short) (readValue(1)+1);//一起的数量
		
		// 1 means cells were stored column by column, and setLayerOne converts them to row-major.
		int TheLayerOne;//第一图层循环类型
		TheLayerOne = readValue(1);
		
		// Selects which run-length header form the loop below reads.
		int TheLayerTwo;//重复数的读取方式
		TheLayerTwo = readValue(1);
		
		// Added to every decoded layer-one tile number.
		int PictureSum;//第一图层图块编号的偏移
		PictureSum = readValue(7);

		// Bit width of each layer-one tile number; the all-ones value of this width marks an empty
		// cell.
		int AnimatImageMount;//第一图层图块编号的位数
		AnimatImageMount = (short) readValue(4);
		
		// Layer-two numbers above this become negative, which marks a combined tile.
		int StartDynamicMax;//超过此值为组合图元
		StartDynamicMax = (short) readValue(8);
		
		int maxLayerTwo;//第二图层图元编号的偏移
		maxLayerTwo = (short) readValue(8);
		
		int bitMaxLayerTwo;//表格上加图元最大的二进制位的长度
		bitMaxLayerTwo = (short) readValue(4);
		
		//各格子的宽高
		Ios_cell_w = (byte)readValue(7);
		// Cell sizes are scaled by map_mul after reading; the 13-bit value read next is consumed
		// only to keep the bit position.
		Ios_cell_h= (byte)readValue(7);
		Ios_cell_w=(byte) (MyCanvas.map_mul * Ios_cell_w);
		Ios_cell_h=(byte) (MyCanvas.map_mul * Ios_cell_h);

		//第一层图块个数
		short Cellcell = (short) readValue(13);
		
		// Cells come in groups of count (1 or 2). For example, 20x15 = 300 cells with count 2
		// gives 150 groups.
		LayerOne=new short[Ios_width * Ios_height];
		short layerTop = (short)((Ios_width * Ios_height) / count);

		short shu = 0;
		short hang = 0;
		short numm = 0, nummo = 0;
		// Each pass reads one group and a repeat count numm, copies the group numm more times, and
		// advances i past all of them.
		for(short i = 0; i < layerTop; i = (short)(i + numm + 1)){//层1格子加贴图

			for (int j = 0; j < count; j++) {
				int ii = (short)readValue(AnimatImageMount);	//读取动画图元编号
				int jj = (short)(i * count + j);
				// For example, with a 6-bit width the value 63 is the empty marker; hang = -1
				// makes setLayerOne store 0.
				if (ii != getIndex(AnimatImageMount) - 1) {//当动画不是地图结尾标志的时候继续读下去
					shu = (short)(ii + PictureSum);
					hang = (short)readValue(1);
				}else{
					shu = 0;
					hang = -1;
				}
				setLayerOne(shu, hang, (short)jj, TheLayerOne, Ios_width, Ios_height, this);
			}

			int d;
			// The header gives d, the bit width of the repeat count: with the 1-bit form, 0 or
			// 1-2; otherwise 0-3 from 2 bits.
			if(TheLayerTwo == 1){
				d = readValue(1);
				if(d != 0){
					d = readValue(1)+1;
				}
			}else{
				d = readValue(2);
			}
			// The base getIndexMount(d-1) keeps the ranges apart. d=1 gives 1..2, d=2 gives 3 +
			// 0..3 = 3..6, and d=0 reads no bits and gives no repeat.
			numm = (short)readValue(d);
			if(d != 0){
				numm = (short)(numm + getIndexMount(d-1));
			}

			for (short k = 1; k <= numm; k++) {
				for (int j = 0; j < count; j++) {
					setLayerOne(shu, hang, (short)(((i+k) * count + j)), TheLayerOne, 
							Ios_width, Ios_height, this);
				}
			}
		}
		// Cells left over when the cell count is not a multiple of count are read singly. For
		// example, 301 cells with count 2 leaves cell 300.
		if((nummo = (short)(Ios_width * Ios_height % count)) != 0){
			for(short i = 1; i <= nummo; i++){

				int ii = (short)readValue(AnimatImageMount);	//读取动画图元编号
				int jj = (short)((Ios_width * Ios_height) - nummo + i - 1);
				if (ii != getIndex(AnimatImageMount) - 1) {//当动画不是地图结尾标志的时候继续读下去
					shu = (short)(ii + PictureSum);
					hang = (short)readValue(1);
				}else{
					shu = 0;
					hang = -1;
				}
				setLayerOne(shu, hang, (short)jj, TheLayerOne, Ios_width, Ios_height, this);
			}
		}
		
		//第二层动画加图元
		int PNG2CellsNum = readValue(10);
		// Each object: a tile number of bitMaxLayerTwo bits plus maxLayerTwo, a flip bit stored as
		// 4, and a 13-bit cell index.
		LayerTwo = new byte[PNG2CellsNum];
		PositionTwo=new short[PNG2CellsNum<<1];
		
		for (short i = 0; i < PNG2CellsNum; i = (short)(i + 1)) {
			
			int PNG2CellsNumber;
			// With StartDynamicMax 200, a value of 203 becomes -3, which dealLayer1 resolves to
			// combined tile mapCellsLen + 2.
			PNG2CellsNumber =(short)( readValue(bitMaxLayerTwo) + maxLayerTwo);// 取地图动画图块序号
			if(PNG2CellsNumber > StartDynamicMax)
				PNG2CellsNumber = (short)((PNG2CellsNumber - StartDynamicMax)*-1);
			LayerTwo[i]=(byte)PNG2CellsNumber;

			int PNG2CellsOrientation;
			PositionTwo[(i<<1)+1]=(short)(PNG2CellsOrientation = readValue(1));// 是否翻转
			if(PNG2CellsOrientation == 1){
				PositionTwo[(i<<1)+1] = 4;
			}

			PositionTwo[i<<1]= (short) readValue(13);// 取地图大位置

		}
		
		//获取传送位置，需要传送的地图和该的传送点
		byte chuansongNum = (byte)readValue(3);
		// Up to 7 portals (3-bit count), each with a 13-bit cell, 14-bit destination id, a name
		// and a 3-bit destination portal id.
		chuansongPosition =new short[chuansongNum];
		NextMapID =new short[chuansongNum];
		NextMapName=new String[chuansongNum];
		NextChandongID =new byte[chuansongNum];
		
		// tmp[0] counts the positive destination ids that appear neither earlier in tmp nor in the
		// cache bitmasks, and tmp[1..] lists them. One slot per portal is enough, and the list is
		// queued with code 86 once decoding finishes.
		short[] tmp=new short[chuansongNum+1];//记录有哪些地图
		for(int i=0;i < chuansongNum;i++){
			chuansongPosition[i]=(short)readValue(13);//传送位置
			NextMapID[i]=(short)readValue(14);//传送的目的地
			NextMapName[i]=readString();
			NextChandongID[i]=(byte)readValue(3);//传送点位置ID

			//获取使用到哪些地图
			if(NextMapID[i] > 0){
				boolean found=false;
				for(int j=0;j<tmp[0];j++){
					if(NextMapID[i] == tmp[j+1]){
						found=true;
						break;
					}
				}
				
				if(found == false){
	
					
					if(haveMap(NextMapID[i]))
						found=true;
					
					if(found == false){
				
						// 地图需更新，发包更新
						tmp[0]++;
						tmp[tmp[0]]=NextMapID[i];
					}
				}
			}
		}
				
		//npc
		int npcCount=readValue(6);
		// Each NPC: 15-bit id, name, 8-bit type, 7-bit cell x and y, 21-bit max hp and 7-bit
		// image.
		for(int j=0;j<npcCount;j++) {
		Npc k=new Npc();
		k.id=(short)readValue(15);//读取相应npc的id
		k.name=readString();        
		k.type=(byte)readValue(8);         
		k.x=(byte)readValue(7);            
		k.y=(byte)readValue(7);        
		k.maxhp=readValue(21);              
		k.image=(byte)readValue(7);
		// Image values below 68 other than 1 and 33 are replaced by id % 100.
		if (k.image < 68 && k.image != 1 && k.image != 33)
			k.image = (byte) (k.id % 100);
		k.initnpc(this);
			npcs.addElement(k);
		}
		
		//monsters
		int monsterKinds=readValue(7);
		// Per monster kind, the static Mineral arrays receive its name and the position of its
		// middle member (index idCount/2).
		Mineral.names=new String[monsterKinds];
		Mineral.xy=new byte[monsterKinds<<1];
		for(byte j=0;j<monsterKinds;j++) {
			Mineral.names[j]=readString();
			// 16 bits are read into a short, so a read of 64331 becomes -1205: not moving, icon 5
			// (-1205 → 1205 % 100), weapon 12.
			short iconWeapInt=(short)readValue(16);
			boolean isMove=iconWeapInt >= 0 ? true : false;
			if(!isMove)
				iconWeapInt=(short)-iconWeapInt;
			byte ico=(byte) ( iconWeapInt%100 );
			byte weap = (byte) (iconWeapInt / 100);
			int maxHp=readValue(20);
			int idCount=readValue(6);
			for(int k=0;k<idCount;k++) {
				Mineral m=new Mineral();
				m.nameIndex=j;
				m.ismove=isMove;
				m.icon=ico;
				m.weap=weap;
				m.maxhp=maxHp;
				m.id=(short)readValue(13);
				m.x=(byte)readValue(7);            
				m.y=(byte)readValue(7);
				if(k == idCount/2){
					Mineral.xy[j<<1]=m.x;
					Mineral.xy[(j<<1)+1]=m.y;
				}
				m.initMonst(this);
				monsters.addElement(m);
			}
		}
		
		//minerals
		int mineralKinds=readValue(6);
		// Minerals: per kind an 8-bit icon and a 6-bit count, then per item an 11-bit id and 7-bit
		// cell x and y.
		for(int j=0;j<mineralKinds;j++) {
			byte ico=(byte)readValue(8);
			int idCount=readValue(6);
			for(int k=0;k<idCount;k++) {
				Mineral m=new Mineral();
				// A new shine array is created for each mineral, so no two minerals share one.
				byte[] shineData={
						1,34,
						0,0
				};
				m.mineralShine=shineData;
				m.icon=ico;
				m.id=(short)readValue(11);
				m.x=(byte)readValue(7);            
				m.y=(byte)readValue(7);
				minerals.addElement(m);
			}
		}
		
			// 地图需更新，发包更新
			if (tmp[0] > 0)
				MyCanvas.queueRequest(tmp, 86);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Runs even after an exception, so the bytes are never held past init; further reads
			// need initData first.
			data=null;
		}
		
	}
	
	/**
	 * 根据传送点ID获取传送坐标
	 * 
	 * @param i 传送点ID
	 * @return 坐标
	 */
	int getPosition(int i){
		// -1 selects the first portal whose destination id is 0 or less, falling back to portal 0;
		// any i at or past the portal count also gives portal 0. With no portals, reading index 0
		// throws ArrayIndexOutOfBoundsException.
		int length=chuansongPosition.length;
		if(i == -1){
			short tmp = 0;

			for(int j=0;j < length;j++){
				tmp=chuansongPosition[j];
				if(NextMapID[j] <= 0)
					return tmp;
			}
			
			return chuansongPosition[0];
		}else
			return i >= length ? chuansongPosition[0] : chuansongPosition[i];
	}
	
	/**
	 * 检测是否传送或有特殊操作
	 */
	void testFly(){
		// Runs while the player moves. It triggers a map change when the player is inside a
		// portal's box of 50 * public_mul pixels centered on the portal cell's point, the portal
		// has a destination id and name, fewer than 4 path steps remain, and the player is not
		// following anyone.
		for (int i = 0; i < chuansongPosition.length; i++) {
			int[] xy = computeIntXY(chuansongPosition[i]);
			// flyData blocks re-triggering: it holds a destination id while the player stays on a
			// portal and is reset to 0 only when the player is outside all of them.
			if (NextMapID[i] != 0 && NextMapName[i].length() != 0 && GameFunction.Contain(
					MyCanvas.myself.mysefus.x, MyCanvas.myself.mysefus.y, 1, 1,
					xy[0] - 25 * MyCanvas.public_mul, xy[1] - 25 * MyCanvas.public_mul, 50 * MyCanvas.public_mul, 50 * MyCanvas.public_mul)){
				// On this branch a pending aimPath target is also handled. It runs after goToMap,
				// so secenMap is already the new map when the load succeeded.
				if(MyCanvas.myself.mysefus.paths.size() < 4 && flyData == 0){
					//必须停在传送点上来进行传送
				if(!MyCanvas.myself.mysefus.isFollow){
					flyData = NextMapID[i];
					MyCanvas.myself.mysefus.aimJ=(byte) ( chuansongPosition[i] % Ios_width);
					MyCanvas.myself.mysefus.aimI=(byte) ( chuansongPosition[i] / Ios_width);
					MyCanvas.request(null, 0);
					MyCanvas.request(new int[]{NextMapID[i],NextChandongID[i]}, 82);
					goToMap(NextMapID[i],NextChandongID[i]);
				}
				
				//未进入地图加载界面，走到NPC处进行交谈
				MyCanvas.myself.key = 0;
				// The stored map id must equal the current map's id. The target is the stored
				// cell, moved one step to (row+1, column+1) when FindPath.test accepts that cell
				// too.
				if(aimPath[0] != 0){
					int currId= aimPath[0];
					int nextId= aimPath[1];
					int currFace = aimPath[2];
					if(MyCanvas.secenMap.mapId == currId){
						if(FindPath.test(currFace, nextId)){
							// For example, with Ios_width 20, row 4 and column 6 give 86, and the
							// next step would be 107.
							int target = currFace * MyCanvas.secenMap.Ios_width + nextId;
							currFace++;
							nextId++;
							if(FindPath.test(currFace, nextId)){
								target = target + MyCanvas.secenMap.Ios_width +1;
							}
							FindPath.finalID=(short) target;
							FindPath.computePath(MyCanvas.myself.mysefus.aimN,target,MyCanvas.myself.mysefus.paths);
						}
					}
					aimPath[0] = 0;
				}
				return;
				}else{
					// Entering a portal with a longer path left or flyData already set only
					// records the id, so nothing fires until the player leaves every portal box.
					flyData = NextMapID[i];
					return;
				}
			}
		}
		// Outside every portal box: clears flyData so the next portal entry can trigger.
		flyData = 0;
	}
	
	

	/**
	 * 地图切换，确保地图为必须加载图，最新发包图
	 * 
	 * @param mapid 需要传送的地图的id
	 * @param tid 地图中传送点的id
	 */
	
	public static synchronized void goToMap(short mapid,short tid){
		// Synchronized swap of the current map; mapinit stays false until the finally block, which
		// also runs on the early returns.
		try{
			mapinit=false;
			// Asking for the map already shown does nothing.
			if(mapid == MyCanvas.secenId)
				return;

			byte[] tmp = getMap(mapid);//地图存在并初始化
			// Without cached bytes only a request (code 82) is sent, and the current map stays in
			// place.
			if(tmp==null){
				MyCanvas.request(new int[]{mapid,0}, 82);
			}else{
				// The old map's state is cleared before the new one is built. The new map is
				// decoded, FindPath is initialised on it, and bag and menu state are reset.
				MyCanvas.secenMap.closeMap();
				MyCanvas.secenMap = null;
				MyCanvas.secenMap= new GameMap();
				MyCanvas.secenMap.init(tmp);
				MyCanvas.secenMap.mapId=mapid;

				FindPath.init(MyCanvas.secenMap);
				MyCanvas.secenId=mapid;
				
				ItemMemo.bagClosed();
				// Pops menu states until the game leaves state 4 or the UI type becomes 0.
				if(MyCanvas.m_GameStates == 4 && GameUI.gameUi.type != 0){
					while(MyCanvas.m_GameStates == 4 && GameUI.gameUi.type != 0){
						UiManage.game_Back_MenuState();
					}
				}
				GameFunction.windowsX = 0;
				GameFunction.windowsY = 0;
				// Background choice: when mapid % 1000 equals mapid / 100 (for example 1010: 10
				// and 10) the music is 0, otherwise mapid % 3.
				musicid = 1;

				// Arriving on a portal cell would trigger testFly at once, so flyData is set to
				// keep it from firing until the player steps off.
				flyData = mapid;
				//设置背景音
				if(mapid % 1000 == mapid / 100)
					musicid = 0;
				else
					musicid = (byte)(mapid % 3);
				int lastId =(int) tid;
				// The spawn cell is portal tid, or the first local portal for -1, replaced by a
				// walkable neighbour when FindPath rejects it.
				int index = MyCanvas.secenMap.getPosition(lastId);
				//位置不可行走变为可行走
				if(!FindPath.test(index))
					index = FindPath.walkableNeighbor(index);
				UserManage.setPath(MyCanvas.myself.mysefus, index,
						MyCanvas.myself.mysefus.aimD, MyCanvas.secenMap);
				UserManage.nextX = MyCanvas.myself.mysefus.x;
				UserManage.nextY = MyCanvas.myself.mysefus.y;
				GameFunction.setScreen(MyCanvas.myself.mysefus.x, MyCanvas.myself.mysefus.y, MyCanvas.secenMap);
				MyCanvas.myself.mysefus.paths.removeAllElements();
				MyCanvas.SmallRockerCircleX = GameFunction.RockerCircleX;
				MyCanvas.SmallRockerCircleY = GameFunction.RockerCircleY;
				// Both set to -1 so the next BackBuffer_Update redraws the whole buffer.
				m_lastTileX = -1;
				m_lastTileY = -1;
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mapinit=true;
		}
	}
	
	/**
	 * Looks up the cached bytes under id % 1000 and returns null when absent.
	 */
	public static byte[] getMap(short id){
		Object o=mapCache.get(new Short((short)(id%1000)));
		if(o==null)
			return null;
		else
			return (byte[])o;

	}
	
	/**
	 * 判断id地图是否存在缓存
	 * 
	 * @param ids 
	 */
	public static boolean haveMap(short ids){
		// The id % 1000 is narrowed to a byte. Ids 1..64 use bit id-1 of mapStructId and larger
		// ids use bit id-65 of mapStructIdh, so 70 is bit 5 of mapStructIdh. The shift is 1L <<
		// (id - 65) by precedence.
		short id=(short)(byte)(ids%1000);
		if(id>64){
			long l = 1L<<id-65;
			return ((MyCanvas.mapStructIdh & l) == l);//用于得到是否对应了指定位置
		}else{
			long i = 1L<<id-1;
			return ((MyCanvas.mapStructId & i) == i);//用于得到是否对应了指定位置
		}
	}
	
	/**
	 * Clears the same bit haveMap tests; the cached bytes stay in mapCache.
	 */
	public static void removeMap(short ids){
		short id=(short)(byte)(ids%1000);
		if(id>64)
			MyCanvas.mapStructIdh &= ~(1L<<id-65);
		else
			MyCanvas.mapStructId &= ~(1L<<id-1);
	}
	
	
	public static void addMap(short ids,byte[] b){
		short id=(short)(byte)(ids%1000);
		// Stores the bytes and sets the id's bit. If the cache evicted an older key, that key's
		// bit is cleared afterwards.
		Object o=mapCache.add(new Short(id),b);
			if(id>64)
				MyCanvas.mapStructIdh |= 1L<<id-65;
			else
				MyCanvas.mapStructId |= 1L<<id-1;
			
		if(o!=null)
			removeMap((Short)o);
	}

	/**
	 * Resets the player's follow, target and path state and, when the player was following
	 * someone, queues code 23. It then drops the map arrays and object lists, so this instance
	 * cannot be drawn again.
	 */
	void closeMap() {

		for(int i=0;i<MyCanvas.followX.length;i++){
		MyCanvas.followX[i]=-1;
		MyCanvas.followY[i]=-1;
		}
		UserManage.beginAttack=false;
		GameFunction.chooseTar.removeAllElements();
		UserManage.nextTargetUs.removeAllElements();
		MyCanvas.myself.mysefus.paths.removeAllElements();
		if(MyCanvas.myself.mysefus.targetUs != null){
			MyCanvas.myself.mysefus.targetUs.isSelected=false;
			MyCanvas.myself.mysefus.targetUs=null;
		}
		ActionPaint.monstImages.clear();
		UserManage.drawUser.removeAllElements();
		UserManage.nearUser.removeAllElements();
		if(MyCanvas.myself.mysefus.isFollow){
			MyCanvas.leaderUs=null;
			MyCanvas.myself.mysefus.isFollow=false;
			MyCanvas.queueRequest(null, 23);
		}
		
		LayerOne = null;
		

		LayerTwo = null;// 第二层地图

		PositionTwo=null;
		
		chuansongPosition = null;// 传送位置

		NextMapID = null;// 要到取地图的

		NextChandongID = null;// 取地图的传送点号

		NextMapName = null;

		drawCellV.removeAllElements();
		composeCell.removeAllElements();

		// Each NPC's menu is removed before the list is cleared, while the NPCs are still
		// reachable.
		int size=npcs.size();
		for(int i=0;i<size;i++){
			((Npc)npcs.elementAt(i)).removeNpcMenu(true);
		}
		npcs.removeAllElements();

		monsters.removeAllElements();

		minerals.removeAllElements();

	}
	
	/**
	 * Linear search of the current map's NPCs by id; null when none matches.
	 */
	static Npc getNpc(int id){
		for(int i=0;i<MyCanvas.secenMap.npcs.size();i++){
			Npc nn=(Npc)MyCanvas.secenMap.npcs.elementAt(i);
			if(nn.id==id)
				return nn;
		}
		return null;
	}
	
	/**
	 * Linear search of the current map's monsters by id; null when none matches.
	 */
	static Mineral getMonster(int id){
		for(int i=0;i<MyCanvas.secenMap.monsters.size();i++){
			Mineral nn=(Mineral)MyCanvas.secenMap.monsters.elementAt(i);
			if(nn.id==id)
				return nn;
		}
		return null;
	}
	
	/**
	 * Linear search of the current map's minerals by id; null when none matches.
	 */
	static Mineral getMineral(int id){
		for(int i=0;i<MyCanvas.secenMap.minerals.size();i++){
			Mineral nn=(Mineral)MyCanvas.secenMap.minerals.elementAt(i);
			if(nn.id==id)
				return nn;
		}
		return null;
	}
	

	/**
	 * 从图元库图像获得
	 * 
	 * @param i 地图中图块序号
	 * @return 地图中图元序号对应的图块
	 */
	static Image getCellImage(int i) {
		// Negative numbers (combined tiles) have no single image. Numbers from cellOneSize upward
		// are moved to start at 128, so 80 loads image 135 when cellOneSize is 73, while smaller
		// numbers load as themselves.
		if(i<0)
			return null;
		return (Image) GameFunction.getImage(i >= cellOneSize ? (i - cellOneSize) + 128
				: i, mapCells, "/mr/");
	}
	
	/**
	 * 根据表格编号获得在地图上的坐标
	 * @param index 表格编号
	 * @return 在地图上的坐标
	 */
	int[] computeIntXY(int index){
		// Cell index to map pixel: column x, row y. With H=10, W=20, cells 32x16 and index 45
		// (column 5, row 2): X=(10-(2-5))*16=208 and Y=7*8=56.
		int [] tem=new int[2];
		byte x = (byte) (index % Ios_width);
		byte y = (byte) (index / Ios_width);
		tem[0] = (Ios_height - (y - x)) * Ios_cell_w / 2;//偏移值
		tem[1] = (x + y) * Ios_cell_h / 2;
		return tem;
	}
	
	/**
	 * 根据格子行列获得在地图上的坐标
	 * @param x 格子行号
	 * @param y 格子列号
	 * @return 在地图上的坐标
	 */
	int[] computeIntXY(int x,int y){
		// Same projection taking the row x and column y directly.
		int [] tem={ (Ios_height - (x - y)) * Ios_cell_w / 2,(x + y) * Ios_cell_h / 2 };
		return tem;
	}
	
	/**
	 * 获得两配置下的偏移量
	 * 
	 * @param x 偏移横向方向
	 * @param y 偏移竖向方向
	 * @param w 参考表格的宽
	 * @return
	 */
	int[] computeIntTempXY(int x,int y,int w){
		// Same projection with w in place of the map height and x as column, y as row. getCompose
		// uses it to place slots within a footprint of width w.
		int [] tem={ (w - (y - x)) * Ios_cell_w / 2,(x + y) * Ios_cell_h / 2 };
		return tem;
	}
	
	/**
	 * 获得偏移量
	 * 
	 * @param index 表格编号
	 * @param refW 参考表格的宽
	 * @return
	 */
	int[] computeIntTempXY(int index,int refW){
		// Index form of the relative projection, splitting the index by Ios_width but offsetting
		// by refW.
		int [] tem=new int[2];
		byte x = (byte) (index % Ios_width);
		byte y = (byte) (index / Ios_width);
		tem[0] = (refW - (y - x)) * Ios_cell_w / 2;//偏移值
		tem[1] = (x + y) * Ios_cell_h / 2;
		return tem;
	}

	/**
	 * 判断两矩形是否包含
	 * 
	 * @param m
	 *        目标的x坐标
	 * @param n
	 *        目标的Y坐标
	 * @param sw
	 *        目标的宽
	 * @param sh
	 *        目标的高
	 * @param rx
	 *        判断区域的x,y坐标
	 * @param ry
	 *        判断区域的x,y坐标
	 * @param rw
	 *        判断区域的宽
	 * @param rh
	 *        判断区域的高
	 */
	static boolean Contain(int m, int n, int sw, int sh, int rx, int ry, int rw,
			int rh) {
		// Overlap test, not containment: edges are inclusive, so (0,0,10,10) against (10,0,5,5)
		// counts as touching and returns true.
		return m + sw >= rx && m <= rx + rw && n + sh >= ry && n <= ry + rh;
	}

	/**
	 * 判断格子是否不可行走
	 * 
	 * @param N
	 *        格子号
	 */
	boolean compareNtoP(int N) {
		// True when FindPath.test rejects cell N.
		return  !FindPath.test(N);
	}
	
	/**
	 * 设置目的点的等同测量目的点的格子
	 * 
	 * @param x
	 *        实物点
	 * @param y
	 *        实物点
	 * @return 测量点数组号
	 */
	short computeIntN(int x,int y){
		// Pixel point to row-major cell index, using getI and getJ.
		int ii=getI(x, y);
		int jj=getJ(x, y);
		return (short) (ii * Ios_width + jj);
	}
	
	//以下为读取方法
	/**
	 * 初始化
	 * 
	 * @param b
	 */
	void initData(byte[] b) {
		// readCount 8 makes the first readBit load data[0].
		this.data = b;
		index = 0;
		readCount = 8;
		cacheByte = 0;
	}

	/**
	 * 读取一位
	 * 
	 * @return 读取的值
	 */
	public byte readBit() {
		// Reads most significant bit first: for the byte 0xA0 successive calls return 1, 0, 1, 0.
		// Past the end it returns -1, which readValue adds like a bit.
		if (readCount == 8) {
			if (index >= data.length) {
				return -1;
			}
			byte temp = data[index];
			index++;
			cacheByte = (byte) temp;
			readCount = 0;
		}

		int MaxBit = 0x80;
		int value2 = MaxBit >>> readCount;
		readCount++;
		// The mask is a single bit from 0x80 down, so a negative cacheByte's sign extension is
		// cleared before the shift.
		value2 &= cacheByte;
		value2 >>>= 8 - readCount;
		return (byte) value2;
	}

	/**
	 * 读取多位
	 * 
	 * @param bitNumber
	 *        取多少位
	 * @return
	 */
	public int readValue(int bitNumber) {
		// Assembles bitNumber bits, first bit highest: bits 1,0,1 with bitNumber 3 give 5. Zero
		// bits return 0 and consume nothing.
		int readValue = 0;
		for (int i = 0; i < bitNumber; i++) {
			readValue += (readBit() << (bitNumber - 1) - i);

		}

		return readValue;
	}
	
	/**
	 * 给出数的二进制最大位数
	 * 
	 * @param numberValue
	 *        目标值
	 * @return 位数
	 */
	public static int getBitCount(int numberValue) {
		// Bits needed to write the value: 0 and 1 give 1, 5 gives 3, 8 gives 4.
		if (numberValue < 2) {
			return 1;
		}
		return getBitCount(numberValue / 2) + 1;
	}

	/**
	 * 得到应该占用的值
	 * 
	 * @return 占用的值
	 */
	public static int getSaveCount(int count) {
		// Keeps the bit count only when count is all ones: 7 gives 3, while 8 and 5 give 3 and 2.
		int i=getBitCount(count);
		return count == getIndex(i) - 1 ? i : (i - 1);
	}
	
	 /**
	  * 计算2的i次方
	  */
	 public static int getIndex(int i) {
		  // 2 to the power i; zero or negative i gives 1.
		  return i <= 0 ? 1 : getIndex(i - 1) * 2;
	 }
	 
	/**
	 * Sum of 2^0..2^mount, which is 2^(mount+1) - 1, so mount 1 gives 3 and a negative mount gives
	 * 0.
	 */
	public static int getIndexMount(int mount) {
		int tmp=0;
		for(int i=0;i<=mount;i++)
			tmp+=getIndex(i);
		return tmp;
	}
	
	/**
	 * 读取字符串
	 * 
	 * @return 读取的字符串编码
	 */
	public String readString() throws IOException {
		// Setting readCount to 8 drops any bits left in the current byte, so strings always start
		// on a byte boundary.
		readCount = 8;
		return byteString();
	}

	/**
	 * 读取字符串的实现
	 * 
	 * @return 读取的字符串编码
	 */
	public String byteString() throws IOException {
		// An 8-bit length (up to 255) followed by one 16-bit char per character.
		int length = readValue(8);

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int unic = readValue(16);
			buf.append((char)unic);
		}
		String uniclient = buf.toString();
		return uniclient;
	}

	/**
	 * 根据循环类型，还原图块数组
	 */
	public static void setLayerOne(short data,short turn,short index,int max,int width,int height,GameMap map){
		// With max 1 the index is column-major and becomes row-major: W=20, H=10 and index 23
		// (column 2, row 3) gives 3*20+2=62. Indexes beyond the layer are ignored. Turn 1 or 4
		// stores -(data+1), a negative turn stores 0, and any other turn stores data+1.
		if(max == 1)//竖向循环
			index=(short) (index % height * width + index / height);
			

			if (index < map.LayerOne.length) {
				if(turn == 1)//左
					turn = 4;
				
				if(turn == 4)
					map.LayerOne[index] = (short)-(data+1);
				else if(turn < 0)
					map.LayerOne[index] = 0;
				else
					map.LayerOne[index] = (short)(data+1);
			}
		
	}

    /**
     * View origin passed to the previous BackBuffer_Update; the incremental redraw compares the
     * new origin against it.
     */
    static int m_oldLevelX;
    static int m_oldLevelY;
    /**
     * -1 in both means the buffer holds nothing valid and must be drawn in full. Only m_lastTileX
     * is then set to 0, which is enough to leave that state.
     */
    static int m_lastTileX   =-1;		//上一次的部分格子
    static int m_lastTileY   =-1;
	
    /**
     * Back buffer size, taken from the screen size when the class loads.
     */
    static int CDB_W=GameFunction.SW;
    static int CDB_H=GameFunction.SH;

	/**
	 * Keeps back buffers in wrap-around form: map pixel (mx, my) lives at (mx % CDB_W, my %
	 * CDB_H). Only newly exposed strips are re-rendered through drawLayer0 into MyCanvas.g1 or g2,
	 * then copied from memoryImage[0] or [1] into g. BackBuffer_Draw later un-wraps the buffer.
	 */
	static final void BackBuffer_Update(Graphics g, GameMap map, int x, int y) {
		int nx0 = 0;
		int ny0 = 0;
		int sx0 = 0;
		int sy0 = 0;
		int nx1 = 0;
		int ny1 = 0;
		int sx1 = 0;
		int sy1 = 0;
		int width = 0;
		int height = 0;
		
		if ((m_lastTileX == -1) && (m_lastTileY == -1)) {// 初始值
			m_lastTileX = 0;
			// Full redraw in 16-pixel columns, each split at y % CDB_H into its two wrapped
			// vertical pieces.
			for (int i = x; i < CDB_W + x; i += 16) {

				nx0 = i %  CDB_W;
				ny0 = y %  CDB_H;
				width=16;

				map.drawLayer0(MyCanvas.g1, i, y, width, CDB_H);
				GameFunction.DrawImage(g, MyCanvas.memoryImage[0] , nx0, ny0, sx0, sy0, width,  CDB_H- y %  CDB_H,0);
				GameFunction.DrawImage(g, MyCanvas.memoryImage[0] , nx0, 0, sx0, sy0+ CDB_H- y %  CDB_H, width, y %  CDB_H,0);
				
				// A strip that crosses the right edge is copied again CDB_W to the left so its
				// overflow wraps.
				if (nx0 < CDB_W && nx0 + Ios_cell_w > CDB_W) {
					nx0 -=  CDB_W;
					GameFunction.DrawImage(g, MyCanvas.memoryImage[0] , nx0, ny0, sx0, sy0, width,  CDB_H- y %  CDB_H,0);
					GameFunction.DrawImage(g, MyCanvas.memoryImage[0] , nx0, 0, sx0, sy0+ CDB_H- y %  CDB_H, width, y %  CDB_H,0);
				}

			}
		} else {
			if (x != m_oldLevelX || y != m_oldLevelY) {
				if (x != m_oldLevelX) {
					nx0 = m_oldLevelX % CDB_W;
					ny0 = m_oldLevelY % CDB_H;
					nx1 = x % CDB_W;// 坐标经过取模换算
					ny1 = y % CDB_H;// 坐标经过取模换算

					// The new strip starts where the old view ended. With CDB_W 240, moving from
					// 246 to 250 renders map x 486 (width 4) at buffer column 6, which is 486 %
					// 240. Moving from 246 to 242 renders map x 242 at column 2.
					nx1 = x >= m_oldLevelX ? nx0 : nx1;
					width = GameFunction.abs(x - m_oldLevelX);// 绝对值函数
					int xx=0;
					int yy = 0;
					
					
					if(x > m_oldLevelX){
						xx=m_oldLevelX+CDB_W;
						yy=m_oldLevelY;
					}else{
						xx=x;
						yy=m_oldLevelY;
					}
					// 根据x偏移量差更新
					map.drawLayer0(MyCanvas.g1, xx, yy, width, CDB_H);
					GameFunction.DrawImage(g, MyCanvas.memoryImage[0] , nx1, ny0, sx1, sy1, width, CDB_H- m_oldLevelY %  CDB_H,0);
					GameFunction.DrawImage(g, MyCanvas.memoryImage[0] , nx1, 0,  sx1, sy1+ CDB_H- m_oldLevelY %  CDB_H, width, m_oldLevelY  %  CDB_H,0);
					
					

					if (nx1 < CDB_W && nx1 + Ios_cell_w > CDB_W) {
						nx1 -=  CDB_W;
						GameFunction.DrawImage(g, MyCanvas.memoryImage[0] , nx1, ny0, sx1, sy1, width,  CDB_H- m_oldLevelY %  CDB_H,0);
						GameFunction.DrawImage(g, MyCanvas.memoryImage[0] , nx1, 0,   sx1, sy1+ CDB_H- m_oldLevelY %  CDB_H, width, m_oldLevelY %  CDB_H,0);
					}

					m_oldLevelX = x;
				}
				// Vertical movement uses the same scheme with full-width rows through g2 and
				// memoryImage[1], split at the old x wrap point.
				if (y != m_oldLevelY) {
					nx0 = m_oldLevelX % CDB_W;
					ny0 = m_oldLevelY % CDB_H;
					nx1 = x % CDB_W;// 坐标经过取模换算
					ny1 = y % CDB_H;// 坐标经过取模换算

					ny1 = y >= m_oldLevelY ? ny0 : ny1;
					height = GameFunction.abs(y - m_oldLevelY);// 绝对值函数
					int xx=0;
					int yy = 0;

					if(y > m_oldLevelY){
						xx=m_oldLevelX;
						yy=m_oldLevelY+CDB_H;
					}else{
						xx=m_oldLevelX;
						yy=y;
					}
					map.drawLayer0(MyCanvas.g2, xx, yy, CDB_W, height);
					GameFunction.DrawImage(g, MyCanvas.memoryImage[1] , nx0, ny1, sx1, sy1, CDB_W-m_oldLevelX%CDB_W, height,0);
					GameFunction.DrawImage(g, MyCanvas.memoryImage[1] , 0, ny1, sx1+CDB_W-m_oldLevelX % CDB_W, sy1, m_oldLevelX%CDB_W, height,0);
					
					if (ny1 < CDB_H && ny1 + Ios_cell_h > CDB_H) {
						ny1 -=  CDB_H;
						GameFunction.DrawImage(g, MyCanvas.memoryImage[1] , nx0, ny1, sx1, sy1, CDB_W-m_oldLevelX%CDB_W, height,0);
						GameFunction.DrawImage(g, MyCanvas.memoryImage[1] , 0, ny1, sx1+CDB_W-m_oldLevelX%CDB_W, sy1, m_oldLevelX%CDB_W, height,0);
					}

				}
			}
		}
		// Both origins are stored for the next call, including after the full redraw.
		g.setClip(0, 0,  CDB_W,  CDB_H);
		m_oldLevelX = x;
		m_oldLevelY = y;
	}

	/**
	 * 绘制地图backbuffer
	 * 
	 * @param g
	 */

	static final void BackBuffer_Draw(Graphics g, Image buffer, int x, int y, int xx,
			int yy) {
		// Un-wraps the buffer with four copies. With CDB_W 240 and xx 250, source columns 10..239
		// go to x..x+229 and columns 0..9 to x+230; rows are split the same way.
		g.setClip(0, 0, CDB_W, CDB_H);
		xx %=  CDB_W;
		yy %=  CDB_H;
		int sx1 = xx;
		int sy1 = yy;
		int width1 =  CDB_W - sx1;// 减去超出部分
		int height1 =  CDB_H - sy1;// 减去超出部分

		// Right piece: source columns before the wrap point, placed after the first width1 pixels.
		int sx2 = 0;
		int sy2 = sy1;
		int x2 = x + width1;
		int y2 = y;
		int width2 = sx1 - sx2;
		int height2 = height1;

		// Bottom piece: source rows before the vertical wrap point, placed below the first height1
		// rows.
		int sx3 = sx1;
		int sy3 = 0;
		int x3 = x;
		int y3 = y + height1;
		int width3 = width1;
		int height3 = sy1 - sy3;

		// Corner piece that is wrapped on both axes.
		int sx4 = 0;
		int sy4 = 0;
		int x4 = x + width1;
		int y4 = y + height1;
		int width4 = sx1 - sx4;
		int height4 = sy1 - sy4;
		GameFunction.DrawImage(g, buffer, x, y, sx1, sy1, width1, height1,0);
		GameFunction.DrawImage(g, buffer, x2, y2, sx2, sy2, width2, height2,0);
		GameFunction.DrawImage(g, buffer, x3, y3, sx3, sy3, width3, height3,0);
		GameFunction.DrawImage(g, buffer, x4, y4, sx4, sy4, width4, height4,0);
	}

}

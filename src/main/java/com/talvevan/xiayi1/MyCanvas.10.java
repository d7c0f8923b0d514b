package com.talvevan.xiayi1;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class MyCanvas extends Canvas implements Runnable
{
	public static int SQ;//屏幕分辨率模式。    

	static float SmallRockerCircleX;
	static float SmallRockerCircleY;

	static int Game_Key;
	static int error_Key;

	static ShowMessage showErrorMessage;
	static ShowMessage attionSystemMessage;
	static boolean initGameErrorMessage = false;
	static ShowMessage showChatMessage;
	static byte autoqh;
	static int autoqhtime;
	static boolean isautoqh = false;
	static boolean isautoreturn = false;
	static boolean isupdate = false;
	static boolean npcdialog;
	public static int public_mul = 1; 
	static String wapcode = "http://wap.portal.example";
	static int wapType = 0;
	static ItemMail delitemmail = null; 
	
	static boolean yzInput;
	static boolean liaotian;
	static boolean xyInput;
	static boolean battleHortation_Message;
	static int sjwarType = -1; 
	static Vector messageVector = new Vector();
	static Vector battleHortation = new Vector();
	static Vector teamMember = new Vector(4);
	//游戏状态
	static int m_GameStates = 0;/*游戏状态*/
	static int m_GameFlag = 1;

	//连接
	static Connector httpConnector;

	public static boolean colseUpdate = false;

	static boolean waitStart = false;

	static UserInfo myself=new UserInfo();
	
	public static boolean gameRun = true;
	
	static String getStatue()
	{
		String s = "";

		if((myself.mysefus.status & 0x400)==0x400)
		{
			s = "你正处于定身状态！";
		}
		else if((myself.mysefus.status & 0x200)==0x200)
		{
			s = "你正处于眩晕状态！";
		}
		else if((myself.mysefus.status & 4)==4)
		{
			s = "你正处于死亡状态！";
		}
		return s;
	}

	static String inputNum = "";

	public static Ui error_ui = new Ui();

	static int keydh = 0;
	
	void getPath1(Ui ui,UserStep m_us,GameMap gameMap){
		int s;
		int e;
		if(initGameErrorMessage==true)
		{
			ui.pointState = 0;
			return;

		}	
		if(GameUI.gameUi.type!=0||myself.key!=0){
			ui.pointState = 0;
			return;
		}

		if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, 0, 24, 60, (GameFunction.fontHeight+20)*teamMember.size())){
			ui.pointState = 0;
			return;
		}

		int dialogButtonx = GameFunction.SW / 5 +46*public_mul;

		if(ui.pointState==2)
		{
			if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, dialogButtonx, 12, 45, 45)&&liaotian)
			{
				return;
			}
			else if(npcdialog)
			{
				npcdialog = false;
				return;
			}
		}
		if(ui.pointState!=2)
		{
			return;
		}
		if (GameFunction.Contain(ui.pointX, ui.pointY,1,1, 0, 24,GameFunction.SW, GameFunction.SH-58-keydh)) {

			//    判断人物是否在攻击
			GameUI.chioceNpc = false;
			if(myself.mysefus.targetUs != null){
				if(myself.mysefus.targetUs.type == 2)
				{
					if(myself.mysefus.targetUs.hp == 0)
					{
					}
				}
			}
			String str = getStatue();
			if(!str.equals(""))
			{
				showChatMessage.autoSetMessage(str,0xff0000);
				ui.pointState = 0;
				return;
			}

			if(myself.mysefus.isFollow==true)
			{
				myself.mysefus.isFollow = false;
				queueRequest(null,23);        
			}
			UserManage.beginAttack = false;
			GameMap.aimPath[0] = 0;                    //清空路劲
			//        计算路劲
			s = gameMap.getI(GameFunction.screenX+ui.pointX-0, GameFunction.screenY+ui.pointY-50);
			e = gameMap.getJ(GameFunction.screenX+ui.pointX-0, GameFunction.screenY+ui.pointY-50);
			short start = gameMap.computeIntN(m_us.x, m_us.y);
			if(FindPath.test(s,e))
			{
				int target = s*gameMap.Ios_width+e;
				FindPath.finalID = (short)target;
				FindPath.computePath(start, target, m_us.paths);
			}
		}
		ui.pointState=0;
	}

	void keyEvents(){
		if(waitStart){
			return;
		}
		error_ui.m_Key=error_Key;
		if(GameUI.gameUi!=null){
			if(Game_Key!=0){
				UiManage.keyEvents(GameUI.gameUi, Game_Key);
				Game_Key = 0;
			}
		}
	}

	//消息提示框和拾取提示的按键处理
	synchronized void initGameError(int keyCode)
	{
		int index = 0;

		if(messageVector.isEmpty()||battleHortation_Message)
		{
			if(battleHortation.isEmpty())
			{
				battleHortation_Message = false;
			}
			else
			{
				BattleHortation temp = (BattleHortation)battleHortation.firstElement();
				if((System.currentTimeMillis()-temp.time)>30*1000)
				{
					battleHortation.removeElement(temp);
					initGameErrorMessage=false;
				}            	
				else if(initGameErrorMessage==false)
				{
					showErrorMessage.initMessage(temp.itemname[temp.index]+" 您是否要拾取?\r\n<确定是><定位"+(showErrorMessage.w-10-GameFunction.fontWidth)+"><确定否>");
					initGameErrorMessage=true;
					battleHortation_Message = true;

				}
				else
				{

					switch(keyCode)
					{
					case -7:   
						break;
					case -6:
					case -5:
						temp.count[temp.index] = temp.item_id[temp.index];           
						break;
					default:
						return;

					}
					temp.index ++;
					if(temp.index >= temp.item_id.length)
					{
						temp.index --;
						httpConnector.queueRequest(temp,77);
						battleHortation.removeElement(temp);
					}
					initGameErrorMessage = false;
				}
			}
		}		
		else
		{

			Message temp = (Message)messageVector.firstElement();
			int fuc1 = temp.cmd;
			int itemID = temp.id;
			int cishu = temp.smax;
			byte itemType = temp.type;


			if(initGameErrorMessage==false)
			{
				String msg = temp.message;
				if(msg.equals(""))
				{
					messageVector.removeElementAt(0);
					initGameErrorMessage = false;
				}
				else{
					initGameErrorMessage=true;
					SmallRockerCircleX = GameFunction.RockerCircleX;
					SmallRockerCircleY = GameFunction.RockerCircleY;
					myself.key = 0;
					if(itemType==0){
						showErrorMessage.initMessage(msg);
					}else{
						attionSystemMessage.initMessage(msg);

					}

				}
			}
			else
			{				

				if(fuc1==16)
				{
					if((myself.mysefus.status &4)!=4)
					{
						messageVector.removeElement(temp);
						initGameErrorMessage = false;
					}
				}
				switch(keyCode)
				{


				case -8:
				case -3:
					if(itemType>100){
						if(!inputNum.equals("")){
							inputNum = inputNum.substring(0, inputNum.length()-1);
							showErrorMessage.messageVector.setElementAt("<输入文字"+inputNum+">", showErrorMessage.messageVector.size()-2);
						}
						return;
					}
					if(itemType==0){
						showErrorMessage.pageLeft();
					}
					return;
				case -4:  
					if(itemType==0){
						showErrorMessage.pageRight();
					}
					return;
				case -2:   
					if(itemType!=0&&itemType<=100){
						attionSystemMessage.pageDown();
					}else{
						showErrorMessage.pageDown();
					}
					return;

				case -1:
					if(itemType!=0&&itemType<=100){
						attionSystemMessage.pageUp();
					}else{
						showErrorMessage.pageUp();
					}
					return;

				case 48:    
				case 49:   
				case 50:                            
				case 51:                                            
				case 52:                     
				case 53:     
				case 54:
				case 55:
				case 56:
				case 57:
					if(itemType>100){
						if(inputNum.length()<8){
							inputNum += (keyCode-48);
						}
						showErrorMessage.messageVector.setElementAt("<输入文字"+inputNum+">", showErrorMessage.messageVector.size()-2);
						return;
					}
					if(itemID>0&&cishu>1){
						byte n = (byte)(keyCode-48);

						if(n>cishu||n==0){
							return;
						}
						if(fuc1==120){
							if(n==1){
								temp.type = 120;
								inputNum = "";
								xyInput = true;
								showErrorMessage.initMessage("二次确定！");
								showErrorMessage.setMessage("验证码  "+myself.userid%10000);
								showErrorMessage.setMessage("<输入文字"+inputNum+">");
								showErrorMessage.setMessage("<确定确定><定位"+(showErrorMessage.w-10-GameFunction.fontWidth*2)+"><确定返回>");
								return;
							}
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							request(new int[]{itemID,temp.itemid,2},fuc1);
							return;
						}
						else if(fuc1==147){
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							request(new int[]{temp.itemid,itemID,n},fuc1);
							return;
						}
						else if(fuc1== -102){
							 
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							if(n==2){
								UiManage.game_Back_MenuState();
							}
							return;
						}
						else if(fuc1== 169){
							 
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							request(new byte[]{n,(byte) sjwarType,(byte) itemID,(byte) temp.itemid}, 165);
							return;
						}
						messageVector.removeElement(temp);
						initGameErrorMessage = false;
						if(fuc1 == -200){
							wapType = n+1;
							return;
						}
						request(new int[]{itemID,n},fuc1);
					}

					return;
				case -6:
				case -5:
					if(itemType>100){
						xyInput = false;
						if(inputNum.equals(myself.userid%10000+"")){
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							request(new int[]{itemID,temp.itemid,1},fuc1);
							inputNum = "";
							return;
						}else{
							showChatMessage.autoSetMessage("验证码错误！", 0xff0000);
							return;
						}
					}
					if(fuc1==92)
					{
						if(inputNum.length()>0){
							yzInput = false;
							messageVector.removeElement(temp);
							initGameErrorMessage = false;
							request(inputNum,fuc1);
							inputNum = "";
						}
						return;
					}	
					if(cishu==1){
						if(index>cishu||index>0){
							return;
						}
						messageVector.removeElement(temp);
						initGameErrorMessage = false;
						int fangshi = temp.itemid;

						if(fuc1==105||fuc1==-101||fuc1==110){}
						else if(fuc1==111)
						{
							UiManage.game_To_menuState(197, new Object[]{new Integer(itemID),wapcode});
						}
						else if(fuc1==101)
						{
							UiManage.game_To_menuState(301, new Object[]{new Integer(itemID),wapcode});
						}
						else if(fuc1==111){
							Object[] obj = new Object[5];
							obj[0] = new Integer(itemID);
							obj[1] = myself.loginName;
							obj[2] = "";
							obj[3] = "";
							obj[4] = new Integer(60);
							request(obj,111);
						}
						else if(fuc1==113){
							UiManage.game_To_menuState(196,null);
						}
						else if(fuc1==24){
							Friend friend = new Friend(itemID);
							friend.type = (byte) fangshi;
							friend.username = temp.title;
							httpConnector.asyncRequest(friend,24);
						}
						else if(fuc1 == 82){
							request(new int[]{itemID,fangshi}, 82);
							GameMap.goToMap((short)itemID,(short)(byte)fangshi);
						}else if(fuc1==51){
							delitemmail.dealMail();
							delitemmail = null;
						}
						else if(fuc1==-13||fuc1==-14||fuc1==-15){
						
						}else if(fuc1 == -8){
							m_GameStates = 1;
							GameUI.gameUi = UiManage.creatUi(null,null,186);
							UiManage.init_Menu(GameUI.gameUi,186);
						}else if(fuc1 == 1001){
							Task task = Task.getTask((short)itemID);
							Task.dealTask(task, 2, (short)0);
							GameUI.gameUi.windowString[1] = "已删除任务";
							UiManage.game_Back_MenuState();
						}else if(fuc1 == 1002){
							Skillmemo task = Skillmemo.getSkill((byte)itemID);
							task.learnSkill();
						}else if(fuc1 == 1114){
							GameFunction.tempack  = new GamePack();
							GameFunction.tempack.item = new Item();
							GameFunction.tempack.item.kind = (byte)(itemID-131);
							GameFunction.tempack.item.price = 0;
							GameFunction.tempack.i = (byte)1;
							UiManage.game_To_menuState(itemID, null);
						}else if(fuc1 == 1147){
							UiManage.useEq();
							UiManage.game_Back_MenuState();
						}else if(fuc1 == 1247){
							UiManage.giveUp(itemID);
						}
							else if(fuc1 == 1248){
								request(new int[]{0x0b,0,0,0,0,0}, 129);
							}
							else if(fuc1 == 129){
								request(new int[]{0x03,fangshi,itemID,0,0,0}, 129);
							}
						else if(fuc1==153){
							request(new Object[]{new Integer(itemID),new Byte((byte)0x02)},153);
						}
						else if(fuc1==3){
							request(new int[]{itemID,fangshi},3); 
						}
						else if(fuc1==166){
							
							
							Object[] object = (Object[])GameUI.gameUi.object;
						 
							byte cou = (byte) ((Byte)object[2]).byteValue();
							request(new byte[]{1,cou,(byte)++itemID}, 166);
						}
						else if(fuc1==305){
							
							isautoqh = true;
							isautoreturn = false;
							autoqhtime = 0;
							autoqh = (byte)itemID;
							int[] queuestr = (int[])GameUI.gameObject;
							request(queuestr, 171);
							if(queuestr[0]==2){
								isupdate = true;
							}
						}
						else if(fuc1==171){
							int[] queuestr = (int[])GameUI.gameObject;
							request(queuestr, 171);
							if(queuestr[0]==2){
								isupdate = true;
							}
							GameUI.gameObject = null;
						}
						else if(fuc1==172){
							request(new int[]{2,fangshi,itemID}, 172);
						}
						else {
							request(new int[]{itemID,0},fuc1);
						}
						temp = null;
					}

					if(fuc1==-200){
						wapType = 2;
					}

					if(cishu!=-1){
						break;
					}

				case -7:    
					if(itemType>100){
						xyInput = false;
					}
					if(fuc1==-200){
						wapType = 2;
						messageVector.removeElement(temp);
						initGameErrorMessage = false;
					}					
					else if((cishu<=1)||itemType>100){
						messageVector.removeElement(temp);
						initGameErrorMessage = false;
						if(fuc1 == -10){
							m_GameStates = 4;
							m_GameFlag = 2;
							ManageRun.cmd = 0;
						}else if(fuc1 == -101){
							if(GameUI.gameUi.type == 191){
								UiManage.game_Back_MenuState();
								UiManage.init_Menu(GameUI.gameUi,GameUI.gameUi.type);
							}
							else{
								m_GameStates = 1;
								GameUI.gameUi = UiManage.creatUi(null,null,186);
								UiManage.init_Menu(GameUI.gameUi,186);
							}
						}else if(fuc1 == -11||fuc1 == -9){
							m_GameStates = 1;
							GameUI.gameUi = UiManage.creatUi(null,null,186);
							UiManage.init_Menu(GameUI.gameUi,186);
						}else if(fuc1 == -100){
							gameRun = false;
						}else if(fuc1 == -17||fuc1 == -13){
							gameRun = false;
							colseUpdate = true;
						}else if(fuc1 ==  305){
							autoqhtime = 0;
							isautoqh = false;
							isautoreturn = false;
							autoqh = 0;
							GameUI.gameObject = null;
						}

					}
				}
			}
		}
	}

	void setSQ(int screenWidth, int screenHeight) {
		//设置屏幕分辨率模式。
		if ((screenWidth <= 240 && screenHeight <= 320) ||
				(screenWidth == 240 && screenHeight == 400) ||
				(screenWidth == 240 && screenHeight == 432)) {
			SQ = 1;
		} else if ((screenWidth == 480 && screenHeight == 320) ||
				(screenWidth == 320 && screenHeight == 480) ||
				(screenWidth == 520 && screenHeight == 576) ||
				(screenWidth == 440 && screenHeight == 486)) {
			SQ = 2;
		} else if ((screenWidth == 480 && screenHeight == 640) ||
				(screenWidth == 480 && screenHeight == 800) ||
				(screenWidth == 480 && screenHeight == 768) ||
				(screenWidth == 480 && screenHeight == 854) ||
				(screenWidth == 640 && screenHeight == 960) ||
				(screenWidth == 600 && screenHeight == 800) ||
				(screenWidth == 576 && screenHeight == 1024) ||
				(screenWidth == 768 && screenHeight == 1024) ||
				(screenHeight >= 600)) {
			SQ = 3;
		} else {
			SQ = 2;
		}
	}
}

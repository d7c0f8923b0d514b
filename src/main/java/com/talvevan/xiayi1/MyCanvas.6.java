package com.talvevan.xiayi1;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MyCanvas extends Canvas implements Runnable{
	static int Game_Key;
	   public static int SQ;
	   static int hotkeyIndex;//热键索引
	   static boolean initGameErrorMessage;
	   static boolean isTeam;//组队
	   static int keyType;
	   static Vector teamMember = new Vector(4);//队伍数据
	   static UserInfo myself = new UserInfo();//自己的角色实例
	   static long menuTime=0;//时间控制
	   static int keydh = 0;//键盘面板高度
	   static int[] pileRedCoolTime = new int[]{6000,6000};//红色药水冷却数组
	   static int[] pileBlueCoolTime = new int[]{6000,6000};//蓝色药水冷却数组
		static boolean isshow=true;
       void 	drawUIMedium(Graphics g,Ui ui){
    	   //队伍相关信息
    	   int teamY = (GameFunction.RockerCircleY-GameFunction.RockerCircleR-(GameUI.txkImage.getHeight()+10))/4;
    	   int nowJ = 0;
    	   if(isTeam){
    		   for(int i=0;i<teamMember.size();i++){
    			   UserInfo userInfo = (UserInfo)teamMember.elementAt(i);
	    			   int teamIndex = 0;
	    			   int teamHead = 0;
	    			   int teamX=0;
	    			   if(userInfo.userid==myself.userid){
	    				   teamIndex = 0;
	    			   }else{
	    				   nowJ++;
	    				   teamIndex = nowJ;
	    				   //绘制其他玩家
	    				   teamHead = (teamIndex-1)*(GameFunction.fontHeight+40)+teamY+(GameFunction.SH<480?32:64)+6;
	    				 if(!initGameErrorMessage){
	    					  if (ui.type == 0) {
	    							if (GameFunction.Contain(ui.pointX,ui.pointY,1,1,teamX,teamHead, 118,GameFunction.fontHeight+40)&&ui.pointState==2) {
	    								ui.pointState = 0;
	    								UserStep temp = new UserStep();
	    								temp.id = userInfo.userid;
	    								temp.type = 0;
	    								int index = UserManage.nearUser.indexOf(temp);
	    								if(index>-1){
	    									GameFunction.tempus = myself.mysefus.targetUs;
	    									if(GameFunction.tempus!=null){
	    										GameFunction.tempus.isSelected=false;
	    									}
	    									myself.mysefus.targetUs=(UserStep)UserManage.nearUser.elementAt(index);
	    									myself.mysefus.targetUs.isSelected=true;
	    								}
	    								
	    							}
	    					}
	    				}
	    				g.drawImage(GameUI.txImage[userInfo.image%4],teamX+0, teamHead, 0);
		            	g.drawImage(GameUI.lvImage, teamX+54, teamHead + 16, 0);
		    			GameFunction.drawNumImage(g, GameUI.lvNumImage,userInfo.level, teamX+54+GameUI.lvImage.getWidth(), teamHead + 16, 10, 14, 1);
		            	if (userInfo.maxHp> 0) 
		        			GameFunction.drawRectD(g, 0 + 54, teamHead, userInfo.hp * 64 / userInfo.maxHp, 64, 2, 0);
		        		if (userInfo.maxNL > 0) 
		        			GameFunction.drawRectD(g, teamX+54, teamHead + 6, userInfo.NL * 64 / userInfo.maxNL, 64, 2, 1);
		        		Font teamFont = g.getFont();
		        		if(userInfo.userid!=myself.userid){
		        			g.setFont(GameFunction.small_Font);
		        		}
		            	GameFunction.drawString(g, userInfo.username, 0,  teamHead+32, 0, 0xff33ff);
		            	g.setFont(teamFont);
	    			   }
	    			   if(i==0){
	    				   g.drawImage(GameUI.leaderImage, 1, (teamIndex-1)*(GameFunction.fontHeight+40)+84+teamY, 0);
	    			   }
    		   }
    		 
    	   }
    	   //键盘面板
    	   if(keyType>0){
    		   keydh=160;
    		   if(GameFunction.SH<480){
    			   keydh=100;
    		   }
    	   }else{
    		   keydh = 0;
    	   }
    	   //下面是技能快捷面板
		    int k3 = (GameFunction.SW-GameFunction.skillkW*29)/2;//偏移量
		    int k4 = GameFunction.SH-42-keydh;//偏移量
		    //绘制聊天信息
		    drawChatCut(g, GameFunction.ChatCutMessage, keydh);
		    drawSingleChat(g, GameFunction.ChatSingleMessage1, true);
		    int barY=GameFunction.SH-GameUI.leftcmd.getHeight()-keydh;
		   g.drawImage(GameUI.leftcmd, 0, barY,0);
	    	   String cmdString ="聊天";
	    	   int cmdW = GameFunction.m_Font.stringWidth(cmdString);//取得字符串长度
	    	   int cmdH = GameFunction.fontHeight;
	    	   g.setColor(0xffff00);
	    	   g.drawString(cmdString, (GameUI.leftcmd.getWidth()-cmdW)/2,barY+(GameUI.leftcmd.getHeight()-cmdH)/2, 0);
		   if (ui.type == 0) {
				if (GameFunction.Contain(ui.pointX,ui.pointY,1,1,0,barY, GameUI.leftcmd.getWidth(),GameUI.leftcmd.getHeight())) {
					if (ui.pointState == 1) {
			    	     ui.pointState = 0;
						GameUI.leftcmd=GameUI.skillk[3];
					}else if (ui.pointState == 2) {
						ui.pointState = 0;
						GameUI.leftcmd=GameUI.skillk[4];
						UiManage.game_To_menuState(163,null);
					}
				}
		   }
		   if(GameUI.Imageyzd==null||menuTime%6>3){
			   g.drawImage(GameUI.rightcmd, GameFunction.SW - GameUI.rightcmd.getWidth(), barY,0);
			   String cmdString1 ="系统";
	    	   cmdW = GameFunction.m_Font.stringWidth(cmdString1);//取得字符串长度
	    	   cmdH = GameFunction.fontHeight;
	    	   g.drawString("系统", (GameUI.rightcmd.getWidth()-cmdW)/2+GameFunction.SW - GameUI.rightcmd.getWidth(),barY+(GameUI.rightcmd.getHeight()-cmdH)/2, 0);
		   }
		   //任务标示
		   if(GameUI.Imageyzd!=null&&menuTime%6>3){
			   g.drawImage(Npc.taskState[0], (GameFunction.SW - GameUI.rightcmd.getWidth()+(GameUI.rightcmd.getWidth()-Npc.taskState[0].getWidth())/2), barY+(GameUI.rightcmd.getHeight()-Npc.taskState[0].getHeight())/2, 0);
		   }
		   if (ui.type == 0) {
			   if (GameFunction.Contain(ui.pointX,ui.pointY,1,1,GameFunction.SW - GameUI.rightcmd.getWidth(),barY, GameUI.rightcmd.getWidth(),GameUI.rightcmd.getHeight())) {
				   if (ui.pointState == 1) {
			    	   ui.pointState = 0;
			           GameUI.rightcmd=GameUI.skillk[5];
				   }else if (ui.pointState == 2) {
						ui.pointState = 0;
						GameUI.rightcmd=GameUI.skillk[6];
						Game_Key = -7;
					}
			   }
			}
	    	 //绘制快捷窗口
	    	 g.drawImage(GameUI.skillk[8], k3-15, k4+(42-28)/2-3,0);
	    	 g.drawImage(GameUI.skillk[8], GameFunction.skillkW *29 +k3, k4+(42-28)/2-3,0);
	    	 g.drawImage(GameUI.skillk[0], k3-15-5, k4+(42-42)/2-3,0);
	    	 
	    	 g.drawImage(GameUI.skillk[2], GameFunction.skillkW *29 +k3+15, k4+(42-32)/2-3,0);
	    	 GameFunction.DrawImage(g, GameUI.skillk[9],   GameFunction.skillkW *29 +k3+15, k4+(42-32)/2-2,0,0,13,10,0);
	    	 GameFunction.DrawImage(g, GameUI.skillk[9],   GameFunction.skillkW *29 +k3+15, k4+(42-32)/2+22-2,0,0,13,10,5);
	    	 if(ui.type==0){
	    		 if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,GameFunction.skillkW *29 +k3,k4,GameFunction.SW-GameUI.rightcmd.getWidth()-k3-GameFunction.skillkW *29,42)){
	    			 if(ui.pointState==2){
	    				 ui.pointState = 0;
	    				 Game_Key = 48;
	    			 }
	    		 }
	    	 }
	    	 //绘制技能效果
	    	 if(myself.effect>0){
	    		 int temp = (GameFunction.SW-(5*10))/2;
	    		 int temY = k4-10;
	    		 for(int j=0;j<myself.effect;j++){
	        		g.setColor(GameUI.uiColor[GameUI.colorType][1]);
	    	 		g.drawRect(j*10+temp, temY, 10,10);
	    	 		g.setColor(0x000000);
	    	 		g.drawRect(j*10+temp+1, temY+1, 8,8);
	    	 		g.setColor(0xe9ff00);
	    	 		g.fillRect(j*10+temp+2, temY+2, 7,7);
	    	 		g.setColor(0x000000);
	    	 		g.drawRect(j*10+temp+3, temY+3, 4,4);
	        	}
	    	 }
	    	 //绘制快捷按钮在下面
	    	 int[] temp =GameFunction.menuStartEndIndex(hotkeyIndex, 9, GameFunction.skillkW);
	    	 for(int i=temp[0];i<temp[1];i++){
	    		 int x = k3+(i-temp[0])*29;
	    		 int y = k4;
	    		 g.drawImage(GameUI.skillk[1],x,y, 0);
	    		 int skillId = GameUI.hotkeyPicID[GameUI.hotkeyType][i];
	    		 if(skillId>=0){
	    			 MyForm.drawIcon(g, skillId, x+(29-30)/2, y, null);
	    			 if(SQ==2||SQ==3){
	            			 //绘制热键名称
	            			 String zuanDate = GameUI.hotkeyMessage[GameUI.hotkeyType][i];
	            			 if(zuanDate!=""){
	            				 String tmp =zuanDate.substring(zuanDate.indexOf(">")+1,zuanDate.length());
	            				 int tmpLength = tmp.length();
	       	    				 if(tmpLength>2){
	       	    					 tmpLength=2;
	       	    				 }
	       	    				String zuanTem=tmp.substring(0,tmpLength);
	   	            			int charLength=GameFunction.small_Font1.stringWidth(zuanTem);
	   	            			int cherY= y+GameUI.skillk[1].getHeight()-GameFunction.small_Font1.getHeight()-5;
	   	            			int cherX = x+(GameUI.skillk[1].getWidth()-charLength)/2;
	   	            			Font fontFont = g.getFont();
	   	            			g.setFont(GameFunction.small_Font1);
	   	            			g.setColor(0x000000);
	   	            			g.drawString(zuanTem, cherX+1, cherY+1, 0);
	   	               			g.setColor(0xffffff);
	   	                		g.drawString(zuanTem, cherX, cherY, 0);
	   	                		g.setFont(fontFont);
	            			 }
	    				 }
	    			 if(GameUI.gameUi.type==0){
	    				 if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1,  x, y, 29,42+10)){
	    					 int zheDang = GameUI.hotkeyState[GameUI.hotkeyType][i];
	    					 if(ui.pointState==1||ui.pointState==3){
	    						 hotkeyIndex=i;
	    						 String zuanDate = GameUI.hotkeyMessage[GameUI.hotkeyType][i];
	    						 if(zuanDate!=""){
	                				 String tmp =zuanDate.substring(zuanDate.indexOf(">")+1,zuanDate.length());
	            					 int width = GameFunction.m_Font.stringWidth(tmp)+20;
	            					 int height = GameFunction.word_H;
	            					 //判断快捷窗是否显示完全 
	            					 int tempk = x;
	            					 if(x+width>GameFunction.SW){
	            						 tempk = GameFunction.SW -width-4;
	            					 }
	            					 UiPaint.drawSelectK(g, GameUI.skImage[GameUI.colorType*2+1], tempk, y-height, width, height,1,1);
	            					 tempk=tempk+10;
	            					 GameFunction.drawString(g, tmp,  tempk, y-height + (height-GameFunction.fontHeight)/2, 0, 0xffffff);
	            					 switch (zheDang) {
	    							 case 179:
	    								 myself.key=-1;
	    								break;
	    							 case 180:
	    								 myself.key=-2;
	    								 break;
	    							 case 181:
	    								 myself.key=-3;
	    								 break;
	    							 case 182:
	    								 myself.key=-4;
	    								 break;
	    							}
	            				}
	    					 }else if(ui.pointState==2){
	    						 myself.key=0;
	    						 ui.pointState = 0;
	    						 	if (zheDang != 179 && zheDang != 180
										&& zheDang != 181 && zheDang != 182) {
	    								 Game_Key = 49 + hotkeyIndex;
	    							 }
	    					 }
	    				 }
	    			 }
	        		 //判断冷却时间和冷却效果
	        		 if(GameUI.hotkeyState[GameUI.hotkeyType][i] == 214){
		 		    		 fillCoolh(g, k3, k4, i-temp[0], 29, 0x0a57ff, pileRedCoolTime,true);
	        		 }else if(GameUI.hotkeyState[GameUI.hotkeyType][i] == 215){
		 		    		fillCoolh(g, k3, k4, i-temp[0], 29, 0x0a57ff, pileBlueCoolTime,true);
	        		 }
	        		//如果是个技能
		 		    if(GameUI.hotkeyState[GameUI.hotkeyType][i]>=1000&&GameUI.hotkeyState[GameUI.hotkeyType][i]<1500){
		 		    	  int sId = GameUI.hotkeyState[GameUI.hotkeyType][i]%1000;
		 		    	if((GameSkill.skillTJ[sId]==2&&!myself.skContinue)
		 		    			||(GameSkill.skillTJ[sId]==3&&!myself.skSelf)
		 		    			||(GameSkill.skillTJ[sId]==4&&!myself.skTar)
		 		    			||(GameSkill.skillTJ[sId]==5&&!myself.skPoint)
		 		    			||(GameSkill.skillTJ[sId]==6&&!myself.skZou)
		 		    			||(GameSkill.skillTJ[sId]==10&&!myself.skContinue1)
		 		    			||(GameSkill.skillTJ[sId]==7&&!myself.skbang)
		 		    			||(GameSkill.skillTJ[sId]==8&&!myself.sk14)
		 		    			||(GameSkill.skillTJ[sId]==9&&!myself.sk34)
		 		    			){
		    	        		 GameFunction.Game_Render_SemiTransparent(g, x+(29-30)/2, y, 30, 30);
		 		    	}
		 		    	 Object[] skillObject=(Object[]) GameSkill.skillObejct[sId];
		 		    	 if(skillObject[1]!=null){
		 		    		 int[] skillCool = (int[])skillObject[1];
		 		    		fillCoolh(g, k3, k4, i-temp[0], 29, 0x0a57ff, skillCool,true);
		 		    		if(GameSkill.skillTJ[sId]==0){
				    			fillCoolh(g, k3, k4, i-temp[0], 29, 0xac00fd, GameSkill.publicCool,false);
		    		    	}
		 		    	}
		 	    	}
	    		 }
	    	 }
	    	 g.drawImage(GameUI.skillk[11], k3-12, k4+42-6, 0);
	    	 g.drawImage(GameUI.skillk[12], GameFunction.skillkW*29+k3, k4+42-10, 0);
	    	 //绘制经验
	    	 if(myself.maxexp>0){//经验上限要大于0
	    	 	 int temp2 = GameFunction.skillkW*29;
	    	 	int xpWidth = 0;
	        	if(myself.exp<200000){
	        		xpWidth = (temp2-1)*myself.exp/myself.maxexp;
	        	}else{
	        		xpWidth = (temp2-1)*(myself.exp/2000)/(myself.maxexp/2000);
	        	}
	        	g.setClip(k3, k4+42-14, xpWidth, 14);
	        	for(int i=0;i<xpWidth;i+=14){
	        		g.drawImage(GameUI.skillk[10],k3+i, k4+42-4,0);
	        	}
	        	g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
	        }
		 //右面快捷栏
	    int skillRX = (GameFunction.SH-GameUI.kuaijie.getHeight()*4)/2-GameUI.kuaijie.getHeight();
	    int skillRY = GameFunction.SW-GameUI.kuaijie.getWidth();
	    if(isshow){
		    for(int i=0;i<GameUI.hotkeyrightstate.length+1;i++){
		    	int tempX=skillRY-(i/4)*GameUI.kuaijie.getWidth();
		    	int tempY = (i%4)*GameUI.kuaijie.getHeight()+skillRX;
		    	if(i<8){
		    		if(i>=4){
		    			tempY+=56;
		    		}
		    	}else{
		    		tempY =GameUI.kuaijie.getHeight()*4+skillRX; 
		    		tempX = skillRY;
		    	}
		    	  int skillW = (GameUI.kuaijie.getWidth()-30)/2;
		    	  int skillH = (GameUI.kuaijie.getHeight()-30)/2;
		    	  if(i>=0&&i<=7){
		    		  int skillId = GameUI.hotkeyrightPicID[i];
		        	  if(skillId>=0){
		        		  g.drawImage(GameUI.kuaijie, tempX, tempY, 0);
		        		   MyForm.drawIcon(g, skillId, tempX+skillW, tempY+skillH, null);
		        		   if(ui.type==0){
			        		   if (GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, tempX, tempY,GameUI.kuaijie.getWidth(), GameUI.kuaijie.getHeight())) {
			        			   int zheDang = GameUI.hotkeyrightstate[i];
			        			   String zuanDate =GameUI.hotkeyrightMessage[i];
				        		   if(ui.pointState==1||ui.pointState==3){
				        			   //绘制技能名称
				    	        				 if(zuanDate!=""){
				    	        					 String tmp =zuanDate.substring(zuanDate.indexOf(">")+1,zuanDate.length());
				    		        			 int width = GameFunction.m_Font.stringWidth(tmp)+20;
				    		        			int height = GameFunction.word_H;
				    		        			 //判断快捷窗是否显示完全 
				    					                    						 int tempk = tempX;
				    					                    						 if(tempk+width>GameFunction.SW){
				    					                    							 tempk = GameFunction.SW -width-4;
				    					                    						 }
				    		        			 UiPaint.drawSelectK(g, GameUI.skImage[GameUI.colorType*2+1], tempk, tempY-height, width, height,1,1);
				    		        			tempk=tempk+10;
				    		        			 GameFunction.drawString(g, tmp,  tempk, tempY-height + (height-GameFunction.fontHeight)/2, 0, 0xffffff);
				    		        		 }
				        		   }else if(ui.pointState==2){
				        			   ui.pointState = 0;
				        			   UiManage.game_To_hotKeyState(zheDang,zuanDate);
				        		   }
			        		   }
		        		   }
		        			   int zheDang = GameUI.hotkeyrightstate[i];
		        			   if(zheDang == 214){
		        				   fillCool1(g, tempX, tempY, 0x0a57ff, pileRedCoolTime,true);
				        	   }else if(zheDang==215){
				        		   fillCool1(g, tempX, tempY, 0x0a57ff, pileBlueCoolTime,true);
				        	   }else if(zheDang>=1000&&zheDang<1500){//技能
				        		//判断冷却时间和冷却效果
				        		 int sId = zheDang%1000;
				        		 if((GameSkill.skillTJ[sId]==2&&!myself.skContinue)
			 		    			||(GameSkill.skillTJ[sId]==3&&!myself.skSelf)
			 		    			||(GameSkill.skillTJ[sId]==4&&!myself.skTar)
			 		    			||(GameSkill.skillTJ[sId]==5&&!myself.skPoint)
			 		    			||(GameSkill.skillTJ[sId]==6&&!myself.skZou)
			 		    			||(GameSkill.skillTJ[sId]==10&&!myself.skContinue1)
			 		    			||(GameSkill.skillTJ[sId]==7&&!myself.skbang)
			 		    			||(GameSkill.skillTJ[sId]==8&&!myself.sk14)
			 		    			||(GameSkill.skillTJ[sId]==9&&!myself.sk34)
				        			){
				        			GameFunction.Game_Render_SemiTransparent(g, tempX+skillW, tempY+skillH, 30, 30);
				        		 }
				        		 Object[] skillObject=(Object[]) GameSkill.skillObejct[sId];
				        		 if(skillObject[1]!=null){
				        			 int[] skillCool = (int[])skillObject[1];
				        			 fillCool1(g, tempX, tempY, 0x0a57ff, skillCool,true);
				        			 if(GameSkill.skillTJ[sId]==0){
				        				 fillCool1(g, tempX, tempY, 0xac00fd, GameSkill.publicCool,false);
				    		    	    }
				        		 	} 
				        	   }
		        		   }
		    	  }else if(i==8){
		    		  g.drawImage(GameUI.kuaijie, tempX, tempY, 0);
		    		  Font tempFont=g.getFont();
		    		  String mbString="目标";
		    		  if(myself.mysefus.targetUs!=null){
		    			  if(myself.mysefus.targetUs.type==2){
		    			  mbString="对话";
		    			  }else if(myself.mysefus.targetUs.type==0){
		    				  mbString="查看";
		    			  }else if(myself.mysefus.targetUs.type==1){
		    				  mbString="攻击";
		    			  }
		    		  }
		    		  int mbStringWidth = GameFunction.small_Font.stringWidth(mbString); //取得字符串的宽
		    		  int mbSX = (GameUI.kuaijie.getWidth() - mbStringWidth)/2;
		    		  int mbSY = (GameUI.kuaijie.getHeight() - GameFunction.small_Font.getHeight())/2;
		              g.setFont(GameFunction.small_Font);
		              g.setColor(0x000000);
		              g.drawString(mbString, tempX+mbSX+1, tempY+mbSY+1, 0);
		              g.setColor(0xffffff);
		              g.drawString(mbString, mbSX+tempX, mbSY+tempY, 0);
		              g.setFont(tempFont);
		              //添加操作
		              if(ui.type==0){
		            	  if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, tempX,tempY, GameUI.kuaijie.getWidth(),GameUI.kuaijie.getHeight())){
		            		  if(ui.pointState==2){
		            			  ui.pointState = 0;
		            			  Game_Key = -5;
		            		  }
		            	  }
		              }
		    	  }
		    }
	    }
		g.drawImage(GameUI.skillk[7],GameFunction.SW-GameUI.kuaijie.getWidth()*2+10, 15, 0);
		 if(ui.type==0){
       	  if(GameFunction.Contain(ui.pointX, ui.pointY, 1, 1, GameFunction.SW-GameUI.kuaijie.getWidth()*2+10,15, 30,30)){
       		  if(ui.pointState==2){
       			  ui.pointState = 0;
       			  isshow=!isshow;
       		  }
       	  }
         }
		//绘制头像
		 drawHead2(g, ui);
	}
}

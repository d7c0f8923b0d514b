/*
 * Holds one quest as sent by the server and renders its description, goals and rewards into a
 * ShowMessage box. The static myTask list keeps the player's known tasks, and lookups match by
 * taskId alone. dealTask sends request 42 to accept or finish a task, and taskDeal then updates
 * the matching NPC menu entry, either right after queueing or, for wait tasks, once doResponse
 * gets the reply. Request 43 fills every field, borrows text from a cached copy for status 4 or
 * 10, then rebuilds the message.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Task implements CommProcess
{
	/**
	 * Shared list of the player's tasks. getTask and the status 4/10 branch of doResponse search
	 * it, and taskDeal type 1 removes from it; equality uses taskId only.
	 */
	static Vector myTask=new Vector(16);
	String desc;
	String target;
	String taskName;
	String[] memo;
	int[] count;
	int[] countMax;
	short npcid;
	short taskId;//当前任务id
	/**
	 * Server status code: setMessage ignores 6, 8 and 10, and taskDeal turns 10 into 1 and 7 or 8
	 * into 9.
	 */
	byte status;
	/**
	 * When true, dealTask sends request 42 asynchronously and taskDeal runs only from doResponse;
	 * otherwise taskDeal runs right after queueing.
	 */
	boolean wait=false;
	/**
	 * Written first in request 42; taskDeal treats 1 as the branch that also drops the task from
	 * myTask.
	 */
	byte type=0;
	short[] itemId;//任务目标的物品id
	short[] hortationId;//奖赏的物品id，金钱或经验时为数量
	byte[] hortationKind;//任务完成奖励的种类 1物品,3金钱,4经验
	byte[] hortationCount;//物品的数量
	String[] hortationMemo;
	ShowMessage sm;
	public Task(){
		sm=new ShowMessage(10,GameFunction.word_H+9+7,GameFunction.SW-23,GameFunction.SH-18-GameFunction.word_H*2+2-14);
	}
	/**
	 * desc replaces the box content, then target and rewards are appended; desc and target must
	 * already be non-null because equals is called on them.
	 */
	void initMessage(){
		if(!desc.equals(""))
		sm.initMessage(desc);
		if(!target.equals(""))
		sm.setMessage("目标\r\n"+target);
		addHortation();
	}
	
	void setMessage(){
		if(status!=6&&status!=8&&status!=10){
		sm.initMessage("目标\r\n"+target);
		if(memo!=null){
			for(int i=0;i<memo.length;i++){
				// One line per goal, the memo text followed by progress, e.g. count 3 and countMax
				// 10 end the line in "3/10"; the three arrays share a length because doResponse
				// allocates them together.
				sm.setMessage(memo[i]+count[i]+"/"+countMax[i]);
			}
		}
		addHortation();
		}
	}
	void endMessage(){
		sm.initMessage(desc);
	}
	/**
	 * kind 3 and 4 show hortationId as an amount, kind 1 shows item id and count, any other kind
	 * shows the server's memo text.
	 */
	void addHortation(){
		if(hortationId!=null){
			sm.setMessage("奖赏");
			for(int i=0;i<hortationId.length;i++){
				short id=this.hortationId[i];
				byte kind=this.hortationKind[i];
				if(kind==3){
					// &0xFFFF reads the short as unsigned, so a stored -1 shows as 65535.
					sm.setMessage("金钱: "+"<数量"+(hortationId[i]&0xFFFF)+">");
				}else if(kind==1){
					sm.setMessage("<物品"+id+"数量"+(hortationCount[i])+">");
				}else if(kind==4){
					//经验
					sm.setMessage("经验: "+"<数量"+(hortationId[i]&0xFFFF)+">");
				}else{
					sm.setMessage(hortationMemo[i]);
				}
			}
		}
	}
	
	/**
	 * Builds a probe Task holding only the id so Vector.indexOf, which calls equals, finds the
	 * stored entry; returns null when none matches.
	 */
	public static Task getTask(short id){
		 Task t=new Task();
		 t.taskId=id;
		 int i=myTask.indexOf(t);
		 if(i!=-1){
			 t=(Task)myTask.elementAt(i);
		 }else{
			 t=null;
		 }
		 return t;
	}

	public boolean equals(Object o) {
		if(this==o) return true;
		if(!(o instanceof Task))return false;
		return ((Task)o).taskId==taskId;
	}
	/**
	 * Without wait the request is queued and local state changes at once; with wait the change
	 * waits for the reply to request 42.
	 */
	public static void dealTask(Task t,int type,short npcid){
		t.npcid=npcid;
		t.type=(byte)type;
		if(t.wait){
			MyCanvas.httpConnector.asyncRequest(t, 42);
			return;
		}
		MyCanvas.httpConnector.queueRequest(t, 42);
		t.taskDeal(t.type);
	}
	public static void npcTaskList(short npcid){
		// taskId carries the NPC id here, since doRequest writes taskId as the body of request 41.
		Task t=new Task();
		t.taskId=npcid;
		MyCanvas.httpConnector.asyncRequest(t, 41);
	}
	public static void dealGuildTask(Task t){
		MyCanvas.httpConnector.asyncRequest(t, 35);
	}
	/**
	 * Finds the NPC menu entry tagged Byte 0 whose Task has this id, sets its status, removes it
	 * and lets the NPC refresh; type 0 maps 7 to 9 else 1, type 1 maps 8 to 9 else 2.
	 */
	void taskDeal(byte type){
		if(type==0){
			if(status==10){
				status=1;
			}else{
				Npc n=GameMap.getNpc(npcid);
				if(n!=null){
					int size=n.menuList.size();
					for(int i=0;i<size;i++){
						Object []o=(Object[])n.menuList.elementAt(i);
						if(((Byte)o[0]).byteValue()==0){
							if(((Task)o[1]).taskId==taskId){
								Task t=(Task)o[1];
								if(t.status==7){
									t.status=9;
								}else{
									t.status=1;
								}
								// Breaking right after removal keeps the loop from using the
								// shifted indices and the stale size.
								n.menuList.removeElementAt(i);
								n.testNpcState();
								break;
							}
						}
					}
				}
			}
		}else if(type==1){
			if(myTask.indexOf(this)!=-1){
				myTask.removeElement(this);
			}
			Npc n=GameMap.getNpc(npcid);
			if(n!=null){
				int size=n.menuList.size();
				for(int i=0;i<size;i++){
					Object []o=(Object[])n.menuList.elementAt(i);
					if(((Byte)o[0]).byteValue()==0){
						if(((Task)o[1]).taskId==taskId){
							Task t=(Task)o[1];
							if(t.status==8){
								t.status=9;
							}else{
								t.status=2;
							}
							n.menuList.removeElementAt(i);
							n.testNpcState();
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * Request 42 starts with the type byte, and type 1 also resets the box to desc; every request
	 * except 43 ends with taskId, so 43 sends an empty body.
	 */
	public void doRequest(int task, DataOutputStream dos) throws Exception {
		if(task==42){
			dos.writeByte(this.type);
			if(this.type==1){
				endMessage();
			}
		}
		if(task!=43)
		dos.writeShort(taskId);
	}

	public void doResponse(int task, DataInputStream dis) throws Exception {
		try{
		// Fields are read in the server's order: status, id, name, desc, target, goals, then
		// rewards.
		if(task==43){
			status=dis.readByte();
			taskId=dis.readShort();
			taskName=MyCanvas.readString(dis);
			desc=MyCanvas.readString(dis);
			target=MyCanvas.readString(dis);
			byte temp=dis.readByte();
			// A count of zero or less leaves the goal arrays as they were, null on a fresh Task,
			// so setMessage shows no goal lines.
			if(temp>0){
				itemId=new short[temp];
				memo=new String[temp];
				count=new int[temp];
				countMax=new int[temp];
				for(int i=0;i<temp;i++){
					itemId[i]=dis.readShort();
					memo[i]=MyCanvas.readString(dis);
					// &0xFF keeps progress values in 0..255.
					count[i]=(dis.readByte()&0xFF);
					countMax[i]=(dis.readByte()&0xFF);
				}
			}
			byte hortationNum=dis.readByte();
			//实现任务物品、金钱、经验奖赏
			if(hortationNum>0){
				hortationId=new short[hortationNum];
				hortationMemo=new String[hortationNum];
				hortationKind=new byte[hortationNum];
				hortationCount=new byte[hortationNum];
				for(int i=0;i<hortationNum;i++){
					hortationId[i]=dis.readShort();
					hortationMemo[i]=MyCanvas.readString(dis);
					hortationKind[i]=dis.readByte();
					hortationCount[i]=dis.readByte();
				}
			}

			// Text comes from the cached task with the same id; its status is copied too unless
			// the new one is 10, which is kept.
			if(status==4||status==10){
				//表明此任务客户端数据已保存
				for(int i=0;i<myTask.size();i++){
					Task task1=(Task)myTask.elementAt(i);
					if(task1.taskId==taskId){
						//说明找到了该任务
						this.taskName=task1.taskName;
						this.desc=task1.desc;
						this.target=task1.target;
						if(this.status!=10){
							this.status=task1.status;
						}

						break;
					}
				}
			}
			initMessage();
		}else if(task==42&&this.wait){
			taskDeal(this.type);
		}
	}catch(Exception e){
	}
	}
}

/*
 * Holds mount data and fills it from a command-173 response: id, name, advance, level, a mode
 * byte, then a counted list of rider slots. One shared instance is kept in a static field.
 * doRequest writes nothing, so a request for this object carries only what the connector writes
 * around it. clear resets the main fields, using "?" as the empty name.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Horse implements CommProcess{
    String horseName="?";
    byte advance;
    byte level;
    HorseProp[] slots;
    byte icon;
    static Horse horse=new Horse();
    boolean isreflash;
    Vector skillname=new Vector();
    int horseID;
    String tempname="?";
    short enhanceLevel;
    int petID;
    byte Percentage;
   public Horse(){
    	
    }
   public void doRequest(int cmd,DataOutputStream dos) throws Exception{
   }
   public void clear(){
	   this.slots=null;
	   this.horseName="?";
	   this.advance=0;
	   this.level=0;
	   this.isreflash=false;
   }
   public void doResponse(int cmd, DataInputStream dis) throws Exception {
    	
    	if(cmd == 173) {
             horseID   = dis.readInt();
             horseName = MyCanvas.readString(dis);
             advance   = dis.readByte();
             level=dis.readByte();
             // The mode byte is read only to decide whether the saddle value is updated.
             byte mode=dis.readByte();
             if(mode==1){
            	 // Saddle is advance plus 10, e.g. advance 3 gives 13.
            	 UserInfo.mysefus.saddle=(byte)(advance+10);
             }
             // The slot count is one unsigned byte, and each response replaces the slots array
             // rather than merging.
             int max=dis.read();
             slots=new HorseProp[max];
             int a=0;
             while(a<slots.length){
              	slots[a]=new HorseProp();
              	slots[a].riderId=dis.readInt();               //骑手id         
              	slots[a].name=MyCanvas.readString(dis);  //骑手名字
              	slots[a].cultureLevel=dis.readShort();        //栽培等级
              	slots[a].Percentage=dis.readShort();        //刷新进度     
              	a++;
              }
        }
    }
}

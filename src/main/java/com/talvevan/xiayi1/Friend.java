/*
 * Keeps shared static lists of friends, blacklisted players, PK entries and guild data, and each
 * instance serves both as a request and as a lookup key matched by id. A request sends the
 * instance's id and type. The command-24 response then applies the operation picked by type to the
 * lists. Commands 26 and 105 rebuild lists from records read off the stream. Command 102
 * overwrites this instance's id and status and uses it to find and update a stored friend.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Friend implements CommProcess {
    /**
     * Shared by all instances; rebuilt by command 26 and changed by commands 24 and 102.
     */
    static Vector friendList = new Vector();
    int id;
    String username;
    byte status;
    byte type;
    /**
     * Filled by command-26 records whose status byte is -1.
     */
    static Vector blackName = new Vector();
    /**
     * Replaced wholesale by command 105 and shrunk by a type-7 result.
     */
    static Vector pkList = new Vector();
    static Vector guildList = new Vector();
    /** 帮众：type 为职位，status 为是否在线 */
    static Vector guildMember = new Vector();
    /**
     * Only id is set; username is null and status and type are 0 until assigned.
     */
    Friend(int id) { this.id = id; }

    /**
     * Type must be set before the request is queued, because doResponse for command 24 branches on
     * the type sent here.
     */
    public void doRequest(int cmd, DataOutputStream dos) throws Exception {
        dos.writeInt(id);
        dos.writeByte(type); 
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        // Command 24 reads nothing from the stream; the outcome follows from the type this
        // instance was sent with.
        if(cmd==24) {     
            if (type ==1||type==4) {
                UserInfo ui = UserInfo.getUserInfomation(id);
                // A lookup name of "?" leaves the current username in place.
                if(!ui.username.equals("?"))
                    this.username = ui.username;
                this.status = (byte)'Y';
                // Adding to friends also drops the same id from the blacklist, so this path never
                // leaves an id in both lists.
                add(friendList,this);
                remove(blackName,this);
            }else if(type==2){
                remove(friendList,this);
            }else if(type==5){
                add(blackName,this);
                remove(friendList,this);
            }else if(type==6){
                remove(blackName,this);
            }
            else if(type==7){
                remove(pkList,this);
            }
            // The menu is rebuilt only while the game UI type is 29, 30 or 26; other screens are
            // left as they are.
            if (GameUI.gameUi.type == 29|| GameUI.gameUi.type==30||GameUI.gameUi.type==26) {
                UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
            }
        }else if (cmd == 26||cmd==105) {
        	 // The record count is one unsigned byte (0 to 255); at end of stream read() gives -1
        	 // and the loop below runs zero times.
        	 int num=dis.read();
        	 // Command 105 clears only the PK list, while command 26 clears both friends and
        	 // blacklist so the records fully replace them.
        	 if(cmd==105){
        		 pkList.removeAllElements();
        	 }
        	 else{
        	     friendList.removeAllElements();
        	     blackName.removeAllElements();
             }
             for (int i = 0; i < num; i++) {
                Friend f = new Friend(0);      
                f.id = dis.readInt();
                f.username = MyCanvas.readString(dis);
                f.status = dis.readByte();
                if(cmd==105){
                	pkList.addElement(f);
                }else{
	                // Status -1 routes a record to the blacklist and any other value to friends,
	                // e.g. status 'Y' (89) goes to friendList.
	                if (f.status == -1) {
	                    blackName.addElement(f);
	                } else {
	                    friendList.addElement(f);
	                }
                }
            }
        } else if (cmd == 102) {
           //好友上线/离线通知
        		id = dis.readInt();
	            status = dis.readByte(); 
                int index = friendList.indexOf(this);
                if (index != -1) {
                    Friend temp = (Friend) friendList.elementAt(index);
                    // The stored entry is updated, not this temporary key.
                    temp.status = status;
                    StringBuffer friendStatus=new StringBuffer("\u597d\u53cb ");
                    friendStatus.append(temp.username);
                    if(temp.status==(byte)'Y'){
                    	friendStatus.append("\u4e0a\u7ebf\u4e86");
                    }else{
                    	friendStatus.append("\u79bb\u7ebf\u4e86");
                    }
                    MyCanvas.showChatMessage.autoSetMessage(friendStatus.toString(), 0xffffff);
                }
        } 
    }
    /**
     * Duplicates by id are skipped, so adding the same id twice leaves one entry.
     */
    static void add(Vector list, Friend f) {
        if (list.indexOf(f) == -1) {
            list.addElement(f);
        }
    }
    /**
     * Removes the first entry with the same id; does nothing if none matches.
     */
    static void remove(Vector list, Friend f) {  
       list.removeElement(f);   
    }  
    /**
     * Equality compares id only, ignoring username, status and type.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        return (o instanceof Friend) && ((Friend) o).id == id;
    }
}

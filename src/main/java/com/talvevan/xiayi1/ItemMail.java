/*
 * Represents one mail with an attached item stack and money, and keeps the received list myMail
 * and the sent list sendMail. mailList, sendMail and dealMail start async requests 48, 49 and 51.
 * doRequest writes each order's fields, and doResponse updates the lists and menus when the reply
 * arrives. Mails match by mailid, so removing from a list finds a mail by id.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class ItemMail implements CommProcess {

    int mailid;
    int user_id;
    String mailname;
    GamePack pack;
    int touser, money;

    static Vector myMail = new Vector(32);
    static Vector sendMail = new Vector(32);
    String content = "";
    byte tag, operate, type = 2;

    /**
     * Looks only in the received list and returns null when no mail there has this id.
     */
    public static ItemMail getMail(int id) {
        ItemMail mail = new ItemMail();
        mail.mailid = id;
        int index = myMail.indexOf(mail);
        if (index != -1) {
            mail = (ItemMail) myMail.elementAt(index);
            return mail;
        }
        return null;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ItemMail) {
            ItemMail mail = (ItemMail) o;
            return mail.mailid == mailid;
        }
        return false;
    }

    public void dealMail() {
        MyCanvas.httpConnector.asyncRequest(this, 51);
    }

    public void sendMail() {
        MyCanvas.httpConnector.asyncRequest(this, 49);
    }

    /**
     * Types other than 1 and 2 send nothing; the type stays on the request object so doResponse
     * knows which list to refill.
     */
    public static void mailList(byte type) {
        ItemMail mail = new ItemMail();
        mail.type = type;
        if (type == 1 || type == 2) {
            MyCanvas.httpConnector.asyncRequest(mail, 48);
        }
    }

    public void doRequest(int order, DataOutputStream dos) throws Exception {
        switch (order) {
            case 48: {
                dos.writeByte(type);
                break;
            }
            case 49: {
                dos.writeInt(touser);
                dos.writeInt(pack.item.id);
                // The stack amount is sent as a single byte.
                dos.writeByte(pack.amount);
                dos.writeInt(money);
                MyCanvas.writeString(dos, content);
                dos.writeByte(tag);
                break;
            }
            case 51: {
                dos.writeInt(mailid);
                dos.writeByte(operate);
            }
        }
    }

    public void doResponse(int order, DataInputStream dis) throws Exception {
        if (order == 48) {
            Vector newmail = null;
            if (type == 1) {
                newmail = myMail;
                UserInfo.newMailCount = 0;
            } else if (type == 2) {
                newmail = sendMail;
            }
            // The chosen list is cleared and rebuilt from the reply; loading the received list
            // also resets the new-mail counter.
            newmail.removeAllElements();
            ItemMail mail;
            // The count is one unsigned byte, so at most 255 mails are read per reply.
            int len = dis.read();
            for (int i = 0; i < len; ++i) {
                mail = new ItemMail();
                mail.mailid = dis.readInt();
                mail.user_id = dis.readInt();
                mail.mailname = MyCanvas.readString(dis);
                mail.pack = GamePack.parse(dis);
                mail.money = dis.readInt();
                mail.content = MyCanvas.readString(dis);
                mail.tag = dis.readByte();
                newmail.addElement(mail);
            }
        } else if (order == 49) {
            // The sent mail object itself becomes the sendMail entry, with its money then cleared.
            sendMail.addElement(this);
            money = 0;
        } else if (order == 51) {
            // Operate 3 acts on a sent mail; other values act on a received mail, each followed by
            // rebuilding its menu.
            if (operate == 3) {
                sendMail.removeElement(this);
                UiManage.init_Menu(GameUI.gameUi, 118);
            } else {
                myMail.removeElement(this);
                UiManage.init_Menu(GameUI.gameUi, 117);
            }
        }
    }
}

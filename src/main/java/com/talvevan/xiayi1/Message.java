/*
 * Sends a message id to the server and passes the text returned for it to
 * GameFunction.FullMessage.initMessage.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Message implements CommProcess {

    int smax;
    String title;
    int itemid;
    Object ob;
    int cmd;
    int id;
    String message = "";
    byte type;

    Message(int cmd, int id, String message, int color) {
        this.cmd = cmd;
        this.id = id;
        this.message = message;
        smax = color;
    }

    /**
     * The type argument is stored in id, which doRequest sends, and the string goes into title.
     */
    Message(int type, String string) {
        this.id = type;
        title = string;
    }

    /**
     * Messages match only when cmd, id and text all agree.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Message) {
            Message mes = (Message) o;
            return mes.cmd == cmd && mes.id == id
                    && message.equals(mes.message);
        }
        return false;
    }

    public void doRequest(int order, DataOutputStream dos) throws Exception {
        dos.writeInt(id);
    }

    public void doResponse(int order, DataInputStream dis) throws Exception {
        message = MyCanvas.readString(dis);
        GameFunction.FullMessage.initMessage(message);
    }

}

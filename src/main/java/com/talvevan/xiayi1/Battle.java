package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/** 战场信息（请求 156） */
public class Battle implements CommProcess {
	int id;
	String resname = "";

	public Battle(int id) {
		this.id = id;
	}

	public void doRequest(int cmd, DataOutputStream out) throws Exception {
		out.writeInt(id);
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		resname = MyCanvas.readString(dis);
	}
}

/*
 * Request and response for one battlefield. The request sends the id as an int. The response reads
 * the resource name and the description, then rebuilds the current menu when the UI type is 259 or
 * 312.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/** 战场信息（请求 156） */
public class Battle implements CommProcess {
	int id;
	String resname = "";
	/** 战斗的说明（约战 259、演兵场 312 显示） */
	String info = "";

	public Battle(int id) {
		this.id = id;
	}

	public void doRequest(int cmd, DataOutputStream out) throws Exception {
		out.writeInt(id);
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		resname = MyCanvas.readString(dis);
		info = MyCanvas.readString(dis);
		if (GameUI.gameUi.type == 259 || GameUI.gameUi.type == 312) {
			UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
		}
	}
}

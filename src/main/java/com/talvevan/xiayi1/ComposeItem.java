/*
 * Exchanges compose list entries with the server. doRequest writes an entry's id, level or price,
 * depending on the command code. doResponse parses the reply: command 126 refills the shared
 * composeList, command 130 refills composeDList with three-slot entries, and command 65 loads one
 * entry's details in place.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

//合成列队子项类
public class ComposeItem implements CommProcess {

	static Vector composeList = new Vector();
	static Vector composeDList = new Vector();

	static Vector vendueList = new Vector();
	static Vector vendueOwnList = new Vector();
	GamePack[] pack;
	int[] prices;

	int compid;
	String compname;
	String mouldname;
	byte mouldcount;
	byte level;

	public void doRequest(int cmd, DataOutputStream out)
			throws Exception {
		if (cmd == 65
				|| cmd == 131) {
			out.writeInt(compid);

		} else if (cmd == 67) {
			out.writeInt(compid);
			// Sends the third price slot, while the command 65 response fills only slots 0 and 1.
			out.writeInt(prices[2]);
		} else if (cmd == 130) {
			out.writeByte(level);
		} else if (cmd == 128) {
			out.writeShort(compid);
			out.writeByte(1);
		}
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		if (cmd == 65) {

			compid = dis.readInt();
			pack = new GamePack[1];
			pack[0] = GamePack.parse(dis);
			prices = new int[3];
			prices[0] = dis.readInt();
			prices[1] = dis.readInt();
			mouldname = MyCanvas.readString(dis);
			if (GameUI.gameUi.type == 233) {
				UiManage.init_Menu(GameUI.gameUi, 233);
			}
		} else if (cmd == 130) {
			// read returns one unsigned byte, so a list holds at most 255 entries; at end of
			// stream it gives -1 and the loop does not run.
			int count = dis.read();
			composeDList.removeAllElements();
			for (int i = 0; i < count; i++) {
				ComposeItem comp = new ComposeItem();
				comp.pack = new GamePack[3];

				for (int j = 0; j < 3; j++) {

					comp.pack[j] = new GamePack();
					comp.pack[j].item = new Item();
				}
				// Slot 0 carries the entry's id and name, and its id also becomes compid. Slots 1
				// and 2 each read a name, then an amount byte, then an id.
				comp.pack[0].item.id = dis.readInt();
				comp.compid = comp.pack[0].item.id;
				comp.pack[0].item.name = "\u597d\u6c49\u7684"
						+ MyCanvas.readString(dis);
				String name = MyCanvas.readString(dis);
				comp.pack[1].item = new Item();
				comp.pack[1].amount = dis.readByte();
				comp.pack[1].item.id = dis.readInt();
				comp.pack[1].item.name = name;

				name = MyCanvas.readString(dis);
				comp.pack[2].item = new Item();
				comp.pack[2].amount = dis.readByte();
				comp.pack[2].item.id = dis.readInt();
				comp.pack[2].item.name = name;
				composeDList.addElement(comp);

			}

		}

		else if (cmd == 127) {

			compid = dis.readShort();
			int pnum = dis.read();
			pack = new GamePack[pnum];

			for (int i = 0; i < pnum; i++) {
				pack[i] = GamePack.parse(dis);
			}

			// The entry adds itself, so only records tagged 127 end up in composeList.
			composeList.addElement(this);
		} else if (cmd == 126) {
			int count = dis.read();
			composeList.removeAllElements();
			for (int i = 0; i < count; i++) {

				ComposeItem comp = new ComposeItem();
				int bnum = dis.read();
				// Each record starts with its own command byte, which picks the branch that parses
				// it.
				comp.doResponse(bnum, dis);

			}

		}
	}

	/**
	 * Entries with the same compid are equal, and Vector lookups such as contains and
	 * removeElement rely on this.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o instanceof ComposeItem) {
			ComposeItem e = (ComposeItem) o;
			return (e.compid == compid);

		} else
			return false;

	}
}

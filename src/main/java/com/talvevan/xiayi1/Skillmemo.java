/*
 * Keeps the player's skill list in the shared static skillList, fills it from server replies, and
 * places learned skills into the hotkey bars in GameUI. learnSkill sets the static iflearn flag
 * and sends command 108. The reply lands in doResponse, which fills this object, adds it to the
 * list and calls sethotkey, which acts only while iflearn is set. Command 107 rebuilds the whole
 * list, reading each entry through the same method. setinitkey lays out all learned skills at
 * once, and because equality is by id alone, indexOf and getSkill can find entries with a bare
 * probe object.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Skillmemo implements CommProcess {
	static Vector skillList = new Vector();
	static byte chioseID;

	byte id; // 技能id
	String name; // 技能名称
	byte level; // 技能等级
	short nl;
	byte px;
	byte py;
	byte learnLevel;
	byte lastId;
	int time; // 技能持续时间（秒）
	String memo;
	Object object;

	Skillmemo() {
	}

	/**
	 * Requires xiuwei of at least 1; otherwise a red chat message is shown and no request is sent.
	 */
	public void learnSkill() {
		if (MyCanvas.myself.xiuwei < 1) {
			MyCanvas.showChatMessage.autoSetMessage("修为不够！", 0xff0000);
			return;
		}
		iflearn = true;

		MyCanvas.httpConnector.asyncRequest(this, 108);
	}

	static boolean iflearn=false;
	/**
	 * Places this skill in the first free hotkey slot after a learn reply. A slot holds state
	 * id+1000, picture id+300 and a message with an icon tag, so skill 5 gives 1005 and 305.
	 * Unless SQ is 1, the 8-slot right bar is tried first, and a skill already on that bar stops
	 * here. A full bar falls through to rows 1 and 2 of the 9-column grid; row 0 is not used. The
	 * flag is cleared first, so a later reply without learnSkill does nothing.
	 */
	public void sethotkey() {
		// 放快捷键位置
		if (level == 0)
			return;
		if(iflearn==false)return;
		iflearn=false;
		if (MyCanvas.SQ != 1) {
			boolean ifblank0 = false;
			int[] a = new int[8];
			for (int m = 0; m < 8; m++) {
				if (GameUI.hotkeyrightstate[m] == (id + 1000)) {
					return;
				}
				if (GameUI.hotkeyrightstate[m] == -1) {
					a[m] = -1;
					ifblank0 = true;
					 
				}

			}
			if (ifblank0) {
				for (int n = 0; n < 8; n++) {
					if (a[n] == -1) {
						GameUI.hotkeyrightstate[n] = (id + 1000);
						GameUI.hotkeyrightPicID[n] = (id + 300);
						GameUI.hotkeyrightMessage[n] = "<图标" + (id + 300) + ">"
								+ name;

						// Persists the hotkey layout under a slot number equal to the character
						// type plus 6.
						MyCanvas.fileSave(MyCanvas.myself.getProperty().type + 6);
						
						return;
					}
				}
			}
		} 
			// 放快捷键位置
			boolean ifblank = false;
			int[][] b = new int[2][9];
			for (int j = 1; j <3; j++) {
				for (int k = 0; k < 9; k++) {
					if (GameUI.hotkeyState[j][k] == (id + 1000)) {
						return;
					}
					if (GameUI.hotkeyState[j][k] == -1) {
						b[j - 1][k] = -1;
						ifblank = true;
					}
				}
			}
			if (ifblank) {
				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < 9; j++) {
						if (b[i][j] == -1) {
							GameUI.hotkeyMessage[i + 1][j] = "<图标"
									+ (id + 300) + ">" + name;
							GameUI.hotkeyPicID[i + 1][j] = (id + 300);
							GameUI.hotkeyState[i + 1][j] = (id + 1000);

							MyCanvas.fileSave(MyCanvas.myself.getProperty().type + 6);
							iflearn=false;
							return;
						}
					}
				}
			}
		
	}

	/**
	 * Assigns every learned skill (level not 0) that has no hotkey yet, in list order. Skills that
	 * are already bound are removed from the working list by probing with id state-1000. Unlike
	 * sethotkey, this fills grid rows 0 to 2, and it saves nothing.
	 */
	public static void setinitkey() {
		// 放快捷键位置
		boolean ifblank = false;
		int[][] b = new int[3][9];
		int[] a = new int[8];
		Vector tmpskillList = new Vector();
		Skillmemo tmp;
		for (int i = 0; i < skillList.size(); i++) {
			tmp = (Skillmemo) skillList.elementAt(i);
			if (tmp.level != 0) {
				tmpskillList.addElement(tmp);
			}
		}
		if (MyCanvas.SQ != 1) {
			boolean ifblank0 = false;

			for (int m = 0; m < 8; m++) {
				if (GameUI.hotkeyrightstate[m] >= 1000) {
					tmp = new Skillmemo();
					tmp.id = (byte) (GameUI.hotkeyrightstate[m]-1000);
					int j=tmpskillList.indexOf(tmp);
					 if(j!=-1){
						 tmpskillList.removeElementAt(j);
					 }
					 
				} else if (GameUI.hotkeyrightstate[m] == -1) {
					a[m] = -1;
					ifblank0 = true;
				}

			}
			if (ifblank0) {
				for (int n = 0; n < 8; n++) {
					if (a[n] == -1 && !tmpskillList.isEmpty()) {
						tmp = (Skillmemo) tmpskillList.firstElement();
						GameUI.hotkeyrightMessage[n] = "<图标" + (tmp.id + 300)
								+ ">" + tmp.name;
						GameUI.hotkeyrightPicID[n] = (tmp.id + 300);
						GameUI.hotkeyrightstate[n] = (tmp.id + 1000);
						tmpskillList.removeElementAt(0);
					}
				}
			}

		}
		if (!tmpskillList.isEmpty()) {
			// 放快捷键位置
			boolean ifblank00 = false;

			for (int j = 0; j < 3; j++) {
				for (int k = 0; k < 9; k++) {
					if (GameUI.hotkeyState[j][k] >= 1000) {
						tmp = new Skillmemo();
						tmp.id =  (byte) (GameUI.hotkeyState[j][k]-1000);
						int j1=tmpskillList.indexOf(tmp);
						 if(j1!=-1){
							 tmpskillList.removeElementAt(j1);
						 }
					} else if (GameUI.hotkeyState[j][k] == -1) {
						b[j][k] = -1;
						ifblank00 = true;
					}
				}
			}
			if (ifblank00) {
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 9; j++) {
						if (b[i][j] == -1 && !tmpskillList.isEmpty()) {
							tmp = (Skillmemo) tmpskillList.firstElement();
							GameUI.hotkeyMessage[i][j] = "<图标"
									+ (tmp.id + 300) + ">" + tmp.name;
							GameUI.hotkeyPicID[i][j] = (tmp.id + 300);
							GameUI.hotkeyState[i][j] = (tmp.id + 1000);
							tmpskillList.removeElementAt(0);
						}
					}
				}
			}
		}
	}

	/**
	 * Command 108 sends only the skill id. Any negative command sends the byte array held in
	 * object, with a short length prefix.
	 */
	public void doRequest(int cmd, DataOutputStream output) throws Exception {
		if (cmd == 108) {
			output.writeByte(id);
		} else if (cmd < 0) {
			byte bb[] = (byte[]) object;
			output.writeShort(bb.length);
			output.write(bb, 0, bb.length);
		}
	}

	public void doResponse(int cmd, DataInputStream gis) throws Exception {
		if (cmd == 107) { // 获取技能列表

			skillList.removeAllElements();
			// The count is one unsigned byte, so a reply holds at most 255 skills.
			int iCount = gis.read();
			for (int i = 0; i < iCount; i++) {
				Skillmemo tmp = new Skillmemo();
				// Each entry begins with its own command byte and is parsed by this same method on
				// a fresh object.
				tmp.doResponse(gis.read(), gis);

				tmp.lastId = gis.readByte();
				tmp.px = gis.readByte();
				// Position is packed in one byte: the low nibble is py and the high nibble minus 1
				// is px, so 0x23 gives px 1 and py 3.
				tmp.py = (byte) (tmp.px & 0x0f);
				tmp.px = (byte) ((tmp.px >> 4) - 1);

				// If the nested 108 branch already appended tmp, this finds it; an existing entry
				// with the same id is replaced in place.
				int ii = skillList.indexOf(tmp);
				if (ii != -1) {
					skillList.setElementAt(tmp, ii);
				} else {
					skillList.addElement(tmp);
				}
			}
		} else if (cmd == 108) { // 学习技能
			id = gis.readByte(); // 技能id
			level = gis.readByte();
			// The level is stored one lower than the value the server sends.
			level--;
			nl = gis.readShort();
			learnLevel = gis.readByte();
			time = gis.readInt();
			// Writes the duration in milliseconds into the first two entries of the skill's int
			// array in GameSkill: 3 seconds gives 3000, and 0 gives 500. Id 0 and ids past the
			// table are skipped.
			if (id > 0 && id < GameSkill.skillObejct.length) { // 设置技能持续时间
				int sd[] = (int[]) ((Object[]) GameSkill.skillObejct[id])[1];
				if (time == 0) {
					sd[0] = 500;
					sd[1] = 500;
				} else {
					sd[0] = sd[1] = time * 1000;
				}
			}
			name = MyCanvas.readString(gis);
			memo = MyCanvas.readString(gis);

			if (skillList.indexOf(this) == -1)
				skillList.addElement(this);

			// Acts only while iflearn is set by learnSkill.
			sethotkey();
		} 
	}

	static Skillmemo getSkill(byte sid) {
		Skillmemo g = new Skillmemo();
		g.id = sid;
		int index = skillList.indexOf(g);
		return (index == -1) ? null : (Skillmemo) skillList.elementAt(index);
	}

	/**
	 * Two skills are equal when their ids match, whatever their other fields.
	 */
	public boolean equals(Object obj) {
		return (this == obj || (obj instanceof Skillmemo && ((Skillmemo) obj).id == id));
	}
}

/*
 * Holds one monster-drop prompt. Manage's reply 77 fills the item ids and names, and chosen[i]
 * becomes a nonzero item id for each item the player takes.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/** 战利品拾取提示（请求 77）：逐件询问，chosen 里记下要拾取的物品 */
public class BattleHortation implements CommProcess {
	int[] item_id;
	String[] itemname;
	int[] chosen;
	int index;
	long time = System.currentTimeMillis();

	/** 只发要拾取的物品：u8 n，n 个 i32 物品 */
	public void doRequest(int cmd, DataOutputStream out) throws Exception {
		// Two passes over chosen: first the count byte, then only the nonzero entries as ints.
		int n = 0;
		for (int i = 0; i < chosen.length; i++) {
			if (chosen[i] != 0) {
				n++;
			}
		}
		out.writeByte(n);
		for (int i = 0; i < chosen.length; i++) {
			if (chosen[i] != 0) {
				out.writeInt(chosen[i]);
			}
		}
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
	}
}

package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/** 战利品拾取提示（请求 77）：逐件询问，count 里记下要拾取的物品 */
public class BattleHortation implements CommProcess {
	int[] item_id;
	String[] itemname;
	int[] count;
	int index;
	long time = System.currentTimeMillis();

	public void doRequest(int cmd, DataOutputStream out) throws Exception {
		out.writeByte(count.length);
		for (int i = 0; i < count.length; i++) {
			out.writeInt(count[i]);
		}
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
	}
}

package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class EncManage implements CommProcess {
	Object object;
	public static EncryptorImp eip = null;
	public static final String defaultkey = "PLACEHOLDER_DEFAULT_KEY";
	@Override
	public void doRequest(int cmd, DataOutputStream out) throws Exception {
		byte[] d = (byte[]) object;
		byte[] firstPath = null;
		if (eip == null)
			eip = new EncryptorImp(BlockCipherManager.getEngineInstance(Manage.arith.charAt(0) - '0'), defaultkey);
		firstPath = eip.encrypt(d);
		out.writeShort(firstPath.length);
		out.write(firstPath, 0, firstPath.length);
	}

	@Override
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
	}

}

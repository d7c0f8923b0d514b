/*
 * Encrypts the byte array held in object, then writes a 16-bit length followed by the ciphertext;
 * responses are ignored.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class EncManage implements CommProcess {
	Object object;
	public static EncryptorImp encryptor = null;
	public static final String defaultkey = "PLACEHOLDER_DEFAULT_KEY";
	@Override
	public void doRequest(int cmd, DataOutputStream out) throws Exception {
		byte[] data = (byte[]) object;
		if (encryptor == null)
			encryptor = new EncryptorImp(BlockCipherManager.getEngineInstance(Manage.arith.charAt(0) - '0'), defaultkey);
		byte[] encrypted = encryptor.encrypt(data);
		out.writeShort(encrypted.length);
		out.write(encrypted, 0, encrypted.length);
	}

	@Override
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
	}

}

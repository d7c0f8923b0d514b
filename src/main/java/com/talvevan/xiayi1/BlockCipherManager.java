/*
 * Maps an algorithm number to a new Bouncy Castle block cipher engine: 1 AES, 2 triple DES, 3
 * Twofish, and any other value Blowfish. The caller must initialise the engine before use.
 */
package com.talvevan.xiayi1;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.TwofishEngine;

/** 按算法号（Manage.arith 的第一位数字）取分组加密算法 */
public class BlockCipherManager {
	static BlockCipher getEngineInstance(int arith) {
		switch (arith) {
		case 1:
			return AESEngine.newInstance();
		case 2:
			return new DESedeEngine();
		case 3:
			return new TwofishEngine();
		default:
			return new BlowfishEngine();
		}
	}
}

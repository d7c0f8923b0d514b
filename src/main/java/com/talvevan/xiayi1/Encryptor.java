/*
 * Encrypts and decrypts byte arrays with Bouncy Castle's Blowfish in padded CBC mode, keyed from
 * raw bytes or a string. One cipher object serves both directions, so encrypt and decrypt each
 * re-initialise it with the key and direction, and both are synchronized.
 */
package com.talvevan.xiayi1;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public class Encryptor
{
    private BufferedBlockCipher cipher;
    private KeyParameter key;

    public Encryptor(byte[] raw)
    {
        this.cipher = new PaddedBufferedBlockCipher( new CBCBlockCipher(new BlowfishEngine()));
        this.key = new KeyParameter(raw);
    }

    public Encryptor(String key)
    {
       // getBytes uses the platform default charset.
       this(key.getBytes());
    }

    private byte[] callCipher(byte[] data) throws Exception
    {
    	// getOutputSize is an upper bound: decrypting 16 bytes that held 10 bytes of data writes
    	// only 10, so the buffer is trimmed to the count actually written.
    	int outputSize = cipher.getOutputSize(data.length);
        byte[] outBuf  = new byte[outputSize];
        int processed =cipher.processBytes(data, 0, data.length,  outBuf, 0);
     processed += cipher.doFinal(outBuf, processed);
        if (processed < outputSize)
        {
            byte[] cipherTotal = new byte[processed];
            System.arraycopy(outBuf,0,cipherTotal,0,processed);
            return cipherTotal;
        }
        else
        {
            return outBuf;
        }
    }

    public synchronized byte[] encrypt(byte[] data) throws Exception
    {
    	if (data == null || data.length ==0)  return new byte[0];
        cipher.init(true, key);
        return callCipher(data);
    }

    public synchronized byte[] decrypt(byte[] data) throws Exception
    {
    	if ( data == null || data.length ==0) return new byte[0];
        cipher.init(false, key);
        return callCipher(data);
    }
}

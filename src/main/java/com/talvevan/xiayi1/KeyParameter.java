package com.talvevan.xiayi1;

/**
 * an implementation of a symmetric key for use with RC2 and the like.
 *
 * this class provides a wrapper for an byte array so it can be used for
 * RC2, RC4, Blowfish, etc.
 */
public class KeyParameter implements CipherParameters
{
    private byte[]  key;

    public KeyParameter(
        byte[]  key)
    {
        // Uses the whole array as the key.
        this(key, 0, key.length);
    }

    public KeyParameter(
        byte[]  key,
        int     keyOff,
        int     keyLen)
    {
        // Copies keyLen bytes from keyOff, so later changes to the caller's array do not affect
        // the key. getKey returns this internal array itself.
        this.key = new byte[keyLen];

        System.arraycopy(key, keyOff, this.key, 0, keyLen);
    }

    public byte[] getKey()
    {
        return key;
    }
}

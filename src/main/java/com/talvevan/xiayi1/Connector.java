package com.talvevan.xiayi1;

public interface Connector {

	public static final String key1 = "PLACEHOLDER_KEY1";
	public static final String key2 = "PLACEHOLDER_KEY2";
	public static final byte[] section = new byte[] { 0x01, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00 };

	//异步请求服务器数据
	public abstract void asyncRequest(CommProcess newcotent, int poq);

	// 排队请求服务器数据
	public abstract void queueRequest(CommProcess newcotent, int poq);
	
	public abstract void notifyRun(int i, long l);

	public abstract void close();

	public abstract void initEnc(String firstKey, String secondKey);
}

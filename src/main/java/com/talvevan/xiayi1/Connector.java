/*
 * Contract for sending CommProcess handlers to the server by command code, either asynchronously
 * or queued. It also covers encryption setup, a notifyRun hook that takes a command and a time,
 * and close.
 */
package com.talvevan.xiayi1;

public interface Connector {

	public static final String key1 = "PLACEHOLDER_KEY1";
	public static final String key2 = "PLACEHOLDER_KEY2";
	public static final byte[] section = new byte[] { 0x01, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00 };

	//异步请求服务器数据
	public abstract void asyncRequest(CommProcess commProcess, int cmd);

	// 排队请求服务器数据
	public abstract void queueRequest(CommProcess commProcess, int cmd);
	
	public abstract void notifyRun(int cmd, long now);

	public abstract void close();

	public abstract void initEnc(String firstKey, String secondKey);
}

package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/** 网络数据的收发处理：请求体的组装与服务器响应的解析 */
public class Manage implements WaitProcess {
	static String arith = "0";
	static String enckey = "";
	static long keytime;
	static long enctime;

	Object object;

	public void doRequest(int cmd, DataOutputStream out) throws Exception {
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
	}

	public void returnWait(int cmd, boolean ok) {
	}
}

package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

//数据收发处理接口
public interface CommProcess {

	// 客户端数据的输出请求，根据请求的类型进行数据处理
	public abstract void doRequest(int cmd, DataOutputStream out)
			throws Exception;

	// 服务器端数据的响应处理，根据响应的类型进行数据处理
	public abstract void doResponse(int cmd, DataInputStream dis)
			throws Exception;

}

/*
 * Runs a socket client thread that frames requests and passes replies to CommProcess handlers.
 * connect opens the socket, sends a handshake and starts the thread. queueRequest writes each
 * request as a length-prefixed packet tagged with a counter and records the handler under that
 * counter in requestsTable. run reads replies, uses the echoed counter to find and release the
 * waiting handler, then passes the rest to its doResponse. asyncRequest allows at most one
 * outstanding request per command through oneTable, and close ends the loop by setting closed
 * before shutting the streams.
 */
package com.talvevan.xiayi1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.SocketConnection;

public class SocketConnector extends Thread implements Connector {
	public static String key3 = "renwu", key4 = "wupin";
	static String Url, wapUrl,wapUrlB;
	SocketConnection socket;
	WaitProcess common;
	Hashtable requestsTable, oneTable;
	ByteArrayOutputStream baos;
	DataOutputStream out;
	DataOutputStream dos;
	DataInputStream dis;
	CommProcess commP;
	boolean closed = false;

	byte counter;
	int cmd;
	short len;
	byte[] buf;
int wapType;
	/**
	 * wapType 11 uses Url, 14 uses wapUrlB when it is not empty, and any other value uses wapUrl.
	 */
	public SocketConnector(WaitProcess common, int wapType) {
		closed = false;
		this.wapType = wapType;
		requestsTable = new Hashtable(32);
		oneTable = new Hashtable(16);
		baos = new ByteArrayOutputStream();
		out = new DataOutputStream(baos);
		if (wapType == 11) {
			connect(common, Url,false);
		} else if (wapType == 14&&wapUrlB.length()>0) {
			connect(common, wapUrlB,false);
		} else{			connect(common, wapUrl,false); }
		
	}

	public SocketConnector(WaitProcess common, String url, int wapType) {
		closed = false;
		this.wapType = wapType;
		requestsTable = new Hashtable(32);
		oneTable = new Hashtable(16);
		baos = new ByteArrayOutputStream();
		out = new DataOutputStream(baos);
		connect(common, url,true);
	// Command 90 is sent only on an open socket; its reply in run can register this instance as
	// MyCanvas.httpConnector.
	if (socket != null) {	initEnc(Manage.enckey,Manage.arith);
		asyncRequest(common, 90);
	
	} 
}
	public SocketConnector(WaitProcess common, String url, int wapType,int as) {
		closed = false;
		this.wapType = wapType;
	
	    requestsTable = new Hashtable(32);
             oneTable = new Hashtable(16);
             baos = new ByteArrayOutputStream();
             out = new DataOutputStream(baos);
		connect(common, url,false);
        initEnc();
		
	}
	/**
	 * url has the form address/serverCode/path: the address goes to the socket, serverCode is sent
	 * as one byte per dotted number, and path as UTF. Without two slashes the substring call
	 * throws and the error branch closes. Because start() runs in finally, connect may be called
	 * only once per instance. After a failure the thread exits at once, since closed is already
	 * set.
	 */
	public void connect(WaitProcess common, String url,boolean silent) {
		try {
			String path = "";
			String address = "1";
			int point = url.indexOf("/", 0);

			if (point != -1) {
				address = url.substring(0, point);
				path = url.substring(point, url.length());
			}
			{
				point = path.indexOf("/", 1);
				String serverCode = path.substring(1, point);
				path = path.substring(point);
				socket = (SocketConnection) javax.microedition.io.Connector
						.open("socket://" + address,javax.microedition.io.Connector.READ_WRITE,true);
				dis = socket.openDataInputStream();
				dos = socket.openDataOutputStream();
			
				// 把点分隔的服务器编号逐段写成字节
				point = 0;
				int count = 0;
				serverCode = serverCode+".";
				byte[] sbyte = new byte[serverCode.length()];
				while ((point = serverCode.indexOf(".", point)) != -1) {
					sbyte[count++] = Byte.parseByte(serverCode.substring(0, point));
					point++;
					serverCode = serverCode.substring(point);
					point = 0;
				}
				dos.write(sbyte, 0, count);
				dos.writeUTF(path);
				// write takes an int but sends only its low 8 bits, here 0x81.
				dos.write(129);
				dos.writeUTF(Tribe.intJVMCode());
				dos.writeUTF(1 + "." + Tribe.Vn);
				requestsTable.clear();
				oneTable.clear();
				this.common = common;
			
			
			}
		} catch (IOException ioe) {
			
			if(silent==false)MyCanvas.messageVectorADD(-9,1, "联网失败，请到联网设置其他接入方式.", -1);
		close();
		} catch (Exception ioe) {
			
			if(silent==false)MyCanvas.messageVectorADD(-9,1, "联网失败." + ioe.getMessage(), -1);
			close();
			
		} finally {
			start();
		}

	}

	/**
	 * closed is set first so that run's handler, which checks it, does not report a deliberate
	 * close as a dropped link.
	 */
	public void close() {
		closed = true;
		requestsTable.clear();
		oneTable.clear();
		try {
			if (dos != null) {
				dos.close();
				dos = null;
			}
		} catch (Exception ce) {
		}
		try {
			if (dis != null) {
				dis.close();
				dis = null;
			}
		} catch (Exception ce) {
		}
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception ce) {
		}

	}

	public void run() {

		try {
			while (!closed) {
				Thread.yield();

				// Each reply is one ignored byte, a short length and that many bytes. Inside, the
				// first byte is the request counter and the second a flag, where 0 means the reply
				// has no body.
				dis.readByte();
				len = dis.readShort();
				buf = new byte[len];
				dis.readFully(buf, 0, len);
				DataInputStream gis = new DataInputStream(
						new ByteArrayInputStream(buf));
				cmd = gis.readByte();
				len = gis.readByte();
				if (len == 0) {
					unlock((Object[]) requestsTable.remove(new Byte(
							(byte) cmd)));
					continue;
				}
				// Counter -1 marks a message the server sends unprompted, and it goes to common.
				// Sent counters never take -1 because they wrap at 127.
				if (cmd == -1) {

					commP = common;
				} else {

					// Any other counter must match a pending request. unlock returns true when
					// none is found, and the packet is then dropped.
					if (unlock((Object[]) requestsTable.remove(new Byte(
							(byte) cmd)))) {
						continue;
					}
				}
				try {
					cmd = gis.read();
					// Commands above 226 go to common, whatever handler the counter found.
					if (cmd > 226) {
						commP = common;
					}
					// Commands 150 and 90 are handled here: a new wapType is saved unless the
					// current one is 11.
					if (cmd == 150 || cmd == 90) {
						if (MyCanvas.wapType != wapType
								&&MyCanvas.wapType != 11) {
							MyCanvas.wapType = wapType;
							MyCanvas.fileSave(1);
						}
						if (MyCanvas.httpConnector == null && cmd == 90) {
							MyCanvas.httpConnector = this;
						}
					} else {
						commP.doResponse(cmd, gis);
					}
					buf = null;
				} catch (Exception ee) {ee.printStackTrace();
					MyCanvas.messageVectorADD(-1, 1, "解包错误 cmd:" + cmd + " "
							+ ee.getMessage(), -1);
				}
			}
		} catch (Exception ce) {ce.printStackTrace();
			if (!closed) {
				MyCanvas.waitStart = false;
				MyCanvas.messageVectorADD(-9,1, "网络信号中断1#，请重新登陆游戏.",
						-1);
				close();
			}
		}
	}

	/**
	 * Returns true for a null entry. Otherwise it makes the stored handler current, ends the wait
	 * for its command and frees that command in oneTable.
	 */
	private boolean unlock(Object[] a) {
		boolean missing = false;
		if (a == null) {
			missing = true;
		} else {
			commP = (CommProcess) a[0];
			common.returnWait(((Integer) a[1]).intValue(), false);
			oneTable.remove(a[1]);// 去掉oneTable 里的。
		}
		return missing;
	}

	/**
	 * Synchronized because all callers share out, baos and counter. The packet is counter, command
	 * and the handler's payload, sent after a short length. If the payload fails, the error is
	 * shown and whatever was written is still sent.
	 */
	public synchronized void queueRequest(CommProcess commProcess, int cmd) {
		try {
			out.writeByte(counter);
			out.writeByte(cmd);
			try {
				commProcess.doRequest(cmd, out);
			} catch (Exception ee) {
				MyCanvas.messageVectorADD(-1, 1, "打包错误 cmd:" + cmd + " "
						+ ee.getMessage(), -1);
			}
			byte[] packet = baos.toByteArray();
			requestsTable.put(new Byte(counter), new Object[] { commProcess,
					new Integer(cmd) });
			dos.writeShort(packet.length);
			dos.write(packet, 0, packet.length);
			dos.flush();
			baos.reset();
			// 计数器到127后从2重新开始
			if (counter == 127)
				counter = 2;
			else
				counter++;

		} catch (Exception e) {
			e.printStackTrace();
			if (!closed) {
				MyCanvas.waitStart = false;
				close();
			}
		}
	}

	public void asyncRequest(CommProcess commProcess, int cmd) {
		try {

			// Hashtable.put returns the old value, so a command already waiting is not sent again
			// until unlock removes it.
			if (oneTable.put(new Integer(cmd), commProcess) == null) {
				queueRequest(commProcess, cmd);
				common.returnWait(cmd, true);
			}
		} catch (Exception ide) {
		}
	}

	public void notifyRun(int cmd, long now) {
		// Only command 0 leads to a request, and common handles it.
		if (cmd == 0) {
			asyncRequest(common, cmd);
		}
	}

	public void initEnc(String key, String arith) {}

	public void initEnc() {
		
	}

}

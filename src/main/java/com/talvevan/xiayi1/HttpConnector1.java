/*
 * Runs a worker thread that batches queued requests into one HTTP POST and sends reply frames back
 * to the waiting CommProcess objects. asyncRequest and queueRequest put entries into
 * requestsTable, keyed by a sequence byte that cycles from 2 to 127, and wake the thread. run
 * waits while the table is empty, then writes each entry as sequence byte, command byte and
 * payload behind a fixed header, and reads length-prefixed frames. A frame whose first byte is -1
 * goes to common, and any other byte removes the pending request with that sequence. Failures move
 * to the next url while a server url is being searched, and they count toward errorCount.
 */
package com.talvevan.xiayi1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;

public class HttpConnector1 extends Thread implements
		Connector {
	static WaitProcess common;
	static String Url;
	static boolean getServerUrl;
	/**
	 * -1 means no url index has been chosen yet; it is set from testUrlTag by the first dispatched
	 * response while searching.
	 */
	static byte urlTag=-1;
    /**
     * Static, so the count carries across instances; each parsed frame resets it to 0.
     */
    static int errorCount=0;
    static byte counter = 2;
    /**
     * Phase for notifyRun: run sets 1 once the body is built and 3 once it is sent, and notifyRun
     * moves 1 to 2 and 3 to 4; only phase 2 is timed.
     */
    byte step=4;
    long stepTime;
    /**
     * Reuses the given tables and counts one attempt toward errorCount; url stays at its default
     * until init is called.
     */
    public HttpConnector1(Cache requestsTable, Hashtable oneTable){
    	this.requestsTable=requestsTable;
    	this.oneTable=oneTable;
    	countTry();
    	start();
    }
    public HttpConnector1(WaitProcess common, int wType){
    	wapType=wType;
    	requestsTable=new Cache();
    	oneTable=new Hashtable(16);
    	this.common = common;
    	init(Url);
    	start();
    }
    /**
     * With no stored index, searching starts at index 0 (testUrlTag's default); otherwise the
     * stored index is used directly.
     */
    public HttpConnector1(WaitProcess common, int wType,Cache requestsTable, Hashtable oneTable,String[] url) {
    	this.requestsTable=requestsTable;
        this.oneTable=oneTable;
        wapType=wType;
        this.common = common;
        if(HttpConnector1.urlTag==-1){
        	getServerUrl=true;
        }else{
        	testUrlTag=HttpConnector1.urlTag;
        }
        urls=url;
        init(urls[testUrlTag]);
        start();
    }
    /**
     * Only while searching; it advances among the first three urls, so going from index 2 to 3
     * leaves url unchanged.
     */
    void nextUrl(){
        if(getServerUrl){
        	testUrlTag++;
        	if(testUrlTag<3){
        		init(urls[testUrlTag]);
        	}
        }
    }
    public static String key3 = "renwu";// 人物同屏集合
    public static String key4 = "wupin";// 场景上的物品
    public void initEnc(String key1, String key2) {
    }
   public void init(String url) {
		this.url = url;
        MyCanvas.waitStart=false;
	}
    DataOutputStream dos;
	HttpConnection conn;
    String url="";
    DataInputStream dis;
    String[]urls;
    Cache requestsTable;
    Hashtable oneTable;
    CommProcess commP;
    /**
     * Wakes run from wait so the loop sees isClosed and exits.
     */
    public synchronized void close() {
    	isClosed=true;
        requestsTable.clear();
        oneTable.clear();
        notify();
    }
    boolean isClosed;
    public void countTry(){
        errorCount++;
        // After more than 10 counted tries, the wait indicator stops, a message is posted and the
        // loop is ended.
        if(errorCount>10){
            MyCanvas.waitStart=false;
            MyCanvas.messageVectorADD(-100, 1, "\u7f51\u7edc\u4fe1\u53f7\u4e2d\u65ad\uff0c\u8bf7\u91cd\u65b0\u542f\u52a8\u6e38\u620f.", -1);
            isClosed=true;
        }
    }
    byte testUrlTag;
    int wapType;
    String memo="";
    String host="";
    public void run() {
        while (!isClosed) {
            try {
                synchronized (this) {
                    // queueRequest calls notify after adding an entry, which ends this wait.
                    if (requestsTable.size == 0) {
                        Thread.yield();
                        wait();
                    }
                }
                // close may have been the call that ended the wait.
                if(isClosed){
                    break;
                }
                ByteArrayOutputStream bos=new ByteArrayOutputStream();
                this.conn = (HttpConnection) javax.microedition.io.Connector.open(url);
                conn.setRequestMethod(HttpConnection.POST);
                conn.setRequestProperty("Connection", "Keep-Alive");
                dos = new DataOutputStream(bos);       
                // Each entry's second column holds {sequence Byte, command Integer, CommProcess};
                // the array is walked from its last index to its first.
                Object[][] reqs = requestsTable.elements();
                for (int i = 0; i < reqs.length; i++) {
                    Object[] req = (Object[]) reqs[reqs.length - 1 - i][1]; // from tail to header
                    int cmd = ((Integer) req[1]).intValue();
                    dos.writeByte(((Byte) req[0]).byteValue());
                    dos.writeByte(cmd);
                    try {
                        ((CommProcess) req[2]).doRequest(cmd, dos);
                    } catch (Exception e) {
                        MyCanvas.messageVectorADD(-1, 1, "解包错误 cmd:" + cmd + " " + e, -1);
                        // Rethrowing abandons the whole batch, so the general handler below moves
                        // to the next url and counts a try.
                        throw e;
                    }
                }
                DataOutputStream bd;
                bd=conn.openDataOutputStream();
                // Body layout: 8 bytes of section, marker byte 129, two UTF strings from Tribe, a
                // short length, then the batched request bytes.
                bd.write(section, 0, 8);
                bd.write(129);
				bd.writeUTF(Tribe.intJVMCode());
                bd.writeUTF("1."+Tribe.Vn);
                byte[] msg = bos.toByteArray();
                step=1;
                bd.writeShort(msg.length);
                bd.write(msg, 0, msg.length);
                bd.close();
                bos.reset();
                dos.close();
                dos=null;
                step=3;
                // On a non-200 reply nothing has been removed from requestsTable, so the same
                // requests are sent again on the next pass after a 2-second pause.
                if(conn.getResponseCode()!=200){
                    Thread.sleep(2000);
                	nextUrl();
                	continue;
                }
                bos=new ByteArrayOutputStream();
                int b;
                dis=conn.openDataInputStream();
                // The try is counted before reading, but the first parsed frame resets errorCount,
                // so only attempts without a frame build up.
                countTry();
                // Each frame is one skipped byte, a short length and that many data bytes; the
                // loop stops when read() returns -1.
                while ((b=dis.read()) > -1) {
                    short len=dis.readShort();
                    byte[] data = new byte[len];
                    dis.readFully(data);
                    // 头两个字节为真实数据长度
                    DataInputStream bis=new DataInputStream(new ByteArrayInputStream(data));
                    byte cmd=bis.readByte();
                    errorCount=0;
                   if(cmd==-1){
                    	commP=common;
                    }
                    else{
                    // An unknown sequence stops reading this reply, and the connector closes when
                    // its wapType is below 10.
                    Object[] req =(Object[]) requestsTable.remove(new Byte(cmd));
                    if(req==null){
                    	if(MyCanvas.wapType==1&&wapType==2){
                            MyCanvas.wapType=wapType;
                    	}
                    	if(wapType<10){
                            close();
                    	}
                        break;
                    }
                    commP=(CommProcess)req[2];
                    oneTable.remove(req[1]);
                    // Releases the wait state for this command, and the oneTable removal above
                    // lets the same command be queued again.
                    common.returnWait(((Integer)req[1]).intValue(), false);
                    } 
                    // A zero flag byte completes the request without calling any handler.
                    if (bis.readByte() != 0) {
                        int resCmd = bis.read();                    
                        if(resCmd<0){
                    		throw new EOFException();
                        }
                        
                    	// Response commands above 226 always go to common, even for a matched
                    	// request.
                    	if(resCmd>226){
                    		commP=common;
                    	}
                        else if(MyCanvas.wapType<10){
                        	// Inside the branch for MyCanvas.wapType below 10, it is replaced
                        	// unless it is 2 and this connector's wapType is also below 10.
                        	if(MyCanvas.wapType!=2||wapType>=10){
                        		MyCanvas.wapType=wapType;
                        	}
                            if(resCmd==150){
                            	MyCanvas.httpCon=this;
                            }
                        }
                        // Storing the index in the static urlTag lets later connectors start from
                        // the url that answered.
                        if(getServerUrl){
                        	getServerUrl=false;
                        	HttpConnector1.urlTag=testUrlTag;
                        }
                    	commP.doResponse(resCmd, bis);
                    }
                }
                continue;
            } catch (IOException e) {
            	nextUrl();
            	countTry();
                continue;
            } catch (Exception e) {
            	nextUrl();
            	countTry();
                continue;
            }finally{
            	// Stream and connection are closed after every pass, ignoring close errors, so
            	// each batch opens a new connection.
            	try {
            		if(dis!=null){
            			dis.close();
            			dis=null;
            		}
				} catch (Exception e) {
				}
            	try {
            		if(conn!=null){
            			conn.close();
            			conn=null;
            		}
				} catch (Exception e) {
				}
            	if(testUrlTag<3&&getServerUrl){
            		continue;
            	}
            }
        }
    }
    public synchronized void queueRequest(CommProcess commP,int cmd) {
        // The table value carries the sequence, command and handler, so a reply frame can be
        // matched by its first byte.
        requestsTable.add(new Byte(counter), new Object[] { new Byte(counter),new Integer(cmd), commP});
        // Wraps 127 back to 2, so 126 sequence values are in use.
        if (counter == 127) {
        	counter = 2;
        } else {
        	counter++;
        }
        notify();
    }
    public void asyncRequest(CommProcess commP,int cmd) {
        // A command already waiting in oneTable is not queued again, e.g. a second asyncRequest
        // for command 24 before its reply is ignored.
        if (oneTable.put(new Integer(cmd), commP) == null) {
            queueRequest(commP, cmd);
            common.returnWait(cmd, true);
        }
    }
    /**
     * Called with the current time: phases 1 and 3 start the timer, and in phase 2 a wait of 25000
     * ms or more (e.g. stepTime 10000, now 35000) replaces this connector in MyCanvas and closes
     * it.
     */
    public void notifyRun(int cmd,long now){  
         if(step==1||step==3){
        	 stepTime=now;
        	 step++;
         }
         else if(step==2){
            // 超过25秒无响应则重建连接
            if(now-stepTime>=25000){
            	MyCanvas.httpConnector=new HttpConnector1(common, wapType);
                close();
                }
         }
    	// Command 0 also queues a request through common, subject to the same duplicate check in
    	// asyncRequest.
    	if(cmd==0)
         asyncRequest(common, cmd);
    }
}

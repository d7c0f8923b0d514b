/*
 * Starts the game as a MIDlet: onCreate sets up the display, the two shared text fields and one
 * static MyCanvas, then startApp shows that canvas. A recreated activity reuses the existing
 * canvas and only re-points its context. Static helpers hand other code the uid, sid, proxy
 * address and device model.
 */
package com.talvevan.xiayi1;

import android.os.Bundle;
import android.view.ViewGroup;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Tribe extends MIDlet {
	static int ORIENTATION;
	static final String Version = "24.";
	static String Vn = "";
	 static boolean isqq = false;
	Display display ;
	/**
	 * Static so a recreated activity keeps the same canvas instead of building a new one.
	 */
	public static MyCanvas myCanvas = null;
	static String linkId = "0";
	static short goodsId = 0;
	static int count = 0;
	public static String user_agent="";
	

	protected void destroyApp(boolean arg0) {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    display = Display.getDisplay(this); 
	    MyCanvas.mytext = new Mytext(this);
	    
	    // text1 accepts any input, text2 digits only, each up to 50 characters.
	    Mytext.text1=new TextField("","",50,TextField.ANY);
	    Mytext.text2=new TextField("","",50,TextField.NUMERIC);
	    if (myCanvas == null) {
			myCanvas = new MyCanvas(this);
		}else{
			myCanvas.context=this;
			myCanvas.setFullScreenMode(true);
		}
	    // A view can have only one parent on Android, so the canvas is detached from any earlier
	    // parent before it is shown again.
	    ViewGroup v=(ViewGroup)myCanvas.getParent();
		if(v!=null)v.removeView(myCanvas);
	    startApp();
	}

	/**
	 * @功能描述 显示传过来的画布
	 * @param able
	 *            画布
	 */
	public void setCurrent(Displayable able) 
	{
		this.display.setCurrent(able);
	}



	/**
	 * @功能描述 启动程序，显示主窗口
	 */
	public void startApp() {
		this.display.setCurrent(Tribe.myCanvas);
	}
	
	/**
	 * Pausing only forwards to the canvas's hideNotify.
	 */
	protected void pauseApp(){
		myCanvas.hideNotify();
	}

	public Display getDisplay_2() {
		return display;
	}

	/**
	 * 获得本机uid
	 * @return String uid
	 */
	public static String getUid(){
		return "m10001";
	}

	/**
	 * 获得本机sid
	 * @return String sid
	 */
	public static String getSid(){
		return "SID_PLACEHOLDER";
	}

	/**
	 * 从Q币支付购买商品
	 * @param screen 当前显示的页面
	 */
	public static void qbBuyGoods(Displayable screen, String id, short Od,int amount){
	}

	/**
	 * 从神州付支付购买商品
	 * @param screen 当前显示的页面
	 */
	public static void shenZhouFuBuyGoods(Displayable screen, String id, short Id){
	}

	/**
	 * 从短信支付购买商品
	 * @param screen 当前显示的页面
	 */
	public static void smsBuyGoods(Displayable screen, String id, short Id){
	}

	/**
	 * 从Q币卡支付购买商品
	 * @param screen 当前显示的页面
	 */
	public static void qbCardBuyGoods(Displayable screen, String id, short Id){
	}

	/**
	 * 获得代理服务器相关信息
	 * @return String IP或域名:端口
	 */
	public static String getProxyServer(){
	return "socket://203.0.113.10:14000";
	 }

	/**
	 * 获得JVM的相关标识
	 * @return String 参数
	 */
	public static String intJVMCode() {
		// The model is read once and cached; a null property is stored as "unknow" so later calls
		// skip the lookup.
		if(user_agent.equals("")){
			user_agent=getPhoneProperty("Android-Model");
			if(user_agent==null)user_agent="unknow";
		}
		return user_agent;
		
	}
}

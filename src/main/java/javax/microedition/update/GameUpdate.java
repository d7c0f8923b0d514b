/*
 * Holds the update file name, the download URL and the save directory. It also keeps the single
 * static UpdateManager that UpdateThread reports through. Each method forwards to that manager and
 * does nothing before a GameUpdate has been constructed.
 */
package javax.microedition.update;

import javax.microedition.midlet.MIDlet;

public class GameUpdate{
	public static final String Name = "xyAndroid.apk";
	final static String Dir = "mobileGame";
	public final static String URL = "https://update.example:7000/qudao/images/"+Name;
	static UpdateManager um;
	/**
	 * This is evaluated when the class is first loaded, so MIDlet.getInstance() must already
	 * return a live instance by then.
	 */
	static String mSavePath = MIDlet.getInstance().getExternalFilesDir(null) + "/"
			+ Dir;
	
	public GameUpdate() {
		um = new UpdateManager(MIDlet.getInstance(), MIDlet.messageHandler);
	}
	
	public void startUpdate(){
		if (um != null) {
			um.checkUpdate();
		}
	}
	
	public void setProgress(){
		if(um != null){
			um.setProgress();
		}
	}
	
	public void installApk(){
		if(um != null){
			um.installApk();
		}
	}
	
	
}

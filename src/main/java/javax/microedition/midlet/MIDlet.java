/*
 * Runs a MIDlet as an Android Activity. The Activity lifecycle drives the abstract startApp,
 * pauseApp and destroyApp hooks. A static instance and a main-looper Handler let other threads
 * reach the running MIDlet. notifyDestroyed either closes the activity or first starts a
 * GameUpdate that reports back through the handler.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvevan.xiayi1.MyCanvas;

import javax.microedition.update.GameUpdate;

/**
 * MIDlet 在 Android 上的实现：一个 MIDlet 就是一个 Activity，
 * startApp/pauseApp/destroyApp 由 Activity 的生命周期驱动。
 */
public abstract class MIDlet extends Activity {
	private static MIDlet instance;
	/* 更新线程的消息：1 刷新进度，2 下载完成后安装 */
	public static Handler messageHandler;
	/**
	 * Stays null until notifyDestroyed starts an update; the handler ignores messages until then.
	 */
	static GameUpdate update;
	private boolean paused;

	public static MIDlet getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Bound to the main looper, so an update thread can post progress (1) or download-complete
		// (2) and have it run on the UI thread.
		messageHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (update == null)
					return;
				if (msg.what == 1) {
					update.setProgress();
				} else if (msg.what == 2) {
					update.installApk();
					// The activity closes only after the install is started; notifyDestroyed
					// leaves it open while updating.
					instance.finish();
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// paused starts false, so the first onResume after onCreate does not call startApp; only a
		// resume that follows onPause does.
		if (paused) {
			paused = false;
			startApp();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		pauseApp();
	}

	@Override
	protected void onDestroy() {
		// destroyApp runs before super.onDestroy, while the activity is still valid.
		destroyApp(true);
		super.onDestroy();
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/** 程序退出；需要更新时先启动更新，下载完成后再关闭 */
	public static void notifyDestroyed() {
		final MIDlet m = instance;
		if (m == null)
			return;
		m.runOnUiThread(new Runnable() {
			public void run() {
				// When colseUpdate is set, finish is deferred to the handler's message 2.
				if (MyCanvas.colseUpdate) {
					update = new GameUpdate();
					update.startUpdate();
				} else {
					m.finish();
				}
			}
		});
	}

	public static String getPhoneProperty(String key) {
		if ("Android-Model".equals(key))
			return Build.MODEL;
		// Any key except "Android-Model" yields null.
		return null;
	}
}

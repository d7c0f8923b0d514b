package com.talvevan.xiayi1;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import javax.microedition.lcdui.Form;

import server.GameServer;

/**
 * Runs the real Tribe activity under Robolectric the way a phone would: the stand-in server in this
 * JVM, a screen of the given size, the app's files kept in a folder between runs, the game's own
 * thread, and input given as key presses and touches on the canvas. Must run in a GameTestRunner test.
 */
public class GameHost {
	/** the record store the game writes; its absence means a first start */
	static final String RMS = "rms_XYOL2012_8";
	/**
	 * The center address that a first start writes into flashUrl[2], so the server list comes from
	 * the server in this JVM.
	 */
	static final String CENTER = "http://xy.server2.example:8000/center/GameComm";

	final int width, height;
	final File keptFiles;
	private GameServer server;
	private ActivityController<Tribe> controller;

	public GameHost(int width, int height, File keptFiles) {
		this.width = width;
		this.height = height;
		this.keptFiles = keptFiles;
	}

	public Tribe activity() {
		return controller.get();
	}

	/** Starts the server (unless it runs in a process of its own, play.server=external) and the activity, then the game thread as Android would on surfaceCreated */
	public void start() throws IOException {
		if (!"external".equals(System.getProperty("play.server")))
			server = GameServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage card
		// At mdpi one dp is one pixel, so the canvas gets exactly width x height. The check after
		// resume relies on this.
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-" + (height > width ? "port" : "land") + "-mdpi");
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// Files from earlier runs go in before create, so the game finds its records as a phone
		// would.
		copy(keptFiles, files);
		controller = Robolectric.buildActivity(Tribe.class).create();
		// Checked between create and start, so the center address is stored before the game reads
		// its records.
		if (!new File(files, RMS).exists()) {
			// first start: the game's initRms keeps flashUrl[2] in RMS record 5 from now on
			MyCanvas.flashUrl[2] = CENTER;
			MyCanvas.fileLoad(1);
		}
		controller.start().postCreate(null).resume().visible();
		if (Tribe.myCanvas.getWidth() != width || Tribe.myCanvas.getHeight() != height)
			throw new IllegalStateException("canvas is " + Tribe.myCanvas.getWidth() + "x" + Tribe.myCanvas.getHeight()
					+ ", not " + width + "x" + height);
		Tribe.myCanvas.surfaceCreated(Tribe.myCanvas.getHolder());
		// Saved at once, so a first start's records are kept even if the test fails later.
		saveFiles();
	}

	/** Idles the main looper for ms milliseconds (less if the app ends itself) */
	public void waitMs(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			idle();
			if (ended())
				return;
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** A first start at 800x480, up to the title menu with the server list from the center */
	static GameHost atTitle() throws Exception {
		return atTitle(800, 480);
	}

	/** A first start at this screen size, up to the title menu with the server list from the center */
	static GameHost atTitle(int width, int height) throws Exception {
		// A fresh temporary folder holds no record store, so this is always a first start.
		GameHost host = new GameHost(width, height, Files.createTempDirectory("kept").toFile());
		host.start();
		host.waitFor(() -> GameUI.gameUi != null && GameUI.gameUi.type == 186 && MyCanvas.serverList.size() == 2);
		return host;
	}

	/** A first start at this screen size, as a guest with a new role standing on the first map */
	static GameHost inWorld(int width, int height, String nickname) throws Exception {
		GameHost host = atTitle(width, height);
		host.key(-5); // as a guest
		host.waitFor(() -> GameUI.gameUi.type == 193);
		host.createRole(nickname);
		host.key(-5);
		host.waitFor(() -> MyCanvas.m_GameStates == 4 && GameMap.mapinit && GameUI.gameUi.type == 0 && MyCanvas.m_GameFlag == 2);
		return host;
	}

	/** On the role list (193): creates a role with this nickname and waits until it is listed */
	public void createRole(String nickname) throws InterruptedException {
		int roles = MyCanvas.roleList.size();
		key(-5);
		waitFor(() -> GameUI.gameUi.type == 194);
		for (int i = 0; i < 3; i++)
			key(-2);
		key(-5);
		waitFor(() -> ((ViewGroup) activity().findViewById(android.R.id.content)).getChildAt(0) instanceof Form);
		type(0, nickname);
		command("确定");
		key(-6);
		waitFor(() -> GameUI.gameUi.type == 193 && MyCanvas.roleList.size() > roles);
	}

	/** Waits (at most 10 s) until the game reaches a state */
	public void waitFor(java.util.function.BooleanSupplier state) throws InterruptedException {
		// Tries 100 times, 100 ms apart. On timeout it returns without failing, and the caller's
		// next assert reports the failure.
		for (int i = 0; i < 100 && !state.getAsBoolean(); i++)
			waitMs(100);
	}

	/** Runs the work queued on the main thread (the game thread queues UI work with runOnUiThread) */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the app ended itself (MIDlet.notifyDestroyed finishes the activity) */
	public boolean ended() {
		return activity().isFinishing();
	}

	/** A key by its MIDP code: -1..-4 arrows, -5 fire, -6/-7 soft keys, '0'..'9', '*', '#', 'a'..'z'; held as long as a finger does */
	public void key(int midp) throws InterruptedException {
		int code = androidKey(midp);
		Tribe.myCanvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		hold();
		Tribe.myCanvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** Holds a finger down for HOLD ms, and on a slow machine until the game's thread has taken the key and run two frames since */
	void hold() throws InterruptedException {
		long frame = MyCanvas.weatherTime;
		waitMs(HOLD);
		// Waits up to 150 × 20 ms = 3 s for the game to take the key.
		for (int i = 0; i < 150 && (MyCanvas.Game_Key != 0 || MyCanvas.error_Key != 0); i++)
			waitMs(20); // a slow game thread takes one key a frame: the next would overwrite this one
		// weatherTime serves as the frame count here. Waits up to 200 × 10 ms = 2 s for two
		// frames, and stops early if the app ended.
		for (int i = 0; i < 200 && MyCanvas.weatherTime < frame + 2 && !ended(); i++)
			waitMs(10);
	}

	/** How long a finger rests on a key or the screen: longer than one frame of the game (90 ms) */
	static final int HOLD = 150;

	static int androidKey(int midp) {
		switch (midp) {
		case -1:
			return KeyEvent.KEYCODE_DPAD_UP;
		case -2:
			return KeyEvent.KEYCODE_DPAD_DOWN;
		case -3:
			return KeyEvent.KEYCODE_DPAD_LEFT;
		case -4:
			return KeyEvent.KEYCODE_DPAD_RIGHT;
		case -5:
			return KeyEvent.KEYCODE_DPAD_CENTER;
		case -6:
			return KeyEvent.KEYCODE_SOFT_LEFT;
		case -7:
			return KeyEvent.KEYCODE_SOFT_RIGHT;
		case '*':
			return KeyEvent.KEYCODE_STAR;
		case '#':
			return KeyEvent.KEYCODE_POUND;
		}
		// Android's digit and letter codes run in order, so '7' gives KEYCODE_0 + 7.
		if (midp >= '0' && midp <= '9')
			return KeyEvent.KEYCODE_0 + midp - '0';
		if (midp >= 'a' && midp <= 'z')
			return KeyEvent.KEYCODE_A + midp - 'a';
		// Any other code, such as -8, has no Android key.
		throw new IllegalArgumentException("no key for MIDP code " + midp);
	}

	public void tap(int x, int y) throws InterruptedException {
		press(x, y);
		hold();
		release(x, y);
	}

	public void press(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void drag(int x, int y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void release(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down and up times are both "now", and the event is recycled once it is dispatched.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		Tribe.myCanvas.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Types text into the n-th EditText (0-based, in view order) of the Form on screen */
	public void type(int n, String text) throws InterruptedException {
		List<EditText> fields = views(form(), EditText.class);
		if (n >= fields.size())
			throw new IllegalStateException("the form has " + fields.size() + " text fields, no #" + n);
		// Sets the text directly. No key events reach the field.
		fields.get(n).setText(text);
	}

	/** Presses the Form's command button with this label */
	public void command(String label) throws InterruptedException {
		click(form(), label);
	}

	/** Presses the button with this label on the latest dialog */
	public void button(String label) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing())
			throw new IllegalStateException("no dialog is showing");
		click(d.getWindow().getDecorView(), label);
		idle(); // an AlertDialog's button answers through its handler
	}

	private Form form() throws InterruptedException {
		View content = null;
		// Up to 50 looks: the first is immediate, the rest 100 ms apart, about 4.9 s in all.
		for (int i = 0; i < 50 && !(content instanceof Form); i++) { // the game thread may be slow to show it
			waitMs(i == 0 ? 0 : 100);
			content = ((ViewGroup) activity().findViewById(android.R.id.content)).getChildAt(0);
		}
		if (!(content instanceof Form))
			throw new IllegalStateException("no Form on screen but " + content);
		return (Form) content;
	}

	private static void click(View root, String label) {
		for (Button b : views(root, Button.class))
			if (b.isShown() && label.equals(b.getText().toString())) {
				b.performClick();
				return;
			}
		throw new IllegalStateException("no button " + label);
	}

	/** The views of this type under root, in view order */
	private static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	/** The screen: the canvas's own picture when the canvas is showing, else the window drawn */
	public Bitmap screenshot() {
		Bitmap b = Tribe.myCanvas.isAttachedToWindow() ? Tribe.myCanvas.getScreen() : null;
		if (b == null) {
			View decor = activity().getWindow().getDecorView();
			// The window is measured and laid out at exactly the screen size, so the bitmap is
			// width x height.
			decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, width, height);
			b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			decor.draw(new android.graphics.Canvas(b));
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) { // the dialog over the screen, in its middle
			// A mutable copy lets the dialog be drawn over the picture without touching the bitmap
			// the canvas returned.
			b = b.copy(Bitmap.Config.ARGB_8888, true);
			View v = d.getWindow().getDecorView();
			// At most 9/10 of the width. At 800 wide a dialog of 720 sits 40 pixels from each
			// side.
			v.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			android.graphics.Canvas c = new android.graphics.Canvas(b);
			c.translate((width - v.getMeasuredWidth()) / 2, (height - v.getMeasuredHeight()) / 2);
			v.draw(c);
		}
		return b;
	}

	public void screenshot(File png) throws IOException {
		try (FileOutputStream out = new FileOutputStream(png)) {
			screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Copies the app's files back into the kept folder */
	public void saveFiles() throws IOException {
		copy(RuntimeEnvironment.getApplication().getFilesDir(), keptFiles);
	}

	/** Ends the game thread and the server, and keeps the files */
	public void stop() throws Exception {
		// Clearing gameRun lets the game loop end. The main looper keeps idling while joining, up
		// to 1000 × 10 ms, so queued UI work still runs.
		MyCanvas.gameRun = false;
		Thread t = Tribe.myCanvas.t;
		for (int i = 0; i < 1000 && t != null && t.isAlive(); i++) {
			idle();
			t.join(10);
		}
		idle();
		if (MyCanvas.httpCon != null)
			MyCanvas.httpCon.close();
		if (MyCanvas.httpConnector != null)
			MyCanvas.httpConnector.close();
		saveFiles();
		if (server != null)
			server.stop();
	}

	private static void copy(File from, File to) throws IOException {
		// A missing folder lists as null, and then nothing is copied. Only plain files are copied;
		// subfolders are skipped and same-named files replaced.
		File[] files = from.listFiles();
		if (files == null)
			return;
		to.mkdirs();
		for (File f : files)
			if (f.isFile())
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}

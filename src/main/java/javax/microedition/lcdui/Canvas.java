/*
 * Implements the MIDP Canvas as an Android SurfaceView. repaint runs paint on the calling thread,
 * drawing through g into an offscreen bitmap, then copies that bitmap to the surface when a
 * surface can be locked. Android key and touch events are turned into MIDP key codes and pointer
 * callbacks for subclasses to override. repaint and getScreen share the Canvas lock over screen.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * MIDP Canvas 在 Android 上的实现：一个 SurfaceView。repaint() 通过 g 画进自己的离屏位图，
 * 有可用的 Surface 时再把位图贴上去。Android 的按键和触摸事件转成 MIDP 的按键码和指针事件。
 */
public abstract class Canvas extends SurfaceView implements SurfaceHolder.Callback, Displayable {
	public static final int KEY_NUM0 = 48, KEY_NUM1 = 49;

	/**
	 * While g is null, repaint returns without drawing.
	 */
	protected Graphics g;
	public Context context;
	private Bitmap screen;

	public Canvas(Context context) {
		super(context);
		this.context = context;
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void hideNotify() {
	}

	public void setFullScreenMode(boolean mode) {
	}

	/** 画一帧：在调用线程里执行 paint */
	public void repaint() {
		int w = getWidth(), h = getHeight();
		// Frames are skipped until layout has given the view a size.
		if (g == null || w <= 0 || h <= 0)
			return;
		synchronized (this) {
			// The bitmap is recreated only when the view size changes.
			if (screen == null || screen.getWidth() != w || screen.getHeight() != h) {
				screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			// Binding g to a new canvas each frame also resets the clip to the whole bitmap.
			g.setCanvas(new android.graphics.Canvas(screen));
			paint(g);
			SurfaceHolder holder = getHolder();
			android.graphics.Canvas c = holder.lockCanvas();
			// lockCanvas returns null when no surface exists; the frame then stays only in the
			// bitmap.
			if (c != null) {
				c.drawBitmap(screen, 0, 0, null);
				holder.unlockCanvasAndPost(c);
			}
		}
	}

	/** 当前画面的一份拷贝 */
	public synchronized Bitmap getScreen() {
		// The copy is taken under the lock, so a later repaint cannot change the returned bitmap.
		return screen == null ? null : screen.copy(Bitmap.Config.ARGB_8888, false);
	}

	/** Android 按键码转成 MIDP 的按键码：方向键 -1..-4，确定 -5，左右软键 -6/-7，数字与字母为字符 */
	static int midpKey(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SOFT_LEFT:
			return -6;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return -7;
		}
		// Other keys become their Unicode character, e.g. the 1 key gives 49 (KEY_NUM1); keys
		// without a character pass the Android key code through.
		int c = event.getUnicodeChar();
		return c != 0 ? c : keyCode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press goes to keyPressed and auto-repeats go to keyRepeated; returning true
		// consumes every key, including Back.
		if (event.getRepeatCount() > 0)
			keyRepeated(midpKey(keyCode, event));
		else
			keyPressed(midpKey(keyCode, event));
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyReleased(midpKey(keyCode, event));
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		// Only down, move and up of the first pointer are reported; other actions, such as cancel,
		// are ignored.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
			pointerReleased(x, y);
			break;
		}
		return true;
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}

/*
 * Sets a Canvas or Form as the activity's content on the UI thread. The view is first detached
 * from any parent, because Android will not add a view that already has one. It then requests
 * focus so key events reach it.
 */
package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

/** 把 Canvas 或 Form 设为 Activity 的内容 */
public class Display {
	private final MIDlet midlet;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static Display getDisplay(MIDlet m) {
		return new Display(m);
	}

	public void setCurrent(final Displayable d) {
		midlet.runOnUiThread(new Runnable() {
			public void run() {
				View v = (View) d;
				ViewGroup parent = (ViewGroup) v.getParent();
				if (parent != null)
					parent.removeView(v);
				midlet.setContentView(v);
				v.requestFocus();
			}
		});
	}
}

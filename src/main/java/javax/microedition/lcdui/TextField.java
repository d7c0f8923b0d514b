/*
 * Backs a MIDP text field with an Android EditText shown in a Form. The text is also kept in a
 * volatile field, so the game thread can read it without touching the view. A TextWatcher copies
 * user edits into the field. setString updates the field at once and posts the view change, and
 * setMaxSize posts a length filter.
 */
package javax.microedition.lcdui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import javax.microedition.midlet.MIDlet;

/** MIDP 文本框：Form 里的一个 EditText，内容另存一份供游戏线程读取 */
public class TextField {
	public static final int ANY = 0, NUMERIC = 2;

	final EditText edit;
	private volatile String text;

	public TextField(String label, String text, int maxSize, int constraints) {
		this.text = text;
		edit = new EditText(MIDlet.getInstance());
		edit.setHint(label);
		edit.setSingleLine(true);
		// NUMERIC brings up the number keyboard; any other constraint keeps the default input
		// type.
		if (constraints == NUMERIC)
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		setMaxSize(maxSize);
		// This runs before the watcher is attached, while the field already holds the same text.
		edit.setText(text);
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Runs on the UI thread after every change, including the one posted by setString.
				TextField.this.text = s.toString();
			}
		});
	}

	public String getString() {
		return text;
	}

	public void setString(final String s) {
		text = s;
		MIDlet.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				edit.setText(s);
			}
		});
	}

	public int setMaxSize(final int maxSize) {
		MIDlet.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
			}
		});
		// Returns the requested size at once, while the filter is applied later on the UI thread.
		return maxSize;
	}
}

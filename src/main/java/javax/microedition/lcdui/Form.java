/*
 * Builds a vertical layout of a title, a column of items and a row of commands. Items and command
 * buttons are added on the UI thread through add. Each command button calls whatever listener is
 * set at the time of the click.
 */
package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

/** MIDP 表单：标题、文本框与图片，命令显示为按钮 */
public class Form extends LinearLayout implements Displayable {
	private final TextView title;
	private final LinearLayout items;
	private final LinearLayout commands;
	private CommandListener listener;

	public Form(String title) {
		// The MIDlet instance serves as the Android context for all child views.
		super(MIDlet.getInstance());
		setOrientation(VERTICAL);
		this.title = new TextView(getContext());
		this.title.setText(title);
		items = new LinearLayout(getContext());
		items.setOrientation(VERTICAL);
		commands = new LinearLayout(getContext());
		addView(this.title);
		addView(items);
		addView(commands);
	}

	public void setTitle(final String s) {
		MIDlet.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				title.setText(s);
			}
		});
	}

	private void add(final ViewGroup group, final View v) {
		MIDlet.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				// Detaching the view from a previous parent lets the same view be appended again,
				// e.g. after deleteAll or when moving it between forms.
				ViewGroup parent = (ViewGroup) v.getParent();
				if (parent != null)
					parent.removeView(v);
				group.addView(v);
			}
		});
	}

	public int append(TextField item) {
		add(items, item.edit);
		return items.getChildCount();
	}

	public int append(Image img) {
		ImageView v = new ImageView(getContext());
		v.setImageBitmap(img.bitmap);
		add(items, v);
		return items.getChildCount();
	}

	public void addCommand(final Command c) {
		Button b = new Button(getContext());
		b.setText(c.getLabel());
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The listener is read at click time, so setCommandListener may be called after
				// addCommand.
				if (listener != null)
					listener.commandAction(c, Form.this);
			}
		});
		add(commands, b);
	}

	/** 清空表单的内容和命令 */
	public void deleteAll() {
		MIDlet.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				// The title stays; only items and command buttons are removed.
				items.removeAllViews();
				commands.removeAllViews();
			}
		});
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}
}

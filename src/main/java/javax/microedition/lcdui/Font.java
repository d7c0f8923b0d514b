/*
 * Emulates MIDP fonts with an anti-aliased Android Paint. Text size depends only on the size
 * constant: small 16, medium 20, large 24, anything else 12. Face and style are ignored. Height is
 * descent minus ascent, and ascent() returns a positive distance that Graphics uses to place
 * baselines.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/** MIDP 字体，用 Android 的 Paint 量取文字 */
public class Font {
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8, SIZE_MEDIUM = 0, SIZE_LARGE = 16;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;

	private Font(int size) {
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(size == SIZE_SMALL ? 16 : size == SIZE_MEDIUM ? 20 : size == SIZE_LARGE ? 24 : 12);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		height = fm.descent - fm.ascent;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(size);
	}

	public int getHeight() {
		return height;
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	public int charWidth(char ch) {
		return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
	}

	int ascent() {
		return -paint.getFontMetricsInt().ascent;
	}
}

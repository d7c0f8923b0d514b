/*
 * Wraps an Android Bitmap as a MIDP image that is loaded from a classpath resource, decoded from
 * bytes, or created blank and white. getGraphics binds a Graphics to a canvas over this bitmap, so
 * drawing through it changes the image itself.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** MIDP 图片，内部是 Android 的 Bitmap */
public class Image {
	final Bitmap bitmap;

	Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** 从类路径根目录读 PNG（MIDP 的绝对资源名） */
	public static Image createImage(String name) throws IOException {
		// Names without a leading slash are also read from the root, e.g. "a.png" reads "/a.png".
		InputStream in = Image.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
		if (in == null)
			throw new IOException(name);
		try {
			Bitmap b = BitmapFactory.decodeStream(in);
			// Undecodable data throws IOException here and IllegalArgumentException for byte
			// arrays.
			if (b == null)
				throw new IOException(name);
			return new Image(b);
		} finally {
			in.close();
		}
	}

	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		if (b == null)
			throw new IllegalArgumentException();
		return new Image(b);
	}

	/** 可画的图片，初始为白色 */
	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Starts white, as MIDP mutable images do.
		b.eraseColor(0xffffffff);
		return new Image(b);
	}

	public Graphics getGraphics() {
		return new Graphics(new android.graphics.Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}

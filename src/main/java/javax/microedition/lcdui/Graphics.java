/*
 * Implements MIDP drawing on an Android Canvas with one shared Paint whose style and colour each
 * call sets as needed. setCanvas must run before any drawing. It records a save level so that
 * setClip replaces the clip instead of intersecting it. Stroked shapes are shifted by half a pixel
 * so 1-pixel lines cover whole pixels, and MIDP anchors become Android top-left or baseline
 * positions.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/** MIDP Graphics，画在 Android 的 Canvas 上 */
public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;

	private android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private Font font;
	/**
	 * setCanvas records this save level; setClip restores to it so that clips do not accumulate.
	 */
	private int saveCount;

	public Graphics() {
		paint.setAntiAlias(false);
	}

	Graphics(android.graphics.Canvas canvas) {
		this();
		setCanvas(canvas);
	}

	/** 绑定到一块 Android 画布，裁剪区为整块画布 */
	void setCanvas(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		saveCount = canvas.save();
	}

	public void setColor(int rgb) {
		// Forces full opacity, e.g. setColor(0x123456) paints 0xFF123456; translucent colours need
		// setAlphaColor.
		paint.setColor(0xff000000 | rgb);
	}

	public void setColor(int r, int g, int b) {
		// Each component is masked to 8 bits, so 256 becomes 0.
		setColor((r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff));
	}

	/** 带透明度的颜色 0xAARRGGBB */
	public void setAlphaColor(int argb) {
		paint.setColor(argb);
	}

	public Font getFont() {
		if (font == null)
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(saveCount);
		saveCount = canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
		// The extra point makes the end pixel part of the line.
		canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		// The stroked outline spans w+1 by h+1 pixels.
		canvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f, paint);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.STROKE);
		// MIDP gives arc diameters, while Android takes radii, hence the halving.
		canvas.drawRoundRect(new RectF(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f), arcW / 2f, arcH / 2f, paint);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, paint);
	}

	/** MIDP 的角度逆时针为正，Android 顺时针为正 */
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		// Passing true includes the centre, so the result is a filled pie slice.
		canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(p, paint);
	}

	public void drawCircle(float cx, float cy, float r) {
		paint.setStyle(Paint.Style.FILL);
		// Anti-aliasing is switched on only for the circle, because the shared Paint draws
		// everything else without it.
		paint.setAntiAlias(true);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setAntiAlias(false);
	}

	public void drawString(String str, int x, int y, int anchor) {
		Font f = getFont();
		int w = f.stringWidth(str);
		// HCENTER takes precedence over RIGHT; without either, x is the left edge.
		if ((anchor & HCENTER) != 0)
			x -= w / 2;
		else if ((anchor & RIGHT) != 0)
			x -= w;
		int baseline;
		// Android draws text at a baseline. With ascent 19 and height 24, y=100 gives baseline 119
		// for TOP, 95 for BOTTOM and 107 for VCENTER.
		if ((anchor & BOTTOM) != 0)
			baseline = y - (f.getHeight() - f.ascent());
		else if ((anchor & VCENTER) != 0)
			baseline = y - f.getHeight() / 2 + f.ascent();
		else if ((anchor & BASELINE) != 0)
			baseline = y;
		else
			baseline = y + f.ascent();
		// The font's Paint carries the text size and anti-aliasing, so the current colour is
		// copied into it before each draw.
		f.paint.setColor(paint.getColor());
		canvas.drawText(str, x, baseline, f.paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if ((anchor & HCENTER) != 0)
			x -= img.getWidth() / 2;
		else if ((anchor & RIGHT) != 0)
			x -= img.getWidth();
		if ((anchor & VCENTER) != 0)
			y -= img.getHeight() / 2;
		else if ((anchor & BOTTOM) != 0)
			y -= img.getHeight();
		canvas.drawBitmap(img.bitmap, x, y, null);
	}

	/**
	 * 画图片的一块，transform 为 MIDP Sprite 的变换：0 无，1 镜像+转180，2 镜像，3 转180，
	 * 4 镜像+转270，5 转90，6 转270，7 镜像+转90（顺时针）
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
		Matrix m = new Matrix();
		// Moves the region's centre to the origin, so mirroring and rotation happen about that
		// centre.
		m.setTranslate(-xSrc - width / 2f, -ySrc - height / 2f);
		boolean mirror = transform == 1 || transform == 2 || transform == 4 || transform == 7;
		if (mirror)
			m.postScale(-1, 1);
		int rot = transform == 5 || transform == 7 ? 90 : transform == 1 || transform == 3 ? 180 : transform == 4 || transform == 6 ? 270 : 0;
		m.postRotate(rot);
		boolean swap = rot == 90 || rot == 270;
		// Rotating by 90 or 270 swaps the sides, e.g. a 20x30 region with transform 5 fills a
		// 30x20 box.
		int w = swap ? height : width, h = swap ? width : height;
		if ((anchor & HCENTER) != 0)
			xDest -= w / 2;
		else if ((anchor & RIGHT) != 0)
			xDest -= w;
		if ((anchor & VCENTER) != 0)
			yDest -= h / 2;
		else if ((anchor & BOTTOM) != 0)
			yDest -= h;
		// Places the transformed centre at the centre of the anchored destination box.
		m.postTranslate(xDest + w / 2f, yDest + h / 2f);
		canvas.save();
		// The clip keeps the rest of the source bitmap from being drawn.
		canvas.clipRect(xDest, yDest, xDest + w, yDest + h);
		canvas.drawBitmap(src.bitmap, m, null);
		canvas.restore();
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
		int[] px = new int[width * height];
		for (int j = 0; j < height; j++)
			for (int i = 0; i < width; i++) {
				int c = rgbData[offset + j * scanlength + i];
				// Without processAlpha, every pixel is made opaque.
				px[j * width + i] = processAlpha ? c : c | 0xff000000;
			}
		Bitmap b = Bitmap.createBitmap(px, width, height, Bitmap.Config.ARGB_8888);
		canvas.drawBitmap(b, x, y, null);
	}
}

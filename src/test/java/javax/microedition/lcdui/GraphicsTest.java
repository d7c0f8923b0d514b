/*
 * Checks the Graphics and Image layer on small bitmaps. A new mutable image is white, and
 * transform 4 of GameFunction.DrawImage mirrors a region. Anchors place an image relative to the
 * point, setClip replaces the earlier clip, and drawRGB blends alpha only when asked.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.talvevan.xiayi1.GameFunction;
import com.talvevan.xiayi1.GameTestRunner;

@RunWith(GameTestRunner.class)
public class GraphicsTest {
	/**
	 * Builds a 2×1 image with red at x 0 and blue at x 1, so any flip or offset shows in which
	 * colour lands where.
	 */
	private static Image twoPixels() {
		Image img = Image.createImage(2, 1);
		Graphics g = img.getGraphics();
		g.setColor(0xff0000);
		g.fillRect(0, 0, 1, 1);
		g.setColor(0x0000ff);
		g.fillRect(1, 0, 1, 1);
		return img;
	}

	@Test
	public void mutableImageStartsWhite() {
		assertEquals(0xffffffff, Image.createImage(3, 3).bitmap.getPixel(2, 2));
	}

	@Test
	public void gameMirrorFlipsTheRegionLeftToRight() {
		Image screen = Image.createImage(10, 10);
		Graphics g = screen.getGraphics();
		// SW and SH are set to the 10×10 screen before drawing with GameFunction.
		GameFunction.SW = GameFunction.SH = 10;
		// With transform 4 the pair is drawn at (4, 4) reversed, so x 4 is blue and x 5 is red.
		// Transform 0 below keeps red on the left.
		GameFunction.DrawImage(g, twoPixels(), 4, 4, 0, 0, 2, 1, 4);
		assertEquals(0xff0000ff, screen.bitmap.getPixel(4, 4));
		assertEquals(0xffff0000, screen.bitmap.getPixel(5, 4));
		GameFunction.DrawImage(g, twoPixels(), 4, 6, 0, 0, 2, 1, 0);
		assertEquals(0xffff0000, screen.bitmap.getPixel(4, 6));
	}

	@Test
	public void anchorsPlaceTheImageAroundThePoint() {
		Image screen = Image.createImage(10, 10);
		Graphics g = screen.getGraphics();
		// With RIGHT | BOTTOM at (6, 5), the 2×1 image fills x 4–5 on row 4, so (4, 4) is red and
		// (5, 4) is blue.
		g.drawImage(twoPixels(), 6, 5, Graphics.RIGHT | Graphics.BOTTOM);
		assertEquals(0xffff0000, screen.bitmap.getPixel(4, 4));
		assertEquals(0xff0000ff, screen.bitmap.getPixel(5, 4));
		// With HCENTER | VCENTER at (3, 8), the left edge is 3 − 2/2 = 2 and the top is 8 − 1/2 =
		// 8, which puts red at (2, 8).
		g.drawImage(twoPixels(), 3, 8, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(0xffff0000, screen.bitmap.getPixel(2, 8));
	}

	@Test
	public void setClipReplacesTheOldClip() {
		Image screen = Image.createImage(10, 10);
		Graphics g = screen.getGraphics();
		g.setClip(0, 0, 2, 2);
		// Only the second clip counts, so the black fill leaves (1, 1) white and reaches (9, 9).
		g.setClip(5, 5, 5, 5);
		g.setColor(0);
		g.fillRect(0, 0, 10, 10);
		assertEquals(0xffffffff, screen.bitmap.getPixel(1, 1));
		assertEquals(0xff000000, screen.bitmap.getPixel(9, 9));
	}

	@Test
	public void drawRgbBlendsOnlyWhenAskedTo() {
		Image screen = Image.createImage(2, 1);
		Graphics g = screen.getGraphics();
		// A fully transparent pixel drawn with blending leaves the white beneath. Drawn without
		// blending, it lands as opaque black.
		g.drawRGB(new int[] { 0x00000000, 0x00000000 }, 0, 2, 0, 0, 1, 1, true);
		g.drawRGB(new int[] { 0x00000000, 0x00000000 }, 1, 2, 1, 0, 1, 1, false);
		assertEquals(0xffffffff, screen.bitmap.getPixel(0, 0));
		assertEquals(0xff000000, screen.bitmap.getPixel(1, 0));
	}
}

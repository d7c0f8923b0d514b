/*
 * Loads a compact image resource with no activity running beyond create, and checks its size and
 * that no read error was flagged.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameTestRunner.class)
public class ImageDataTest {
	@Test
	public void compactImageComesBackAtItsStoredSize() {
		Robolectric.buildActivity(Tribe.class).create();
		MyCanvas.resPath = "";
		// readError is static and may hold a previous test's failure, so it is cleared first.
		GameFunction.readError = false;
		Image img = GameFunction.getPngData("/test/7x5.h");
		assertEquals(7, img.getWidth());
		assertEquals(5, img.getHeight());
		assertFalse(GameFunction.readError);
	}
}

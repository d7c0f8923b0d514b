/*
 * Plays a queued skill effect through ActionPaint.paintElse and checks when the effect leaves its
 * queue. The check is done frame by frame against the frame count from NeedActionData.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameTestRunner.class)
public class ActionPaintTest {
	@Test
	public void aQueuedEffectLeavesItsQueueOnceItsFramesHavePlayed() {
		// Creating the activity first sets up the game's statics that painting reads.
		Robolectric.buildActivity(Tribe.class).create();
		MyCanvas.resPath = "resh/";
		GameFunction.SW = GameFunction.SH = 100;
		Graphics g = Image.createImage(100, 100).getGraphics();
		byte[] hit = { 1, 2, 0, 0, 0 };
		Vector queue = new Vector();
		queue.addElement(hit);
		// frameCount(2) is 4 for this resource, so paints 1 to 3 must keep the entry queued.
		int frames = NeedActionData.getNAD("/sk/", 1, NeedActionData.needADskill).frameCount(2);
		assertEquals(4, frames);
		for (int i = 1; i < frames; i++) {
			ActionPaint.paintElse(g, 4, 1, -1, -1, -1, hit, queue, 50, 50, 0, 0, true, (byte) 1);
			assertTrue("still playing after frame " + i, queue.contains(hit));
		}
		// The fourth paint plays the last frame and removes hit from the queue.
		ActionPaint.paintElse(g, 4, 1, -1, -1, -1, hit, queue, 50, 50, 0, 0, true, (byte) 1);
		assertFalse(queue.contains(hit));
	}
}

/*
 * Draws characters, mounts, monsters and effects as frames cut from a single-row image strip.
 * NeedActionData supplies each action's frame count and the largest count, which sets the frame
 * width. paint advances a frame counter kept in UserStep. paintElse either loops on
 * MyCanvas.menuTime or, when given a queue, plays the action once: progress is kept in the static
 * played table and the array is removed from the queue after its last frame.
 */
package com.talvevan.xiayi1;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 按动作数据画角色、坐骑、怪物和特效。图片是一行等宽的帧（帧数为动作数据里最多的帧数），
 * 动作向下、向上、向左画出，向右（direct 4）时左右翻转。
 */
public class ActionPaint {
	/**
	 * Image caches handed to GameFunction.getImage for the /gb/, /mo/ and /sk/ folders; Cache
	 * evicts its oldest entry once 96 or 32 entries are held.
	 */
	static Cache manImages = new Cache(96);
	static Cache monstImages = new Cache(32);
	static Cache skillImages = new Cache(32);

	/* 一次性动作已画到第几帧，键为队列里的动作数组本身 */
	private static Hashtable played = new Hashtable();

	/** 画出一个角色：坐骑、身体和武器，us.frameIndex 为当前帧 */
	static void paint(Graphics g, NeedActionData nd, UserStep us, int x, int y, int clipX, int clipY, boolean flipX,
			byte direct) {
		// Mirroring applies only when flipping is requested and the direction is 4.
		boolean mirror = flipX && direct == 4;
		int count = nd == null ? 1 : nd.frameCount(us.ActionIndex);
		// The modulo keeps an old frameIndex valid after the action changes, e.g. index 5 on a
		// 4-frame action draws frame 1.
		int frame = us.frameIndex % count;
		if (us.type == 1) {
			drawFrame(g, GameFunction.getImage(us.picID, monstImages, "/mo/"), nd, frame, x, y, mirror);
		} else if (us.type == 5 || us.isOnHorse) {
			// Horse faces 17 to 19 are drawn instead of the saddle image; any other value falls
			// back to us.saddle.
			int horse = us.horseface >= 17 && us.horseface <= 19 ? us.horseface : us.saddle;
			drawFrame(g, GameFunction.getImage(horse, manImages, "/gb/"), nd, frame, x, y, mirror);
			// Type 5 draws only the mount. Otherwise the rider is drawn as one whole-width frame,
			// because nd is null and the frame is 0, raised by 12 times MyCanvas.action_mul.
			if (us.type != 5) {
				drawFrame(g, GameFunction.getImage(us.picID, manImages, "/gb/"), null, 0, x, y - 12 * MyCanvas.action_mul, mirror);
			}
		} else {
			drawMan(g, us.picID, us.weap, nd, frame, x, y, mirror);
		}
		// Stores the next frame, wrapped to the frame count, so the following call continues the
		// animation.
		us.frameIndex = (byte) ((frame + 1) % count);
	}

	/**
	 * 画一个动作 ad（ad[1] 为动作号）：type 0/3 为角色做动作，1 为怪物，其余为特效（sk 目录的 id）。
	 * 有队列时动作只播放一次，播完从队列中去掉；没有队列时循环播放。
	 */
	static void paintElse(Graphics g, int type, int id, int weap, int saddle, int horseface, byte[] ad, Vector queue, int x,
			int y, int clipX, int clipY, boolean flipX, byte direct) {
		boolean mirror = flipX && direct == 4;
		NeedActionData nd;
		if (type == 0 || type == 3) {
			nd = NeedActionData.getNAD("/gb/", id, NeedActionData.needADman);
		} else if (type == 1) {
			nd = NeedActionData.getNAD("/mo/", id, NeedActionData.needADmonst);
		} else {
			nd = NeedActionData.getNAD("/sk/", id, NeedActionData.needADskill);
		}
		int count = nd == null ? 1 : nd.frameCount(ad[1]);
		int frame;
		if (queue == null) {
			// Looping actions take their frame from the shared MyCanvas.menuTime, so every looping
			// action with the same frame count stays in step.
			frame = (int) (MyCanvas.menuTime % count);
		} else {
			// Arrays compare by identity, so two queued arrays with equal contents are tracked
			// separately.
			Integer f = (Integer) played.get(ad);
			frame = f == null ? 0 : f.intValue();
		}
		if (type == 0 || type == 3) {
			drawMan(g, id, weap, nd, frame, x, y, mirror);
		} else if (type == 1) {
			drawFrame(g, GameFunction.getImage(id, monstImages, "/mo/"), nd, frame, x, y, mirror);
		} else {
			Image img = GameFunction.getImage(id, skillImages, "/sk/");
			if (img != null) {
				int h = img.getHeight();
				// The bottom line is moved down by half the image height, so effects are centred
				// vertically on y instead of standing on it.
				drawFrame(g, img, nd, frame, x, y + h / 2, mirror);
			}
		}
		if (queue != null) {
			// For example, a 3-frame action is drawn at frames 0, 1 and 2 on three calls and is
			// dropped from played and the queue on the third.
			if (frame + 1 >= count) {
				played.remove(ad);
				queue.removeElement(ad);
			} else {
				played.put(ad, new Integer(frame + 1));
			}
		}
	}

	private static void drawMan(Graphics g, int picID, int weap, NeedActionData nd, int frame, int x, int y, boolean mirror) {
		drawFrame(g, GameFunction.getImage(picID, manImages, "/gb/"), nd, frame, x, y, mirror);
		if (weap != 0) {
			drawFrame(g, GameFunction.getImage(weap, manImages, "/gb/"), nd, frame, x, y, mirror);
		}
	}

	/** 以脚下 (x, y) 为底边中点画第 frame 帧 */
	private static void drawFrame(Graphics g, Image img, NeedActionData nd, int frame, int x, int y, boolean mirror) {
		if (img == null) {
			return;
		}
		// For example, a 240-pixel strip with maxFrames 6 gives 40-pixel frames; the frame's
		// bottom centre sits at (x, y).
		int fw = img.getWidth() / (nd == null ? 1 : nd.maxFrames);
		int fh = img.getHeight();
		GameFunction.DrawImage(g, img, x - fw / 2, y - fh, frame * fw, 0, fw, fh, mirror ? 4 : 0);
	}
}

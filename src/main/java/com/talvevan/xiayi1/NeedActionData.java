/*
 * Loads the frame count of each action from a .nad resource and caches the result in the given
 * Cache. A missing or unreadable file is cached as null. maxFrames, the largest count, sets the
 * frame width within the strip.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * 动作数据：每个动作有几帧。文件为图片旁的 &lt;目录&gt;/&lt;编号&gt;.nad：
 * u8 动作数，然后每个动作 u8 帧数。
 */
public class NeedActionData {
	static Cache needADman = new Cache();
	static Cache needADmonst = new Cache();
	static Cache needADskill = new Cache();

	byte[] frames;
	int maxFrames = 1;

	/** 读出并缓存 dir 目录下编号 id 的动作数据，没有时为 null */
	static NeedActionData getNAD(String dir, int id, Cache table) {
		Integer key = new Integer(id);
		// Using containsKey instead of a null check lets a cached null stop repeated lookups of
		// absent files.
		if (table.containsKey(key)) {
			return (NeedActionData) table.get(key);
		}
		NeedActionData nd = null;
		InputStream in = GameFunction.getResourceAsStream(dir + id + ".nad");
		if (in != null) {
			try {
				DataInputStream dis = new DataInputStream(in);
				nd = new NeedActionData();
				nd.frames = new byte[dis.read()];
				dis.readFully(nd.frames);
				for (int i = 0; i < nd.frames.length; i++) {
					// maxFrames starts at 1, so the width divisor is never below 1.
					if (nd.frames[i] > nd.maxFrames) {
						nd.maxFrames = nd.frames[i];
					}
				}
				dis.close();
			} catch (Exception e) {
				nd = null;
			}
		}
		table.add(key, nd);
		return nd;
	}

	/** 动作 action 的帧数 */
	int frameCount(int action) {
		// An action number outside the table counts as one frame.
		return action >= 0 && action < frames.length ? frames[action] : 1;
	}
}

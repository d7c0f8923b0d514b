package com.talvevan.xiayi1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** 按动作数据画角色、怪物和特效 */
public class ActionPaint {
	static Cache manImages = new Cache(96);
	static Cache monstImages = new Cache(32);
	static Cache skillImages = new Cache(32);

	static void paint(Graphics g, NeedActionData nd, UserStep us, int x, int y, int clipX, int clipY, boolean flipX, byte direct) {
	}

	static void paintElse(Graphics g, int type, int id, int weap, int saddle, int horseface, byte[] ad, Vector queue, int x, int y,
			int clipX, int clipY, boolean flipX, byte direct) {
	}
}

package com.talvevan.xiayi1;

/** 动作数据：每个动作的帧数 */
public class NeedActionData {
	static Cache needADman = new Cache(64);
	static Cache needADmonst = new Cache(32);
	static Cache needADskill = new Cache(32);

	static NeedActionData getNAD(String dir, int id, Cache table) {
		return null;
	}
}

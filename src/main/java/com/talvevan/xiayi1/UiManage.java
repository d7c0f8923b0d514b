package com.talvevan.xiayi1;

import java.util.Vector;

/** 界面管理：界面栈、菜单初始化与按键处理 */
public class UiManage {
	static Ui creatUi(Ui cl, Vector v, int type) {
		Ui ui = new Ui();
		ui.cl = cl;
		ui.type = (short) type;
		return ui;
	}

	static void init_Menu(Ui ui, int type) {
	}

	static void keyEvents(Ui ui, int key) {
	}

	static void game_To_menuState(int type, Object o) {
	}

	static void game_Back_MenuState() {
	}

	static void game_To_hotKeyState(int index, String s) {
	}

	static void eventMessage(ShowMessage sm) {
	}

	static void addSkill(int sid) {
	}

	static void testSkillCool(int sid) {
	}

	static void giveUp(int id) {
	}

	static void initCharge() {
	}

	static void initExChange() {
	}

	static void initPost() {
	}

	static void useEq() {
	}
}

/*
 * Drives the client through learning a skill, binding it to a hotkey and using it. Learning spends
 * one xiuwei point (3 → 2) and raises skill 1 to level 1. Binding puts 1001 in hotkey slot 3. A
 * second player is then aimed at and '3' is pressed, and a change in the skill's cooldown pair
 * shows the skill fired.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class SkillTest {
	@Test
	public void learnsASkillPutsItOnAHotkeyAndUsesIt() throws Exception {
		GameHost host = GameHost.inWorld(320, 240, "习武客");
		host.key(-7);
		host.key(-2);
		host.key(-2);
		host.key(-5); // 武功
		// Each waitFor polls until the client reaches the named screen or value, so the next keys
		// and asserts act on that state.
		host.waitFor(() -> GameUI.gameUi.type == 16 && Skillmemo.getSkill((byte) 1) != null);
		assertEquals(3, UserInfo.xiuwei);
		host.key(-5); // 龙虎拳: 说明, 学习, 设为快捷键
		host.key(-2);
		host.key(-5);
		host.key(-6); // 确定学习
		host.waitFor(() -> Skillmemo.getSkill((byte) 1).level == 1 && UserInfo.xiuwei == 2);
		assertEquals(1, Skillmemo.getSkill((byte) 1).level);
		assertEquals(2, UserInfo.xiuwei);

		host.key(-2);
		host.key(-5); // 设为快捷键
		host.waitFor(() -> GameUI.gameUi.type == 139);
		host.key(-5);
		host.type(0, "3");
		host.command("确定");
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 16);
		// Typing "3" fills index 2 of the current hotkey row, so the slots are counted from zero.
		assertEquals(1001, GameUI.hotkeyState[GameUI.hotkeyType][2]);
		host.key(-7);

		OtherPlayer other = new OtherPlayer("mubiao", "木人桩", 10, 5); // something to use it on
		host.waitFor(() -> UserManage.getNearUserStep(other.roleId) != null);
		UiManage.aim(UserManage.getNearUserStep(other.roleId));
		// The cast keeps the same array object, so reading it after the key press shows what using
		// the skill wrote into elements 0 and 1.
		int[] cool = (int[]) GameSkill.skillObejct[1][1];
		host.key('3');
		assertNotEquals("the skill cools down: it was used", cool[1], cool[0]);
		other.close();
		host.stop();
	}
}

/*
 * Registers account xiake01 from the title menu, creates the role 侠客甲 and waits for game state 4
 * with the map loaded. The role stands on map 1 at cell (10, 3), and its placeholder body colour
 * is drawn just above its feet. Two other players then join: each must appear in the draw list at
 * its own cell, and the first must also carry its name.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class WorldTest {
	@Test
	public void registersCreatesARoleAndStandsOnTheMap() throws Exception {
		GameHost host = GameHost.atTitle();
		host.key(-2);
		host.key(-2);
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 191);
		host.key(-5); // the account field
		// The short pause lets the text field open before typing into it.
		host.waitMs(300);
		host.type(0, "xiake01");
		host.command("确定");
		host.key(-2);
		host.key(-5); // the password field
		host.waitMs(300);
		host.type(0, "mima");
		host.command("确定");
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 193);
		assertEquals("xiake01", UserInfo.loginName);

		host.createRole("侠客甲");
		host.key(-5);
		host.waitFor(() -> MyCanvas.m_GameStates == 4 && GameMap.mapinit && GameUI.gameUi.type == 0);
		assertEquals(1, MyCanvas.secenMap.mapId);
		assertEquals("侠客甲", MyCanvas.myself.username);
		assertEquals(10, UserInfo.mysefus.aimI);
		assertEquals(3, UserInfo.mysefus.aimJ);
		// Screen position is world position minus the screen scroll offset, with 50 added to y.
		// The pixel 10 rows above that point must be 0xffc04040.
		int x = UserInfo.mysefus.x - GameFunction.screenX, y = UserInfo.mysefus.y - GameFunction.screenY + 50;
		assertEquals("the placeholder body drawn at the player's feet", 0xffc04040, host.screenshot().getPixel(x, y - 10));

		OtherPlayer other = new OtherPlayer("xiake02", "侠客丁", 10, 6);
		host.waitFor(() -> UserManage.drawUser.contains(UserManage.getNearUserStep(other.roleId))
				&& UserInfo.getUserInfo(other.roleId) != null && "侠客丁".equals(UserInfo.getUserInfo(other.roleId).username));
		UserStep near = UserManage.getNearUserStep(other.roleId);
		assertTrue("the other player is drawn", UserManage.drawUser.contains(near));
		assertEquals("侠客丁", UserInfo.getUserInfo(other.roleId).username);
		assertEquals(10, near.aimI);
		assertEquals(6, near.aimJ);

		// The second arrival checks that a player coming later is also set up, with hp above 0 and
		// its cell.
		OtherPlayer second = new OtherPlayer("xiake03", "侠客戊", 11, 7); // after the first in the heartbeat's list
		host.waitFor(() -> UserManage.drawUser.contains(UserManage.getNearUserStep(second.roleId)));
		UserStep near2 = UserManage.getNearUserStep(second.roleId);
		assertTrue("set up on arriving", near2.hp > 0);
		assertEquals(11, near2.aimI);
		assertEquals(7, near2.aimJ);
		second.close();
		other.close();
		host.stop();
	}
}

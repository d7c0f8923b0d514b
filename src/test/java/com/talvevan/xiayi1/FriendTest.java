/*
 * Adds the nearby second player as a friend from the nearby-players popup, and checks that the
 * friend's status turns from online to offline when that player disconnects. It then blacklists
 * the friend through a confirmation box and deletes the blacklist entry again from the blacklist
 * menu.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class FriendTest {
	@Test
	public void addsAFriendSeesItLeaveBlacklistsAndRemovesIt() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "好友甲");
		OtherPlayer other = new OtherPlayer("haoyou2", "好友乙", 10, 6);
		host.waitFor(() -> UserManage.nearUser.size() == 1);
		UiManage.game_To_menuState(25, null); // 附近玩家
		host.key(-5); // its popup (38)
		host.key(-2);
		host.key(-2);
		host.key(-5); // 加好友
		host.waitFor(() -> Friend.friendList.size() == 1);
		Friend f = (Friend) Friend.friendList.elementAt(0);
		assertEquals("好友乙", f.username);
		assertEquals('Y', f.status);

		other.close();
		// Closing the other connection is the only cause for the status change; the wait ends once
		// it leaves 'Y'.
		host.waitFor(() -> f.status != 'Y');
		assertEquals('N', f.status); // the note 好友 … 离线了 goes with it

		UiManage.game_To_menuState(38, f);
		for (int i = 0; i < 3; i++)
			host.key(-2);
		// This row opens a confirmation message box first. The next fire press, after
		// initGameErrorMessage turns true, confirms it.
		host.key(-5); // 黑名单, asked first
		host.waitFor(() -> MyCanvas.initGameErrorMessage);
		host.key(-5);
		host.waitFor(() -> Friend.blackName.size() == 1);
		UiManage.game_To_menuState(29, null); // 黑名单 → its popup (64) → 删除黑名单
		host.key(-5);
		host.key(-5);
		host.waitFor(() -> Friend.blackName.isEmpty());
		assertTrue(Friend.blackName.isEmpty());
		host.stop();
	}
}

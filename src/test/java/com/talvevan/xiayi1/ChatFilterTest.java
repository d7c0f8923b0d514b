/*
 * Turns off the world and team channels in settings and puts the other player on the blacklist.
 * The test then checks that lines sent to the host from those sources are not shown, while area
 * chat still is.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ChatFilterTest {
	@Test
	public void channelsTurnedOffAndBlacklistedPlayersAreNotShown() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "频道甲");
		OtherPlayer other = new OtherPlayer("pindao2", "频道乙", 10, 6);
		// The request arrives as a message dialog; confirming it joins the sender's team.
		other.request(244, MyCanvas.myself.userid, 34);
		host.waitFor(() -> MyCanvas.initGameErrorMessage);
		host.key(-5); // joins its team
		host.waitFor(() -> MyCanvas.isTeam);
		// The key presses after opening settings menu 7 switch off the two channels.
		UiManage.game_To_menuState(7, null); // 设置: 世界频道 (server side) and 队伍频道 (client side) off
		for (int i = 0; i < 4; i++)
			host.key(-2);
		host.key(-5);
		for (int i = 0; i < 3; i++)
			host.key(-2);
		host.key(-5);
		host.waitMs(500);
		other.request(138, -4, "世界的话");
		other.request(138, -1, "队伍的话");
		other.request(138, -3, "区域的话");
		// The area line is expected to arrive, so waiting for it also gives the blocked lines time
		// to arrive.
		host.waitFor(() -> ChatTest.shown(GameUI.publicChat).contains("区域的话"));
		assertFalse(ChatTest.shown(GameUI.publicChat).contains("世界的话"));
		assertFalse(ChatTest.shown(GameUI.teamChat).contains("队伍的话"));

		UiManage.friend(UiManage.person(other.roleId), 5); // 黑名单
		host.waitFor(() -> Friend.blackName.size() == 1);
		other.request(138, -3, "黑名单的话");
		other.request(138, MyCanvas.myself.userid, "黑名单的密语");
		// A blocked line leaves nothing to wait for, so a fixed delay is used.
		host.waitMs(1000);
		assertFalse(ChatTest.shown(GameUI.publicChat).contains("黑名单的话"));
		assertFalse(ChatTest.shown(GameUI.privateChat).contains("黑名单的密语"));
		// Lines shown before the blacklist stay in the channel.
		assertTrue(ChatTest.shown(GameUI.publicChat).contains("区域的话"));
		other.close();
		host.stop();
	}
}

package com.talvevan.xiayi1;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ChatFilterTest {
	@Test
	public void channelsTurnedOffAndBlacklistedPlayersAreNotShown() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "频道甲");
		OtherPlayer other = new OtherPlayer("pindao2", "频道乙", 10, 6);
		MyCanvas.setSystem[7] = false; // 世界频道 off, told to the server as the scene start tells it (100)
		byte flags = 0;
		for (int[] bit : new int[][] { { 0, 0 }, { 1, 1 }, { 6, 2 }, { 7, 3 }, { 8, 4 }, { 10, 5 }, { 9, 6 }, { 2, 7 } })
			flags = GameFunction.setSystemDate(MyCanvas.setSystem[bit[0]], bit[1], flags);
		MyCanvas.request(new Byte(flags), 100);
		host.waitMs(500);
		other.request(138, -4, "世界的话");
		other.request(138, -3, "区域的话");
		host.waitFor(() -> ChatTest.shown(GameUI.publicChat).contains("区域的话"));
		assertFalse(ChatTest.shown(GameUI.publicChat).contains("世界的话"));

		UiManage.friend(UiManage.person(other.roleId), 5); // 黑名单
		host.waitFor(() -> Friend.blackName.size() == 1);
		other.request(138, -3, "黑名单的话");
		other.request(138, MyCanvas.myself.userid, "黑名单的密语");
		host.waitMs(1000);
		assertFalse(ChatTest.shown(GameUI.publicChat).contains("黑名单的话"));
		assertFalse(ChatTest.shown(GameUI.privateChat).contains("黑名单的密语"));
		other.close();
		host.stop();
	}
}

/*
 * Founds a guild through the name-input menu, invites the second player from their popup and has
 * that player accept. It then promotes them through the guild member list and posts a notice. The
 * notice is checked both as the push the other player receives and as the host's stored text.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class GuildTest {
	@Test
	public void foundsAGuildInvitesTheOtherMakesItXiangzhuAndPosts() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "帮会甲");
		OtherPlayer other = new OtherPlayer("banghui2", "帮会乙", 10, 6);
		// publicInputString is static, so it is emptied before the input menu opens.
		GameUI.publicInputString = "";
		UiManage.game_To_menuState(139, new Object[] { new int[] { -20, 29 }, "帮会名称：" }); // as the guild NPC's 创立帮会
		host.key(-5);
		host.type(0, "同心会");
		host.command("确定");
		host.key(-6);
		// Founding is confirmed by guildGrade reaching 6.
		host.waitFor(() -> MyCanvas.guildGrade == 6);
		assertEquals("同心会", MyCanvas.myself.guildname);

		UiManage.game_To_menuState(38, UiManage.person(other.roleId));
		for (int i = 0; i < 7; i++)
			host.key(-2);
		host.key(-5); // 帮会邀请
		// The other player accepts the pending invitation, and the member list grows to 2.
		other.yes();
		host.waitFor(() -> Friend.guildMember.size() == 2);

		UiManage.game_To_menuState(27, null); // 帮会: the other's popup (49) → 设香主
		for (int i = 0; i < 3; i++)
			host.key(-2);
		host.key(-5);
		host.key(-2);
		host.key(-2);
		host.key(-5);
		host.waitFor(() -> ((Friend) Friend.guildMember.elementAt(1)).type == 3);
		assertEquals(3, ((Friend) Friend.guildMember.elementAt(1)).type);

		host.key(-1);
		host.key(-1);
		host.key(-1);
		host.key(-5); // 帮会管理 (48) → 发布公告
		host.key(-5);
		host.type(0, "今晚攻城");
		host.command("确定");
		// Waits for the other player's push 138. Five leading bytes are skipped before the notice
		// string.
		DataInputStream line = other.pushed(138);
		line.skip(5);
		assertEquals("【帮会公告】今晚攻城", MyCanvas.readString(line));
		host.waitFor(() -> GameUI.bhString.equals("今晚攻城"));
		assertTrue(UserInfo.getUserInfomation(other.roleId).guildname.equals("同心会"));
		other.close();
		host.stop();
	}
}

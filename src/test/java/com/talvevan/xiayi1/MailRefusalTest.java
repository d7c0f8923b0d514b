/*
 * Checks the two ways a mailed item comes back to the sender. When the other player refuses a mail
 * (op 2), it returns as tag 3, and 接收 puts the potions back in the bag. Cancelling a sent mail
 * from 已发送 returns them at once, and the other's inbox stays empty.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class MailRefusalTest {
	/** Writes a letter with n 金创药 to the other through the letter form (237) */
	static void letter(GameHost host, Friend to, int n) throws Exception {
		UiManage.act(235, to);
		host.key(-5); // 普通信件
		GameFunction.tempack = new GamePack();
		GameFunction.tempack.item = ((GamePack) Item.packV.elementAt(0)).item;
		GameFunction.tempack.amount = (byte) n;
		host.key(-6);
		// The bag is taken to start with 5 of item 1001, so a letter of n = 2 waits for a count of
		// 3.
		host.waitFor(() -> MailTest.count(Item.packV, 1001) == 5 - n);
	}

	@Test
	public void aRefusedMailComesBackAndACancelledOneReturnsAtOnce() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "退信甲");
		OtherPlayer other = new OtherPlayer("tuixin2", "退信乙", 10, 6);
		Friend to = UiManage.person(other.roleId);
		letter(host, to, 2);
		other.mail(2); // refused: back to the sender as a returned mail
		host.waitFor(() -> UserInfo.newMailCount == 1);
		UiManage.game_To_menuState(117, null);
		host.waitFor(() -> ItemMail.myMail.size() == 1);
		ItemMail back = (ItemMail) ItemMail.myMail.elementAt(0);
		assertEquals(3, back.tag);
		assertEquals(2, back.pack.amount);
		host.key(-5);
		host.key(-5); // 接收
		host.waitFor(() -> MailTest.count(Item.packV, 1001) == 5);
		assertEquals(5, MailTest.count(Item.packV, 1001));

		host.key(-7);
		letter(host, to, 1);
		UiManage.game_To_menuState(118, null); // 已发送 → the mail → 取消
		// Waits until the sent list holds one mail with a positive mailid before the keys that
		// open and cancel it.
		host.waitFor(() -> ItemMail.sendMail.size() == 1 && ((ItemMail) ItemMail.sendMail.elementAt(0)).mailid > 0);
		host.key(-5);
		host.key(-5);
		host.waitFor(() -> MailTest.count(Item.packV, 1001) == 5);
		assertEquals(5, MailTest.count(Item.packV, 1001));
		// Request 48 with 1 lists the other's inbox, as OtherPlayer.mail does. Its first byte is
		// the number of mails.
		assertEquals(0, other.request(48, (byte) 1).read()); // nothing waits for the other
		other.close();
		host.stop();
	}
}

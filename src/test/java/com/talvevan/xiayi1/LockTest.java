/*
 * Locks the account with a password, then shows that a drop is undone while locked. The bag looks
 * empty locally until closing it sends the drop, and the server refuses and restores it. A wrong
 * password then fails to unlock and the right one succeeds.
 */
package com.talvevan.xiayi1;

import static com.talvevan.xiayi1.AccountTest.input;
import static com.talvevan.xiayi1.AccountTest.told;
import static com.talvevan.xiayi1.GameSettingsTest.press;
import static com.talvevan.xiayi1.GameSettingsTest.system;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class LockTest {
	/** From the scene: 密码保护 (a menu on SQ1) and its page i (0 解锁, 1 加锁, 2 修改密码) */
	static void secret(GameHost host, int page, int type) throws InterruptedException {
		system(host, 11, 276);
		press(host, -2, page);
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == type);
	}

	/** Chooses the row of the menu on screen with this label */
	static void pick(GameHost host, String label) throws InterruptedException {
		int row = NpcTaskTest.rows().indexOf(label);
		// Presses down until the menu index matches the row, at most 20 times. If the label is
		// missing, indexOf gives -1, the index never matches, and fire is pressed after 20 moves.
		for (int i = 0; i < 20 && GameUI.gameUi.index != row; i++)
			host.key(-2);
		host.key(-5);
	}

	@Test
	public void aLockedAccountDropsNothingUntilTheRightPasswordUnlocksIt() throws Exception {
		GameHost host = GameHost.inWorld(320, 240, "锁匠甲");
		secret(host, 1, 245);
		input(host, "mima1");
		input(host, "mima1");
		host.key(-5); // 加锁
		assertEquals("账号已加锁，丢弃物品前请先解锁。", told(host));
		// Two right soft key presses close the message and the lock page.
		press(host, -7, 2);

		system(host, 4, 14);
		press(host, -4, 2); // 好汉的长剑
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 20);
		pick(host, "丢弃");
		host.key(-6);
		host.waitFor(() -> !BagTest.has(BagTest.SWORD));
		host.key(-7); // closing the bag sends the drop
		assertEquals("账号已加锁，不能丢弃物品，请先解锁。", told(host));
		// The sword comes back only when the server sends the bag again after refusing the drop.
		host.waitFor(() -> BagTest.has(BagTest.SWORD));
		assertTrue("the server's bag, sword and all, comes back", BagTest.has(BagTest.SWORD));

		secret(host, 0, 246);
		input(host, "mima2");
		host.key(-5); // 解锁
		assertEquals("密码错误。", told(host));
		host.key(-1);
		input(host, "mima1");
		host.key(-5);
		assertEquals("账号已解锁。", told(host));
		host.stop();
	}
}

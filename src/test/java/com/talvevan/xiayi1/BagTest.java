package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class BagTest {
	/** The new role's bag: 金创药 5, 回气丹 5, 好汉的长剑, 义士的长剑, 好汉的布衣, 馒头 3 */
	static final int SWORD = 2001, ROBE = 2003;

	@Test
	public void equipsAWeaponAndDropsAnItemAndTheServerKeepsBoth() throws Exception {
		GameHost host = GameHost.inWorld(320, 240, "背包客");
		host.key(-7);
		// From the system menu, four steps down reach 包裹.
		for (int i = 0; i < 4; i++)
			host.key(-2);
		host.key(-5); // 包裹
		host.waitFor(() -> GameUI.gameUi.type == 14);
		host.key(-4);
		host.key(-4);
		host.key(-5); // the sword's menu, on its first entry that can be chosen: 装备
		host.waitFor(() -> GameUI.gameUi.type == 20);
		host.key(-5);
		host.key(-6); // 确定
		host.waitFor(() -> UserInfo.eq[0] != null);
		assertEquals(SWORD, UserInfo.eq[0].id);
		assertNotEquals("the sword in the player's hand", 0, UserInfo.mysefus.weap);

		host.key(-4); // the robe, now third
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 20);
		host.key(-2);
		host.key(-2); // 丢弃
		host.key(-5);
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 14);
		assertFalse(has(ROBE));
		host.key(-7); // closing the bag sends the moves
		// Waits until the queued moves are sent and the bag is closed; the pause gives the server
		// time to apply them.
		host.waitFor(() -> GameUI.netRequest.isEmpty() && GameUI.gameUi.type == 0);
		host.waitMs(500);

		// Clears the local copy so that only the server's answer can fill it again.
		UserInfo.eq[0] = null;
		Item.packV.removeAllElements();
		MyCanvas.queueRequest(null, 109); // the server's copy of the bag
		host.waitFor(() -> !Item.packV.isEmpty());
		assertEquals(SWORD, UserInfo.eq[0].id);
		assertFalse(has(ROBE));
		assertFalse(has(SWORD));
		// Six entries with the sword and robe gone leave four.
		assertEquals(4, Item.packV.size());
		host.stop();
	}

	/**
	 * Compares item ids across the bag's packs; an empty bag gives false.
	 */
	static boolean has(int id) {
		for (int i = 0; i < Item.packV.size(); i++)
			if (((GamePack) Item.packV.elementAt(i)).item.id == id)
				return true;
		return false;
	}
}

package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ShopTest {
	/** On a form whose focus is on its input: types a number into it */
	static void type(GameHost host, String n) throws Exception {
		host.key(-5);
		host.type(0, n);
		host.command("确定");
	}

	/**
	 * Amount of the first pack in the bag with this id, or 0 if there is none.
	 */
	static int count(int id) {
		for (int i = 0; i < Item.packV.size(); i++) {
			GamePack p = (GamePack) Item.packV.elementAt(i);
			if (p.item.id == id)
				return p.amount;
		}
		return 0;
	}

	/** Talks to an NPC and opens its first service, which is this screen */
	static void service(GameHost host, String npc, int type) throws Exception {
		NpcTaskTest.talkTo(host, npc);
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == type);
	}

	@Test
	public void buysThreePotionsAndSellsOneAtTheNpcShop() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客甲");
		service(host, "杂货商", 125);
		host.waitFor(() -> ((java.util.Vector) GameUI.gameUi.object).size() == 5);
		host.key(-1); // the goods: 金创药
		host.key(-5);
		host.key(-5); // 购买
		type(host, "3");
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 125);
		// 3 potions cost 5000 - 4970 = 30, which is 10 each. 5 + 3 = 8.
		assertEquals(4970, UserInfo.gold);
		assertEquals(8, count(1001));
		host.key(-2); // the bag
		host.key(-5);
		host.key(-5); // 出售
		type(host, "1");
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 125);
		// One potion sells for 5, giving 4975.
		assertEquals(4975, UserInfo.gold);

		// -1 and an empty bag make sure the values checked below come from the server's answer.
		UserInfo.gold = -1; // the stand-in's answer to what leaving sends sets them again
		Item.packV.removeAllElements();
		host.key(-7);
		host.waitFor(() -> UserInfo.gold >= 0);
		assertEquals(4975, UserInfo.gold);
		// 8 - 1 sold = 7.
		assertEquals(7, count(1001));
		host.stop();
	}
}

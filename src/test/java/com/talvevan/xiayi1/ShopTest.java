package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ShopTest {
	/** Opens the portable shop: 系统 → 交易 → 随身商店 */
	static void portableShop(GameHost host) throws Exception {
		host.key(-7);
		host.key(-2);
		host.key(-5);
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 91 && Item.myshoplist.size() == 2);
	}

	/** On a form whose focus is on its input: types a number into it */
	static void type(GameHost host, String n) throws Exception {
		host.key(-5);
		host.waitMs(300);
		host.type(0, n);
		host.command("确定");
	}

	static int count(int id) {
		for (int i = 0; i < Item.packV.size(); i++) {
			GamePack p = (GamePack) Item.packV.elementAt(i);
			if (p.item.id == id)
				return p.amount;
		}
		return 0;
	}

	@Test
	public void buysThreeAndSellsOneAtThePortableShop() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客甲");
		portableShop(host);
		host.key(-1); // the goods
		host.key(-5);
		host.key(-5); // 购买
		type(host, "3");
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 91);
		assertEquals(970, UserInfo.money);
		assertEquals(8, count(1001));
		host.key(-2); // the bag
		host.key(-5);
		host.key(-5); // 出售
		type(host, "1");
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 91);
		assertEquals(975, UserInfo.money);

		UserInfo.money = -1; // the stand-in's answer to the queue sent on leaving sets them again
		Item.packV.removeAllElements();
		host.key(-7);
		host.waitFor(() -> UserInfo.money >= 0);
		assertEquals(975, UserInfo.money);
		assertEquals(7, count(1001));
		host.stop();
	}
}

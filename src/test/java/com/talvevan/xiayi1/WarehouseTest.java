package com.talvevan.xiayi1;

import static com.talvevan.xiayi1.ShopTest.count;
import static com.talvevan.xiayi1.ShopTest.type;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class WarehouseTest {
	@Test
	public void storesTwoPotionsAndTakesOneBack() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客甲");
		ShopTest.service(host, "仓库管理员", 95);
		host.key(-5);
		host.key(-5); // 存入 金创药
		type(host, "2");
		host.key(-6);
		host.waitFor(() -> Item.banklist.size() == 1);
		host.key(-1); // the warehouse
		host.key(-5);
		host.key(-5); // 取出
		type(host, "1");
		host.key(-6);
		// 2 stored − 1 taken = 1 left in the warehouse.
		host.waitFor(() -> ((GamePack) Item.banklist.firstElement()).amount == 1);
		Item.packV.removeAllElements(); // the stand-in's answer to what leaving sends fills it again
		host.key(-7);
		// 5 potions − 2 stored + 1 taken = 4.
		host.waitFor(() -> count(1001) == 4);
		assertEquals(4, count(1001));

		host.key(-5); // 物品存取 again: 刷新 shows the warehouse as the stand-in keeps it
		host.waitFor(() -> GameUI.gameUi.type == 95);
		// Emptied so that the wait below proves 刷新 refilled the list from the server.
		Item.banklist.removeAllElements();
		host.key(-5);
		host.key(-2);
		host.key(-2);
		host.key(-5); // 刷新
		host.waitFor(() -> Item.banklist.size() == 1);
		GamePack kept = (GamePack) Item.banklist.firstElement();
		assertEquals(1001, kept.item.id);
		assertEquals(1, kept.amount);
		host.stop();
	}
}

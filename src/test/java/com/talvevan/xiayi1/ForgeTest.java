package com.talvevan.xiayi1;

import static com.talvevan.xiayi1.ShopTest.count;
import static com.talvevan.xiayi1.ShopTest.type;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ForgeTest {
	@Test
	public void forgesTwoOresIntoOneAndBuildsASword() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客甲");
		ShopTest.service(host, "杂货商", 125);
		host.key(-1);
		host.key(-4);
		host.key(-4);
		host.key(-5);
		host.key(-5);
		type(host, "5"); // 5 一级矿石
		host.key(-6);
		host.key(-7);
		host.key(-7);
		host.waitFor(() -> count(11001) == 5 && GameUI.gameUi.type == 0);

		ShopTest.service(host, "铁匠", 158); // 材料合成
		for (int i = 0; i < Item.packV.indexOf(Item.getItem(11001)); i++)
			host.key(-4);
		for (int i = 0; i < 2; i++) {
			host.key(-5);
			host.key(-5); // 放入
		}
		assertEquals(11001, GameUI.box_item[1].id);
		host.key(-5);
		host.key(-2);
		host.key(-2);
		host.key(-5); // 提交
		host.waitFor(() -> count(11002) == 1);
		assertEquals(3, count(11001));
		assertEquals(5000 - 100 - 10, UserInfo.gold);
		host.key(-7);
		host.key(-7);
		host.key(-7);
		host.waitFor(() -> GameUI.gameUi.type == 0);

		ShopTest.service(host, "打造师", 221); // 15级装备打造
		host.waitFor(() -> ComposeItem.composeDList.size() == 2);
		host.key(-5); // 好汉的铁剑: 一级矿石×3, 二级矿石×1
		host.waitFor(() -> GameUI.gameUi.type == 218);
		host.key(-6); // 打造
		host.waitFor(() -> count(11002) == 0);
		assertEquals(0, count(11001));
		assertEquals("好汉的铁剑", ((GamePack) Item.packV.lastElement()).item.name);
		assertEquals(5000 - 100 - 10 - 150, UserInfo.gold);
		host.stop();
	}
}

/*
 * Buys two 双倍经验丹 with gold from the mall's 常用道具 list. The test checks that gold drops to 4800 and
 * that a pack of 2 joins the one a new role starts with.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class MallTest {
	@Test
	public void buysTwoOfAMallGoodWithGold() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客甲");
		host.key(-7);
		host.key(-5); // 商城
		host.waitFor(() -> GameUI.gameUi.type == 4 && UiManage.items(GameUI.gameUi).length == 2);
		host.key(-5); // 常用道具
		host.waitFor(() -> Item.goldShopList.size() == 2);
		host.key(-1);
		host.key(-5);
		host.key(-5); // 金钱购买 双倍经验丹
		ShopTest.type(host, "2");
		host.key(-6);
		host.waitFor(() -> Item.packG.size() == 2); // beside the 灵化丹 a new role has
		assertEquals(4800, UserInfo.gold);
		// The bought pack is the last element of packG.
		GamePack p = (GamePack) Item.packG.lastElement();
		assertEquals("双倍经验丹", p.item.name);
		assertEquals(2, p.amount);
		host.stop();
	}
}

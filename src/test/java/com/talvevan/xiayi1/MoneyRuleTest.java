/*
 * Checks amount limits in three places. The 随身商店 sale form caps a typed 9 at the 5 held and
 * refuses 0 with "请输入数量". The NPC shop refuses 99 swords. The mall's 强化道具 refuses 99 of its good,
 * priced at 200, which would cost 19800. Both purchases fail with "金钱不足", while gold stays 5000
 * and the bags stay as they were.
 */
package com.talvevan.xiayi1;

import static com.talvevan.xiayi1.ShopTest.count;
import static com.talvevan.xiayi1.ShopTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The amount forms' limits, and gold that never goes below zero in the client nor in the stand-in */
@RunWith(GameTestRunner.class)
public class MoneyRuleTest {
	static void refused(GameHost host, String why) throws Exception {
		host.waitFor(() -> MyCanvas.initGameErrorMessage); // the box is up
		// The box's text is the first element of messageVector, and only its start is compared.
		assertTrue(((Message) MyCanvas.messageVector.firstElement()).message.startsWith(why));
		host.key(-7);
	}

	@Test
	public void amountsStayWithinWhatThereIsAndGoldNeverBelowZero() throws Exception {
		GameHost host = GameHost.inWorld(480, 320, "侠客乙");
		host.key(-7);
		host.key(-2);
		host.key(-5);
		host.key(-5); // 系统 → 交易 → 随身商店
		host.waitFor(() -> GameUI.gameUi.type == 91 && Item.myshoplist.size() == 2);
		host.key(-5);
		host.key(-5); // 出售 the 5 金创药
		type(host, "9");
		// The 9 typed is clamped to the 5 the bag holds.
		assertEquals("no more than the bag holds", 5, GameFunction.tempack.amount);
		type(host, "0");
		host.key(-6);
		refused(host, "请输入数量");
		// After the box is closed, three more closes step back to the scene (type 0), and the bag
		// keeps its 5.
		host.key(-7);
		host.key(-7);
		host.key(-7);
		host.waitFor(() -> GameUI.gameUi.type == 0);
		assertEquals(5, count(1001));

		ShopTest.service(host, "杂货商", 125); // 99 swords cost 9900 of the 5000
		host.key(-1);
		for (int i = 0; i < 4; i++)
			host.key(-4);
		host.key(-5);
		host.key(-5);
		type(host, "99");
		host.key(-6);
		refused(host, "金钱不足");
		assertEquals(5000, UserInfo.gold);
		// The bag still has its 6 packs.
		assertEquals("nothing bought", 6, Item.packV.size());
		for (int i = 0; i < 3; i++)
			host.key(-7);
		host.waitFor(() -> GameUI.gameUi.type == 0);

		host.key(-7); // the mall, where the stand-in answers: 99 × 200
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 4 && UiManage.items(GameUI.gameUi).length == 2);
		host.key(-2);
		host.key(-5); // 强化道具
		host.waitFor(() -> Item.goldShopList.size() == 1);
		host.key(-1);
		host.key(-5);
		host.key(-5);
		type(host, "99");
		host.key(-6);
		refused(host, "金钱不足");
		assertEquals(5000, UserInfo.gold);
		assertEquals("only the 灵化丹 a new role has", 1, Item.packG.size());
		host.stop();
	}
}

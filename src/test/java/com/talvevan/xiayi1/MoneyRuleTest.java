package com.talvevan.xiayi1;

import static com.talvevan.xiayi1.ShopTest.count;
import static com.talvevan.xiayi1.ShopTest.portableShop;
import static com.talvevan.xiayi1.ShopTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The amount forms' limits, and gold that never goes below zero in the client nor in the stand-in */
@RunWith(GameTestRunner.class)
public class MoneyRuleTest {
	@Test
	public void amountsStayWithinWhatThereIsAndGoldNeverBelowZero() throws Exception {
		GameHost host = GameHost.inWorld(480, 320, "侠客乙");
		portableShop(host);
		host.key(-5);
		host.key(-5); // 出售 the 5 金创药
		type(host, "9");
		assertEquals("no more than the bag holds", 5, GameFunction.tempack.amount);
		type(host, "0");
		host.key(-6);
		host.waitFor(() -> !MyCanvas.messageVector.isEmpty());
		assertTrue(((Message) MyCanvas.messageVector.firstElement()).message.startsWith("请输入数量"));
		host.key(-7);
		host.key(-7);
		assertEquals(5, count(1001));

		for (String n : new String[] { "94", "9" }) { // 94 cost 940 of the 1000; 9 more are refused
			host.key(-1);
			host.key(-5);
			host.key(-5);
			type(host, n);
			host.key(-6);
			host.waitMs(300);
		}
		assertTrue(((Message) MyCanvas.messageVector.firstElement()).message.startsWith("金钱不足"));
		assertEquals(60, UserInfo.money);
		host.key(-7);
		host.key(-7);
		host.key(-7);
		host.waitFor(() -> GameUI.gameUi.type == 66);

		host.key(-7);
		host.key(-7); // the mall: 1 × 100 is more than the stand-in lets go
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 4 && UiManage.items(GameUI.gameUi).length == 2);
		host.key(-5);
		host.waitFor(() -> Item.goldShopList.size() == 2);
		host.key(-1);
		host.key(-5);
		host.key(-5);
		type(host, "1");
		host.key(-6);
		host.waitFor(() -> !MyCanvas.messageVector.isEmpty());
		assertTrue(((Message) MyCanvas.messageVector.firstElement()).message.startsWith("金钱不足"));
		assertEquals(60, UserInfo.money);
		assertEquals(0, Item.packG.size());
		host.stop();
	}
}

/*
 * Buys two shares at the market screen (126) and sells one. In the share list, element 0 is the
 * price and element 1 the shares held. order opens the popup, picks 买入 or 卖出 and confirms the
 * question box. It then types the count into form 131 or 132 and closes the result box.
 */
package com.talvevan.xiayi1;

import static com.talvevan.xiayi1.ShopTest.type;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class MarketTest {
	/** From the market: 买入 or 卖出 (row 0 or 1 of its popup), confirmed, n shares at the price the form offers */
	static void order(GameHost host, int row, String n) throws Exception {
		host.key(-5);
		for (int i = 0; i < row; i++)
			host.key(-2);
		host.key(-5);
		host.waitFor(() -> MyCanvas.initGameErrorMessage); // the box is up
		host.key(-6); // yes
		// Row 0 (买入) opens form 131, and row 1 (卖出) opens 132.
		host.waitFor(() -> GameUI.gameUi.type == 131 + row);
		host.key(-2);
		host.key(-2);
		type(host, n);
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 126 && MyCanvas.initGameErrorMessage);
		host.key(-7);
	}

	@Test
	public void buysTwoSharesAndSellsOne() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客甲");
		ShopTest.service(host, "商人", 126);
		host.waitFor(() -> GameUI.shareList.size() == 2);
		assertEquals(2000, GameUI.shareList.elementAt(0));
		order(host, 0, "2");
		host.waitFor(() -> UserInfo.gold == 1000);
		// Two shares at 2000 cost 4000, which leaves 1000.
		assertEquals(1000, UserInfo.gold);
		assertEquals("each share bought raises the price", 2040, GameUI.shareList.elementAt(0));
		assertEquals(2, GameUI.shareList.elementAt(1));
		order(host, 1, "1");
		// The one share sells at the raised 2040, so 1000 + 2040 gives 3040.
		host.waitFor(() -> UserInfo.gold == 3040);
		assertEquals("sold at the raised price", 3040, UserInfo.gold);
		assertEquals(1, GameUI.shareList.elementAt(1));
		host.stop();
	}
}

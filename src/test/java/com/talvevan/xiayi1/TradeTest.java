/*
 * The second player asks to trade and the host accepts, then puts one potion (1001) into the trade
 * while the other offers 100 gold. Both confirm. The host ends with 5000 + 100 = 5100 gold and 5 −
 * 1 = 4 potions, and the other is told it has 5000 − 100 = 4900.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class TradeTest {
	@Test
	public void tradesAPotionForGoldWithTheSecondPlayer() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客甲");
		OtherPlayer other = new OtherPlayer("xiake11", "侠客丁", 10, 5);
		int me = MyCanvas.myself.userid;
		other.request(248, me, (byte) 0); // asks to trade
		// The trade request shows up as a message box, which sets initGameErrorMessage.
		host.waitFor(() -> MyCanvas.initGameErrorMessage); // the box is up
		host.key(-6); // yes
		host.waitFor(() -> GameUI.gameUi.type == 243);
		host.key(-1); // the bag tag
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 244);
		host.key(-5); // 金创药
		host.waitFor(() -> GameUI.gameUi.type == 243);
		assertEquals("1001数量1", GameUI.exMythings[0]);
		other.request(248, me, (byte) 1, 100, (byte) 0); // offers 100
		host.waitFor(() -> "100".equals(GameUI.exMoney[1]));
		host.key(-6); // 确认交易
		// Sub-op 2 is the other side's confirmation, sent with the same amount it offered.
		other.request(248, me, (byte) 2, 100, (byte) 0);
		host.waitFor(() -> GameUI.gameUi.type == 0 && UserInfo.gold == 5100);
		assertEquals(5100, UserInfo.gold);
		assertEquals(4, ShopTest.count(1001));
		assertEquals("the second player's gold", 4900, other.pushed(94).readInt());
		other.close();
		host.stop();
	}
}

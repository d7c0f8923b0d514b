/*
 * The host stocks a stall with its five potions at a price of 20 and leaves the stall screen to
 * put them up. The second player reads the stall with request 248, sub-op 4, and buys two with
 * sub-op 5. The seller then has 5000 + 2 × 20 = 5040 gold, and 5 − 2 = 3 potions stay on the
 * stall.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class StallTest {
	@Test
	public void putsPotionsOnTheStallAndTheSecondPlayerBuysTwo() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客甲");
		OtherPlayer other = new OtherPlayer("xiake13", "侠客丁", 10, 5);
		host.key(-7);
		host.key(-2);
		host.key(-5);
		host.key(-2);
		host.key(-5); // 系统 → 交易 → 摆摊
		host.waitFor(() -> GameUI.gameUi.type == 32);
		host.key(-5); // the 5 金创药
		ShopTest.type(host, "20");
		host.key(-6);
		host.waitFor(() -> Item.minShopList.size() == 1);
		host.key(-7); // leaving puts them up
		// A bag count of 0 for item 1001 shows that all five potions moved onto the stall.
		host.waitFor(() -> GameUI.gameUi.type == 66 && ShopTest.count(1001) == 0);

		int me = MyCanvas.myself.userid;
		// The stall reply is read in its wire order: the echoed sub-op, the seller's id, the entry
		// count, a GamePack, then its price. Reading fields out of order would misparse everything
		// after them.
		DataInputStream stall = other.request(248, me, (byte) 4);
		assertEquals(4, stall.readByte());
		assertEquals(me, stall.readInt());
		assertEquals(1, stall.read());
		GamePack p = GamePack.parse(stall);
		assertEquals(1001, p.item.id);
		assertEquals(5, p.amount);
		assertEquals(20, stall.readInt());
		other.request(248, me, (byte) 5, 1001, (byte) 2);
		host.waitFor(() -> UserInfo.gold == 5040 && ((GamePack) Item.minShopList.firstElement()).amount == 3);
		assertEquals(5040, UserInfo.gold);
		assertEquals(3, ((GamePack) Item.minShopList.firstElement()).amount);
		other.close();
		host.stop();
	}
}

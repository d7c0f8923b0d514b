/*
 * Lists a potion at the merchant's auction with a start price and a buyout price. A second player,
 * driven over the network, then bids the buyout. The test checks both players' gold and the
 * buyer's bag.
 */
package com.talvevan.xiayi1;

import static com.talvevan.xiayi1.ShopTest.count;
import static com.talvevan.xiayi1.ShopTest.type;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class AuctionTest {
	@Test
	public void putsAPotionUpAndTheSecondPlayerBuysItOut() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客甲");
		// A second logged-in player placed near the host, used to send requests and read pushed
		// messages.
		OtherPlayer other = new OtherPlayer("xiake14", "侠客丁", 10, 5);
		NpcTaskTest.talkTo(host, "商人");
		NpcTaskTest.choose(host, "物品拍卖");
		host.waitFor(() -> GameUI.gameUi.type == 103);
		host.key(-2);
		host.key(-2);
		host.key(-5); // the bag tag
		host.waitFor(() -> GameUI.gameUi.type == 42);
		host.key(-5); // 金创药
		type(host, "1");
		host.key(-6);
		// tempack is set once the item and amount are chosen, so the price form can be filled.
		host.waitFor(() -> GameUI.gameUi.type == 103 && GameFunction.tempack != null);
		type(host, "50"); // 起拍价
		host.key(-2);
		type(host, "120"); // 一口价
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 241 && ComposeItem.vendueOwnList.size() == 1);
		assertEquals(4, count(1001));
		ComposeItem lot = (ComposeItem) ComposeItem.vendueOwnList.firstElement();
		assertEquals(50, lot.prices[0]);
		assertEquals(120, lot.prices[1]);

		// 120 equals prices[1], the buyout, so the lot settles at once.
		other.request(67, lot.compid, 120); // bids the buyout price: the lot is settled
		host.waitFor(() -> UserInfo.gold == 5120);
		assertEquals(5120, UserInfo.gold);
		java.io.DataInputStream w = other.pushed(94);
		// 5120 for the seller and 4880 for the buyer differ by 240, twice the buyout price.
		assertEquals(4880, w.readInt());
		// The next int and one byte are skipped to reach the pack record.
		w.readInt();
		w.read();
		assertEquals("the second player's 金创药", 6, GamePack.parse(w).amount);
		other.close();
		host.stop();
	}
}

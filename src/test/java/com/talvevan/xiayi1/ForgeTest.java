/*
 * Drives one role through the forging chain in the game's own screens, pressed key by key. It buys
 * and equips at the first map, walks to the smiths on map 2, then merges ore, repairs the gear,
 * forges a sword and strengthens it. Each step waits for the game's state before the next key, and
 * the gold assertions subtract every later charge from the same starting sum of 5000. A changed
 * price therefore shifts each assertion after it.
 */
package com.talvevan.xiayi1;

import static com.talvevan.xiayi1.ShopTest.count;
import static com.talvevan.xiayi1.ShopTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ForgeTest {
	@Test
	public void forgesTwoOresRepairsAllBuildsASwordAndStrengthensOne() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客甲");
		ShopTest.service(host, "杂货商", 125);
		host.key(-1);
		host.key(-4);
		host.key(-4);
		host.key(-5);
		host.key(-5);
		type(host, "5"); // 5 一级矿石
		host.key(-6);
		host.key(-4);
		host.key(-5);
		host.key(-5);
		type(host, "1"); // a 强化石
		host.key(-6);
		host.key(-4);
		host.key(-5);
		host.key(-5);
		type(host, "1"); // 陈旧的长剑, worn down to 20 of 50
		host.key(-6);
		host.key(-7);
		host.key(-7);
		// The purchase is done once the pack holds one 11011 and the UI has gone back to the scene
		// (type 0); keys sent earlier would reach the shop.
		host.waitFor(() -> count(11011) == 1 && GameUI.gameUi.type == 0);
		host.key(-7);
		for (int i = 0; i < 4; i++)
			host.key(-2);
		host.key(-5); // 包裹
		host.waitFor(() -> GameUI.gameUi.type == 14);
		host.key(-5); // its grid
		// The cursor moves right once per slot before the sword. If the sword is at pack index 3,
		// that is three presses.
		for (int i = 0; i < Item.packV.indexOf(Item.getItem(11011)); i++)
			host.key(-4);
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 278);
		host.key(-5); // 装备
		host.key(-5); // 确定
		host.waitFor(() -> UserInfo.eq[0] != null);
		host.key(-7);
		host.waitFor(() -> GameUI.netRequest.isEmpty() && GameUI.gameUi.type == 0);
		UserStep me = UserInfo.mysefus; // the smiths stand on the road, past the teleport point
		// The path goes into me.paths, and the game's own frames walk it. The test only waits for
		// map id 2.
		FindPath.computePath(MyCanvas.secenMap.computeIntN(me.x, me.y), 10 * MyCanvas.secenMap.Ios_width + 17, me.paths);
		host.waitFor(() -> MyCanvas.secenMap.mapId == 2);

		ShopTest.service(host, "铁匠", 158); // 材料合成
		for (int i = 0; i < Item.packV.indexOf(Item.getItem(11001)); i++)
			host.key(-4);
		for (int i = 0; i < 2; i++) {
			host.key(-5);
			host.key(-5); // 放入
		}
		// Two rounds of choose-and-put have filled box slot 1 with ore 11001.
		assertEquals(11001, GameUI.box_item[1].id);
		host.key(-5);
		host.key(-2);
		host.key(-2);
		host.key(-5); // 提交
		host.waitFor(() -> count(11002) == 1);
		// 5 ores bought, 2 merged, 3 left.
		assertEquals(3, count(11001));
		assertEquals(5000 - 250 - 10, UserInfo.gold);
		leave(host);

		NpcTaskTest.talkTo(host, "修理匠");
		host.key(-2);
		host.key(-2);
		host.key(-5); // 全身修理
		host.key(-5); // 确定
		host.waitFor(() -> UserInfo.eq[0] != null && UserInfo.eq[0].property[30] == 50); // its durability
		assertEquals(5000 - 250 - 10 - 30, UserInfo.gold);
		leave(host);

		ShopTest.service(host, "打造师", 221); // 15级装备打造
		host.waitFor(() -> ComposeItem.composeDList.size() == 2);
		host.key(-5); // 好汉的铁剑: 一级矿石×3, 二级矿石×1
		host.waitFor(() -> GameUI.gameUi.type == 218);
		host.key(-6); // 打造
		host.waitFor(() -> count(11002) == 0);
		// Forging takes the remaining 3 ores and the single 11002, so both counts drop to 0.
		assertEquals(0, count(11001));
		assertEquals("好汉的铁剑", ((GamePack) Item.packV.lastElement()).item.name);
		assertEquals(5000 - 250 - 10 - 30 - 150, UserInfo.gold);
		leave(host);

		host.key('7'); // 强化师: the server's menu (162)
		host.key(-4);
		host.key(-5);
		NpcTaskTest.choose(host, "强化师");
		host.waitFor(() -> GameUI.gameUi.type == 310);
		host.key(-5); // 自动强化到+3
		host.waitFor(() -> GameUI.gameUi.type == 303);
		host.key(-4);
		host.key(-4);
		host.key(-5); // 好汉的长剑
		host.key(-5); // 确定 (305 → 171)
		host.waitFor(() -> ChatTest.shown(GameUI.systemChat).contains("自动强化停止"));
		// Only one stone was bought, so the automatic run stops after one level at 50 gold and
		// reports the stones as used up.
		assertTrue(ChatTest.shown(GameUI.systemChat).contains("好汉的长剑强化到1级，花费50金钱。"));
		assertTrue(ChatTest.shown(GameUI.systemChat).contains("强化石不足。"));
		assertEquals(5000 - 250 - 10 - 30 - 150 - 50, UserInfo.gold);
		assertEquals(0, count(11003));
		host.stop();
	}

	/** Back to the scene, past the message boxes the answers open */
	static void leave(GameHost host) throws InterruptedException {
		// Presses the right soft key at most 8 times, 300 ms apart, while a menu or message box is
		// open. If the scene is still covered after that, it returns without failing.
		for (int k = 0; k < 8 && (GameUI.gameUi.type != 0 || MyCanvas.initGameErrorMessage); k++) {
			host.key(-7);
			host.waitMs(300);
		}
	}
}

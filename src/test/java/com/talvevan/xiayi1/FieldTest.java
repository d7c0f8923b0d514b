/*
 * Walks the player by tapping the map and uses that path twice. First it gathers a mineral with
 * the 采集 hotkey. It then fights a tiger until the player dies, and checks the revive dialog and
 * the half-health revival. walkTo is the shared helper that turns a map cell into a screen tap.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class FieldTest {
	/** Taps the map where cell (i, j) is, and waits until the player stands there */
	static void walkTo(GameHost host, int i, int j) throws InterruptedException {
		// Scans the screen in 4-pixel steps, keeping away from the edges, for a point whose map
		// cell is (i, j).
		GameMap map = MyCanvas.secenMap;
		for (int y = 100; y < GameFunction.SH - 120; y += 4)
			for (int x = 200; x < GameFunction.SW - 100; x += 4)
				if (map.getI(GameFunction.screenX + x, GameFunction.screenY + y - 50) == i
						&& map.getJ(GameFunction.screenX + x, GameFunction.screenY + y - 50) == j) {
					host.tap(x, y);
					// Waiting for an empty path as well as the aim cell ensures the walk has
					// finished, not merely started.
					host.waitFor(() -> UserInfo.mysefus.paths.isEmpty() && UserInfo.mysefus.aimI == i && UserInfo.mysefus.aimJ == j);
					return;
				}
		// Cells off the visible map cannot be reached by a tap, so the test fails loudly.
		throw new IllegalStateException("cell " + i + "," + j + " is not on the screen");
	}

	@Test
	public void gathersAtTheMineralThenDiesFightingTheTigerAndRevives() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客戊");
		Mineral mineral = GameMap.getMineral(1);
		// The mineral's y is the row index i and its x the column index j.
		walkTo(host, mineral.y, mineral.x);
		host.waitFor(() -> MyCanvas.currentID == 1);
		host.key('5'); // the hotkey 采集
		host.waitFor(() -> mineral.noshow && CombatTest.count(7001) == 1);
		assertTrue("the mineral is gathered", mineral.noshow);
		assertEquals("its ore is in the bag", 1, CombatTest.count(7001));

		walkTo(host, 10, 11);
		UserStep tiger = GameMap.getMonster(11).us;
		// The tiger's map position is turned into screen coordinates with the same 50-pixel offset
		// walkTo uses, shifted up 20.
		host.tap(tiger.x - GameFunction.screenX, tiger.y - GameFunction.screenY + 50 - 20);
		assertEquals(tiger, UserInfo.mysefus.targetUs);
		host.key(-5);
		host.waitFor(() -> (MyCanvas.myself.status & UserManage.dead) != 0);
		host.waitFor(() -> (MyCanvas.myself.status & UserManage.dead) != 0);
		assertEquals("dead", UserManage.dead, UserInfo.mysefus.status & UserManage.dead);
		assertEquals(0, MyCanvas.myself.hp);
		host.waitFor(() -> MyCanvas.initGameErrorMessage);
		// Command 16 is the dialog offering revival.
		assertEquals("the revive dialog", 16, ((Message) MyCanvas.messageVector.firstElement()).cmd);
		host.key(-5); // 原地复活
		host.waitFor(() -> UserInfo.mysefus.status == 0);
		assertEquals(0, UserInfo.mysefus.status);
		// Reviving in place restores half of maxHp.
		assertEquals(MyCanvas.myself.maxHp / 2, MyCanvas.myself.hp);
		assertTrue(MyCanvas.messageVector.isEmpty());
		host.stop();
	}
}

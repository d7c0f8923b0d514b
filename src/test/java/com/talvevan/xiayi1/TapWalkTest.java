/*
 * Taps a screen point and checks that the player walks to the map cell under it. A second tap on
 * the same spot carries the player on to the teleport point, which loads map 2.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class TapWalkTest {
	@Test
	public void walksToATappedCellAndThroughTheTeleportPoint() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客乙");

		GameMap map = MyCanvas.secenMap;
		int x = 624, y = 350;
		// The expected cell comes from the tap point plus the screen scroll offset, with 50 taken
		// off y. The same offset appears in WorldTest.
		int i = map.getI(GameFunction.screenX + x, GameFunction.screenY + y - 50);
		int j = map.getJ(GameFunction.screenX + x, GameFunction.screenY + y - 50);
		host.tap(x, y);
		host.waitFor(() -> UserInfo.mysefus.paths.isEmpty() && UserInfo.mysefus.aimI == i && UserInfo.mysefus.aimJ == j);
		assertEquals(i, UserInfo.mysefus.aimI);
		assertEquals(j, UserInfo.mysefus.aimJ);

		host.tap(x, y); // on along the path to the teleport point at its end
		host.waitFor(() -> MyCanvas.secenMap.mapId == 2);
		assertEquals(2, MyCanvas.secenMap.mapId);
		host.stop();
	}
}

/*
 * Checks which system settings survive a restart, and how systemFlags packs the switches that turn
 * off into one byte. press and system are key helpers shared with other tests.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameTestRunner.class)
public class GameSettingsTest {
	/** Presses a key n times */
	static void press(GameHost host, int key, int n) throws InterruptedException {
		for (int i = 0; i < n; i++)
			host.key(key);
	}

	/** From the scene: the system menu's entry at index */
	static void system(GameHost host, int index, int type) throws InterruptedException {
		// The right soft key opens the system menu, and index down presses pick the row. The wait
		// on type fails quietly after 10 s, so a wrong index only shows in the next assertion.
		host.key(-7);
		press(host, -2, index);
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == type);
	}

	@Test
	public void theWorldChannelAndNamesStayOffAfterARestart() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "设置甲");
		system(host, 9, 7);
		press(host, -2, 4);
		host.key(-5); // 世界频道
		press(host, -2, 10);
		// Each fire press moves the name display one step on, so two presses go from hidden names
		// to showing names.
		press(host, -5, 2); // 名字显示：隐藏名字 → 显示帮会 → 显示名字
		assertTrue(UiManage.items(GameUI.gameUi)[4].endsWith("关"));
		assertEquals("名字显示：显示名字", UiManage.items(GameUI.gameUi)[14]);
		host.stop();

		// Setting the opposite values after stop proves that fileLoad(2) restores them from the
		// record, not from memory.
		MyCanvas.setSystem[7] = true;
		GameUI.qulity = 0;
		Robolectric.buildActivity(Tribe.class).create();
		MyCanvas.fileLoad(2);
		assertFalse(MyCanvas.setSystem[7]);
		assertEquals(2, GameUI.qulity);
	}

	@Test
	public void theFlagsOf100SetABitForEachServerSwitchThatIsOff() {
		java.util.Arrays.fill(MyCanvas.setSystem, true);
		assertEquals(0, MyCanvas.systemFlags());
		// Bit order: bit 0 comes from setSystem[0], bit 6 from setSystem[9] (64) and bit 7 from
		// setSystem[2], which as a byte is -128.
		int[] slots = { 0, 1, 6, 7, 8, 10, 9, 2 };
		for (int bit = 0; bit < slots.length; bit++) {
			MyCanvas.setSystem[slots[bit]] = false;
			assertEquals("setSystem[" + slots[bit] + "]", (byte) (1 << bit), MyCanvas.systemFlags());
			MyCanvas.setSystem[slots[bit]] = true;
		}
		// None of these five indices sets a bit, so the flags stay 0.
		MyCanvas.setSystem[3] = MyCanvas.setSystem[4] = MyCanvas.setSystem[5] = MyCanvas.setSystem[11] = MyCanvas.setSystem[12] = false;
		assertEquals("radar, music, sync and the team and battle channels stay on the phone", 0, MyCanvas.systemFlags());
	}
}

package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class NpcTaskTest {
	/** The rows of the menu on screen (a page's when the screen has pages) */
	static List<String> rows() {
		// On screens with pages, the menu being shown is optionUi, not gameUi.
		Ui ui = UiManage.isTabbed(GameUI.gameUi) ? MyCanvas.optionUi : GameUI.gameUi;
		// An empty list, rather than a failure, while the screen is not yet a menu. This lets
		// waitFor keep polling.
		return UiManage.isMenu(ui) && ui.object != null ? Arrays.asList(UiManage.items(ui)) : List.of();
	}

	/** Moves the selection of the menu on screen down to this row and chooses it */
	static void choose(GameHost host, String row) throws InterruptedException {
		host.waitFor(() -> rows().contains(row));
		int i = rows().indexOf(row);
		assertTrue(row + " is listed", i >= 0);
		// Assumes the selection starts at row 0 and that each down moves it one row.
		for (int k = 0; k < i; k++)
			host.key(-2);
		host.key(-5);
	}

	/** From the scene: the NPC list (区域's second page, hotkey 7), an NPC chosen, walked to, and its dialog open */
	static void talkTo(GameHost host, String npc) throws InterruptedException {
		// The hotkey opens 区域, and the key after it turns to its second page.
		host.key('7');
		host.key(-4);
		host.key(-5);
		choose(host, npc);
		host.waitFor(() -> GameUI.gameUi.type == 24 && UiManage.npc(GameUI.gameUi).name.equals(npc));
		assertEquals(npc, UiManage.npc(GameUI.gameUi).name);
	}

	@Test
	public void takesATaskAtOneNpcFollowsItsWayAndHandsItInAtAnother() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客乙");
		int gold = UserInfo.gold;
		talkTo(host, "老村长");
		choose(host, "给药师送药");
		host.waitFor(() -> GameUI.gameUi.type == 23);
		host.key(-6); // 接受
		host.waitFor(() -> Task.getTask((short) 2) != null);
		// Status 2 shows the task can already be handed in, because the bag holds the potions it
		// asks for.
		assertEquals("the bag holds the potions it asks for", 2, Task.getTask((short) 2).status);

		host.key(-7);
		host.key(-7);
		host.key('8'); // 任务
		choose(host, "给药师送药");
		host.key(-5); // the way to 药师
		host.waitFor(() -> GameUI.gameUi.type == 24);
		assertEquals("药师", UiManage.npc(GameUI.gameUi).name);
		choose(host, "给药师送药");
		// 50 gold is the reward for handing the task in.
		host.waitFor(() -> UserInfo.gold == gold + 50);
		assertEquals(gold + 50, UserInfo.gold);
		assertEquals(null, Task.getTask((short) 2));
		assertEquals(3, ((Task) GameUI.gameUi.object).status);
		host.waitFor(() -> ((GamePack) Item.packV.elementAt(0)).amount == 3);
		assertEquals("two potions handed in", 3, ((GamePack) Item.packV.elementAt(0)).amount);
		assertEquals("two given", 7, ((GamePack) Item.packV.elementAt(1)).amount);
		host.stop();
	}
}

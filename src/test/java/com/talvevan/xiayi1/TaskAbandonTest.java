/*
 * Checks the task menu of NPC 102. Asking twice still lists each task once. A taken task leaves
 * the dialog, and abandoning it through key '8' clears the task list and makes the giver offer it
 * again.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class TaskAbandonTest {
	@Test
	public void anAbandonedTaskLeavesTheListAndIsOfferedAgain() throws Exception {
		GameHost host = GameHost.inWorld(480, 320, "侠客丙");
		Npc elder = GameMap.getNpc(102);
		// Resetting and rebuilding the menu twice in a row sends a second request before the first
		// answer arrives. The size check below then shows the answers were not added twice.
		for (int k = 0; k < 2; k++) { // asked again before the first answer came (a 41 push resets the NPC)
			elder.removeNpcMenu(true);
			elder.initMenu();
		}
		host.waitFor(() -> offered(1) && offered(2));
		// The extra second gives any late duplicate answer time to arrive before the rows are
		// counted.
		host.waitMs(1000);
		assertEquals("each task once", 3, elder.menuList.size());
		NpcTaskTest.talkTo(host, "老村长");
		NpcTaskTest.choose(host, "给药师送药");
		host.waitFor(() -> GameUI.gameUi.type == 23);
		host.key(-6);
		host.waitFor(() -> Task.getTask((short) 2) != null);
		host.key(-7);
		assertEquals("the dialog no longer offers the task taken", false, NpcTaskTest.rows().contains("给药师送药"));

		host.key(-7);
		host.key('8');
		NpcTaskTest.choose(host, "给药师送药");
		host.key(-6); // 放弃
		host.key(-6); // 确定
		host.waitFor(() -> Task.myTask.isEmpty() && offered(2));
		assertTrue(Task.myTask.isEmpty());
		assertTrue("the giver offers it again", offered(2));
		host.stop();
	}

	/** Whether 老村长's menu offers this task to take */
	static boolean offered(int task) {
		Npc elder = GameMap.getNpc(102);
		for (int i = 0; elder.menuList != null && i < elder.menuList.size(); i++) {
			Object[] row = (Object[]) elder.menuList.elementAt(i);
			if (((Byte) row[0]).byteValue() == 0 && ((Task) row[1]).taskId == task)
				return ((Task) row[1]).status == 6;
		}
		return false;
	}
}

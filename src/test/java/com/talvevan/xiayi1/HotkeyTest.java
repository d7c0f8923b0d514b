/*
 * Assigns the task list to hotkey 9 through the hotkey menu. It then overwrites the slot in memory
 * and reloads it from the school's record, and checks that pressing 9 on the scene opens the task
 * list.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class HotkeyTest {
	@Test
	public void putsAnActionOnAHotkeyAndKeepsItInTheSchoolsRecord() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "改键客");
		host.key(-7);
		for (int i = 0; i < 14; i++)
			host.key(-2);
		host.key(-5); // 快捷键
		host.waitFor(() -> GameUI.gameUi.type == 178);
		for (int i = 0; i < 5; i++)
			host.key(-4); // 任务
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 139);
		host.key(-5);
		host.type(0, "9");
		host.command("确定");
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 178);
		// Typing 9 fills column 8 of the row that hotkeyType selects.
		int row = GameUI.hotkeyType;
		assertEquals(2, GameUI.hotkeyState[row][8]);
		assertEquals("<图标218>任务", GameUI.hotkeyMessage[row][8]);

		GameUI.hotkeyState[row][8] = -1; // what the record keeps comes back
		// The record number depends on the role's prop.type, so each school keeps its own hotkeys.
		MyCanvas.fileLoad(MyCanvas.myself.prop.type + 6);
		assertEquals(2, GameUI.hotkeyState[row][8]);
		host.key(-7);
		host.key('9');
		host.waitFor(() -> GameUI.gameUi.type == 2);
		assertEquals("the hotkey opens the task list", 2, GameUI.gameUi.type);
		host.stop();
	}
}

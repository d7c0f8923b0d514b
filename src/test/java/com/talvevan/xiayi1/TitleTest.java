/*
 * Starts at the title menu, checks its first item and the first server name, then picks the exit
 * path. The test ends once the host reports the game has ended.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class TitleTest {
	@Test
	public void startsToTheTitleMenuWithTheServerListAndExitsFromIt() throws Exception {
		GameHost host = GameHost.atTitle();
		assertEquals("游客注册", UiManage.items(GameUI.gameUi)[0]);
		assertEquals("侠义一区", ((String[]) MyCanvas.serverList.elementAt(0))[0]);

		for (int i = 0; i < 4; i++)
			host.key(-2);
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 12);
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 209);
		host.key(-6);
		host.waitFor(host::ended);
		assertTrue(host.ended());
		host.stop();
	}
}

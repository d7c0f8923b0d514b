/*
 * Spends two potential points on strength from the 人物 page and checks that they are saved and
 * shown after reopening. text joins a box's lines with newlines so contains can search them.
 * openCharacter moves down three rows and waits for optionUi type 13 whose text lists 力量.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class PointsTest {
	/** The text of a message box, line after line */
	static String text(ShowMessage m) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < m.messageVector.size(); i++)
			s.append(m.messageVector.elementAt(i)).append('\n');
		return s.toString();
	}

	static void openCharacter(GameHost host) throws InterruptedException {
		host.key(-7);
		for (int i = 0; i < 3; i++)
			host.key(-2);
		host.key(-5); // 人物: its first page, 属性
		host.waitFor(() -> MyCanvas.optionUi != null && MyCanvas.optionUi.type == 13
				&& text(GameFunction.addPointMessage).contains("力量"));
	}

	@Test
	public void spendsTwoPointsOnStrengthAndSeesThemAfterReopening() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "加点客");
		openCharacter(host);
		assertTrue(text(GameFunction.addPointMessage), text(GameFunction.addPointMessage).contains("力量 5"));
		host.key(-4); // 加点
		host.key(-5); // into the page
		host.key(-2); // 力量
		host.key(-5);
		host.key(-5);
		// Before saving, the added points are held in liliang, and qianneng goes negative by the
		// same 2.
		assertEquals(2, UserInfo.liliang);
		assertEquals(-2, UserInfo.qianneng);
		for (int i = 0; i < 5; i++)
			host.key(-2);
		host.key(-5); // 保存
		host.waitFor(() -> UserInfo.qianneng == 0);
		// Strength goes from 5 to 7 in property[6], and 3 potential points are left in
		// property[5], as the reopened page shows.
		assertEquals(7, MyCanvas.myself.prop.property[6]);
		assertEquals(3, MyCanvas.myself.prop.property[5]);

		host.key(-7);
		openCharacter(host);
		assertTrue(text(GameFunction.addPointMessage).contains("力量 7"));
		assertTrue(text(GameFunction.addPointMessage).contains("潜能 3"));
		host.stop();
	}
}

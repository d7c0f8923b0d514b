package com.talvevan.xiayi1;

import static com.talvevan.xiayi1.GameSettingsTest.press;
import static com.talvevan.xiayi1.GameSettingsTest.system;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.Settings;

@RunWith(GameTestRunner.class)
public class AccountTest {
	/** Fills the form's input at the cursor and moves to the next line */
	static void input(GameHost host, String text) throws InterruptedException {
		host.key(-5);
		host.waitMs(300);
		// The wait comes between opening the text box and typing into it.
		host.type(0, text);
		host.command("确定");
		host.key(-2);
	}

	/** Waits for the message box and gives its first line, then closes it */
	static String told(GameHost host) throws InterruptedException {
		host.waitFor(() -> !MyCanvas.messageVector.isEmpty());
		// Only the first line of the message, split at CRLF.
		String said = ((Message) MyCanvas.messageVector.firstElement()).message.split("\r\n")[0];
		host.key(-7);
		// Waits until the box is gone, so the next step starts with an empty message queue.
		host.waitFor(() -> MyCanvas.messageVector.isEmpty());
		return said;
	}

	@Test
	public void aCardChargeIsAnsweredUnpaidUnlessTheTestItselfLetsTheBillingAccept() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "充值甲");
		system(host, 10, 6);
		host.key(-5); // 移动充值卡
		host.waitFor(() -> !MyCanvas.messageVector.isEmpty());
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 197);
		input(host, "1234567890");
		input(host, "mima");
		host.key(-5);
		// With charges not accepted, the card is answered unpaid and no gold is given.
		assertEquals("充值失败：没有收到付款。", told(host));
		assertEquals(0, UserInfo.myGold);

		// Reset in finally so a failed assertion still leaves charges refused for later tests.
		Settings.acceptCharges(true);
		try {
			// Submits the same filled form again.
			host.key(-5);
			assertEquals("充值成功，获得50元宝。", told(host));
			assertEquals(50, UserInfo.myGold);
		} finally {
			Settings.acceptCharges(false);
		}

		host.key(-7);
		host.waitFor(() -> GameUI.gameUi.type == 6);
		press(host, -2, 4);
		host.key(-5); // 激活码: refused whatever the code, even while charges are accepted
		host.waitFor(() -> !MyCanvas.messageVector.isEmpty());
		host.key(-6);
		host.waitFor(() -> GameUI.gameUi.type == 301);
		input(host, "XY-2026-0001");
		host.key(-5);
		assertEquals("激活码无效。", told(host));
		host.stop();
	}
}

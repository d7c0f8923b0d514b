/*
 * Drives the login form from the title screen. An empty submit must raise "请输入账号和密码。", and closing
 * that box must leave form 192 open. A wrong account and password must raise "账号或密码错误", and
 * dismissing it must lead back to screen 186. Last, it checks the login way a SocketConnector is
 * built with.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class LoginErrorTest {
	@Test
	public void aWrongPasswordIsToldAndLeadsBackToTheTitle() throws Exception {
		GameHost host = GameHost.atTitle();
		host.key(-2);
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 192);
		host.key(-6);
		host.waitFor(() -> !MyCanvas.messageVector.isEmpty());
		// The box's message can hold several lines joined by "\r\n", and only the first is
		// compared.
		assertEquals("请输入账号和密码。", ((Message) MyCanvas.messageVector.firstElement()).message.split("\r\n")[0]);
		host.key(-5); // the box's 返回 closes the box, not the form under it
		host.waitFor(() -> !MyCanvas.initGameErrorMessage);
		assertTrue(MyCanvas.messageVector.isEmpty());
		assertEquals(192, GameUI.gameUi.type);

		host.key(-5);
		host.waitMs(300);
		host.type(0, "nobody");
		host.command("确定");
		host.key(-2);
		host.key(-5);
		host.waitMs(300);
		host.type(0, "wrong");
		host.command("确定");
		host.key(-6);
		host.waitFor(() -> !MyCanvas.messageVector.isEmpty());
		assertTrue(((Message) MyCanvas.messageVector.firstElement()).message.startsWith("账号或密码错误"));
		host.waitFor(() -> MyCanvas.initGameErrorMessage);
		host.key(-7);
		host.waitFor(() -> MyCanvas.messageVector.isEmpty() && GameUI.gameUi.type == 186);
		assertEquals(186, GameUI.gameUi.type);

		// a connection made for the direct way (11) keeps that way when the server answers its login
		MyCanvas.wapType = 2;
		SocketConnector direct = new SocketConnector(MyCanvas.manage, 11);
		direct.asyncRequest(MyCanvas.manage, 90);
		// The wait ends once the answer to request 90 has moved wapType off the 2 set above. The
		// assertion then pins it to the connector's 11.
		host.waitFor(() -> MyCanvas.wapType != 2);
		assertEquals(11, MyCanvas.wapType);
		direct.close();
		host.stop();
	}
}

package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import server.GameServer;

@RunWith(GameTestRunner.class)
public class GameHostTest {
	@Test
	public void runsTheGameAgainstTheStandInServer() throws Exception {
		File kept = Files.createTempDirectory("kept").toFile();
		GameHost host = new GameHost(480, 320, kept);
		host.start();
		for (int i = 0; i < 100 && HttpConnector1.urlTag == -1; i++)
			host.waitMs(100);
		assertEquals("the center's 150 answer came from the first URL", 0, HttpConnector1.urlTag);
		MyCanvas.flashUrl[2] = "";
		MyCanvas.fileLoad(5);
		assertEquals(GameHost.CENTER, MyCanvas.flashUrl[2]);

		// the game connection: the client's own SocketConnector to the first server of the list
		SocketConnector.Url = GameServer.SERVERS[0][1];
		new ManageRun(1).start();
		for (int i = 0; i < 100 && !(MyCanvas.httpConnector instanceof SocketConnector); i++)
			host.waitMs(100);
		assertTrue("90 answered", MyCanvas.httpConnector instanceof SocketConnector);
		MyCanvas.request(null, 138);
		SocketConnector game = (SocketConnector) MyCanvas.httpConnector;
		for (int i = 0; i < 100 && !game.oneTable.isEmpty(); i++)
			host.waitMs(100);
		assertTrue("138 acknowledged", game.oneTable.isEmpty());

		// a Form: typing into its field and pressing its command
		final String[] pressed = { null };
		Form f = new Form("登录");
		TextField name = new TextField("帐号", "", 20, TextField.ANY);
		f.append(name);
		f.addCommand(new Command("确定", Command.OK, 1));
		f.setCommandListener((c, d) -> pressed[0] = c.getLabel());
		host.activity().display.setCurrent(f);
		host.waitMs(100);
		host.type(0, "xiake01");
		host.command("确定");
		assertEquals("xiake01", name.getString());
		assertEquals("确定", pressed[0]);
		Bitmap shot = host.screenshot();
		assertEquals(480, shot.getWidth());
		assertEquals(320, shot.getHeight());

		// a dialog's button
		new AlertDialog.Builder(host.activity()).setPositiveButton("是", (d, w) -> pressed[0] = "是").show();
		host.button("是");
		assertEquals("是", pressed[0]);

		// the game quits by itself
		assertFalse(host.ended());
		MyCanvas.gameRun = false;
		host.waitMs(3000);
		assertTrue(host.ended());
		host.stop();
		assertTrue(new File(kept, GameHost.RMS).exists());
	}
}

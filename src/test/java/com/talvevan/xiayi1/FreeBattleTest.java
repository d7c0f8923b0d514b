/*
 * Plays a free battle between the host and a second player driven over the protocol. The host sets
 * the battle up through the UI with password xyz. The other side reads the battle list, answers
 * once wrongly and once rightly, and the host starts it. Leaving ends it and puts both back on map
 * 1.
 */
package com.talvevan.xiayi1;

import static com.talvevan.xiayi1.AccountTest.input;
import static com.talvevan.xiayi1.AccountTest.told;
import static com.talvevan.xiayi1.NpcTaskTest.choose;
import static com.talvevan.xiayi1.NpcTaskTest.rows;
import static com.talvevan.xiayi1.NpcTaskTest.talkTo;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class FreeBattleTest {
	@Test
	public void aFreeBattleMovesBothSidesToTheArenaAndEndsWhenOneLeaves() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "约战甲");
		OtherPlayer other = new OtherPlayer("yuezhan2", "约战乙", 10, 6);
		talkTo(host, "武林盟主");
		choose(host, "自由约战赛");
		choose(host, "1~20级");
		host.waitFor(() -> GameUI.gameUi.type == 257);
		host.key(-6);
		choose(host, "发起约战");
		host.waitFor(() -> GameUI.gameUi.type == 260);
		for (String field : new String[] { "侠客擂台", "今晚八点", "1000", "五五", "xyz" })
			input(host, field);
		host.key(-5);
		assertEquals("约战“侠客擂台”已发起，等待应战。", told(host));

		// Reads the open battles (request 254, action 1). A string and one byte come before the
		// battle's int id and are skipped.
		DataInputStream list = other.request(254, (byte) 1, 0);
		MyCanvas.readString(list);
		list.read();
		int battle = list.readInt();
		// "abc" differs from the fifth field typed above, so the server refuses it.
		assertEquals("口令不对。", MyCanvas.readString(other.request(254, (byte) 3, battle, "", "abc")));
		other.request(254, (byte) 3, battle, "", "xyz");
		host.key(-6);
		choose(host, "刷新");
		choose(host, "侠客擂台（已应战）");
		choose(host, "开战");
		assertEquals("“侠客擂台”开战！", told(host));
		host.waitFor(() -> MyCanvas.secenMap.mapId == 3);

		// Request 166 from the other side makes it leave the arena. The host is then expected back
		// on map 1 and the battle listed as ended.
		other.request(166, (byte) 4, (byte) 0, (byte) 0);
		host.waitFor(() -> MyCanvas.secenMap.mapId == 1);
		host.waitFor(() -> rows().contains("侠客擂台（已结束）"));
		other.close();
		host.stop();
	}
}

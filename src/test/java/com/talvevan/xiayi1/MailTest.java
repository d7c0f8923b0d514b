package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class MailTest {
	/** How many of an item a bag holds */
	static int count(java.util.Vector bag, int id) {
		for (int i = 0; i < bag.size(); i++)
			if (((GamePack) bag.elementAt(i)).item.id == id)
				return ((GamePack) bag.elementAt(i)).amount;
		return 0;
	}

	@Test
	public void sendsGoldAndAnItemThatTheOtherAcceptsAndTakesOneBack() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "邮件甲");
		OtherPlayer other = new OtherPlayer("youjian2", "邮件乙", 10, 6);
		UiManage.act(235, UiManage.person(other.roleId)); // 写信 → 赠送金钱
		host.key(-2);
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 236);
		host.key(-5);
		host.type(0, "300");
		host.command("确定");
		host.key(-2);
		host.key(-5); // 物品: the bag (42), the first pack, how many (43)
		host.key(-5);
		host.key(-5);
		host.type(0, "2");
		host.command("确定");
		host.key(-6);
		host.key(-6); // 发送
		host.waitFor(() -> UserInfo.gold == 700 && count(Item.packV, 1001) == 3);
		assertEquals(700, UserInfo.gold);

		other.mail(1); // accepts it: its gold and bag change
		DataInputStream gold = other.pushed(241);
		gold.skip(8);
		assertEquals(1300, gold.readInt());
		DataInputStream bag = other.request(109);
		bag.read();
		assertEquals(1001, GamePack.parse(bag).item.id);

		other.request(49, MyCanvas.myself.userid, 1001, (byte) 1, 100, "还你一瓶", (byte) 1);
		host.waitFor(() -> UserInfo.newMailCount == 1);
		UiManage.game_To_menuState(9, null); // 邮件 → 收件箱 → the mail → 接收
		host.key(-5);
		host.waitFor(() -> ItemMail.myMail.size() == 1);
		host.key(-5);
		host.key(-5);
		host.waitFor(() -> UserInfo.gold == 800);
		assertEquals(4, count(Item.packV, 1001));
		assertEquals(0, ItemMail.myMail.size());
		other.close();
		host.stop();
	}
}

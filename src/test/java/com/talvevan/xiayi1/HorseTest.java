package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class HorseTest {
	/** Whether the other player sees the role ride (the heartbeat's flags) */
	static boolean riding(OtherPlayer other, int id) throws Exception {
		// The reply is a count byte, then for each role an int id, 6 skipped bytes and a flag byte
		// whose lowest bit means riding.
		DataInputStream near = other.request(0, (byte) 10, (byte) 6, (byte) 2);
		for (int n = near.read(); n > 0; n--) {
			int who = near.readInt();
			near.readFully(new byte[6]);
			boolean flag = (near.readByte() & 1) != 0;
			if (who == id)
				return flag;
		}
		// A role missing from the near list fails the test rather than counting as not riding.
		throw new AssertionError("the role is not near");
	}

	@Test
	public void takesAHorseFromTheGroomRidesItAndPutsASoulInItsSlot() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "骑马客");
		OtherPlayer other = new OtherPlayer("pangguan", "旁观者", 10, 6);
		host.waitFor(() -> !Item.packP.isEmpty());
		// Opened before any horse data arrived, so putting the soul in must fail with 没有空着的兽魂槽.
		UiManage.game_To_menuState(288, Item.packP.elementAt(0)); // the soul's menu, before any horse data came
		host.key(-2);
		host.key(-5); // 放入兽魂槽
		host.waitMs(300);
		// The last chat message is an array whose first element is the text shown.
		assertEquals("没有空着的兽魂槽。", ((Object[]) MyCanvas.showChatMessage.messageVector.lastElement())[0]);
		UiManage.aim(GameMap.getNpc(151).us);
		host.key(-5); // talk to the groom
		host.waitFor(() -> GameUI.gameUi.type == 24);
		host.key(-2);
		host.key(-5); // 领取战马 (the groom's menu: 搭乘列表, 领取战马, 询问)
		host.waitFor(() -> UiManage.hasHorse());
		assertTrue(UiManage.hasHorse());
		host.waitFor(() -> MyCanvas.initGameErrorMessage);
		host.key(-7); // the groom's words
		host.key(-7);
		host.waitFor(() -> GameUI.gameUi.type == 0);

		host.key('6'); // the hotkey 战马
		// The local flag changes at once. The 500 ms that follow let the server tell the other
		// player.
		assertTrue(UserInfo.mysefus.isOnHorse);
		host.waitMs(500);
		assertTrue(riding(other, MyCanvas.myself.userid));
		host.key('6');
		assertFalse(UserInfo.mysefus.isOnHorse);
		host.waitMs(500);
		assertFalse(riding(other, MyCanvas.myself.userid));

		host.key(-7);
		for (int i = 0; i < 3; i++)
			host.key(-2);
		host.key(-5); // 人物
		for (int i = 0; i < 3; i++)
			host.key(-4); // 战马
		host.key(-5);
		host.key(-2); // the first soul slot, open since the horse is 一阶 10级
		host.key(-5);
		host.waitFor(() -> GameUI.gameUi.type == 284);
		host.key(-5); // 放入兽魂
		// A slot counts as filled once its riderId is above 0.
		host.waitFor(() -> Horse.horse.slots[0].riderId > 0);
		assertEquals("猛虎兽魂", Horse.horse.slots[0].name);
		assertTrue(Item.packP.isEmpty());
		host.key(-5);
		host.key(-2);
		host.key(-5); // 查看
		host.waitFor(() -> GameUI.gameUi.type == 286);
		assertEquals(286, GameUI.gameUi.type);
		other.close();
		host.stop();
	}
}

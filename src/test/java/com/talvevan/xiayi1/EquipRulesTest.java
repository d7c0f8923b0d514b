package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** UiManage.useEq, takeOff and giveUp on a full bag and on stacks */
@RunWith(GameTestRunner.class)
public class EquipRulesTest {
	/**
	 * id is an int, but kind, icon and amount are cast to byte, so values above 127 wrap.
	 */
	static GamePack pack(int id, int kind, int icon, int amount) {
		GamePack p = new GamePack();
		p.item = new Item();
		p.item.id = id;
		p.item.kind = (byte) kind;
		p.item.icon = (byte) icon;
		p.amount = (byte) amount;
		return p;
	}

	/** A bag filled up to GameFunction.PACKMAX with potions after these packs */
	static void fill(GamePack... first) {
		Item.packV.removeAllElements();
		for (GamePack p : first)
			Item.packV.addElement(p);
		// Adds potions with ids from 9000 until the bag holds PACKMAX; nothing is added if the
		// first packs already fill it.
		for (int id = 9000; Item.packV.size() < GameFunction.PACKMAX; id++)
			Item.packV.addElement(pack(id, 2, 58, 1));
	}

	@Test
	public void equippingTakingOffAndDroppingKeepTheBagsCountsAndRoom() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "规矩客");
		Item worn = pack(501, 55, 161, 1).item;
		UserInfo.eq[0] = worn;
		// Cleared so the queue sizes below count only this test's moves.
		GameUI.netRequest.removeAllElements();

		// a full bag: a stack of two swords cannot swap with the worn one, there is no room for it
		GamePack two = pack(502, 55, 162, 2);
		fill(two);
		GameFunction.tempack = two;
		UiManage.useEq();
		assertSame(worn, UserInfo.eq[0]);
		// A refused swap changes nothing and sends nothing.
		assertEquals(2, two.amount);
		assertEquals(GameFunction.PACKMAX, Item.packV.size());
		assertTrue(GameUI.netRequest.isEmpty());

		// a single one swaps: the worn sword takes its place in the bag
		GamePack one = pack(503, 55, 163, 1);
		fill(one);
		GameFunction.tempack = one;
		UiManage.useEq();
		assertSame(one.item, UserInfo.eq[0]);
		assertTrue(Item.packV.contains(worn));
		assertFalse(Item.packV.contains(one.item));
		// A swap queues exactly one move.
		assertEquals(1, GameUI.netRequest.size());

		// taking off needs room
		UiManage.takeOff(one.item);
		// The bag is full, so the first takeOff is refused; removing one entry makes room for the
		// second.
		assertSame(one.item, UserInfo.eq[0]);
		Item.packV.removeElementAt(1);
		UiManage.takeOff(one.item);
		assertNull(UserInfo.eq[0]);
		assertTrue(Item.packV.contains(one.item));

		// the worn one goes onto its own stack in the bag
		GamePack stack = pack(504, 55, 164, 3);
		Item.packV.removeAllElements();
		Item.packV.addElement(stack);
		UserInfo.eq[0] = stack.item;
		GamePack other = pack(505, 55, 165, 1);
		Item.packV.addElement(other);
		GameFunction.tempack = other;
		UiManage.useEq();
		// The worn item joins its own stack, 3 + 1 = 4, and the equipped one leaves the bag.
		assertEquals(4, stack.amount);
		assertEquals(1, Item.packV.size());

		// dropping takes the whole stack, and the move says how many
		GameUI.netRequest.removeAllElements();
		GameFunction.tempack = stack;
		UiManage.giveUp(504);
		assertTrue(Item.packV.isEmpty());
		// Entry 2 of the queued move is the amount dropped, here the whole stack of 4.
		assertEquals(4, ((int[]) GameUI.netRequest.elementAt(0))[2]);
		// Reset so that later tests start with no worn item and no queued moves.
		UserInfo.eq[0] = null;
		GameUI.netRequest.removeAllElements();
		host.stop();
	}
}

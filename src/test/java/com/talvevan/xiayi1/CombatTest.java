/*
 * Runs combat in the live game world and then checks skill gating and the drop answer's bytes.
 * Methods run in name order, so the first test, the world one, sets up the game statics that the
 * second test reads, such as GameSkill.skillObejct. count, also used by FieldTest, gives a stack's
 * size in the bag.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/** The fight first: the game's statics are set up by the game itself */
@RunWith(GameTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CombatTest {
	/**
	 * Gives 0 when the item is not in the bag, otherwise the amount of its stack.
	 */
	static int count(int item) {
		int i = Item.packV.indexOf(Item.getItem(item));
		return i < 0 ? 0 : ((GamePack) Item.packV.elementAt(i)).amount;
	}

	@Test
	public void killsAWolfIsHitBackPicksUpItsDropAndDrinksAPotion() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客丙");
		// The first -7 opens the system menu (type 31) and the second closes it back to the map
		// (0).
		host.key(-7);
		assertEquals("the system menu", 31, GameUI.gameUi.type);
		host.key(-7);
		assertEquals(0, GameUI.gameUi.type);

		host.key('9'); // the hotkey 切换目标
		UserStep wolf = UserInfo.mysefus.targetUs;
		assertEquals(UserManage.monstInfo, wolf.type);
		host.key(-5);
		host.waitFor(() -> wolf.hp < wolf.maxhp);
		assertTrue("its hp falls", wolf.hp < wolf.maxhp);
		host.waitFor(() -> MyCanvas.myself.hp < MyCanvas.myself.maxHp);
		assertTrue("it hits back", MyCanvas.myself.hp < MyCanvas.myself.maxHp);
		// A monster counts as finished when either its dead flag is set or it is no longer shown.
		host.waitFor(() -> (wolf.status & UserManage.dead) != 0 || GameMap.getMonster(wolf.id).noshow);
		assertEquals("it dies", 0, wolf.hp);

		host.waitFor(() -> MyCanvas.battleHortation_Message);
		BattleHortation drop = (BattleHortation) MyCanvas.battleHortation.firstElement();
		assertArrayEquals(new String[] { "狼皮", "金创药" }, drop.itemname);
		host.key(-5); // 是
		// 是 takes the first drop entry and moves index to the second, where 否 declines it.
		host.waitFor(() -> drop.index == 1 && MyCanvas.initGameErrorMessage);
		host.key(-7); // 否
		host.waitFor(() -> count(7002) == 1 && "狼皮".equals(Item.getItem(7002).name));
		assertEquals("the chosen item is in the bag", 1, count(7002));
		// The declined potion is not added, so the potion stack stays at 5.
		assertEquals("the other is not", 5, count(1001));

		int hp = MyCanvas.myself.hp;
		host.tap(774, 163); // the right-hand hotkey 血瓶
		host.waitFor(() -> MyCanvas.myself.hp > hp);
		assertTrue("hp rises", MyCanvas.myself.hp > hp);
		// Drinking one from the hotkey takes the stack from 5 to 4.
		assertEquals("the count falls", 4, count(1001));
		host.stop();
	}

	@Test
	public void skillsWaitForTheirCoolDownAndConditionAndTheDropAnswerCarriesOnlyTheChosenItems() throws Exception {
		// Slot 0 is the elapsed time and slot 1 the full cool-down; one below full means not
		// ready, equal means ready.
		int[] cool = (int[]) GameSkill.skillObejct[0][1];
		cool[0] = cool[1] - 1;
		assertFalse("its own cool-down", UiManage.testSkillCool(0));
		cool[0] = cool[1];
		// The shared cool-down is checked the same way after the skill's own one passes.
		GameSkill.publicCool[0] = GameSkill.publicCool[1] - 1;
		assertFalse("the public cool-down", UiManage.testSkillCool(0));
		GameSkill.publicCool[0] = GameSkill.publicCool[1];
		UserInfo.mysefus.status = 0;
		UserInfo.mysefus.targetUs = null;
		// With status 0 and cool-downs ready, a missing target alone blocks the skill.
		assertFalse("no target", UiManage.testSkillCool(0));
		UserInfo.mysefus.targetUs = new UserStep();
		UserInfo.skZou = false;
		// Skill 4 also needs skZou set, so it fails here even with a target.
		assertFalse("a skill that needs walking", UiManage.testSkillCool(4));

		BattleHortation drop = new BattleHortation();
		drop.item_id = new int[] { 7002, 1001, 7003 };
		// A 0 in chosen marks 1001 as not picked, so the request is expected to carry only 7002
		// and 7003.
		drop.chosen = new int[] { 7002, 0, 7003 };
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		drop.doRequest(77, new DataOutputStream(b));
		assertArrayEquals(new byte[] { 2, 0, 0, 0x1b, 0x5a, 0, 0, 0x1b, 0x5b }, b.toByteArray());
	}
}

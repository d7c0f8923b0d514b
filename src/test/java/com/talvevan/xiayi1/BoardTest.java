/*
 * Posts a message on the board NPC, then reads it and withdraws it. The list rows are checked
 * through NpcTaskTest.rows.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class BoardTest {
	@Test
	public void aPostIsListedReadAndWithdrawn() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "侠客丁");
		NpcTaskTest.talkTo(host, "留言使");
		NpcTaskTest.choose(host, "信息公告");
		NpcTaskTest.choose(host, "2.玩家留言");
		// An empty board shows this single placeholder row, which opens the actions menu.
		NpcTaskTest.choose(host, "（暂无留言）");
		NpcTaskTest.choose(host, "发布");
		host.waitFor(() -> GameUI.gameUi.type == 152);
		host.key(-5); // 标题
		host.type(0, "比武招亲");
		host.command("确定");
		host.key(-2);
		host.key(-5); // 内容
		host.type(0, "明日午时村口比武");
		host.command("确定");
		host.key(-6);
		// A post is listed as its title followed by the poster's name in full-width brackets.
		host.waitFor(() -> NpcTaskTest.rows().contains("比武招亲（侠客丁）"));
		assertEquals(List.of("比武招亲（侠客丁）"), NpcTaskTest.rows());

		NpcTaskTest.choose(host, "比武招亲（侠客丁）");
		NpcTaskTest.choose(host, "查看");
		// Viewing fills FullMessage, so its text is checked there rather than in the list.
		host.waitFor(() -> GameFunction.FullMessage.messageVector.toString().contains("明日午时村口比武"));
		assertTrue(GameFunction.FullMessage.messageVector.toString().contains("明日午时村口比武"));
		host.key(-7);
		NpcTaskTest.choose(host, "比武招亲（侠客丁）");
		NpcTaskTest.choose(host, "撤销");
		// After withdrawal the list falls back to the placeholder row.
		host.waitFor(() -> NpcTaskTest.rows().equals(List.of("（暂无留言）")));
		assertEquals(List.of("（暂无留言）"), NpcTaskTest.rows());
		host.stop();
	}
}

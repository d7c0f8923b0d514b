/*
 * Talks to 排行使者 while a second player is logged in and opens 高手排名. The test checks that both roles
 * are listed at level 1 with no exp, numbered "1." and "2.".
 */
package com.talvevan.xiayi1;

import static com.talvevan.xiayi1.NpcTaskTest.choose;
import static com.talvevan.xiayi1.NpcTaskTest.rows;
import static com.talvevan.xiayi1.NpcTaskTest.talkTo;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class RankingTest {
	@Test
	public void theTopPlayersAreTheServersRolesByLevelAndExp() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "排行甲");
		OtherPlayer other = new OtherPlayer("paihang2", "排行乙", 10, 6);
		talkTo(host, "排行使者");
		choose(host, "排行榜");
		host.waitFor(() -> GameUI.gameUi.type == 136);
		choose(host, "高手排名");
		host.waitFor(() -> GameUI.gameUi.type == 137 && rows().size() == 2);
		List<String> lines = rows();
		// Each row starts with a three-character rank prefix, which substring(3) drops. The rows
		// are compared as a set, since equal level and exp leave their order open.
		assertEquals("both roles of the stand-in, level 1 and no exp yet", Set.of("排行甲  等级1  经验0", "排行乙  等级1  经验0"),
				Set.of(lines.get(0).substring(3), lines.get(1).substring(3)));
		assertEquals(List.of("1.", "2."), List.of(lines.get(0).substring(0, 2), lines.get(1).substring(0, 2)));
		other.close();
		host.stop();
	}
}

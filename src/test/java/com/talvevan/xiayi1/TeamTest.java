/*
 * One player invites the other into a team, which the other accepts, and is then team leader.
 * Through the team menu the other is made leader and the host follows it. When the leader is sent
 * to (12, 10), the follower's aim ends within one cell of it. Leaving the team ends both following
 * and the team.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class TeamTest {
	@Test
	public void invitesTheOtherFollowsItsLeaderAndLeaves() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "队伍甲");
		OtherPlayer other = new OtherPlayer("duiwu2", "队伍乙", 10, 6);
		host.waitFor(() -> UserManage.nearUser.size() == 1);
		// Opens the person menu for the other player. Four steps down reach 组队.
		UiManage.game_To_menuState(38, UiManage.person(other.roleId));
		for (int i = 0; i < 4; i++)
			host.key(-2);
		host.key(-5); // 组队
		other.yes();
		host.waitFor(() -> MyCanvas.teamMember.size() == 2);
		assertTrue(MyCanvas.isTeam && UserInfo.mysefus.isTeamLeader);
		assertTrue(UserManage.getNearUserStep(other.roleId).isOurTeam);

		UiManage.game_To_menuState(28, null); // 队伍: the other becomes the leader (61 换队长), then 跟随队长
		for (int i = 0; i < 3; i++)
			host.key(-2);
		host.key(-5);
		host.key(-5);
		host.waitFor(() -> Manage.teamLeader == other.roleId);
		assertFalse(UserInfo.mysefus.isTeamLeader);
		host.key(-1);
		host.key(-1);
		host.key(-1);
		host.key(-5);
		assertTrue(UserInfo.mysefus.isFollow);
		host.key(-7);
		// Request 0 carries the leader's new cell (12, 10). The check allows one cell either way
		// because the follower stops beside the leader, not on it.
		other.request(0, (byte) 12, (byte) 10, (byte) 2); // the leader walks away; the follower walks to its side
		host.waitFor(() -> Math.abs(UserInfo.mysefus.aimI - 12) <= 1 && Math.abs(UserInfo.mysefus.aimJ - 10) <= 1
				&& UserInfo.mysefus.paths.isEmpty());
		assertTrue(Math.abs(UserInfo.mysefus.aimI - 12) <= 1 && Math.abs(UserInfo.mysefus.aimJ - 10) <= 1);

		UiManage.game_To_menuState(28, null);
		host.key(-2);
		host.key(-5); // 离开队伍
		host.waitFor(() -> !MyCanvas.isTeam);
		assertFalse(UserInfo.mysefus.isFollow);
		// Reads the pushes of command 244 until one carries 0, so the loop ends on the message
		// saying the other has no team.
		while (other.pushed(244).readInt() != 0)
			; // the last team the other is told of is none
		other.close();
		host.stop();
	}
}

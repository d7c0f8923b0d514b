/*
 * Part of the stand-in for the game server, which is not rebuilt here: chat relayed between the
 * players (138), friends, blacklist and enemies (24, 26, 105, 102), teams (244, 23), guilds (29, 33,
 * 38, 145, 245, the guild NPC) and mail (48, 49, 51, 118), all kept in memory for the run.
 * Pushes to other sessions are sent after the state lock is released.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.GameServer.Role;
import server.GameServer.Session;

class Social implements Part {
	static {
		Maps.VILLAGE.npcs.add(new Maps.Npc(161, "帮会总管", 20, 2, 13, 61));
	}

	/** A team: its leader and members, by role id */
	static class Team {
		int leader;
		final List<Integer> members = new ArrayList<>();
	}

	/** A guild: members by role id with their grade (6 帮主, 5 副帮主, 4 军师, 3 香主, 2 堂主, 1 帮众) */
	static class Guild {
		int id, level = 1;
		String name, notice = "";
		final Map<Integer, Integer> grades = new LinkedHashMap<>();
		final List<Guild> allies = new ArrayList<>(), foes = new ArrayList<>();
	}

	/** A mail: tag 0 letter, 1 money, 2 paid on delivery (money is the price), 3 returned */
	static class Mail {
		int id, from, to, item, count, money, tag;
		String content;
	}

	static final List<Guild> guilds = new ArrayList<>();
	static final List<Mail> mails = new ArrayList<>();
	static int nextGuild = 1, nextMail = 1;
	/** pending invitations: invitee id → inviter id */
	static final Map<Integer, Integer> teamInvites = new LinkedHashMap<>(), guildInvites = new LinkedHashMap<>();

	/** the chat channels: request channel, client channel (GameUI.*Chat), colour, prefix, bit of the 100 flags that turns it off */
	static final Object[][] CHANNELS = { { -1, 3, 0x66ccff, "【队伍】", -1 }, { -3, 0, 0xffffff, "【区域】", 2 },
			{ -4, 0, 0xffff66, "【世界】", 3 }, { -5, 4, 0x66ff66, "【帮会】", 4 }, { -7, 0, 0xff9933, "【阵营】", 6 },
			{ -10, 7, 0xffcc33, "【全球】", -1 } };
	static final int PRIVATE = 2, SYSTEM = 6;

	private final List<Object[]> later = new ArrayList<>();

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		boolean mine;
		synchronized (Social.class) {
			mine = s.role != null && serve(s, cmd, in);
		}
		flush();
		return mine;
	}

	@Override
	public void entered(Session s) throws IOException {
		synchronized (Social.class) {
			online(s.role, 'Y');
		}
		flush();
	}

	@Override
	public void left(Session s) throws IOException {
		synchronized (Social.class) {
			if (s.role != null && s.role.team != null)
				leaveTeam(s.role);
			online(s.role, 'N');
		}
		flush();
	}

	/** Sends what serve queued for other sessions (outside the lock, their threads may wait for it) */
	private void flush() throws IOException {
		List<Object[]> l;
		synchronized (later) {
			l = new ArrayList<>(later);
			later.clear();
		}
		for (Object[] p : l)
			((Session) p[0]).push((Integer) p[1], (Out) p[2]);
	}

	void push(Role r, int cmd, Out o) {
		Session s = session(r);
		if (s != null)
			synchronized (later) {
				later.add(new Object[] { s, cmd, o });
			}
	}

	/** A message box on r's client (push 232): kind -1 a notice, 1 a question answered as cmd {id, 0} */
	void dialog(Role r, int cmd, int id, int kind, String text) throws IOException {
		Out o = new Out();
		o.writeShort(cmd);
		o.writeInt(id);
		o.writeByte(kind);
		o.writeInt(0);
		o.gs(text);
		push(r, 232, o);
	}

	void notice(Role r, String text) throws IOException {
		dialog(r, 0, 0, -1, text);
	}

	static Session session(Role r) {
		synchronized (GameServer.online) {
			for (Session s : GameServer.online)
				if (s.role == r)
					return s;
		}
		return null;
	}

	static List<Role> online() {
		List<Role> l = new ArrayList<>();
		synchronized (GameServer.online) {
			for (Session s : GameServer.online)
				if (s.role != null)
					l.add(s.role);
		}
		return l;
	}

	boolean serve(Session s, int cmd, DataInputStream in) throws IOException {
		Role me = s.role;
		switch (cmd) {
		case 138: // a chat line: i32 channel (a role id: private), GS text
			int channel = in.readInt();
			String text = GameServer.readGS(in);
			if (text.startsWith("gmm"))
				return post(s, text.substring(3));
			if (text.startsWith("gm"))
				return false; // the NPCs' commands
			chat(s, channel, text);
			return true;
		case 100: // the settings: a bit set for each switch that is off
			me.flags = in.readByte();
			s.ack();
			return true;
		case 26: // friends and blacklist
			s.answer(26, people(me, me.black, me.friends));
			return true;
		case 105: // enemies
			s.answer(105, people(me, me.enemies, null));
			return true;
		case 24: // i32 id, i8 op: 1/4 add a friend, 2 remove, 5 blacklist, 6 un-blacklist, 7 remove an enemy
			friend(s, GameServer.role(in.readInt()), in.readByte());
			return true;
		case 244: // the team: i32 id, i32 op
			team(s, GameServer.role(in.readInt()), in.readInt());
			return true;
		case 23: // stop following
			me.follow = 0;
			s.ack();
			return true;
		case 29: // found a guild: i32 -20, GS name
			in.readInt();
			found(s, GameServer.readGS(in).trim());
			return true;
		case 38: // guilds by name: i32 page (< 0 the first), GS part of the name
			guilds(s, Math.max(in.readInt(), 0), GameServer.readGS(in).trim());
			return true;
		case 145: // my guild's allies and foes
			Out o = new Out();
			List<Guild> rel = new ArrayList<>();
			if (me.guild != null) {
				rel.addAll(me.guild.allies);
				rel.addAll(me.guild.foes);
			}
			o.writeByte(rel.size());
			for (Guild g : rel) {
				o.writeInt(g.id);
				o.gs(g.name);
				o.writeByte(me.guild.allies.contains(g) ? 1 : 2);
			}
			s.answer(145, o);
			return true;
		case 245: // the guild: i32 id (a role, or a guild for 228..231), i32 op
			guild(s, in.readInt(), in.readInt());
			return true;
		case 33: // guild dialog {sub, 0}: 1 leave, 2 dissolve
			int sub = in.readInt();
			if (sub != 1 && sub != 2)
				return false;
			quit(s, sub == 2);
			return true;
		case 118: // how many mails wait
			s.answer(118, count(inbox(me).size()));
			return true;
		case 48: // mail list: i8 1 inbox, 2 sent
			mailList(s, in.readByte());
			return true;
		case 49: // send: i32 to, i32 item, i8 count, i32 money, GS content, i8 tag
			Mail m = new Mail();
			m.from = me.id;
			m.to = in.readInt();
			m.item = in.readInt();
			m.count = in.readByte();
			m.money = in.readInt();
			m.content = GameServer.readGS(in);
			m.tag = in.readByte();
			send(s, m);
			return true;
		case 51: // i32 mail, i8 op: 1 accept, 2 refuse, 3 cancel a sent one, 4 delete
			int id = in.readInt();
			deal(s, mail(id), in.readByte());
			return true;
		}
		return false;
	}

	// ---- chat ----

	void chat(Session s, int channel, String text) throws IOException {
		Role me = s.role;
		String who = tag(me);
		if (channel >= 0) {
			Role to = GameServer.role(channel);
			if (to == null || session(to) == null) {
				s.answer(138, line(SYSTEM, 0xff0000, (to == null ? "没有这个人" : to.name + " 不在线")));
				return;
			}
			if (!to.black.contains(me.id))
				push(to, 138, line(PRIVATE, 0xff66ff, who + "对你说：" + text));
			s.answer(138, line(PRIVATE, 0xff66ff, "你对" + tag(to) + "说：" + text));
			return;
		}
		for (Object[] c : CHANNELS) {
			if ((Integer) c[0] != channel)
				continue;
			List<Role> to = new ArrayList<>();
			if (channel == -1) {
				if (me.team != null)
					for (int id : me.team.members)
						to.add(GameServer.role(id));
			} else if (channel == -5) {
				if (me.guild != null)
					for (int id : me.guild.grades.keySet())
						to.add(GameServer.role(id));
			} else
				for (Role r : online())
					if (channel != -3 || r.mapId == me.mapId)
						to.add(r);
			if (to.isEmpty()) {
				s.answer(138, line(SYSTEM, 0xff0000, channel == -1 ? "你还没有队伍。" : "你还没有加入帮会。"));
				return;
			}
			int bit = (Integer) c[4];
			Out mine = line((Integer) c[1], (Integer) c[2], c[3] + who + "：" + text);
			for (Role r : to)
				if (r != me && !r.black.contains(me.id) && (bit < 0 || (r.flags & 1 << bit) == 0))
					push(r, 138, line((Integer) c[1], (Integer) c[2], c[3] + who + "：" + text));
			s.answer(138, mine);
			return;
		}
		s.ack();
	}

	/** A chat line (138): i8 channel, i32 colour, GS text */
	static Out line(int channel, int colour, String text) throws IOException {
		Out o = new Out();
		o.writeByte(channel);
		o.writeInt(colour);
		o.gs(text);
		return o;
	}

	/** A role's name as a tag the chat window can pick (ShowMessage: <角色name,id>) */
	static String tag(Role r) {
		return "<角色" + r.name + "," + r.id + ">";
	}

	// ---- friends ----

	/** A list of people (26, 105): u8 n, n × {i32 id, GS name, i8 status: -1 blacklisted, 'Y' online, 'N' not} */
	static Out people(Role me, List<Integer> first, List<Integer> then) throws IOException {
		List<Integer> ids = new ArrayList<>(first);
		if (then != null)
			for (int id : then)
				if (!first.contains(id))
					ids.add(id);
		Out o = new Out();
		o.writeByte(ids.size());
		for (int id : ids) {
			Role r = GameServer.role(id);
			o.writeInt(id);
			o.gs(r == null ? "?" : r.name);
			o.writeByte(then != null && first.contains(id) ? -1 : session(r) != null ? 'Y' : 'N');
		}
		return o;
	}

	void friend(Session s, Role r, int op) throws IOException {
		Role me = s.role;
		if (r == null || r == me) {
			s.ack();
			notice(me, "找不到这个玩家。");
			return;
		}
		Integer id = r.id;
		if (op == 1 || op == 4) {
			if (!me.friends.contains(id))
				me.friends.add(id);
			me.black.remove(id);
		} else if (op == 2)
			me.friends.remove(id);
		else if (op == 5 && !me.black.contains(id))
			me.black.add(id);
		else if (op == 6)
			me.black.remove(id);
		else if (op == 7)
			me.enemies.remove(id);
		s.answer(24, new Out());
	}

	/** Tells the friends of r that it came online or left (push 102: i32 id, i8 status) */
	void online(Role r, char status) throws IOException {
		if (r == null)
			return;
		for (Role f : online())
			if (f != r && f.friends.contains(r.id)) {
				Out o = new Out();
				o.writeInt(r.id);
				o.writeByte(status);
				push(f, 102, o);
			}
	}

	// ---- team ----

	void team(Session s, Role r, int op) throws IOException {
		Role me = s.role;
		Team t = me.team;
		String why = null;
		if (r == null)
			why = "找不到这个玩家。";
		else if (op == 0) { // accept the invitation of r
			if (!Integer.valueOf(r.id).equals(teamInvites.remove(me.id)))
				why = "邀请已经失效。";
			else if (t != null)
				why = "你已经有队伍了。";
			else if (r.team != null && (r.team.leader != r.id || r.team.members.size() >= 5))
				why = "对方的队伍不能再加人了。";
			else {
				if (r.team == null) {
					r.team = new Team();
					r.team.leader = r.id;
					r.team.members.add(r.id);
				}
				r.team.members.add(me.id);
				me.team = r.team;
				teamChanged(s, me.team, null);
				return;
			}
		} else if (op == 34) { // invite r
			if (session(r) == null)
				why = r.name + " 不在线。";
			else if (r.team != null)
				why = r.name + " 已经有队伍了。";
			else if ((r.flags & 1) != 0)
				why = r.name + " 拒绝组队。";
			else if (t != null && (t.leader != me.id || t.members.size() >= 5))
				why = "只有队长可以邀请，队伍最多五人。";
			else {
				teamInvites.put(r.id, me.id);
				dialog(r, 244, me.id, 1, me.name + " 邀请你加入队伍，同意吗？");
			}
		} else if (t == null)
			why = "你还没有队伍。";
		else if (op == 62) { // leave
			leaveTeam(me);
			s.answer(244, teamState(null));
			return;
		} else if (!t.members.contains(r.id))
			why = r.name + " 不是你的队友。";
		else if (op == 60) { // follow r
			me.follow = r.id;
		} else if (t.leader != me.id || r == me)
			why = "只有队长可以这样做。";
		else if (op == 58)
			t.leader = r.id;
		else if (op == 59) {
			t.members.remove((Integer) r.id);
			r.team = null;
			push(r, 244, teamState(null));
			notice(r, "你被请出了队伍。");
			if (t.members.size() == 1) {
				me.team = null;
				t.members.clear();
			}
		}
		if (why != null)
			notice(me, why);
		teamChanged(s, t, null);
	}

	/** r leaves its team; the next member leads, a team of one is no team */
	void leaveTeam(Role r) throws IOException {
		Team t = r.team;
		t.members.remove((Integer) r.id);
		r.team = null;
		r.follow = 0;
		if (t.leader == r.id && !t.members.isEmpty())
			t.leader = t.members.get(0);
		if (t.members.size() == 1) {
			GameServer.role(t.members.get(0)).team = null;
			push(GameServer.role(t.members.get(0)), 244, teamState(null));
			t.members.clear();
		}
		teamChanged(null, t, r);
	}

	/** Sends the team to its members: the answer to s, pushes to the others */
	void teamChanged(Session s, Team t, Role gone) throws IOException {
		if (t != null)
			for (int id : t.members)
				if (s == null || s.role.id != id)
					push(GameServer.role(id), 244, teamState(t));
		if (s != null)
			s.answer(244, teamState(s.role.team));
	}

	/** The team (244): i32 leader, u8 n, n × {i32 id, GS name, i8 image, i8 level, i32 hp, i32 maxHp} */
	static Out teamState(Team t) throws IOException {
		Out o = new Out();
		o.writeInt(t == null ? 0 : t.leader);
		o.writeByte(t == null ? 0 : t.members.size());
		if (t != null)
			for (int id : t.members) {
				Role r = GameServer.role(id);
				o.writeInt(id);
				o.gs(r.name);
				o.writeByte(r.image);
				o.writeByte(r.level);
				o.writeInt(r.hp);
				o.writeInt(r.maxHp);
			}
		return o;
	}

	// ---- guild ----

	static final String[] GRADES = { "", "帮众", "堂主", "香主", "军师", "副帮主", "帮主" };

	static String guildName(Role r) {
		return r.guild == null ? "" : r.guild.name;
	}

	void found(Session s, String name) throws IOException {
		Role me = s.role;
		String why = me.guild != null ? "你已经在帮会里了。"
				: name.isEmpty() || name.length() > 5 ? "帮会名称要一到五个字。" : guild(name) != null ? "这个帮会名称已经有了。" : null;
		if (why != null) {
			s.ack();
			notice(me, why);
			return;
		}
		Guild g = new Guild();
		g.id = nextGuild++;
		g.name = name;
		g.grades.put(me.id, 6);
		guilds.add(g);
		me.guild = g;
		guildChanged(s, 29, g, null);
	}

	static Guild guild(String name) {
		for (Guild g : guilds)
			if (g.name.equals(name))
				return g;
		return null;
	}

	/** Guilds whose name holds part (38): i8 page, i8 pages, u8 n, n × {i32 id, GS name, i8 level, u8 members}, 8 a page */
	void guilds(Session s, int page, String part) throws IOException {
		List<Guild> found = new ArrayList<>();
		for (Guild g : guilds)
			if (g.name.contains(part))
				found.add(g);
		int pages = Math.max(1, (found.size() + 7) / 8);
		page = Math.min(page, pages - 1);
		Out o = new Out();
		o.writeByte(page);
		o.writeByte(pages);
		List<Guild> l = found.subList(Math.min(page * 8, found.size()), Math.min(page * 8 + 8, found.size()));
		o.writeByte(l.size());
		for (Guild g : l) {
			o.writeInt(g.id);
			o.gs(g.name);
			o.writeByte(g.level);
			o.writeByte(g.grades.size());
		}
		s.answer(38, o);
	}

	void guild(Session s, int id, int op) throws IOException {
		Role me = s.role;
		Guild g = me.guild;
		int mine = g == null ? 0 : g.grades.get(me.id);
		Role r = GameServer.role(id);
		String why = null;
		if (op >= 228 && op <= 231) { // 申请结盟, 宣战, 取消结盟, 取消宣战 with a guild
			Guild other = null;
			for (Guild k : guilds)
				if (k.id == id)
					other = k;
			if (mine != 6 || other == null || other == g)
				why = "只有帮主可以和别的帮会结盟或宣战。";
			else {
				List<Guild> mineL = op % 2 == 0 ? g.allies : g.foes, otherL = op % 2 == 0 ? other.allies : other.foes;
				mineL.remove(other);
				otherL.remove(g);
				if (op < 230) {
					mineL.add(other);
					otherL.add(g);
				}
			}
		} else if (r == null)
			why = "找不到这个玩家。";
		else if (op == 0) { // accept the invitation of r
			if (!Integer.valueOf(r.id).equals(guildInvites.remove(me.id)) || r.guild == null)
				why = "邀请已经失效。";
			else if (g != null)
				why = "你已经在帮会里了。";
			else {
				g = me.guild = r.guild;
				g.grades.put(me.id, 1);
			}
		} else if (op == 39) { // invite r
			if (mine < 3)
				why = "香主以上才能邀请。";
			else if (r.guild != null)
				why = r.name + " 已经在帮会里了。";
			else if (session(r) == null)
				why = r.name + " 不在线。";
			else {
				guildInvites.put(r.id, me.id);
				dialog(r, 245, me.id, 1, me.name + " 邀请你加入帮会【" + g.name + "】，同意吗？");
			}
		} else if (g == null || !g.grades.containsKey(r.id) || r == me)
			why = "对方不是你的帮众。";
		else {
			int his = g.grades.get(r.id), to = op == 54 ? 1 : op == 56 ? 6 : 55 - op;
			if (op < 50 || op > 56 || mine <= his || (op != 55 && op != 56 && mine <= to) || (op == 56 && mine != 6))
				why = "你的职位不够。";
			else if (op == 55) {
				g.grades.remove(r.id);
				r.guild = null;
				guildChanged(null, 245, null, r);
				notice(r, "你被开除出了帮会【" + g.name + "】。");
			} else {
				g.grades.put(r.id, to);
				if (op == 56)
					g.grades.put(me.id, 5);
			}
		}
		if (why != null)
			notice(me, why);
		guildChanged(s, 245, g, null);
	}

	void quit(Session s, boolean dissolve) throws IOException {
		Role me = s.role;
		Guild g = me.guild;
		if (g == null || dissolve != (g.grades.get(me.id) == 6 && (dissolve || g.grades.size() == 1))) {
			s.ack();
			notice(me, g == null ? "你还没有加入帮会。" : dissolve ? "只有帮主可以解散帮会。" : "帮主请先转让帮会。");
			return;
		}
		List<Integer> gone = new ArrayList<>(dissolve ? g.grades.keySet() : List.of(me.id));
		for (int id : gone) {
			g.grades.remove(id);
			GameServer.role(id).guild = null;
			if (id != me.id)
				guildChanged(null, 245, null, GameServer.role(id));
		}
		if (g.grades.isEmpty())
			guilds.remove(g);
		for (Guild k : guilds) {
			k.allies.remove(g);
			k.foes.remove(g);
		}
		guildChanged(s, 245, g.grades.isEmpty() ? null : g, null);
	}

	/** A post in the guild (138 "gmm" on the world channel): the announcement, for 军师 and up */
	boolean post(Session s, String text) throws IOException {
		Role me = s.role;
		if (me.guild == null || me.guild.grades.get(me.id) < 4) {
			s.ack();
			notice(me, "军师以上才能发布帮会公告。");
			return true;
		}
		me.guild.notice = text;
		for (int id : me.guild.grades.keySet())
			if (id != me.id)
				push(GameServer.role(id), 138, line(4, 0x66ff66, "【帮会公告】" + text));
		guildChanged(null, 245, me.guild, null);
		s.answer(138, line(4, 0x66ff66, "【帮会公告】" + text));
		return true;
	}

	/** Sends the guild to its members (and to gone, which left), and everyone's names (7) so heads show it */
	void guildChanged(Session s, int cmd, Guild g, Role gone) throws IOException {
		List<Role> to = new ArrayList<>();
		if (g != null)
			for (int id : g.grades.keySet())
				to.add(GameServer.role(id));
		if (gone != null)
			to.add(gone);
		for (Role r : to)
			if (s == null || r != s.role)
				push(r, 245, guildState(r));
		Out names = new Out();
		names.writeByte(to.size());
		for (Role r : to)
			GameServer.name(names, r);
		for (Role r : online())
			push(r, 7, copy(names));
		if (s != null)
			s.answer(cmd, guildState(s.role));
	}

	static Out copy(Out o) throws IOException {
		Out c = new Out();
		c.write(o.bytes());
		return c;
	}

	/** The guild (245, 29): GS name ("" none), i8 my grade, i8 level, GS announcement, u8 n, n × {i32 id, GS name, i8 grade, i8 'Y' online} */
	static Out guildState(Role r) throws IOException {
		Guild g = r.guild;
		Out o = new Out();
		o.gs(g == null ? "" : g.name);
		o.writeByte(g == null ? 0 : g.grades.get(r.id));
		o.writeByte(g == null ? 0 : g.level);
		o.gs(g == null ? "" : g.notice);
		o.writeByte(g == null ? 0 : g.grades.size());
		if (g != null)
			for (Map.Entry<Integer, Integer> e : g.grades.entrySet()) {
				Role m = GameServer.role(e.getKey());
				o.writeInt(m.id);
				o.gs(m.name);
				o.writeByte(e.getValue());
				o.writeByte(session(m) != null ? 'Y' : 'N');
			}
		return o;
	}

	// ---- mail ----

	static List<Mail> inbox(Role r) {
		List<Mail> l = new ArrayList<>();
		for (Mail m : mails)
			if (m.to == r.id)
				l.add(m);
		return l;
	}

	static Mail mail(int id) {
		for (Mail m : mails)
			if (m.id == id)
				return m;
		return null;
	}

	/** The inbox (1) or the mails sent and not yet taken (2), as ItemMail reads 48 */
	void mailList(Session s, int type) throws IOException {
		List<Mail> l = new ArrayList<>();
		for (Mail m : mails)
			if (type == 1 ? m.to == s.role.id : m.from == s.role.id && m.tag != 3)
				l.add(m);
		Out o = new Out();
		o.writeByte(l.size());
		for (Mail m : l) {
			Role other = GameServer.role(type == 1 ? m.from : m.to);
			o.writeInt(m.id);
			o.writeInt(other.id);
			o.gs(other.name);
			if (m.item == 0) {
				o.writeByte(0);
				o.writeByte(0);
			} else
				Items.writePack(o, m.item, m.count);
			o.writeInt(m.money);
			o.gs(m.content);
			o.writeByte(m.tag);
		}
		s.answer(48, o);
	}

	void send(Session s, Mail m) throws IOException {
		Role me = s.role, to = GameServer.role(m.to);
		String why = to == null || to == me ? "收件人不对。"
				: m.money < 0 || m.tag != 2 && m.money > me.gold ? "你的金钱不够。"
						: m.item != 0 && (m.count < 1 || Items.count(me.bag, m.item) < m.count) ? "包裹里没有这么多。"
								: m.tag == 2 && (m.item == 0 || m.money == 0) ? "付款收货要放物品并写上价钱。" : null;
		if (why != null) {
			s.ack();
			notice(me, why);
			return;
		}
		m.id = nextMail++;
		if (m.item != 0)
			Items.take(me.bag, m.item, m.count);
		if (m.tag != 2)
			me.gold -= m.money;
		mails.add(m);
		s.answer(49, new Out());
		purse(me);
		waiting(to);
	}

	void deal(Session s, Mail m, int op) throws IOException {
		Role me = s.role;
		if (m == null || (op == 3 ? m.from : m.to) != me.id) {
			s.ack();
			notice(me, "没有这封邮件。");
			return;
		}
		Role from = GameServer.role(m.from);
		if (op == 1) { // accept: the item (and the money, or pay the price)
			String why = m.tag == 2 && me.gold < m.money ? "你的金钱不够付款。"
					: m.item != 0 && !Items.put(me.bag, m.item, m.count) ? "包裹放不下了。" : null;
			if (why != null) {
				s.ack();
				notice(me, why);
				return;
			}
			if (m.tag == 2) {
				me.gold -= m.money;
				from.gold += m.money;
				purse(from);
			} else
				me.gold += m.money;
		} else if (op == 2 && m.tag != 3) { // refuse: it goes back to the sender
			Mail back = new Mail();
			back.id = nextMail++;
			back.from = me.id;
			back.to = m.from;
			back.item = m.item;
			back.count = m.count;
			back.money = m.tag == 2 ? 0 : m.money;
			back.tag = 3;
			back.content = "退信：" + m.content;
			mails.add(back);
			waiting(from);
		} else if (op == 3) { // cancel a sent mail: all comes back
			if (m.item != 0 && !Items.put(me.bag, m.item, m.count)) {
				s.ack();
				notice(me, "包裹放不下了。");
				return;
			}
			if (m.tag != 2)
				me.gold += m.money;
			waiting(GameServer.role(m.to));
		}
		mails.remove(m);
		s.answer(51, new Out());
		purse(me);
	}

	/** Tells r how many mails wait (push 118: u8 n) */
	void waiting(Role r) throws IOException {
		push(r, 118, count(inbox(r).size()));
	}

	static Out count(int n) throws IOException {
		Out o = new Out();
		o.writeByte(n);
		return o;
	}

	/** Sends r its bag (109) and gold (241: i32 exp, i32 maxExp, i32 gold) */
	void purse(Role r) throws IOException {
		push(r, 109, Bag.packs(r));
		Out g = new Out();
		g.writeInt(r.exp);
		g.writeInt(r.maxExp);
		g.writeInt(r.gold);
		push(r, 241, g);
	}
}

/*
 * Part of the stand-in for 侠义's game server (not rebuilt here): free battles (约战: levels 154, the
 * battles and their teams 254, their information 156), the 恶虎峡演兵场 (list 163, sides 165, leaving and
 * rewards 166, score 167), the PK mode (255) and attacking a player (11) by the PK rules. It moves the players
 * to the battle maps and back; its NPC 演兵场传令 stands on the 演兵场 map.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import server.GameServer.Role;
import server.GameServer.Session;

public class Battles implements Part {
	/** the free battles' map and the 演兵场's (MyCanvas.sjwarMapID); each has a red (0) and a blue (1) arrival point */
	static final int ARENA = 3, FIELD = 12119;

	static {
		Maps.FIELD.npcs.add(new Maps.Npc(195, "演兵场传令", 124, 6, 8, 95));
		Maps.ARENA.npcs.add(new Maps.Npc(196, "擂台传令", 124, 3, 6, 95));
	}

	static final String[] LEVELS = { "1~20级", "21~40级", "41~60级", "61级以上" };
	static final String[] STATES = { "等待应战", "已应战", "交战中", "已结束" };

	/** A free battle (ids from 100) or a 演兵场 (ids from 1): its sides (role id → points) */
	static class Battle {
		int id, level, state, creator, challenger;
		String title, time = "", gold = "", share = "", password = "";
		final List<Map<Integer, Integer>> sides = List.of(new LinkedHashMap<>(), new LinkedHashMap<>());

		int side(int role) {
			return sides.get(0).containsKey(role) ? 0 : sides.get(1).containsKey(role) ? 1 : -1;
		}

		int score(int side) {
			return sides.get(side).values().stream().mapToInt(Integer::intValue).sum();
		}
	}

	static final List<Battle> free = new ArrayList<>(), fields = new ArrayList<>();
	static int nextFree = 100;

	static {
		for (int k = 1; k <= 2; k++) {
			Battle b = new Battle();
			b.id = k;
			b.title = "恶虎峡演兵场第" + k + "场";
			fields.add(b);
		}
	}

	static Battle find(int id) {
		for (Battle b : id < 100 ? fields : free)
			if (b.id == id)
				return b;
		return null;
	}

	/** The battle a role is in */
	static Battle of(Role r) {
		for (List<Battle> l : List.of(free, fields))
			for (Battle b : l)
				if (b.side(r.id) >= 0 && b.state < 3)
					return b;
		return null;
	}

	/** Moves a role to a map's arrival point (the client reads the pushed 82 as an answer to 82) */
	static void move(Role r, int map, int point) throws IOException {
		r.mapId = map;
		r.i = Maps.get(map).points[point][0];
		r.j = Maps.get(map).points[point][1];
		Session s = Social.session(r);
		if (s != null) {
			Out o = new Out();
			Session.mapBlob(o, map, point);
			s.push(82, o);
		}
	}

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		synchronized (Battles.class) {
			return serve(s, cmd, in);
		}
	}

	boolean serve(Session s, int cmd, DataInputStream in) throws IOException {
		Role me = s.role;
		switch (cmd) {
		case 154: // the levels of free battles: u8 n, n × GS
			Out o = new Out();
			o.writeByte(LEVELS.length);
			for (String l : LEVELS)
				o.gs(l);
			s.answer(154, o);
			return true;
		case 254: // a free battle: i8 op, i32 level or battle, then op's strings
			freeBattle(s, in.readByte(), in.readInt(), in);
			return true;
		case 156: // a battle's information: i32 id; answer GS name, GS text
			Battle b = find(in.readInt());
			s.answer(156, b == null ? new Out().gs("").gs("没有这场战斗。") : new Out().gs(b.title).gs(info(b)));
			return true;
		case 163: // the 演兵场: u8 n, n × {i8 id, GS name, i8 red, i8 blue, i8 state}
			o = new Out();
			o.writeByte(fields.size());
			for (Battle f : fields) {
				o.writeByte(f.id);
				o.gs(f.title);
				o.writeByte(f.sides.get(0).size());
				o.writeByte(f.sides.get(1).size());
				o.writeByte(f.state);
			}
			s.answer(163, o);
			return true;
		case 165: // join a side of the 演兵场: i8 side (1 red, 2 blue), i8 type, i8 battle, i8 0
			int side = in.readByte() - 1;
			in.readByte();
			b = find(in.readByte());
			String said;
			if (b == null || side < 0 || side > 1)
				said = "没有这场演兵。";
			else if (of(me) != null)
				said = "你已经在战场里了。";
			else {
				b.sides.get(side).put(me.id, 10);
				b.state = 2;
				said = "你加入了" + b.title + "的" + (side == 0 ? "红方" : "蓝方") + "，参战得10分。";
			}
			s.answer(165, new Out().gs(said));
			if (b != null && b.side(me.id) >= 0)
				move(me, FIELD, b.side(me.id));
			return true;
		case 166: // i8 op (4 back to town, 5 the reward), i8, i8
			int op = in.readByte();
			b = of(me);
			if (op == 4 && b != null && b.id >= 100) { // out of the free battle's arena: as leaving it (254)
				freeBattle(s, 7, 0, in);
			} else if (op == 4) {
				said = b == null ? "你不在演兵场里。" : "你离开了" + b.title + "。";
				if (b != null)
					b.sides.get(b.side(me.id)).remove(me.id);
				s.answer(166, new Out().gs(said));
				if (me.mapId == FIELD)
					move(me, 1, 0);
			} else {
				s.answer(166, new Out().gs(me.honour > 0 ? "已领取演兵场奖励。" : "没有可补领的演兵场奖励。"));
			}
			return true;
		case 167: // the score: i8 1 or 2; answer GS text
			in.readByte();
			b = of(me);
			s.answer(167, new Out().gs(b == null || b.id >= 100 ? "你没有参加恶虎峡演兵场。"
					: b.title + "\r\n红方：" + b.score(0) + "分（" + b.sides.get(0).size() + "人）\r\n蓝方：" + b.score(1) + "分（"
							+ b.sides.get(1).size() + "人）\r\n你的积分：" + b.sides.get(b.side(me.id)).get(me.id)));
			return true;
		case 11: // a skill on another player {i32 id, i32 type 0, i32 skill} (Fight serves monsters)
			in.mark(12);
			Role t = GameServer.role(in.readInt());
			if (in.readInt() != 0 || t == null || t == me) {
				in.reset();
				return false;
			}
			pk(s, t, in.readInt());
			return true;
		case 255: // the PK mode: i8 (0 和平, 1 组队, 2 帮会, 3 全体, 4 善恶)
			me.pkMode = in.readByte();
			s.ack();
			return true;
		}
		return false;
	}

	static String info(Battle b) {
		String s = b.title + "\r\n状态：" + STATES[b.state];
		if (b.id >= 100)
			s += "\r\n等级：" + LEVELS[b.level] + "\r\n时间：" + b.time + "\r\n金额：" + b.gold + "\r\n分红比例：" + b.share + "\r\n发起："
					+ GameServer.role(b.creator).name + "\r\n应战：" + (b.challenger == 0 ? "无" : GameServer.role(b.challenger).name);
		return s + "\r\n红方" + b.sides.get(0).size() + "人，蓝方" + b.sides.get(1).size() + "人";
	}

	/**
	 * Free battles: op 1 list of a level, 2 create (level, GS title, time, gold, share, password), 3 respond
	 * (battle, GS share, password), 4 its team, 5 fight, 6 join, 7 leave the arena, 8 kick (battle, i32 role).
	 * Answer: GS message, u8 n, n × {i32 id, GS title, i8 state} of the level, u8 m, m × {i32 role, GS name,
	 * i8 side} of the battle's team (op 4).
	 */
	void freeBattle(Session s, int op, int arg, DataInputStream in) throws IOException {
		Role me = s.role;
		Battle b = op == 1 || op == 2 ? null : find(arg);
		int level = op == 1 || op == 2 ? arg : b == null ? 0 : b.level;
		String said = "";
		List<Role> moved = new ArrayList<>();
		if (op == 2) {
			if (of(me) != null) {
				said = "你已经在一场约战里了。";
			} else {
				b = new Battle();
				b.id = nextFree++;
				b.level = level;
				b.creator = me.id;
				b.title = GameServer.readGS(in);
				b.time = GameServer.readGS(in);
				b.gold = GameServer.readGS(in);
				b.share = GameServer.readGS(in);
				b.password = GameServer.readGS(in);
				if (b.title.length() == 0)
					b.title = me.name + "的约战";
				b.sides.get(0).put(me.id, 0);
				free.add(b);
				said = "约战“" + b.title + "”已发起，等待应战。";
			}
		} else if (b == null && op != 1 && op != 7) {
			said = "没有这场约战。";
		} else if (op == 3) {
			String share = GameServer.readGS(in), password = GameServer.readGS(in);
			if (b.state != 0 || b.creator == me.id || of(me) != null)
				said = "不能应战。";
			else if (!b.password.equals(password))
				said = "口令不对。";
			else {
				b.challenger = me.id;
				b.sides.get(1).put(me.id, 0);
				b.state = 1;
				said = "你应战了“" + b.title + "”，分红比例" + share + "。";
			}
		} else if (op == 6) {
			if (b.state > 1 || of(me) != null)
				said = "不能加入。";
			else {
				int side = b.sides.get(0).size() <= b.sides.get(1).size() ? 0 : 1;
				b.sides.get(side).put(me.id, 0);
				said = "你加入了" + (side == 0 ? "红方" : "蓝方") + "。";
			}
		} else if (op == 5) {
			if (b.creator != me.id || b.state != 1)
				said = b.creator != me.id ? "只有发起人可以开战。" : "还没有人应战。";
			else {
				b.state = 2;
				for (int side = 0; side < 2; side++)
					for (int id : b.sides.get(side).keySet())
						moved.add(GameServer.role(id));
				said = "“" + b.title + "”开战！";
			}
		} else if (op == 7) { // leaving the arena ends the battle: the other side wins
			b = of(me);
			if (b == null || b.state != 2 || b.id < 100)
				said = "你不在约战的战场里。";
			else {
				int loser = b.side(me.id);
				b.state = 3;
				for (int side = 0; side < 2; side++)
					for (int id : b.sides.get(side).keySet()) {
						Role r = GameServer.role(id);
						if (side != loser) {
							r.wins++;
							r.honour += 10;
							Ranks.won(r);
						}
						moved.add(r);
					}
				said = "“" + b.title + "”结束，" + (loser == 0 ? "蓝方" : "红方") + "获胜。";
				level = b.level;
			}
		} else if (op == 8) {
			int who = in.readInt();
			if (b.creator != me.id || who == me.id || b.state > 1 || b.side(who) < 0)
				said = "不能踢出。";
			else {
				b.sides.get(b.side(who)).remove(who);
				if (who == b.challenger) {
					b.challenger = 0;
					b.state = 0;
				}
				said = GameServer.role(who).name + " 被踢出了约战。";
			}
		}
		Out o = new Out().gs(said);
		List<Battle> list = new ArrayList<>();
		for (Battle f : free)
			if (f.level == level)
				list.add(f);
		o.writeByte(list.size());
		for (Battle f : list) {
			o.writeInt(f.id);
			o.gs(f.title);
			o.writeByte(f.state);
		}
		List<Integer> team = new ArrayList<>();
		if (op == 4 && b != null)
			for (Map<Integer, Integer> side : b.sides)
				team.addAll(side.keySet());
		o.writeByte(team.size());
		for (int id : team) {
			o.writeInt(id);
			o.gs(GameServer.role(id).name);
			o.writeByte(b.side(id));
		}
		s.answer(254, o);
		for (Role r : moved)
			if (b.state == 2)
				move(r, ARENA, b.side(r.id));
			else if (r.mapId == ARENA)
				move(r, 1, 0);
	}

	/** the refusal last told to each attacker, so that an attack repeated by the client is told once */
	static final Map<Integer, String> told = new LinkedHashMap<>();

	/**
	 * A player's skill on another: refused (a message box, once) by the PK rules, else a hit told to the map
	 * like a monster's (11); the one hit counts the attacker as an enemy (105), and at 0 hp is dead until
	 * he answers the revive dialog (Fight's 16). Attacking a player who is not red outside a battle makes
	 * the attacker red.
	 */
	static void pk(Session s, Role t, int skill) throws IOException {
		Role me = s.role;
		Session ts = Social.session(t);
		String no = ts == null || t.mapId != me.mapId ? "目标不在附近。"
				: (t.status & Fight.DEAD) != 0 || (me.status & Fight.DEAD) != 0 ? "" : refusal(me, t);
		Out o = new Out();
		if (no != null) {
			o.writeByte(0);
			s.answer(11, o);
			if (no.length() > 0 && !no.equals(told.put(me.id, no))) {
				GameServer.log("pk: " + me.name + " may not hit " + t.name + ": " + no);
				s.dialog(0, 0, -1, 0, no);
			}
			return;
		}
		told.remove(me.id);
		if (of(me) == null && t.evil == 0)
			me.evil++;
		t.hp = Math.max(0, t.hp - (15 + 5 * me.level));
		if (t.hp == 0)
			t.status |= Fight.DEAD;
		o.writeByte(2);
		Fight.result(o, 0, me.id, skill, me.hp, me.nl, me.status, 0, me.id);
		Fight.result(o, 0, t.id, skill, t.hp, t.nl, t.status, 1, me.id);
		s.answer(11, o);
		for (Session other : Session.others(s))
			if (other.role.mapId == me.mapId)
				later(() -> other.push(11, o));
		Out hp = Fight.hp(t);
		later(() -> ts.push(14, hp));
		if (!t.enemies.contains(me.id)) {
			t.enemies.add(me.id);
			Out enemies = Social.people(t, t.enemies, null);
			later(() -> ts.push(105, enemies));
		}
		GameServer.log("pk: " + me.name + " hits " + t.name + ", hp " + t.hp);
		if (t.hp == 0)
			later(() -> ts.dialog(16, t.id, 2, 0, "你被" + me.name + "打倒了。\r\n<确定原地复活1>  <确定回城复活2>"));
	}

	/** Pushes to another session go out from this thread, outside the sessions' locks (two players may hit each other at once) */
	static final ExecutorService pushes = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "pk");
		t.setDaemon(true);
		return t;
	});

	static void later(Fight.Send send) {
		pushes.execute(() -> {
			try {
				send.run();
			} catch (IOException e) {
				GameServer.log("pk: " + e);
			}
		});
	}

	/** Whether a may attack the player b (the PK rules): in a battle only the other side, elsewhere by a's PK mode and both PK switches */
	static synchronized String refusal(Role a, Role b) {
		Battle ba = of(a);
		if (ba != null && ba.state == 2 && (a.mapId == ARENA || a.mapId == FIELD))
			return ba == of(b) && ba.side(a.id) != ba.side(b.id) ? null : "只能攻击敌方。";
		if ((a.flags & 2) != 0 || (b.flags & 2) != 0)
			return "PK开关关闭时不能攻击玩家。";
		switch (a.pkMode) {
		case 1:
			return a.team != null && a.team == b.team ? "组队模式不能攻击队友。" : null;
		case 2:
			return a.guild != null && a.guild == b.guild ? "帮会模式不能攻击帮众。" : null;
		case 3:
			return null;
		case 4:
			return b.evil > 0 ? null : "善恶模式只能攻击红名玩家。";
		default:
			return "和平模式不能攻击玩家。";
		}
	}
}

/*
 * Part of the stand-in for 侠义's game server, which is not rebuilt here: fighting on the first map.
 * Its monsters (two kinds) keep their hp, hit back the player who attacks them, die and come back
 * after a while; a kill gives exp, gold (the level rises at maxExp) and a drop that the player picks
 * up item by item (77); potions (78, kinds 2 and 3) raise hp or NL; the mineral is gathered (211) and
 * comes back; a player whose hp reaches 0 is dead (status bit 4) until he answers the revive dialog
 * (16). Pushes to other sessions go out from the part's own thread, outside the sessions' locks.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.GameServer.Role;
import server.GameServer.Session;

class Fight implements Part {
	/** A kind of monster and what it does in a fight: its hit, the exp and gold of a kill, its drop */
	static class Beast extends Maps.MonsterKind {
		final int hit, exp, gold;
		final int[] drop;

		/** icon: negative for a monster that does not wander */
		Beast(String name, int icon, int maxHp, int hit, int exp, int gold, int[] drop, int[]... monsters) {
			super(name, icon, maxHp, monsters);
			this.hit = hit;
			this.exp = exp;
			this.gold = gold;
			this.drop = drop;
		}
	}

	static final Items.Item ORE = Items.add(new Items.Item(7001, 1, 5, "铁矿石", 80, 1)),
			HIDE = Items.add(new Items.Item(7002, 1, 8, "狼皮", 81, 1)), BONE = Items.add(new Items.Item(7003, 1, 40, "虎骨", 82, 1));
	static final Beast WOLF = new Beast("野狼", -1, 60, 6, 40, 5, new int[] { HIDE.id, Items.RED.id }, new int[] { 1, 13, 4 },
			new int[] { 2, 14, 7 }, new int[] { 3, 15, 10 });
	static final Beast TIGER = new Beast("虎王", -2, 400, 20, 150, 30, new int[] { BONE.id }, new int[] { 11, 13, 13 });
	static final Maps.MineralGroup MINE = new Maps.MineralGroup(0, new int[] { 1, 16, 4 });
	/** a monster hits its foe every HIT ms until LOSE ms after the foe's last blow */
	static final int DEAD = 4, BACK = 15000, HIT = 2000, LOSE = 6000;

	static {
		Maps.VILLAGE.monsters.add(WOLF);
		Maps.VILLAGE.monsters.add(TIGER);
		Maps.VILLAGE.minerals.add(MINE);
	}

	/** A monster in the fight: hp, when it comes back after dying, whom it hits and when next */
	static class Mob {
		final Beast kind;
		final int id;
		int hp;
		/** when it comes back after dying, hits next, was last hit by its foe */
		long back, next, last;
		Session foe;

		Mob(Beast kind, int[] m) {
			this.kind = kind;
			id = m[0];
			hp = kind.maxHp;
		}
	}

	final Map<Integer, Mob> mobs = new HashMap<>();
	/** the part's time in ms, counted by its thread (the tests' host shadows the system clock) */
	volatile long clock;
	/** gathered minerals: id → when it comes back */
	final Map<Integer, Long> gathered = new HashMap<>();
	/** pushes to send from the part's thread */
	private final List<Send> outbox = new ArrayList<>();

	interface Send {
		void run() throws IOException;
	}

	Fight() {
		for (Maps.MonsterKind k : Maps.VILLAGE.monsters)
			if (k instanceof Beast)
				for (int[] m : k.monsters)
					mobs.put(m[0], new Mob((Beast) k, m));
		Thread t = new Thread(this::run, "fight");
		t.setDaemon(true);
		t.start();
	}

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		Role r = s.role;
		switch (cmd) {
		case 11: // a skill on a target {id, type, skill}; this part serves monsters
			in.mark(12);
			Mob m = mobs.get(in.readInt());
			if (in.readInt() != 1 || m == null) {
				in.reset();
				return false;
			}
			attack(s, m, in.readInt());
			return true;
		case 78: // use an item; this part serves potions
			in.mark(4);
			Items.Item it = Items.get(in.readInt());
			if (it == null || it.kind != 2 && it.kind != 3) {
				in.reset();
				return false;
			}
			synchronized (this) {
				if ((r.status & DEAD) == 0 && Items.take(r.bag, it.id, 1)) {
					if (it.kind == 2)
						r.hp = Math.min(r.maxHp, r.hp + it.property[1]);
					else
						r.nl = Math.min(r.maxNl, r.nl + it.property[1]);
					GameServer.log("potion: " + r.name + " drinks " + it.name + ", hp " + r.hp + " NL " + r.nl + ", bag " + bag(r));
				}
			}
			s.ack();
			s.push(14, hp(r));
			return true;
		case 77: // pick up the chosen items of the drops: u8 n, n × i32 item id
			List<Integer> ids = new ArrayList<>();
			for (int n = in.readUnsignedByte(); n > 0; n--) {
				int id = in.readInt();
				synchronized (this) {
					if (r.loot.remove((Integer) id) && Items.put(r.bag, id, 1))
						ids.add(id);
				}
			}
			GameServer.log("pick-up: " + r.name + " takes " + ids + ", bag " + bag(r));
			s.ack();
			gain(s, ids);
			return true;
		case 211: // gather a mineral: i16 id
			int mineral = in.readShort();
			boolean ok = false;
			synchronized (this) {
				if (r.mapId == Maps.VILLAGE.id && has(mineral) && !gathered.containsKey(mineral) && Items.put(r.bag, ORE.id, 1)) {
					gathered.put(mineral, clock + BACK);
					ok = true;
					GameServer.log("gather: " + r.name + " gets " + ORE.name + " from mineral " + mineral + ", bag " + bag(r));
				}
			}
			s.ack();
			if (ok) {
				gain(s, List.of(ORE.id));
				mineral(mineral, 0);
			}
			return true;
		case 16: // the answer to the revive dialog: {id, 1 here / 2 in town}
			in.readInt();
			int where = in.readInt();
			boolean town = false;
			synchronized (this) {
				if ((r.status & DEAD) != 0) {
					town = where == 2;
					r.status &= ~DEAD;
					r.hp = town ? r.maxHp : r.maxHp / 2;
					if (town) {
						r.mapId = Maps.VILLAGE.id;
						r.i = Maps.VILLAGE.points[0][0];
						r.j = Maps.VILLAGE.points[0][1];
					}
					GameServer.log("revive: " + r.name + (town ? " in town" : " where he fell") + ", hp " + r.hp);
				}
			}
			s.ack();
			if (town) {
				Out map = new Out();
				Session.mapBlob(map, Maps.VILLAGE.id, 0);
				s.push(82, map);
			}
			s.push(14, hp(r));
			return true;
		}
		return false;
	}

	/** The role of s hits monster m: the answer to 11, and when it dies the exp, the level and the drop */
	void attack(Session s, Mob m, int skill) throws IOException {
		Role r = s.role;
		Out o = new Out();
		boolean killed = false, up = false;
		synchronized (this) {
			if (m.hp == 0 || (r.status & DEAD) != 0) {
				o.writeByte(0);
			} else {
				m.hp = Math.max(0, m.hp - (15 + 5 * r.level));
				if (m.foe == null)
					m.next = clock + HIT / 2;
				m.foe = s;
				m.last = clock;
				o.writeByte(2);
				result(o, 0, r.id, skill, r.hp, r.nl, r.status, 0, r.id);
				result(o, 1, m.id, skill, m.hp, 0, m.hp == 0 ? DEAD : 0, 1, r.id);
				if (m.hp == 0) {
					killed = true;
					m.foe = null;
					m.back = clock + BACK;
					r.exp += m.kind.exp;
					r.gold += m.kind.gold;
					while (r.exp >= r.maxExp) {
						up = true;
						r.exp -= r.maxExp;
						r.level++;
						r.maxExp = r.level * 100;
						r.hp = r.maxHp += 20;
						r.nl = r.maxNl += 10;
					}
					for (int id : m.kind.drop)
						r.loot.add(id);
					GameServer.log("kill: " + r.name + " kills " + m.kind.name + " " + m.id + ", level " + r.level + " exp " + r.exp
							+ "/" + r.maxExp + " gold " + r.gold);
				}
			}
		}
		s.answer(11, o);
		toMap(s, r.mapId, 11, o);
		if (!killed)
			return;
		Out e = new Out();
		e.writeInt(r.exp);
		e.writeInt(r.maxExp);
		e.writeInt(r.gold);
		s.push(234, e);
		if (up) {
			Out l = new Out();
			l.writeInt(r.id);
			l.writeByte(r.level);
			l.writeInt(r.maxHp);
			l.writeShort(r.maxNl);
			s.push(12, l);
			s.push(14, hp(r));
		}
		Out drop = new Out();
		drop.writeByte(m.kind.drop.length);
		for (int id : m.kind.drop) {
			drop.writeInt(id);
			drop.gs(Items.get(id).name);
		}
		s.push(77, drop);
		for (Part p : GameServer.PARTS)
			p.killed(s, m.kind);
	}

	/**
	 * One line of a skill's result: i8 kind (0 player, 1 monster, 2 NPC), i32 id, i8 skill (-2: a monster
	 * comes back), i32 hp, i16 NL, i32 status, i8 0 for the one who acts / 1 for the one it reaches, i32
	 * who acts, i8 order, i8 hit
	 */
	static void result(Out o, int kind, int id, int skill, int hp, int nl, int status, int reached, int by) throws IOException {
		o.writeByte(kind);
		o.writeInt(id);
		o.writeByte(skill);
		o.writeInt(hp);
		o.writeShort(nl);
		o.writeInt(status);
		o.writeByte(reached);
		o.writeInt(by);
		o.writeByte(0);
		o.writeByte(1);
	}

	/** The 14 push of a role: i32 id, i32 hp, i16 NL, i32 status */
	static Out hp(Role r) throws IOException {
		Out o = new Out();
		o.writeInt(r.id);
		o.writeInt(r.hp);
		o.writeShort(r.nl);
		o.writeInt(r.status);
		return o;
	}

	/** What went into the bag (push 233): u8 n, n × {i32 item id, i8 count} */
	static void gain(Session s, List<Integer> ids) throws IOException {
		Out o = new Out();
		o.writeByte(ids.size());
		for (int id : ids) {
			o.writeInt(id);
			o.writeByte(1);
		}
		s.push(233, o);
	}

	boolean has(int mineral) {
		for (Maps.MineralGroup g : Maps.VILLAGE.minerals)
			for (int[] m : g.minerals)
				if (m[0] == mineral)
					return true;
		return false;
	}

	/** A mineral is gathered (0) or back (1), told to everyone on the map (push 235: i16 id, i8 state) */
	void mineral(int id, int state) throws IOException {
		Out o = new Out();
		o.writeShort(id);
		o.writeByte(state);
		toMap(null, Maps.VILLAGE.id, 235, o);
	}

	/** Tells the others on a map (all of them when s is null), from the part's thread */
	void toMap(Session s, int map, int cmd, Out o) {
		for (Session other : Session.others(s))
			if (other.role.mapId == map)
				later(() -> other.push(cmd, o));
	}

	void later(Send send) {
		synchronized (outbox) {
			outbox.add(send);
		}
	}

	static String bag(Role r) {
		StringBuilder b = new StringBuilder();
		for (int[] p : r.bag)
			b.append(b.length() > 0 ? ", " : "").append(Items.get(p[0]).name).append("×").append(p[1]);
		return b.toString();
	}

	/** The part's thread: monsters hit their foes and come back, minerals come back, pushes go out */
	void run() {
		while (true) {
			try {
				Thread.sleep(250);
				tick(clock += 250);
				List<Send> sends;
				synchronized (outbox) {
					sends = new ArrayList<>(outbox);
					outbox.clear();
				}
				for (Send send : sends)
					try {
						send.run();
					} catch (IOException e) {
						// the session has closed
					}
			} catch (Exception e) {
				GameServer.log("fight: " + e);
			}
		}
	}

	synchronized void tick(long now) throws IOException {
		for (Mob m : mobs.values()) {
			if (m.hp == 0 && now >= m.back) {
				m.hp = m.kind.maxHp;
				Out o = new Out();
				o.writeByte(1);
				result(o, 1, m.id, -2, m.hp, 0, 0, 0, m.id);
				toMap(null, Maps.VILLAGE.id, 11, o);
			}
			Session s = m.foe;
			if (s == null || m.hp == 0)
				continue;
			Role r = s.role;
			if (!Session.others(null).contains(s) || r.mapId != Maps.VILLAGE.id || (r.status & DEAD) != 0 || now > m.last + LOSE) {
				m.foe = null;
			} else if (now >= m.next) {
				m.next = now + HIT;
				r.hp = Math.max(0, r.hp - m.kind.hit);
				if (r.hp == 0) {
					r.status |= DEAD;
					m.foe = null;
				}
				Out o = new Out();
				o.writeByte(2);
				result(o, 1, m.id, 0, m.hp, 0, 0, 0, m.id);
				result(o, 0, r.id, 0, r.hp, r.nl, r.status, 1, m.id);
				toMap(null, r.mapId, 11, o);
				Out h = hp(r);
				later(() -> s.push(14, h));
				if (r.hp == 0) {
					GameServer.log("death: " + r.name + " is killed by " + m.kind.name + " " + m.id);
					later(() -> s.dialog(16, r.id, 2, 0, "你被" + m.kind.name + "打倒了。\r\n<确定原地复活1>  <确定回城复活2>"));
				}
			}
		}
		for (Map.Entry<Integer, Long> g : new ArrayList<>(gathered.entrySet()))
			if (now >= g.getValue()) {
				gathered.remove(g.getKey());
				mineral(g.getKey(), 1);
			}
	}
}

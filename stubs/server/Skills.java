/*
 * Skills: which a role has learned and how far, and the cultivation (修为) it learns them with. Part of
 * the stand-in for the game server, which is not rebuilt here.
 *  - 107: the skill list (pushed when a role enters the world and after it learned a skill, answered
 *    when the client asks): u8 n, n × {u8 108, SkillRec, i8 the skill before it, i8 its cell ((column + 1)
 *    << 4 | row)}, then i16 cultivation;
 *  - 108: i8 skill: learn it (a level more) for 1 point of cultivation; the answer is its SkillRec.
 * SkillRec (Skillmemo.doResponse 108): i8 id, i8 level + 1, i16 NL, i8 level to learn, i32 cooldown (s),
 * GS name, GS memo.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;

import server.GameServer.Role;
import server.GameServer.Session;

class Skills implements Part {
	/** A skill of the tree: ids as the client's GameSkill knows them */
	static class Skill {
		final int id, nl, learnLevel, cooldown, before, column, row;
		final String name, memo;

		Skill(int id, String name, String memo, int nl, int learnLevel, int cooldown, int before, int column, int row) {
			this.id = id;
			this.name = name;
			this.memo = memo;
			this.nl = nl;
			this.learnLevel = learnLevel;
			this.cooldown = cooldown;
			this.before = before;
			this.column = column;
			this.row = row;
		}
	}

	static final Skill[] ALL = { new Skill(1, "龙虎拳", "拳风如龙虎，重击一个目标。", 5, 1, 2, 0, 0, 0),
			new Skill(2, "降龙伏虎", "龙虎拳练到一级后的连击，伤害更高。", 8, 1, 3, 1, 0, 1),
			new Skill(3, "神掌", "聚内力于掌心，隔空打出一掌。需要五级。", 12, 5, 5, 1, 1, 1) };

	static final int MAX_LEVEL = 10;

	static Skill get(int id) {
		for (Skill k : ALL)
			if (k.id == id)
				return k;
		return null;
	}

	/** How far a role has learned a skill (0: not yet) */
	static int level(Role r, int id) {
		Integer l = r.skills.get(id);
		return l == null ? 0 : l;
	}

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		switch (cmd) {
		case 107:
			s.answer(107, list(s.role));
			return true;
		case 108:
			Role r = s.role;
			Skill k = get(in.readByte());
			String why = k == null ? "没有这门武功。"
					: r.xiuwei < 1 ? "修为不够。"
							: r.level < k.learnLevel ? "等级不够，" + k.name + "需要" + k.learnLevel + "级。"
									: k.before != 0 && level(r, k.before) == 0 ? "要先学会" + get(k.before).name + "。"
											: level(r, k.id) >= MAX_LEVEL ? k.name + "已经练到顶了。" : null;
			if (why != null) {
				s.ack();
				s.dialog(0, 0, -1, 0, why);
				return true;
			}
			r.skills.put(k.id, level(r, k.id) + 1);
			r.xiuwei--;
			Out o = new Out();
			record(o, r, k);
			s.answer(108, o);
			s.push(107, list(r));
			return true;
		}
		return false;
	}

	@Override
	public void entered(Session s) throws IOException {
		s.push(107, list(s.role));
	}

	static void record(Out o, Role r, Skill k) throws IOException {
		o.writeByte(k.id);
		o.writeByte(level(r, k.id) + 1);
		o.writeShort(k.nl);
		o.writeByte(k.learnLevel);
		o.writeInt(k.cooldown);
		o.gs(k.name).gs(k.memo);
	}

	static Out list(Role r) throws IOException {
		Out o = new Out();
		o.writeByte(ALL.length);
		for (Skill k : ALL) {
			o.writeByte(108);
			record(o, r, k);
			o.writeByte(k.before);
			o.writeByte((k.column + 1) << 4 | k.row);
		}
		o.writeShort(r.xiuwei);
		return o;
	}
}

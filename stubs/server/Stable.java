/*
 * The war-horse: the horse a role got from the groom (马夫, NPC 151 on map 1, menu type 83), its level and
 * advance, its three beast-soul slots, its face, and whether the role rides it. Part of the stand-in for
 * the game server, which is not rebuilt here.
 *  - 173 (pushed when a role enters the world, answered when asked and after each action): i32 horse id,
 *    GS name, i8 advance, i8 level, i8 mode (1: the role's own), u8 n, n × {i32 soul in the slot (-1 open
 *    and empty, 0 not open yet), GS soul's name, i16 culture level, i16 progress};
 *  - 57 i8 7 take a horse, 8 raise its level, 9 advance it (the groom's menu);
 *  - 237 mount, 85 dismount (the heartbeat tells the others);
 *  - 238 i8 op, i8 slot, i32 soul: 1 put a soul of the pets' bag into the slot, 2 take it out again;
 *  - 239 i32 item: use a face item of the mall bag on the horse (its face is in the answer to 6).
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;

import server.GameServer.Role;
import server.GameServer.Session;

class Stable implements Part {
	/** A horse; a slot opens at advance slot + 1 and the level of OPEN */
	static class Horse {
		final int id;
		String name = "黄骠马";
		int advance = 1, level = 10, face;
		final int[] souls = new int[3], culture = new int[3];

		Horse(int id) {
			this.id = id;
		}

		boolean open(int slot) {
			return advance > slot && level >= OPEN[slot];
		}
	}

	static final int[] OPEN = { 10, 50, 50 };
	static final int MAX_LEVEL = 50, MAX_ADVANCE = 3;
	/** the mall items that change a horse's face (17..19) */
	static final Items.Item FACE = Items.add(new Items.Item(5001, 21, 0, "灵化丹", 40, "战马灵化，换上新的样子。".chars().toArray()));

	static {
		Maps.VILLAGE.npcs.add(new Maps.Npc(151, "马夫", 83, 7, 17, 51));
	}

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		Role r = s.role;
		Horse h = r.horse;
		String said = null;
		switch (cmd) {
		case 173:
			break;
		case 57:
			int op = in.readByte();
			if (op < 7 || op > 9)
				return false;
			if (op == 7) {
				said = h != null ? "你已经有战马了。" : "你得到了一匹黄骠马。";
				if (h == null)
					r.horse = new Horse(r.id);
			} else if (h == null) {
				said = "你还没有战马。";
			} else if (op == 8) {
				said = h.level >= MAX_LEVEL ? "战马已经是最高等级了。" : h.name + "升到了" + ++h.level + "级。";
			} else {
				said = h.advance >= MAX_ADVANCE ? "战马已经是最高阶了。"
						: h.level < MAX_LEVEL ? "战马要到" + MAX_LEVEL + "级才能进阶。" : h.name + "进到了" + ++h.advance + "阶。";
			}
			break;
		case 237:
		case 85:
			r.mounted = cmd == 237 && h != null;
			s.ack();
			return true;
		case 238:
			int what = in.readByte(), slot = in.readByte(), soul = in.readInt();
			if (h == null || slot < 0 || slot >= h.souls.length || !h.open(slot)) {
				said = "这个兽魂槽还没有激活。";
			} else if (what == 1) {
				said = h.souls[slot] != 0 ? "兽魂槽里已经有兽魂了。" : !Items.take(r.pets, soul, 1) ? "你没有这个兽魂。" : null;
				if (said == null) {
					h.souls[slot] = soul;
					h.culture[slot] = 1;
				}
			} else if (h.souls[slot] == 0 || !Items.put(r.pets, h.souls[slot], 1)) {
				said = "取不出兽魂。";
			} else {
				h.souls[slot] = 0;
			}
			if (said == null)
				Bag.send(s);
			break;
		case 239:
			int item = in.readInt();
			said = h == null ? "你还没有战马。" : item != FACE.id || !Items.take(r.goods, item, 1) ? "没有这件灵化道具。" : null;
			if (said == null) {
				h.face = 17 + h.advance % 3;
				Bag.send(s);
				said = h.name + "灵化成功。";
			}
			break;
		default:
			return false;
		}
		s.answer(173, horse(r));
		if (said != null)
			s.dialog(0, 0, -1, 0, said);
		return true;
	}

	@Override
	public void entered(Session s) throws IOException {
		s.role.mounted = false;
		if (s.role.horse != null)
			s.push(173, horse(s.role));
	}

	static Out horse(Role r) throws IOException {
		Out o = new Out();
		Horse h = r.horse;
		o.writeInt(h == null ? 0 : h.id);
		o.gs(h == null ? "" : h.name);
		o.writeByte(h == null ? 0 : h.advance);
		o.writeByte(h == null ? 0 : h.level);
		o.writeByte(h == null ? 0 : 1);
		o.writeByte(h == null ? 0 : h.souls.length);
		for (int k = 0; h != null && k < h.souls.length; k++) {
			o.writeInt(h.souls[k] != 0 ? h.souls[k] : h.open(k) ? -1 : 0);
			o.gs(h.souls[k] != 0 ? Items.get(h.souls[k]).name : "");
			o.writeShort(h.culture[k]);
			o.writeShort(0);
		}
		return o;
	}
}

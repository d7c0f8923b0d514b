/*
 * Part of the stand-in for the game server, which is not rebuilt here: the smiths. 129 works the
 * forge box (材料合成, 装备强化, 修理, 全身修理); 130 lists the equipment that can be built at a level,
 * 126 the formulas a role knows, and 128 builds one. The 强化师 (type 10) gives its menu through 162;
 * 171/172 start and stop auto-strengthening, a step a second up to the level chosen while gold and
 * 强化石 last, each step told in the chat.
 * Materials, gold and products all come from and go to the role's bag.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.GameServer.Role;
import server.GameServer.Session;

class Forge implements Part {
	/** A formula: the product (a template) and two materials with their counts */
	static class Formula {
		final Items.Item product;
		final int[][] materials;

		Formula(Items.Item product, int[]... materials) {
			this.product = product;
			this.materials = materials;
		}
	}

	/** The equipment that can be built (their names without the "好汉的" the client puts before them) */
	static final Formula[] FORMULAS = {
			new Formula(Items.add(new Items.Item(11021, 41, 300, "好汉的铁剑", 165, Items.gear(15, 30, 0, 2, 0))),
					new int[] { Trade.ORE.id, 3 }, new int[] { Trade.ORE2.id, 1 }),
			new Formula(Items.add(new Items.Item(11022, 42, 240, "好汉的护腕", 84, Items.gear(15, 0, 10, 0, 2))),
					new int[] { Trade.ORE.id, 2 }, new int[] { Trade.STONE.id, 1 }) };
	/** What a material becomes when two are put together in 材料合成 */
	static final int[][] GRADES = { { Trade.ORE.id, Trade.ORE2.id } };
	/** The highest strengthening level; each level costs a 强化石 and 50 gold times the level reached */
	static final int MOST = 9;

	static int nextId = 1000001;

	static {
		// the smiths stand on the road: the village has no more room for NPCs that a walk to one does not
		// mistake for another, and that are not under the cells a tap walks to on the way to the teleport point
		Maps.ROAD.npcs.add(new Maps.Npc(173, "铁匠", 84, 13, 12, 0));
		Maps.ROAD.npcs.add(new Maps.Npc(175, "打造师", 26, 9, 5, 0));
		Maps.ROAD.npcs.add(new Maps.Npc(174, "修理匠", 93, 5, 10, 0));
		Maps.ROAD.npcs.add(new Maps.Npc(177, "强化师", 10, 9, 10, 0));
	}

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		Role r = s.role;
		synchronized (Trade.class) {
			switch (cmd) {
			case 129: // the forge box: i32 kind (Npc.Composes), then five item ids; answered by 94
				int kind = in.readInt();
				int[] box = new int[5], worn = r.eq.clone();
				for (int k = 0; k < 5; k++)
					box[k] = in.readInt();
				s.dialog(0, 0, -1, 0, forge(r, kind, box));
				s.answer(94, Trade.wealth(r));
				if (!Arrays.equals(worn, r.eq)) // what is worn became the role's own
					Bag.send(s);
				return true;
			case 162: // the 强化师's menu (an NPC of type 10), {i32 type, i32 0, i32 1}: u8 n × {i32 entry, GS name}
				in.skipBytes(12);
				Out menu = new Out();
				menu.writeShort(177);
				menu.writeByte(AUTO.length);
				for (int k = 0; k < AUTO.length; k++) {
					menu.writeInt(304 + (k + 1) % AUTO.length);
					menu.gs(AUTO[k]);
				}
				s.answer(162, menu);
				return true;
			case 171: // auto-strengthen: i32 1, i32 the level to reach, i32 the item
				in.readInt();
				int target = in.readInt(), item = in.readInt();
				s.ack();
				start(s, item, target);
				return true;
			case 172: // stop it
				s.ack();
				if (jobs.remove(r) != null)
					chat(s, "自动强化已停止。");
				return true;
			case 130: // buildable at a level: u8 n × {i32 id, GS name, GS material, i8 count, i32 id, GS material, i8 count, i32 id}
				int level = in.readByte();
				List<Formula> l = new ArrayList<>();
				for (Formula f : FORMULAS)
					if (f.product.property[0] == level)
						l.add(f);
				Out o = new Out();
				o.writeByte(l.size());
				for (Formula f : l) {
					o.writeInt(f.product.id);
					o.gs(f.product.name.substring(3));
					for (int[] m : f.materials) {
						o.gs(Items.get(m[0]).name);
						o.writeByte(m[1]);
						o.writeInt(m[0]);
					}
				}
				s.answer(130, o);
				return true;
			case 126: // the formulas known: u8 n × {u8 127, i16 id, u8 p, p × GamePack (the product, then the materials)}
				o = new Out();
				o.writeByte(FORMULAS.length);
				for (Formula f : FORMULAS) {
					o.writeByte(127);
					o.writeShort(f.product.id);
					o.writeByte(1 + f.materials.length);
					Items.writePack(o, f.product.id, 1);
					for (int[] m : f.materials)
						Items.writePack(o, m[0], m[1]);
				}
				s.answer(126, o);
				return true;
			case 128: // build: i16 product, i8 count
				int id = in.readShort();
				String text = "没有这个配方。";
				for (Formula f : FORMULAS)
					if (f.product.id == id)
						text = build(r, f);
				s.answer(128, new Out());
				s.dialog(0, 0, -1, 0, text);
				s.push(94, Trade.wealth(r));
				return true;
			}
		}
		return false;
	}

	/** Works the forge box; gives what happened */
	static String forge(Role r, int kind, int[] box) {
		List<Integer> ids = new ArrayList<>();
		for (int id : box)
			if (id != 0)
				ids.add(id);
		switch (kind) {
		case 0: // 材料合成: two of a material make one of the next grade
			for (int[] g : GRADES)
				if (ids.size() >= 2 && ids.stream().allMatch(i -> i == g[0])) {
					int made = ids.size() / 2;
					if (Items.count(r.bag, g[0]) < made * 2)
						return "包裹里的材料不够。";
					if (r.gold < 10 * made)
						return "金钱不足，合成要" + 10 * made + "金钱。";
					Items.take(r.bag, g[0], made * 2);
					if (!Items.put(r.bag, g[1], made)) {
						Items.put(r.bag, g[0], made * 2);
						return "包裹已满。";
					}
					r.gold -= 10 * made;
					return "合成成功：得到" + Items.get(g[1]).name + "×" + made + "。";
				}
			return "合成失败：要放入两个以上同样的、能合成的材料。";
		case 4: // 装备强化: a piece of equipment and a 强化石
			Items.Item eq = null;
			int stones = 0;
			for (int id : ids)
				if (id == Trade.STONE.id)
					stones++;
				else if (isEquipment(id))
					eq = Items.get(id);
			if (eq == null || stones == 0)
				return "强化要放入一件装备和强化石。";
			return strengthen(r, eq);
		case 9: // 普通修理 and 特殊修理 (twice the price, nothing else differs here)
		case 10:
		case 11: // 全身修理: what the role wears
			List<Integer> worn = new ArrayList<>();
			if (kind == 11)
				for (int id : r.eq)
					if (id != 0)
						worn.add(id);
			int cost = 0;
			List<Items.Item> repaired = new ArrayList<>();
			for (int id : kind == 11 ? worn : ids) {
				if (!isEquipment(id))
					continue;
				char[] p = Items.get(id).property;
				if (p[p.length - 2] < p[p.length - 1]) {
					cost += (p[p.length - 1] - p[p.length - 2]) * (kind == 10 ? 2 : 1);
					repaired.add(Items.get(id));
				}
			}
			if (repaired.isEmpty())
				return "没有需要修理的装备。";
			if (r.gold < cost)
				return "金钱不足，修理要" + cost + "金钱。";
			r.gold -= cost;
			StringBuilder b = new StringBuilder("修理完毕，花费" + cost + "金钱：");
			for (Items.Item it : repaired) {
				Items.Item own = own(r, it);
				own.property[own.property.length - 2] = own.property[own.property.length - 1];
				b.append(own.name).append(" ");
			}
			return b.toString().trim();
		}
		return "这里不做" + (kind >= 0 && kind < COMPOSES.length ? COMPOSES[kind] : "这个") + "。";
	}

	/** The 强化师's menu: entries 305..307 (GameUI.autoqh1..3) strengthen to +3, +5, +7, 304 (autoqhdel) stops */
	static final String[] AUTO = { "自动强化到+3", "自动强化到+5", "自动强化到+7", "停止自动强化" };

	/** Each role's auto-strengthening, a thread taking a step a second */
	static final Map<Role, Thread> jobs = new HashMap<>();

	/** Strengthens an item of the role's, a level a second, up to the target or until gold or stones run out */
	static void start(Session s, int item, int target) {
		Role r = s.role;
		Thread t = new Thread(() -> {
			int id = item;
			try {
				for (boolean on = true; on;) {
					Thread.sleep(1000);
					String text;
					synchronized (Trade.class) {
						if (jobs.get(r) != Thread.currentThread())
							return;
						int level = isEquipment(id) ? Items.get(id).property[29] >> 8 : 0;
						if (!isEquipment(id) || Items.count(r.bag, id) == 0 && !worn(r, id)) {
							text = "要强化的装备不见了，自动强化停止。";
							on = false;
						} else if (level >= target) {
							text = Items.get(id).name + "已强化到+" + level + "，自动强化完成。";
							on = false;
						} else {
							int[] worn = r.eq.clone();
							Items.Item own = own(r, Items.get(id));
							id = own.id;
							text = strengthen(r, own);
							on = text.startsWith(own.name + "强化到");
							text = "自动强化：" + text + (on ? "" : "自动强化停止。");
							Trade.tell(r, null);
							if (!Arrays.equals(worn, r.eq))
								Bag.send(s);
						}
						if (!on)
							jobs.remove(r);
					}
					chat(s, text);
				}
			} catch (InterruptedException | IOException e) {
				jobs.remove(r);
			}
		}, "auto-strengthen");
		t.setDaemon(true);
		synchronized (Trade.class) {
			jobs.put(r, t);
		}
		t.start();
	}

	static boolean worn(Role r, int id) {
		for (int e : r.eq)
			if (e == id)
				return true;
		return false;
	}

	/** A line in the system channel of the chat */
	static void chat(Session s, String text) throws IOException {
		s.push(138, Social.line(Social.SYSTEM, 0xffff00, text));
	}

	/** Npc.Composes, the forge's kinds */
	static final String[] COMPOSES = { "材料合成", "装备打孔", "装备镶嵌", "宝石分离", "装备强化", "宝石合成", "装备升级", "装备精炼", "装备拆解", "普通修理",
			"特殊修理", "全身修理", "兽魂炼化", "装备清洗" };

	static boolean isEquipment(int id) {
		Items.Item it = Items.get(id);
		return it != null && it.kind >= 41 && it.kind <= 128 && it.property.length == 32;
	}

	/** One level more for a piece of equipment (its own copy), for a 强化石 and gold */
	static String strengthen(Role r, Items.Item eq) {
		int level = eq.property[29] >> 8, cost = 50 * (level + 1);
		if (level >= MOST)
			return eq.name + "已强化到最高的" + MOST + "级。";
		if (r.gold < cost)
			return "金钱不足，强化要" + cost + "金钱。";
		if (!Items.take(r.bag, Trade.STONE.id, 1))
			return "强化石不足。";
		r.gold -= cost;
		Items.Item own = own(r, eq);
		own.property[29] = (char) ((level + 1) << 8 | own.property[29] & 0xff);
		own.property[1] += 2;
		return own.name + "强化到" + (level + 1) + "级，花费" + cost + "金钱。";
	}

	/**
	 * A piece of equipment of the role's own: a catalog item (bought or found) becomes an item of its own with a
	 * new id when it is first changed, so that repairing or strengthening it changes no other
	 */
	static Items.Item own(Role r, Items.Item it) {
		if (it.id >= 1000001)
			return it;
		Items.Item own = copy(it);
		for (int k = 0; k < r.eq.length; k++)
			if (r.eq[k] == it.id) {
				r.eq[k] = own.id;
				return own;
			}
		Items.take(r.bag, it.id, 1);
		Items.put(r.bag, own.id, 1);
		return own;
	}

	static Items.Item copy(Items.Item it) {
		int[] p = new int[it.property.length];
		for (int k = 0; k < p.length; k++)
			p[k] = it.property[k];
		return Items.add(new Items.Item(nextId++, it.kind, it.price, it.name, it.icon, p));
	}

	/** Builds a formula's product from the materials in the bag, for 10 gold a level */
	static String build(Role r, Formula f) {
		int cost = 10 * f.product.property[0];
		for (int[] m : f.materials)
			if (Items.count(r.bag, m[0]) < m[1])
				return "材料不足：要" + Items.get(m[0]).name + "×" + m[1] + "。";
		if (r.gold < cost)
			return "金钱不足，打造要" + cost + "金钱。";
		if (r.bag.size() >= Items.BAG)
			return "包裹已满。";
		for (int[] m : f.materials)
			Items.take(r.bag, m[0], m[1]);
		r.gold -= cost;
		Items.Item made = copy(f.product);
		Items.put(r.bag, made.id, 1);
		return "打造成功：得到" + made.name + "，花费" + cost + "金钱。";
	}
}

/*
 * Part of the stand-in for the game server, which is not rebuilt here: what gold and items go
 * through. The NPC shop and the portable shop (52 lists, 94 the queued buys and sells), the mall
 * (249), stalls and trades between two players (248), and the warehouse (50 list, 94 deposits and
 * withdrawals). Every answer is worked out from the roles' state and the request.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.GameServer.Account;
import server.GameServer.Role;
import server.GameServer.Session;

class Trade implements Part {
	/** Materials and an old sword for the shop, the mall's goods */
	static final Items.Item ORE = Items.add(new Items.Item(11001, 1, 20, "一级矿石", 31, 1)),
			ORE2 = Items.add(new Items.Item(11002, 1, 60, "二级矿石", 32, 2)),
			STONE = Items.add(new Items.Item(11003, 1, 50, "强化石", 33, 1)),
			SWORD = Items.add(new Items.Item(11011, 41, 100, "陈旧的长剑", 162, Items.gear(1, 10, 0, 0, 0))),
			EXP = Items.add(new Items.Item(11031, 21, 100, "双倍经验丹", 41)),
			HOME = Items.add(new Items.Item(11032, 21, 30, "回城符", 42)),
			GUARD = Items.add(new Items.Item(11033, 21, 200, "强化保护符", 43));

	/** What each shop sells: by NPC id, 0 for the portable shop */
	static final Map<Integer, Items.Item[]> SHOPS = new HashMap<>();
	/** The mall's shelves and their goods; a good costs its price in gold or a tenth of it in 元宝 */
	static final String[] SHELVES = { "常用道具", "强化道具" };
	static final Items.Item[][] MALL = { { EXP, HOME }, { GUARD } };

	static {
		SWORD.property[30] = 20; // worn down: its durability is 20 of 50
		SHOPS.put(0, new Items.Item[] { Items.RED, Items.BLUE });
		SHOPS.put(171, new Items.Item[] { Items.RED, Items.BLUE, ORE, STONE, SWORD });
		Maps.VILLAGE.npcs.add(new Maps.Npc(171, "杂货商", 52, 9, 11, 0));
		Maps.VILLAGE.npcs.add(new Maps.Npc(172, "仓库管理员", 50, 8, 14, 0));
	}

	/** Room in the warehouse (GameFunction.BANKMAX) */
	static final int BANK = 32;

	/** Open trades by role, and who asked whom */
	static final Map<Role, Deal> deals = new HashMap<>();
	static final Map<Role, Role> asked = new HashMap<>();

	/** A trade between two roles: their offers (gold, then {item id, count}) and whether each confirmed them */
	static class Deal {
		final Role[] roles;
		final int[] gold = new int[2];
		final List<List<int[]>> items = new ArrayList<>(List.of(new ArrayList<>(), new ArrayList<>()));
		final boolean[] confirmed = new boolean[2];

		Deal(Role a, Role b) {
			roles = new Role[] { a, b };
		}

		int side(Role r) {
			return roles[0] == r ? 0 : 1;
		}
	}

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		switch (cmd) {
		case 52: // a shop's goods: u8 n, n × {i32 id, GS name, i8 icon, i8 kind, u16 price}
			Items.Item[] goods = SHOPS.getOrDefault((int) in.readShort(), new Items.Item[0]);
			Out o = new Out();
			o.writeByte(goods.length);
			for (Items.Item it : goods) {
				o.writeInt(it.id);
				o.gs(it.name);
				o.writeByte(it.icon);
				o.writeByte(it.kind);
				o.writeShort(it.price);
			}
			s.answer(52, o);
			return true;
		case 50: // the account's warehouse: u8 n, n × {i32 id, GS name, i8 icon, i8 count, i32 0}
			o = new Out();
			o.writeByte(s.account.bank.size());
			for (int[] p : s.account.bank) {
				Items.Item it = Items.get(p[0]);
				o.writeInt(it.id);
				o.gs(it.name);
				o.writeByte(it.icon);
				o.writeByte(p[1]);
				o.writeInt(0);
			}
			s.answer(50, o);
			return true;
		case 94: // the shop, stall and warehouse moves queued by the client
			List<String> refused = new ArrayList<>();
			for (int n = in.readUnsignedByte(); n > 0; n--)
				move(s, in.readByte(), in.readShort(), in.readInt(), in.readByte(), in.readInt(), refused);
			if (!refused.isEmpty())
				s.dialog(0, 0, -1, 0, String.join("\n", refused));
			s.answer(94, wealth(s.role));
			return true;
		case 248:
			player(s, in);
			return true;
		case 249:
			mall(s, in);
			return true;
		}
		return false;
	}

	/** A role's gold, 元宝, bag and mall goods (the answer 94, also pushed when they change) */
	static Out wealth(Role r) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int[] p : r.bag)
			b.append(" ").append(Items.get(p[0]).name).append("×").append(p[1]);
		GameServer.log(r.name + ": gold " + r.gold + ", 元宝 " + r.yuanbao + ", bag" + b);
		Out o = new Out();
		o.writeInt(r.gold);
		o.writeInt(r.yuanbao);
		Items.writePacks(o, r.bag);
		Items.writePacks(o, r.goods);
		return o;
	}

	/** Tells a role's client of its new gold and bag */
	static void tell(Role r, String text) throws IOException {
		Session s = Social.session(r);
		if (s != null) {
			s.push(94, wealth(r));
			if (text != null)
				s.dialog(0, 0, -1, 0, text);
		}
	}

	/** One queued move: 0 buy, 1 sell (npc), 2 put on the stall at a price, 3 take back, 4 deposit, 5 withdraw */
	static void move(Session s, int op, int npc, int id, int n, int price, List<String> refused) {
		Role r = s.role;
		Items.Item it = Items.get(id);
		if (it == null || n <= 0)
			return;
		synchronized (Trade.class) {
			switch (op) {
			case 0:
				if (!List.of(SHOPS.getOrDefault(npc, new Items.Item[0])).contains(it))
					refused.add("这里不卖" + it.name + "。");
				else if (r.gold < it.price * n)
					refused.add("金钱不足，买不起" + n + "个" + it.name + "。");
				else if (!Items.put(r.bag, id, n))
					refused.add("包裹已满，放不下" + it.name + "。");
				else
					r.gold -= it.price * n;
				break;
			case 1:
				if (Items.take(r.bag, id, n))
					r.gold += it.price / 2 * n;
				break;
			case 2:
				if (price <= 0 || !Items.take(r.bag, id, n))
					break;
				r.stall.add(new int[] { id, n, price });
				break;
			case 3:
				for (int[] p : r.stall)
					if (p[0] == id && p[1] >= n && Items.put(r.bag, id, n)) {
						if ((p[1] -= n) == 0)
							r.stall.remove(p);
						break;
					}
				break;
			case 4:
				if (Items.count(r.bag, id) < n)
					break;
				if (Items.put(s.account.bank, id, n, BANK))
					Items.take(r.bag, id, n);
				else
					refused.add("仓库已满，存不下" + it.name + "。");
				break;
			case 5:
				if (Items.count(s.account.bank, id) < n)
					break;
				if (Items.put(r.bag, id, n))
					Items.take(s.account.bank, id, n);
				else
					refused.add("包裹已满，取不出" + it.name + "。");
				break;
			}
		}
	}

	/**
	 * 248, between two players: i32 the other role, i8 op: 0 trade with it (asks it, or accepts its asking), 1 offer /
	 * 2 confirm {i32 gold, u8 n × {i32 item, i8 count}}, 3 cancel, 4 look at its stall, 5 buy from its stall {i32 item,
	 * i8 count}
	 */
	void player(Session s, DataInputStream in) throws IOException {
		Role me = s.role, other = GameServer.role(in.readInt());
		int op = in.readByte();
		synchronized (Trade.class) {
			Deal d = deals.get(me);
			switch (op) {
			case 0:
				Session them = other == null ? null : Social.session(other);
				if (them == null || other == me || deals.containsKey(other) || d != null) {
					s.ack();
					s.dialog(0, 0, -1, 0, them == null ? "对方不在线。" : "对方正在交易中。");
				} else if (asked.get(other) == me) {
					asked.remove(other);
					d = new Deal(other, me);
					deals.put(me, d);
					deals.put(other, d);
					state(d, 0, s);
				} else {
					asked.put(me, other);
					s.ack();
					them.dialog(248, me.id, 1, 0, me.name + "想和你交易，同意吗？");
				}
				return;
			case 1:
			case 2:
				int gold = in.readInt();
				List<int[]> items = new ArrayList<>();
				for (int n = in.readUnsignedByte(); n > 0; n--)
					items.add(new int[] { in.readInt(), in.readByte() });
				if (d == null) {
					s.ack();
					return;
				}
				int side = d.side(me);
				if (d.gold[side] != gold || !same(d.items.get(side), items)) {
					d.gold[side] = gold;
					d.items.set(side, items);
					d.confirmed[0] = d.confirmed[1] = false;
				}
				d.confirmed[side] |= op == 2;
				if (d.confirmed[0] && d.confirmed[1])
					close(d, swap(d), s);
				else
					state(d, 0, s);
				return;
			case 3:
				if (d != null)
					close(d, "交易已取消。", s);
				else
					s.ack();
				return;
			case 4:
				s.answer(248, stall(other));
				return;
			case 5:
				int id = in.readInt(), n = in.readByte();
				String text = buy(me, other, id, n);
				if (text != null)
					s.dialog(0, 0, -1, 0, text);
				s.answer(94, wealth(me));
				return;
			}
		}
		s.ack();
	}

	static boolean same(List<int[]> a, List<int[]> b) {
		if (a.size() != b.size())
			return false;
		for (int k = 0; k < a.size(); k++)
			if (a.get(k)[0] != b.get(k)[0] || a.get(k)[1] != b.get(k)[1])
				return false;
		return true;
	}

	/** Both confirmed: the goods change hands if each still has what it offered and room for what it gets */
	static String swap(Deal d) {
		for (int k = 0; k < 2; k++) {
			Role r = d.roles[k], o = d.roles[1 - k];
			if (r.gold < d.gold[k])
				return r.name + "的金钱不足，交易失败。";
			for (int[] p : d.items.get(k))
				if (Items.count(r.bag, p[0]) < p[1])
					return r.name + "的物品不足，交易失败。";
			List<int[]> test = copy(o.bag);
			for (int[] p : d.items.get(k))
				if (!Items.put(test, p[0], p[1]))
					return o.name + "的包裹已满，交易失败。";
		}
		for (int k = 0; k < 2; k++) {
			Role r = d.roles[k], o = d.roles[1 - k];
			r.gold -= d.gold[k];
			o.gold += d.gold[k];
			for (int[] p : d.items.get(k)) {
				Items.take(r.bag, p[0], p[1]);
				Items.put(o.bag, p[0], p[1]);
			}
		}
		return "交易成功。";
	}

	static List<int[]> copy(List<int[]> bag) {
		List<int[]> l = new ArrayList<>();
		for (int[] p : bag)
			l.add(p.clone());
		return l;
	}

	/** Ends a trade: both are told (state 1 done or 2 cancelled), and their gold and bags */
	static void close(Deal d, String text, Session s) throws IOException {
		deals.remove(d.roles[0]);
		deals.remove(d.roles[1]);
		state(d, text.equals("交易成功。") ? 1 : 2, s);
		for (Role r : d.roles)
			tell(r, text);
	}

	/**
	 * The trade's state to both sides (the answer to s, a push to the other): i8 0, i8 state (0 open, 1 done, 2
	 * cancelled), i32 the other role, GS its name, then for me and for it: i32 gold, u8 n × {i32 item, i8 count}, i8
	 * confirmed
	 */
	static void state(Deal d, int state, Session s) throws IOException {
		for (int k = 0; k < 2; k++) {
			Out o = new Out();
			o.writeByte(0);
			o.writeByte(state);
			o.writeInt(d.roles[1 - k].id);
			o.gs(d.roles[1 - k].name);
			for (int side : new int[] { k, 1 - k }) {
				o.writeInt(d.gold[side]);
				o.writeByte(d.items.get(side).size());
				for (int[] p : d.items.get(side)) {
					o.writeInt(p[0]);
					o.writeByte(p[1]);
				}
				o.writeByte(d.confirmed[side] ? 1 : 0);
			}
			Session to = Social.session(d.roles[k]);
			if (to == s)
				s.answer(248, o);
			else if (to != null)
				to.push(248, o);
		}
	}

	/** A role's stall: i8 4, i32 role, u8 n × {GamePack, i32 price} */
	static Out stall(Role r) throws IOException {
		Out o = new Out();
		o.writeByte(4);
		o.writeInt(r == null ? 0 : r.id);
		List<int[]> l = r == null ? List.of() : r.stall;
		o.writeByte(l.size());
		for (int[] p : l) {
			Items.writePack(o, p[0], p[1]);
			o.writeInt(p[2]);
		}
		return o;
	}

	/** Buys n of an item from a role's stall; the seller is told. Gives what went wrong, or null */
	static String buy(Role me, Role seller, int id, int n) throws IOException {
		if (seller == null || n <= 0)
			return "没有这个摊位。";
		for (int[] p : seller.stall)
			if (p[0] == id && p[1] >= n) {
				Items.Item it = Items.get(id);
				if (me.gold < p[2] * n)
					return "金钱不足。";
				if (!Items.put(me.bag, id, n))
					return "包裹已满。";
				me.gold -= p[2] * n;
				seller.gold += p[2] * n;
				if ((p[1] -= n) == 0)
					seller.stall.remove(p);
				tell(seller, me.name + "在你的摊位买下" + n + "个" + it.name + "，得到" + p[2] * n + "金钱。");
				Session ss = Social.session(seller);
				if (ss != null)
					ss.push(248, stall(seller));
				return null;
			}
		return "摊位上没有这么多。";
	}

	/** 249, the mall: i8 op: 0 the shelves, 1 a shelf's goods {i8 shelf}, 2 buy {i32 item, i8 count, i8 pay: 0 gold, 1 元宝} */
	void mall(Session s, DataInputStream in) throws IOException {
		Role r = s.role;
		int op = in.readByte();
		Out o = new Out();
		if (op == 0) { // i8 0, u8 n × GS shelf, i32 gold, i32 元宝
			o.writeByte(0);
			o.writeByte(SHELVES.length);
			for (String shelf : SHELVES)
				o.gs(shelf);
			o.writeInt(r.gold);
			o.writeInt(r.yuanbao);
			s.answer(249, o);
		} else if (op == 1) { // i8 1, i8 shelf, u8 n × GamePack (count 99)
			int shelf = in.readByte();
			Items.Item[] goods = shelf >= 0 && shelf < MALL.length ? MALL[shelf] : new Items.Item[0];
			o.writeByte(1);
			o.writeByte(shelf);
			o.writeByte(goods.length);
			for (Items.Item it : goods)
				Items.writePack(o, it.id, 99);
			s.answer(249, o);
		} else { // the answer is 94
			Items.Item it = Items.get(in.readInt());
			int n = in.readByte(), pay = in.readByte();
			String text = null;
			synchronized (Trade.class) {
				boolean sold = false;
				for (Items.Item[] shelf : MALL)
					sold |= List.of(shelf).contains(it);
				int cost = pay == 1 ? (it.price + 9) / 10 * n : it.price * n;
				if (!sold || n <= 0)
					text = "商城没有这件商品。";
				else if ((pay == 1 ? r.yuanbao : r.gold) < cost)
					text = pay == 1 ? "元宝不足。" : "金钱不足。";
				else if (!Items.put(r.goods, it.id, n))
					text = "商城道具已满。";
				else if (pay == 1)
					r.yuanbao -= cost;
				else
					r.gold -= cost;
			}
			if (text != null)
				s.dialog(0, 0, -1, 0, text);
			s.answer(94, wealth(r));
		}
	}
}

/*
 * The bag: what a role carries and wears, and what it does with it. Part of the stand-in for the game
 * server, which is not rebuilt here.
 *  - 109 (at the scene's start, and pushed whenever the bag changed here): the bag, the mall items, the
 *    pets, then the 8 worn items;
 *  - 47: the moves the client queued while its bag was open (equip, take off, drop), applied to the role;
 *  - 78 (items other than the potions) and 117 {1, id} (a mall item): using an item uses one up;
 *  - 45: an item's record.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

import server.GameServer.Role;
import server.GameServer.Session;

class Bag implements Part {
	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		Role r = s.role;
		switch (cmd) {
		case 47: // u8 n, n × {i8 op (1 equip, 2 take off, 3 drop), i32 item, i8 slot or count}
			boolean agreed = true;
			for (int n = in.readUnsignedByte(); n > 0; n--) {
				int op = in.readByte(), item = in.readInt(), arg = in.readByte();
				agreed &= !(op == 3 && Settings.refused(s, "丢弃物品")) && move(r, op, item, arg); // a locked account drops nothing
			}
			s.ack();
			if (!agreed) // the client's copy went wrong somewhere: it gets the role's bag again
				send(s);
			return true;
		case 45: // i32 id; the answer is the item's body
			Items.Item it = Items.get(in.readInt());
			if (it == null) {
				s.ack();
			} else {
				Out o = new Out();
				Items.write(o, it);
				s.answer(45, o);
			}
			return true;
		case 78: // i32 id: use an item of the bag
			int id = in.readInt();
			Items.Item used = Items.get(id);
			if (used != null && (used.kind == 2 || used.kind == 3))
				return false; // potions are the fight's
			use(s, r.bag, id);
			return true;
		case 117: // i32 op, i32 arg: op 1 uses the mall item arg
			int op = in.readInt(), arg = in.readInt();
			if (op != 1)
				return false;
			use(s, r.goods, arg);
			return true;
		}
		return false;
	}

	/** Uses one of an item up and tells the client */
	static void use(Session s, List<int[]> from, int id) throws IOException {
		s.ack();
		Items.Item it = Items.get(id);
		if (it == null || !Items.take(from, id, 1)) {
			s.dialog(0, 0, -1, 0, "你没有这件物品。");
			return;
		}
		send(s);
		s.dialog(0, 0, -1, 0, "你使用了" + it.name + "，还剩" + Items.count(from, id) + "个。");
	}

	/** Applies one move to the role; false when it does not fit what the role has */
	static boolean move(Role r, int op, int id, int arg) {
		switch (op) {
		case 1: // equip id into slot arg; what was worn there goes into the bag
			if (arg < 0 || arg >= r.eq.length || !Items.take(r.bag, id, 1))
				return false;
			int old = r.eq[arg];
			if (old != 0 && !Items.put(r.bag, old, 1)) {
				Items.put(r.bag, id, 1);
				return false;
			}
			r.eq[arg] = id;
			return true;
		case 2: // take off the item worn in slot arg
			if (arg < 0 || arg >= r.eq.length || r.eq[arg] != id || !Items.put(r.bag, id, 1))
				return false;
			r.eq[arg] = 0;
			return true;
		case 3: // drop arg of the item
			return Items.take(r.bag, id, arg);
		}
		return false;
	}

	/** The answer to 109 and the bag's push: bag, mall items, pets, then 8 × GamePack worn (tag 0 and count 0 for none) */
	static Out packs(Role r) throws IOException {
		Out o = new Out();
		Items.writePacks(o, r.bag);
		Items.writePacks(o, r.goods);
		Items.writePacks(o, r.pets);
		for (int id : r.eq)
			if (id == 0)
				o.writeShort(0);
			else
				Items.writePack(o, id, 1);
		return o;
	}

	/** Pushes the role's bag to its client (after it changed on the server's side) */
	static void send(Session s) throws IOException {
		s.push(109, packs(s.role));
	}
}

/*
 * The stand-in server's items: what each item id is (kind, price, name, icon, properties, as the
 * client's Item reads them), and a role's bag, a list of {item id, count}. Part of the stand-in for
 * the game server, which is not rebuilt here.
 */
package server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Items {
	/** An item: kind (ItemMemo's kinds: 2 red potion, 3 blue potion...), price, name, icon, properties */
	static class Item {
		final int id, kind, price, icon;
		final String name;
		final char[] property;

		Item(int id, int kind, int price, String name, int icon, int... property) {
			this.id = id;
			this.kind = kind;
			this.price = price;
			this.name = name;
			this.icon = icon;
			this.property = new char[property.length];
			for (int k = 0; k < property.length; k++)
				this.property[k] = (char) property[k];
		}
	}

	static final Map<Integer, Item> ALL = new LinkedHashMap<>();

	static Item add(Item it) {
		ALL.put(it.id, it);
		return it;
	}

	/** Potions: property {level, effect} */
	static final Item RED = add(new Item(1001, 2, 10, "金创药", 58, 1, 50));
	static final Item BLUE = add(new Item(1002, 3, 10, "回气丹", 67, 1, 30));

	/** Equipment: property {level, attack, defence, crit, dodge, 24 × 0, bind, durability, max durability} */
	static int[] gear(int level, int attack, int defence, int crit, int dodge) {
		int[] p = new int[32];
		p[0] = level;
		p[1] = attack;
		p[2] = defence;
		p[3] = crit;
		p[4] = dodge;
		p[30] = p[31] = 50;
		return p;
	}

	/** A new role's gear: two swords (icons 145-208 are weapons), a robe, buns (food: level, strength..., minutes) */
	static final Item SWORD = add(new Item(2001, 55, 20, "好汉的长剑", 161, gear(1, 12, 0, 2, 0)));
	static final Item SWORD2 = add(new Item(2002, 55, 40, "义士的长剑", 163, gear(1, 18, 0, 4, 0)));
	static final Item ROBE = add(new Item(2003, 56, 20, "好汉的布衣", 81, gear(1, 0, 8, 0, 2)));
	static final Item BUN = add(new Item(3001, 4, 5, "馒头", 5, 1, 2, 0, 0, 0, 0, 30));

	/** Room in the bag (GameFunction.PACKMAX) and the largest stack (Item.putIntoPacket) */
	static final int BAG = 21, STACK = 99;

	static Item get(int id) {
		return ALL.get(id);
	}

	/** A beast soul (kind 24): property {exp, next level's exp, strength, bone, body, insight, agility} */
	static final Item SOUL = add(new Item(4001, 24, 0, "猛虎兽魂", 9, 0, 100, 3, 2, 2, 1, 1));

	/** ItemBody: i8 kind, i32 id, u16 price, GS name, i8 icon, i16 length, the property chars; a soul's are a PetBody */
	static void write(Out o, Item it) throws IOException {
		o.writeByte(it.kind);
		o.writeInt(it.id);
		o.writeShort(it.price);
		o.gs(it.name);
		o.writeByte(it.icon);
		if (it.kind == 24) { // PetBody: i8 -, i32 id, GS name, i8 status, i8 icon, i32 exp, i32 next exp, 5 × i16 attributes
			Out p = new Out();
			p.writeByte(0);
			p.writeInt(it.id);
			p.gs(it.name);
			p.writeByte(0);
			p.writeByte(it.icon);
			p.writeInt(it.property[0]);
			p.writeInt(it.property[1]);
			for (int k = 2; k < 7; k++)
				p.writeShort(it.property[k]);
			o.writeShort(p.size());
			o.write(p.bytes());
			return;
		}
		o.writeShort(it.property.length * 2);
		for (char c : it.property)
			o.writeChar(c);
	}

	/** A GamePack: u8 45, ItemBody, i8 count */
	static void writePack(Out o, int id, int count) throws IOException {
		o.writeByte(45);
		write(o, get(id));
		o.writeByte(count);
	}

	/** A list of packs: u8 n, n × GamePack */
	static void writePacks(Out o, List<int[]> packs) throws IOException {
		o.writeByte(packs.size());
		for (int[] p : packs)
			writePack(o, p[0], p[1]);
	}

	/** How many of an item the bag holds */
	static int count(List<int[]> bag, int id) {
		for (int[] p : bag)
			if (p[0] == id)
				return p[1];
		return 0;
	}

	/** Puts n of an item into the bag, on its stack or a new one; false when there is no room */
	static boolean put(List<int[]> bag, int id, int n) {
		for (int[] p : bag)
			if (p[0] == id) {
				if (p[1] + n > STACK)
					return false;
				p[1] += n;
				return true;
			}
		if (bag.size() >= BAG)
			return false;
		bag.add(new int[] { id, n });
		return true;
	}

	/** Takes n of an item out of the bag; false when it holds fewer */
	static boolean take(List<int[]> bag, int id, int n) {
		for (int[] p : bag)
			if (p[0] == id && p[1] >= n) {
				p[1] -= n;
				if (p[1] == 0)
					bag.remove(p);
				return true;
			}
		return false;
	}
}

/*
 * The stand-in server's maps: their tiles, teleport points, NPCs, monsters and minerals, and the
 * bit-packed blob that the client's GameMap.init reads (protocol.md §4.6). Part of the stand-in for
 * the game server, which is not rebuilt here.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

class Maps {
	/** An NPC: id, name, menu type (negative: gives tasks), cell and image */
	static class Npc {
		final int id, type, i, j, image;
		final String name;

		Npc(int id, String name, int type, int i, int j, int image) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.i = i;
			this.j = j;
			this.image = image;
		}
	}

	/** A kind of monster on a map: name, icon (0..3), max hp, and its monsters' ids and cells {id, i, j} */
	static class MonsterKind {
		final String name;
		final int icon, maxHp;
		final int[][] monsters;

		MonsterKind(String name, int icon, int maxHp, int[]... monsters) {
			this.name = name;
			this.icon = icon;
			this.maxHp = maxHp;
			this.monsters = monsters;
		}
	}

	/** A group of minerals: icon, and its minerals' ids and cells {id, i, j} */
	static class MineralGroup {
		final int icon;
		final int[][] minerals;

		MineralGroup(int icon, int[]... minerals) {
			this.icon = icon;
			this.minerals = minerals;
		}
	}

	/** A map: name, tile rows ('4' ground, '5' wall, '6' road), teleport points {i, j, next map, its point} */
	static class GameMapData {
		final int id;
		final String name;
		final String[] rows;
		final int[][] points;
		final String[] pointNames;
		final List<Npc> npcs = new ArrayList<>();
		final List<MonsterKind> monsters = new ArrayList<>();
		final List<MineralGroup> minerals = new ArrayList<>();

		GameMapData(int id, String name, String[] rows, int[][] points, String... pointNames) {
			this.id = id;
			this.name = name;
			this.rows = rows;
			this.points = points;
			this.pointNames = pointNames;
		}
	}

	/** named after places of the world map (GameUI.mapName), where 地图 shows the player */
	static final GameMapData VILLAGE = new GameMapData(1, "桃源村", new String[] {
			"44444444444444444444", "44444444444444444444", "44444444444444444444", "44444444444455554444",
			"44444444444455554444", "44444444444455554444", "44444444444455554444", "44444444444444444444",
			"44444444444444444444", "44444444444444444444", "44666666666666666644", "44444444444444444444",
			"44444444444444444444", "44444444444444444444", "44444444444444444444", "44444444444444444444",
			"44444444444444444444", "44444444444444444444", "44444444444444444444", "44444444444444444444" },
			new int[][] { { 10, 3, 0, 0 }, { 10, 17, 2, 0 }, { 10, 15, 0, 0 } }, "", "清溪", "");
	static final GameMapData ROAD = new GameMapData(2, "清溪", new String[] {
			"4444444444444444", "4444444444444444", "4444444464444444", "4444444464444444", "4444444464444444",
			"4455544464444444", "4455544464444444", "4455544464444444", "4444444464444444", "4444444464444444",
			"4444444464444444", "4444444464444444", "4444444464444444", "4444444464444444", "4444444444444444",
			"4444444444444444" }, new int[][] { { 3, 8, 0, 0 }, { 13, 8, 1, 2 } }, "", "桃源村");

	/** the battle maps (Battles): the free battles' arena and the 演兵场, each with a red and a blue arrival point */
	static final GameMapData ARENA = new GameMapData(3, "约战擂台", new String[] { "444444444444", "444444444444",
			"444444444444", "444444444444", "444455444444", "444444444444", "444444444444", "444444554444", "444444444444",
			"444444444444", "444444444444", "444444444444" }, new int[][] { { 5, 2, 0, 0 }, { 5, 9, 0, 0 } }, "", "");
	static final GameMapData FIELD = new GameMapData(12119, "恶虎峡演兵场", new String[] { "5555555555555555",
			"4444444444444444", "4444445544444444", "4444444444444444", "4444444444444444", "4466666666666644",
			"4444444444444444", "4444444444444444", "4444444445544444", "4444444444444444", "4444444444444444",
			"5555555555555555" }, new int[][] { { 5, 2, 0, 0 }, { 5, 13, 0, 0 } }, "", "");

	static final GameMapData[] MAPS = { VILLAGE, ROAD, ARENA, FIELD };

	static GameMapData get(int id) {
		for (GameMapData m : MAPS)
			if (m.id == id)
				return m;
		return null;
	}

	/** The blob of a map as GameMap.init reads it */
	static byte[] blob(int id) {
		GameMapData m = get(id);
		Bits b = new Bits();
		b.string(m.name);
		int w = m.rows[0].length(), h = m.rows.length;
		b.put(7, w);
		b.put(7, h);
		b.put(1, 0); // one cell a group
		b.put(1, 0); // row-major
		b.put(1, 0); // 2-bit run lengths
		b.put(7, 0); // tile offset
		b.put(4, 7); // bits a tile
		b.put(8, 255);
		b.put(8, 0);
		b.put(4, 1);
		b.put(7, 32);
		b.put(7, 16);
		b.put(13, 0);
		String cells = String.join("", m.rows);
		for (int k = 0; k < cells.length();) {
			char t = cells.charAt(k);
			int same = 0;
			while (same < 14 && k + 1 + same < cells.length() && cells.charAt(k + 1 + same) == t)
				same++;
			b.put(7, t - '0');
			b.put(1, 0);
			if (same >= 7) {
				b.put(2, 3);
				b.put(3, same - 7);
			} else if (same >= 3) {
				b.put(2, 2);
				b.put(2, same - 3);
			} else if (same >= 1) {
				b.put(2, 1);
				b.put(1, same - 1);
			} else {
				b.put(2, 0);
			}
			k += same + 1;
		}
		b.put(10, 0); // no layer-two objects
		b.put(3, m.points.length);
		for (int k = 0; k < m.points.length; k++) {
			int[] p = m.points[k];
			b.put(13, p[0] * w + p[1]);
			b.put(14, p[2]);
			b.string(m.pointNames[k]);
			b.put(3, p[3]);
		}
		b.put(6, m.npcs.size());
		for (Npc n : m.npcs) {
			b.put(15, n.id);
			b.string(n.name);
			b.put(8, n.type & 0xff);
			b.put(7, n.j);
			b.put(7, n.i);
			b.put(21, 100);
			b.put(7, n.image);
		}
		b.put(7, m.monsters.size());
		for (MonsterKind k : m.monsters) {
			b.string(k.name);
			b.put(16, k.icon);
			b.put(20, k.maxHp);
			b.put(6, k.monsters.length);
			for (int[] mo : k.monsters) {
				b.put(13, mo[0]);
				b.put(7, mo[2]);
				b.put(7, mo[1]);
			}
		}
		b.put(6, m.minerals.size());
		for (MineralGroup g : m.minerals) {
			b.put(8, g.icon);
			b.put(6, g.minerals.length);
			for (int[] mi : g.minerals) {
				b.put(11, mi[0]);
				b.put(7, mi[2]);
				b.put(7, mi[1]);
			}
		}
		return b.bytes();
	}

	/** Bits written most significant first, as GameMap.readValue reads them */
	static class Bits {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int cur, used;

		void put(int n, int v) {
			for (int k = n - 1; k >= 0; k--) {
				cur = cur << 1 | (v >> k & 1);
				if (++used == 8) {
					out.write(cur);
					cur = used = 0;
				}
			}
		}

		/** GameMap.readString: byte-aligned, u8 length, 16-bit chars */
		void string(String s) {
			if (used > 0)
				put(8 - used, 0);
			put(8, s.length());
			for (char c : s.toCharArray())
				put(16, c);
		}

		byte[] bytes() {
			if (used > 0)
				put(8 - used, 0);
			return out.toByteArray();
		}
	}
}

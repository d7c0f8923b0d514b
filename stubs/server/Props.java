/*
 * A role's properties: 6 (any role's, by id; a client's own role is sent with the id -1) and 236 (the
 * attribute points a player spends). The 11 property values are computed from the role's five
 * attributes, its unspent potential and what it wears. Part of the stand-in for the game server, which
 * is not rebuilt here.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;

import server.GameServer.Role;
import server.GameServer.Session;

class Props implements Part {
	/** The attributes in the order of the client's property values 6..10 and of 236's body */
	static final String[] ATTRS = { "力量", "根骨", "体魄", "慧心", "身法" };

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		switch (cmd) {
		case 6: // i32 role id
			Role r = GameServer.role(in.readInt());
			if (r == null)
				s.ack();
			else
				s.answer(6, write(r, r == s.role));
			return true;
		case 236: // 5 × i8: the points added to each attribute, paid from the potential
			int[] add = new int[ATTRS.length];
			int sum = 0;
			for (int k = 0; k < add.length; k++)
				sum += add[k] = in.readByte();
			Role me = s.role;
			boolean ok = sum <= me.potential;
			for (int a : add)
				ok &= a >= 0;
			if (ok) {
				for (int k = 0; k < add.length; k++)
					me.attrs[k] += add[k];
				me.potential -= sum;
			} else {
				s.dialog(0, 0, -1, 0, "潜能不够，加点没有保存。");
			}
			s.answer(236, write(me, true));
			return true;
		}
		return false;
	}

	/** The attribute of a role's wuxia title (its highest, once it reaches 8), which it adds 1 to; -1 for none */
	static int titled(Role r) {
		int best = 0;
		for (int k = 1; k < r.attrs.length; k++)
			if (r.attrs[k] > r.attrs[best])
				best = k;
		return r.attrs[best] >= 8 ? best : -1;
	}

	/** The place of each attribute in a title's bonus list (strength, bone, agility, body, insight) */
	static final int[] TITLE_ORDER = { 0, 1, 3, 4, 2 };

	/** The 11 property values: attack, defence, crit, hit, dodge, potential, then the five attributes */
	static int[] values(Role r) {
		int[] gear = new int[5]; // attack, defence, crit, dodge of what is worn
		for (int id : r.eq)
			if (id != 0)
				for (int k = 1; k <= 4; k++)
					gear[k] += Items.get(id).property[k];
		int[] a = r.attrs.clone();
		if (titled(r) >= 0)
			a[titled(r)]++;
		for (int k = 0; r.horse != null && k < r.horse.souls.length; k++) // the souls in the horse's slots
			for (int n = 0; r.horse.souls[k] != 0 && n < a.length; n++)
				a[n] += Items.get(r.horse.souls[k]).property[2 + n];
		return new int[] { a[0] * 2 + gear[1], a[2] * 2 + gear[2], a[3] + gear[3], a[0] + a[3], a[1] + a[4] + gear[4],
				r.potential, a[0], a[1], a[2], a[3], a[4] };
	}

	/** The ordinary title of a level */
	static String title(int level) {
		return level < 10 ? "初出茅庐" : level < 30 ? "小有名气" : "名动江湖";
	}

	/** The answer to 6 (UserInfo.doResponse) */
	static Out write(Role r, boolean self) throws IOException {
		Out o = new Out();
		o.writeInt(self ? -1 : r.id);
		o.gs(r.name).gs(title(r.level));
		o.writeByte(r.image);
		o.writeByte(0); // camp
		o.writeByte(1); // school: none yet (the client keeps its hotkeys by school, records 7..15)
		o.writeByte(r.level);
		for (int id : r.eq)
			o.writeInt(id);
		o.writeInt(r.maxHp);
		o.writeInt(r.hp);
		o.writeShort(r.maxNl);
		o.writeShort(r.nl);
		for (int v : values(r))
			o.writeShort(v);
		o.gs(""); // suit attributes
		o.writeByte(r.horse == null || r.horse.face == 0 ? 0 : r.horse.face - 16); // the horse's face, less 16
		// titles: the wuxia title (name, then its bonus to strength, bone, agility, body, insight), ordinary, office
		int t = titled(r);
		int[] bonus = new int[5];
		if (t >= 0)
			bonus[TITLE_ORDER[t]] = 1;
		o.gs(t < 0 ? "" : ATTRS[t] + "小成," + bonus[0] + "," + bonus[1] + "," + bonus[2] + "," + bonus[3] + "," + bonus[4]);
		o.gs(title(r.level)).gs("");
		return o;
	}
}

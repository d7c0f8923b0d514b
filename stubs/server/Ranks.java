/*
 * Part of the stand-in for 侠义's game server (not rebuilt here): the rankings (99) computed from the
 * roles it keeps, the events 门派挑战赛 / 武林争霸赛 / 武林大会 (139) with their sign-ups, points and
 * rewards (122), and the city siege (140, 142, 143). Its NPCs stand on the first map: 排行使者 (排行榜)
 * and 武林盟主 (events, free battles, tables), 守城将军 (the siege, the 演兵场).
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import server.GameServer.Role;
import server.GameServer.Session;

public class Ranks implements Part {
	static {
		// an NPC walked to is chosen as the first in this list within 2 cells of where one stops
		Maps.VILLAGE.npcs.add(new Maps.Npc(192, "武林盟主", 53, 12, 9, 92));
		Maps.VILLAGE.npcs.add(new Maps.Npc(191, "排行使者", 35, 11, 1, 91));
		Maps.VILLAGE.npcs.add(new Maps.Npc(193, "守城将军", 81, 11, 7, 92));
	}

	static final String[] EVENTS = { "门派挑战赛", "武林争霸赛", "武林大会" };
	/** the events' sign-ups: role id → points, in the order they signed up */
	static final List<Map<Integer, Integer>> signed = new ArrayList<>();
	/** the siege of each map: the guilds that applied (names), and the guild that holds the city */
	static final Map<Integer, List<String>> siege = new LinkedHashMap<>();
	static final Map<Integer, String> owner = new LinkedHashMap<>();

	static {
		for (int k = 0; k < EVENTS.length; k++)
			signed.add(new LinkedHashMap<>());
	}

	/** The roles of every account */
	static List<Role> roles() {
		List<Role> l = new ArrayList<>();
		synchronized (GameServer.accounts) {
			for (GameServer.Account a : GameServer.accounts.values())
				l.addAll(a.roles);
		}
		return l;
	}

	/** The top ten roles by a number, as lines "n. name  label value" */
	static List<String> top(ToIntFunction<Role> by, String label) {
		return top(by, r -> label + by.applyAsInt(r));
	}

	static List<String> top(ToIntFunction<Role> by, Function<Role, String> shown) {
		List<Role> l = roles();
		l.sort(Comparator.comparingInt(by).reversed());
		List<String> lines = new ArrayList<>();
		for (Role r : l.subList(0, Math.min(10, l.size())))
			lines.add(lines.size() + 1 + ". " + r.name + "  " + shown.apply(r));
		return lines;
	}

	/** The lines of ranking kind k (the client's 99 request) */
	static List<String> ranking(int k) {
		switch (k) {
		case 5: // 高手排名
			return top(r -> r.level * 100000 + r.exp, r -> "等级" + r.level + "  经验" + r.exp);
		case 6: // 当前积分: the two contests' sign-ups and points
			List<String> lines = new ArrayList<>();
			for (int e = 0; e < 2; e++)
				for (Map.Entry<Integer, Integer> p : signed.get(e).entrySet())
					lines.add(EVENTS[e] + "  " + GameServer.role(p.getKey()).name + "  积分" + p.getValue());
			return lines;
		case 7: // 大会对战表: 武林大会's sign-ups in pairs
			List<String> table = new ArrayList<>();
			List<Integer> in = new ArrayList<>(signed.get(2).keySet());
			for (int i = 0; i < in.size(); i += 2)
				table.add("第" + (i / 2 + 1) + "场  " + GameServer.role(in.get(i)).name + " 对 "
						+ (i + 1 < in.size() ? GameServer.role(in.get(i + 1)).name : "（轮空）"));
			return table;
		case 8:
			return top(r -> r.gold, "金钱");
		case 9:
			return top(r -> r.honour, "荣誉");
		case 10: // 帮会榜: guilds by level, then members
			List<String> guilds = new ArrayList<>();
			synchronized (Social.class) {
				List<Social.Guild> g = new ArrayList<>(Social.guilds);
				g.sort(Comparator.comparingInt((Social.Guild x) -> x.level * 1000 + x.grades.size()).reversed());
				for (Social.Guild x : g)
					guilds.add(guilds.size() + 1 + ". " + x.name + "  等级" + x.level + "  " + x.grades.size() + "人");
			}
			return guilds;
		case 11:
			return top(r -> r.charm, "魅力");
		case 12:
			return top(r -> r.wins, "擂台胜场");
		case 13:
			return top(r -> r.heroKills, "除恶");
		case 14:
			return top(r -> r.evil, "杀气");
		case 15: // 城主榜
			List<String> owners = new ArrayList<>();
			for (Map.Entry<Integer, String> o : owner.entrySet())
				owners.add(Maps.get(o.getKey()).name + "  城主：" + o.getValue());
			return owners;
		case 16:
			return top(r -> r.exp, "经验");
		default: // 17 职业榜: the best of each family
			List<String> best = new ArrayList<>();
			for (int f = 0; f < 2; f++) {
				int family = f;
				roles().stream().filter(r -> r.image / 2 == family).max(Comparator.comparingInt(r -> r.level))
						.ifPresent(r -> best.add((family == 0 ? "武林世家" : "江湖豪杰") + "  " + r.name + "  等级" + r.level));
			}
			return best;
		}
	}

	static Out lines(List<String> lines) throws IOException {
		Out o = new Out();
		o.writeByte(lines.size());
		for (String l : lines)
			o.gs(l);
		return o;
	}

	/** An event point for each role that signed up to the contests (a PvP win, Battles) */
	static synchronized void won(Role r) {
		for (int e = 0; e < 2; e++)
			signed.get(e).computeIfPresent(r.id, (id, p) -> p + 10);
	}

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		Role me = s.role;
		switch (cmd) {
		case 99: // a ranking: i32 kind; answer u8 n, n × GS line
			s.answer(99, lines(ranking(in.readInt())));
			return true;
		case 139: // sign up to an event: i32 event
			int e = in.readInt();
			synchronized (Ranks.class) {
				boolean again = signed.get(e).putIfAbsent(me.id, 0) != null;
				s.answer(139, new Out().gs(again ? "你已经报名" + EVENTS[e] + "了。"
						: "报名" + EVENTS[e] + "成功，现有" + signed.get(e).size() + "人报名。"));
			}
			return true;
		case 122: // a reward: i8 kind
			s.answer(122, new Out().gs(reward(me, in.readByte())));
			return true;
		case 140: // apply to besiege this map: i16 map
		case 142: // what the siege of this map stands at
		case 143: // open the siege: the first guild that applied takes the city
			s.answer(cmd, lines(siege(me, cmd, in.readShort())));
			return true;
		}
		return false;
	}

	/** A reward of kind k (Npc's 122): the contests pay their points in gold */
	static synchronized String reward(Role me, int k) {
		if (k == 1 || k == 2 || k == 7) {
			Integer p = signed.get(k == 7 ? 2 : k - 1).get(me.id);
			if (p == null || p == 0)
				return "你没有" + EVENTS[k == 7 ? 2 : k - 1] + "的积分，不能领奖。";
			signed.get(k == 7 ? 2 : k - 1).put(me.id, 0);
			me.gold += p * 10;
			return "领到" + p * 10 + "金钱（" + p + "积分）。";
		}
		if (k == 4 || k == 6) {
			String guild = Social.guildName(me);
			return owner.containsValue(guild) && guild.length() > 0 ? "城主的帮会 " + guild + " 领到奖励。" : "你的帮会不是城主，没有奖励。";
		}
		return me.honour >= 100 ? "称号已升级。" : "荣誉不足100，还不能领取。";
	}

	/** The siege of map: 140 applies, 143 opens it; each answers the lines of 攻城情报 */
	static synchronized List<String> siege(Role me, int cmd, int map) {
		List<String> applied = siege.computeIfAbsent(map, m -> new ArrayList<>());
		String guild = Social.guildName(me), said = null;
		if (cmd == 140)
			said = guild.length() == 0 ? "没有帮会不能申请攻城。" : applied.contains(guild) ? "已经申请过了。" : "申请攻城成功。";
		if (cmd == 140 && said.equals("申请攻城成功。"))
			applied.add(guild);
		if (cmd == 143)
			said = applied.isEmpty() ? "还没有帮会申请攻城。" : "攻城战结束，" + applied.get(0) + " 成为城主。";
		if (cmd == 143 && !applied.isEmpty())
			owner.put(map, applied.remove(0));
		List<String> lines = new ArrayList<>();
		if (said != null)
			lines.add(said);
		lines.add(Maps.get(map).name + "  城主：" + owner.getOrDefault(map, "无"));
		for (String g : applied)
			lines.add("申请攻城：" + g);
		return lines;
	}
}

/*
 * The village's NPCs and what they serve: tasks (41 lists, 42 accept/hand in/abandon, 34/35 the loop
 * tasks), the help texts of 询问 (104), the board (240) whose first section holds the announcements
 * (89). Part of the stand-in for the game server, which is not rebuilt here.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.GameServer.Role;
import server.GameServer.Session;

class Npcs implements Part {
	/** A task: who gives it and who takes it back, what it asks (kills of map 1's first monster kind when item is 0, else items) and gives */
	static class Quest {
		final int id, giver, taker, item, need, exp, gold, rewardItem, rewardCount;
		final boolean loop;
		final String name, desc;

		Quest(int id, int giver, int taker, String name, String desc, int item, int need, int exp, int gold, int rewardItem,
				int rewardCount, boolean loop) {
			this.id = id;
			this.giver = giver;
			this.taker = taker;
			this.name = name;
			this.desc = desc;
			this.item = item;
			this.need = need;
			this.exp = exp;
			this.gold = gold;
			this.rewardItem = rewardItem;
			this.rewardCount = rewardCount;
			this.loop = loop;
		}
	}

	static final int ELDER = 101, HERBALIST = 109;
	static final List<Quest> QUESTS = List.of(
			new Quest(1, ELDER, ELDER, "村口除害", "村外的怪物伤了不少村民，去替村里除掉它们。", 0, 3, 60, 100, 0, 0, false),
			new Quest(2, ELDER, HERBALIST, "给药师送药", "药师的金创药用完了，给他送两瓶去。", Items.RED.id, 2, 20, 50, Items.BLUE.id, 2, false),
			new Quest(11, HERBALIST, HERBALIST, "跑环：回气丹", "药师要一颗回气丹配药，每次都给赏钱。", Items.BLUE.id, 1, 10, 30, 0, 0, true));

	/** help topics {id, title, text}; id 0 is the game's help (帮助) */
	static final String[][] HELP = { { "0", "帮助", "方向键或点地图走路，点NPC或按确定键与NPC对话。系统菜单里有任务、区域（地图与NPC列表）等。" },
			{ "1", "怎样接任务", "NPC头上有标记时有任务可接。对话里选任务，按左软键接受；做完后回到交任务的NPC处交任务。" },
			{ "2", "怎样寻路", "在任务说明里选中带下划线的名字按确定，或在区域的NPC列表里选NPC，人物会自己走过去并打开对话。" },
			{ "3", "留言板", "留言使的信息公告里可以看、发布和撤销留言。" } };

	/** A post on the board: its section (1 江湖告示, the announcements; 2 玩家留言), author, title and text */
	static class Post {
		final int id, section, author;
		final String name, title, text;

		Post(int id, int section, int author, String name, String title, String text) {
			this.id = id;
			this.section = section;
			this.author = author;
			this.name = name;
			this.title = title;
			this.text = text;
		}
	}

	static final String[] SECTIONS = { "江湖告示", "玩家留言" };
	static final List<Post> POSTS = new ArrayList<>();
	static int nextPost = 1;

	Npcs() {
		POSTS.add(new Post(nextPost++, 1, 0, "告示官", "侠义村开放", "侠义村已对各位侠客开放，老村长处有任务可接。"));
		List<Maps.Npc> npcs = Maps.VILLAGE.npcs;
		npcs.add(new Maps.Npc(ELDER, "老村长", -10, 8, 5, 1));
		npcs.add(new Maps.Npc(102, "教头", 104, 8, 2, 2));
		npcs.add(new Maps.Npc(103, "告示官", 80, 5, 2, 3));
		npcs.add(new Maps.Npc(104, "留言使", 78, 5, 5, 4));
		npcs.add(new Maps.Npc(105, "车夫", 83, 5, 8, 5));
		npcs.add(new Maps.Npc(106, "礼官", 119, 2, 2, 6));
		npcs.add(new Maps.Npc(107, "庄家", 120, 2, 5, 7));
		npcs.add(new Maps.Npc(108, "夫子", 79, 2, 8, 8));
		npcs.add(new Maps.Npc(HERBALIST, "药师", -47, 8, 8, 9));
	}

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		Role r = s.role;
		Out o = new Out();
		switch (cmd) {
		case 41: // tasks: -1 the role's own, else those an NPC gives or takes back
			tasks(o, r, in.readShort());
			s.answer(41, o);
			return true;
		case 42: // i8 0 accept, 1 hand in, 2 abandon; i16 task
			int deal = in.readByte();
			Quest q = quest(in.readShort());
			boolean done = deal == 1 && status(r, q) == 2;
			if (deal == 0 && !r.tasksDone.contains(q.id))
				r.tasks.putIfAbsent(q.id, 0);
			else if (deal == 2 || done)
				r.tasks.remove(q.id);
			if (done && !q.loop)
				r.tasksDone.add(q.id);
			record(o, r, q);
			s.answer(43, o);
			if (done)
				reward(s, q);
			pushTasks(s);
			return true;
		case 34: // the loop tasks an NPC gives: i16 id, GS name, GS desc
			int npc = in.readShort();
			List<Quest> l = new ArrayList<>();
			for (Quest t : QUESTS)
				if (t.loop && t.giver == npc && !r.tasks.containsKey(t.id))
					l.add(t);
			o.writeByte(l.size());
			for (Quest t : l) {
				o.writeShort(t.id);
				o.gs(t.name).gs(t.desc);
			}
			s.answer(34, o);
			return true;
		case 35: // take a loop task
			q = quest(in.readShort());
			r.tasks.putIfAbsent(q.id, 0);
			record(o, r, q);
			s.answer(43, o);
			pushTasks(s);
			return true;
		case 104: // i16 NPC: its help titles (the board's sections for -2, 信息公告); i32 topic: its text
			if (in.available() == 2) {
				boolean board = in.readShort() == -2;
				o.writeByte(board ? SECTIONS.length : HELP.length - 1);
				for (int k = 1; k <= (board ? SECTIONS.length : HELP.length - 1); k++) {
					o.writeInt(k);
					o.gs(board ? SECTIONS[k - 1] : HELP[k][1]);
				}
			} else {
				int k = in.readInt();
				o.gs(k >= 0 && k < HELP.length ? HELP[k][2] : "");
			}
			s.answer(104, o);
			return true;
		case 240: // the board: i8 op (0 list a section, 1 read a post, 2 post in a section, 3 withdraw one's own post)
			int op = in.readByte(), section;
			synchronized (POSTS) {
				if (op == 1) {
					Post p = post(in.readInt());
					o.writeByte(1);
					o.gs(p == null ? "这条留言已撤销。" : p.text);
					s.answer(240, o);
					return true;
				} else if (op == 3) {
					Post p = post(in.readInt());
					section = p == null ? 2 : p.section;
					if (p != null && p.author == r.id)
						POSTS.remove(p);
				} else {
					section = in.readInt();
					if (op == 2)
						POSTS.add(new Post(nextPost++, section, r.id, r.name, GameServer.readGS(in), GameServer.readGS(in)));
				}
				o.writeByte(op);
				List<Post> shown = new ArrayList<>();
				for (Post p : POSTS)
					if (p.section == section)
						shown.add(p);
				o.writeByte(shown.size());
				for (Post p : shown) {
					o.writeInt(p.id);
					o.gs(p.title).gs(p.name);
					o.writeByte(p.author == r.id ? 1 : 0);
				}
			}
			s.answer(240, o);
			return true;
		case 89: // the announcements: the posts of 江湖告示, u8 n, n × {GS title, GS text}
			List<Post> notices = new ArrayList<>();
			synchronized (POSTS) {
				for (Post p : POSTS)
					if (p.section == 1)
						notices.add(p);
			}
			o.writeByte(notices.size());
			for (Post p : notices)
				o.gs(p.title).gs(p.text);
			s.answer(89, o);
			return true;
		}
		return false;
	}

	static Post post(int id) {
		for (Post p : POSTS)
			if (p.id == id)
				return p;
		return null;
	}

	@Override
	public void killed(Session s, Maps.MonsterKind kind) throws IOException {
		boolean counted = false;
		for (Quest q : QUESTS)
			if (q.item == 0 && kind == prey() && s.role.tasks.containsKey(q.id) && s.role.tasks.get(q.id) < q.need) {
				s.role.tasks.merge(q.id, 1, Integer::sum);
				counted = true;
			}
		if (counted)
			pushTasks(s);
	}

	static Quest quest(int id) {
		for (Quest q : QUESTS)
			if (q.id == id)
				return q;
		throw new IllegalArgumentException("no task " + id);
	}

	static Maps.Npc npc(int id) {
		for (Maps.Npc n : Maps.VILLAGE.npcs)
			if (n.id == id)
				return n;
		return null;
	}

	/** the monster kind that kill tasks count: the first on map 1 */
	static Maps.MonsterKind prey() {
		return Maps.VILLAGE.monsters.isEmpty() ? null : Maps.VILLAGE.monsters.get(0);
	}

	/** how much of the goal the role has: kills counted, or the items in its bag */
	static int have(Role r, Quest q) {
		int n = q.item == 0 ? r.tasks.getOrDefault(q.id, 0) : Items.count(r.bag, q.item);
		return Math.min(n, q.need);
	}

	/** 6 offered, 1 taken, 2 goal reached, 3 handed in */
	static int status(Role r, Quest q) {
		if (!r.tasks.containsKey(q.id))
			return r.tasksDone.contains(q.id) ? 3 : 6;
		return have(r, q) >= q.need ? 2 : 1;
	}

	/** TaskRec without its tag: i8 status, i16 id, GS name, desc, target, the goal, the rewards */
	static void record(Out o, Role r, Quest q) throws IOException {
		String goal = q.item == 0 ? prey() == null ? "怪物" : prey().name : Items.get(q.item).name;
		Maps.Npc taker = npc(q.taker);
		o.writeByte(status(r, q));
		o.writeShort(q.id);
		o.gs(q.name).gs(q.desc);
		o.gs((q.item == 0 ? "打死" + q.need + "只" : "带" + q.need + "个") + goal + "，交给<寻路" + taker.name + "," + taker.j + ","
				+ taker.i + "," + Maps.VILLAGE.id + ">");
		o.writeByte(1);
		o.writeShort(q.item);
		o.gs(goal);
		o.writeByte(have(r, q));
		o.writeByte(q.need);
		o.writeByte(q.rewardItem == 0 ? 2 : 3);
		writeReward(o, q.gold, 3, 0);
		writeReward(o, q.exp, 4, 0);
		if (q.rewardItem != 0)
				writeReward(o, q.rewardItem, 1, q.rewardCount);
	}

	/** a reward: i16 item id or amount, GS memo, i8 kind (1 item, 3 money, 4 exp), i8 count */
	static void writeReward(Out o, int id, int kind, int count) throws IOException {
		o.writeShort(id);
		o.gs("");
		o.writeByte(kind);
		o.writeByte(count);
	}

	/** a task handed in: the goal's items leave the bag, the rewards come in, and the client is told */
	static void reward(Session s, Quest q) throws IOException {
		Role r = s.role;
		if (q.item != 0)
			Items.take(r.bag, q.item, q.need);
		if (q.rewardItem != 0)
			Items.put(r.bag, q.rewardItem, q.rewardCount);
		r.gold += q.gold;
		r.exp += q.exp;
		pushValues(s);
		Out bag = new Out();
		Items.writePacks(bag, r.bag);
		Items.writePacks(bag, r.goods);
		Items.writePacks(bag, r.pets);
		s.push(109, bag);
		s.dialog(0, 0, -1, 0, "完成任务【" + q.name + "】，得到金钱" + q.gold + "、经验" + q.exp
				+ (q.rewardItem == 0 ? "" : "、" + Items.get(q.rewardItem).name + q.rewardCount + "个") + "。");
	}

	/** u8 n, n × {u8 43, TaskRec}: the role's own tasks (npc -1), or those this NPC gives or takes back */
	static void tasks(Out o, Role r, int npc) throws IOException {
		List<Quest> l = new ArrayList<>();
		for (Quest q : QUESTS)
			if (npc == -1 ? r.tasks.containsKey(q.id)
					: r.tasks.containsKey(q.id) ? q.taker == npc : q.giver == npc && !q.loop && !r.tasksDone.contains(q.id))
				l.add(q);
		o.writeByte(l.size());
		for (Quest q : l) {
			o.writeByte(43);
			record(o, r, q);
		}
	}

	/** 41 pushed: the role's own tasks, after they changed */
	static void pushTasks(Session s) throws IOException {
		Out o = new Out();
		tasks(o, s.role, -1);
		s.push(41, o);
	}

	/** 241 pushed: i32 exp, i32 maxExp, i32 gold */
	static void pushValues(Session s) throws IOException {
		Out o = new Out();
		o.writeInt(s.role.exp);
		o.writeInt(s.role.maxExp);
		o.writeInt(s.role.gold);
		s.push(241, o);
	}
}

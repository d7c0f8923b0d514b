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

	/** (not 101: an NPC's image is its id % 100, and image 1 is drawn as a map tile) */
	static final int ELDER = 102, HERBALIST = 110, GUILD = 161;
	static final List<Quest> QUESTS = List.of(
			new Quest(1, ELDER, ELDER, "村口除害", "村外的怪物伤了不少村民，去替村里除掉它们。", 0, 3, 60, 100, 0, 0, false),
			new Quest(2, ELDER, HERBALIST, "给药师送药", "药师的金创药用完了，给他送两瓶去。", Items.RED.id, 2, 20, 50, Items.BLUE.id, 2, false),
			new Quest(11, HERBALIST, HERBALIST, "跑环：回气丹", "药师要一颗回气丹配药，每次都给赏钱。", Items.BLUE.id, 1, 10, 30, 0, 0, true),
			new Quest(12, GUILD, ELDER, "帮会任务：送药", "帮会给老村长送一瓶金创药。", Items.RED.id, 1, 10, 20, 0, 0, true));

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

	/** gift bags of 礼官: {id, name, condition}, and {gold it costs, item, count} */
	static final String[][] GIFTS = { { "1", "新手礼包", "免费" }, { "2", "回气礼包", "需金钱50" } };
	static final int[][] GIFT_CONTENTS = { { 0, Items.RED.id, 3 }, { 50, Items.BLUE.id, 5 } };

	/** 夫子's questions: the question, its answers, the right one's index last */
	static final String[][] QUIZ = { { "“侠之大者”的下一句是？", "为国为民", "行侠仗义", "快意恩仇", "0" },
			{ "金创药回复什么？", "气血", "内力", "经验", "0" }, { "回气丹回复什么？", "气血", "内力", "金钱", "1" } };
	static final String[] HANDS = { "石头", "剪刀", "布" };
	static final List<Post> POSTS = new ArrayList<>();
	static int nextPost = 1;

	Npcs() {
		POSTS.add(new Post(nextPost++, 1, 0, "告示官", "桃源村开放", "桃源村已对各位侠客开放，老村长处有任务可接。"));
		List<Maps.Npc> npcs = Maps.VILLAGE.npcs;
		npcs.add(new Maps.Npc(ELDER, "老村长", -10, 8, 5, 0));
		npcs.add(new Maps.Npc(103, "教头", 104, 8, 2, 0));
		npcs.add(new Maps.Npc(104, "告示官", 80, 5, 2, 0));
		npcs.add(new Maps.Npc(105, "留言使", 78, 5, 5, 0));
		npcs.add(new Maps.Npc(106, "车夫", 83, 5, 8, 0));
		npcs.add(new Maps.Npc(107, "礼官", 119, 2, 2, 0));
		npcs.add(new Maps.Npc(108, "庄家", 120, 2, 5, 0));
		npcs.add(new Maps.Npc(109, "夫子", 79, 2, 8, 0));
		npcs.add(new Maps.Npc(HERBALIST, "药师", -47, 8, 8, 0));
	}

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		Role r = s.role;
		Out o = new Out();
		int op;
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
			if (done && q.giver == HERBALIST) { // 药师 asks whether to go on
				o = new Out();
				o.writeShort(HERBALIST);
				o.writeByte(2);
				o.writeInt(1);
				o.gs("再接一环");
				o.writeInt(2);
				o.gs("结束跑环");
				s.push(162, o);
			}
			return true;
		case 34: // the loop tasks an NPC gives (帮会总管's to guild members): i16 id, GS name, GS desc
			int npc = in.readShort();
			List<Quest> l = new ArrayList<>();
			for (Quest t : QUESTS)
				if (t.loop && t.giver == npc && !r.tasks.containsKey(t.id) && (npc != GUILD || r.guild != null))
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
			op = in.readByte();
			int section;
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
		case 83: // 车夫's rides: the towns one is not in, {GS name, i16 map, i16 point}
			in.readShort();
			List<Maps.GameMapData> towns = new ArrayList<>(List.of(Maps.VILLAGE, Maps.ROAD));
			towns.removeIf(m -> m.id == r.mapId);
			o.writeByte(towns.size());
			for (Maps.GameMapData m : towns) {
				o.gs(m.name);
				o.writeShort(m.id);
				o.writeShort(0);
			}
			s.answer(83, o);
			return true;
		case 121: // 礼官's gift bags not yet taken: {i32 id, GS name, GS condition}
			in.readShort();
			gifts(o, r);
			s.answer(121, o);
			return true;
		case 242: // i8 0 take a gift bag (i32 bag), 1 give it (i32 bag, i32 role, GS wish); answer GS text and the bags left
			op = in.readByte();
			int bag = in.readInt();
			int[] c = GIFT_CONTENTS[bag - 1];
			Role other = op == 0 ? r : GameServer.role(in.readInt());
			Session to = other == null ? null : Social.session(other);
			String text;
			if (r.gifts.contains(bag))
				text = "这个礼包已经领过了。";
			else if (r.gold < c[0])
				text = "金钱不足" + c[0] + "。";
			else if (to == null)
				text = "对方不在了。";
			else if (!Items.put(to.role.bag, c[1], c[2]))
				text = "包裹满了。";
			else {
				r.gifts.add(bag);
				r.gold -= c[0];
				pushValues(s);
				Bag.send(to);
				String got = GIFTS[bag - 1][1] + "：" + Items.get(c[1]).name + c[2] + "个";
				text = op == 0 ? "领取了" + got + "。" : "把" + got + "送给了" + to.role.name + "。";
				if (op == 1)
					to.dialog(0, 0, -1, 0, r.name + "送你" + got + "：" + GameServer.readGS(in) + "！");
			}
			o.gs(text);
			gifts(o, r);
			s.answer(242, o);
			return true;
		case 124: // 有奖竞猜 (猜拳, 10 gold a round): no body starts, i32 the hand chosen plays; GS text, u8 n, n × GS hand
			text = "庄家和你猜拳，每局押金钱10：";
			if (in.available() == 4) {
				int mine = in.readInt(), his = (int) (Math.random() * 3);
				int won = his == mine ? 0 : (his - mine + 3) % 3 == 1 ? 1 : -1;
				if (r.gold < 10)
					text = "金钱不足10，不能押。\r\n" + text;
				else {
					r.gold += 10 * won;
					pushValues(s);
					text = "庄家出" + HANDS[his] + "，你出" + HANDS[mine] + "：" + (won > 0 ? "赢了金钱10" : won < 0 ? "输了金钱10" : "平手")
							+ "。\r\n再来一局：";
				}
			}
			o.gs(text);
			o.writeByte(HANDS.length);
			for (String h : HANDS)
				o.gs(h);
			s.answer(124, o);
			return true;
		case 135: // 智力问答: {i32 question (-1 starts), i32 answer, i32 0}; i32 next question (-1 done), GS text, u8 n, n × GS answer
			int asked = in.readInt(), answer = in.readInt();
			if (asked < 0)
				r.quiz = r.quizRight = 0;
			else if (asked == r.quiz && asked < QUIZ.length) {
				if (answer == Integer.parseInt(QUIZ[asked][4]))
					r.quizRight++;
				r.quiz++;
			}
			if (r.quiz < QUIZ.length) {
				o.writeInt(r.quiz);
				o.gs("第" + (r.quiz + 1) + "题：" + QUIZ[r.quiz][0]);
				o.writeByte(3);
				for (int k = 1; k <= 3; k++)
					o.gs(QUIZ[r.quiz][k]);
			} else {
				o.writeInt(-1);
				o.gs("答对" + r.quizRight + "题，得到金钱" + 10 * r.quizRight + "。");
				o.writeByte(0);
				if (asked >= 0) {
					r.gold += 10 * r.quizRight;
					pushValues(s);
				}
			}
			s.answer(135, o);
			return true;
		case 162: // the menu the server gave (药师 after a loop task): {i32 NPC type, i32 entry, i32 2}; 1 takes the loop again
			int type = in.readInt(), entry = in.readInt();
			if (type == -47 && entry == 1)
				for (Quest t : QUESTS)
					if (t.giver == HERBALIST)
						r.tasks.putIfAbsent(t.id, 0);
			o.writeShort(HERBALIST);
			o.writeByte(0);
			s.answer(162, o);
			pushTasks(s);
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

	/** the gift bags the role has not taken: u8 n, n × {i32 id, GS name, GS condition} (121's layout) */
	static void gifts(Out o, Role r) throws IOException {
		o.writeByte(GIFTS.length - r.gifts.size());
		for (String[] g : GIFTS)
			if (!r.gifts.contains(Integer.parseInt(g[0]))) {
				o.writeInt(Integer.parseInt(g[0]));
				o.gs(g[1]).gs(g[2]);
			}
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
		Bag.send(s);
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

/*
 * Runs the stack of menu screens and every per-screen key handler. Each screen is a Ui whose type
 * picks its builder in init_Menu and its handler through keyEvents. game_To_menuState pushes and
 * builds a screen, and game_Back_MenuState pops it, with close actions for bag, shop, NPC and
 * trade screens. Menu screens keep {{items, off, ...}, data} in ui.object, read back by items,
 * data and menuKey. On SQ2/SQ3, tabbed screens keep their current page in MyCanvas.optionUi and
 * pass keys to it. Actions end in MyCanvas.request/queueRequest payloads that Manage.write
 * serializes, or in local bag and money changes queued until the bag or shop closes.
 */
package com.talvevan.xiayi1;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 界面管理：界面栈（GameUI.gameUi 为栈顶，parent 指向下一层）、各界面的菜单数据与按键处理。
 */
public class UiManage {
	/** 标题菜单的各项 */
	static final String[] titleItems = { "游客注册", "登录游戏", "注册帐号", "选择区服", "退出游戏" };

	/** 系统菜单（31）的各项与打开的界面；包裹、区域在 SQ1 上直接打开 14、8 */
	static final String[] systemItems = { "商城", "交易", "武功", "人物", "包裹", "任务", "社交", "区域", "邮件", "设置", "充值", "密码保护",
			"帮助", "退出", "快捷键" };
	/**
	 * Parallel to systemItems: row i opens systemTypes[i], e.g. "包裹" (row 4) opens 277, which
	 * select turns into 14 on SQ1.
	 */
	static final int[] systemTypes = { 4, 66, 16, 1, 277, 2, 3, 274, 9, 7, 6, 276, 11, 12, 10 };

	/** 分页界面（SQ2/SQ3 上用 drawOption 画分页，SQ1 上为弹出菜单）：人物、社交、区域、密码保护、包裹 */
	static final int[] tabContainers = { 1, 3, 274, 276, 277 };
	/**
	 * Row t belongs to tabContainers[t], and label i opens page tabTypes[t][i]; e.g. container 3
	 * (row 1) tab "好友" opens list 26.
	 */
	static final String[][] tabLabels = { { "属性", "加点", "称号", "战马" }, { "附近玩家", "好友", "队伍", "帮会", "黑名单", "仇人" },
			{ "地图", "NPC列表" }, { "解锁", "加锁", "修改密码" }, { "包裹", "商城道具", "战马" } };
	static final int[][] tabTypes = { { 13, 15, 302, 314 }, { 25, 26, 28, 27, 29, 30 }, { 8, 5 }, { 246, 245, 208 },
			{ 14, 272, 247 } };

	/** 充值（6）的方式：三种充值卡（信息框 111 后填 197），短信（113 后填 196），激活码（101 后填 301） */
	static final String[] chargeWays = { "移动充值卡", "联通充值卡", "电信充值卡", "短信充值", "激活码" };

	/** 排行榜（136）的各榜：名称、界面类型与排行的种类（请求 99；5 高手排名，6 当前积分，7 大会对战表由 NPC 请求） */
	static final String[] rankNames = { "高手排名", "财富榜", "荣誉榜", "帮会榜", "魅力榜", "擂台榜", "英雄榜", "恶人榜", "城主榜", "服务榜", "职业榜" };
	/**
	 * Parallel to rankNames. Opening rankTypes[i] requests 99 with rankKinds[i], except 238, which
	 * select requests with 15 itself.
	 */
	static final int[] rankTypes = { 137, 68, 69, 71, 72, 140, 145, 146, 238, 270, 271 };
	static final int[] rankKinds = { 5, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17 };

	/** PK 模式（223，GameUI.pkType，请求 255） */
	static final String[] pkModes = { "和平模式", "组队模式", "帮会模式", "全体模式", "善恶模式" };

	/** 约战列表（257：MyCanvas.freewar）、约战队伍（267：freewarteam）、演兵场（311：sjwarlist）；各项 {Integer id, 名称, Integer 状态或阵营} */
	static void battleList(Ui ui, int type) {
		// 257 reads freewar, 267 freewarteam, and any other type sjwarlist.
		Vector v = type == 257 ? MyCanvas.freewar : type == 267 ? MyCanvas.freewarteam : MyCanvas.sjwarlist;
		String[] names = new String[v.size()];
		int[] colors = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			Object[] o = (Object[]) v.elementAt(i);
			int state = ((Integer) o[2]).intValue();
			// Team rows show the side; other rows show the state, e.g. state 2 gives "title（交战中）"
			// in 0xff6060. The state must be 0–3 because it indexes battleStates and battleColors.
			names[i] = type == 267 ? (state == 0 ? "红方  " : "蓝方  ") + o[1] : o[1] + "（" + battleStates[state] + "）";
			colors[i] = type == 267 ? (state == 0 ? 0xff6060 : 0x60a0ff) : battleColors[state];
		}
		// The extra Byte carries the row count next to the menu and colours.
		ui.object = new Object[] { new Object[] { names, new boolean[names.length], colors }, null, new Byte((byte) names.length) };
	}

	static final String[] battleStates = { "等待应战", "已应战", "交战中", "已结束" };
	static final int[] battleColors = { 0xffffff, 0xffff00, 0xff6060, 0x808080 };

	/** 列表里选中的战斗 id */
	static int battleId(Ui ui) {
		// Only 257 reads freewar; any other type reads sjwarlist at the cursor.
		Vector v = ui.type == 257 ? MyCanvas.freewar : MyCanvas.sjwarlist;
		return ((Integer) ((Object[]) v.elementAt(ui.index))[0]).intValue();
	}

	/** 约战（254）：op 1 列表，2 发起，3 应战，4 队伍，5 开战，6 加入，7 退出战场，8 踢出 */
	static void freewar(int op, int arg, Object more) {
		// Payload {Byte op, Integer arg} plus an optional third part, e.g. kick is {8, battle id,
		// player id} and accept adds {share, password}.
		MyCanvas.request(more == null ? new Object[] { new Byte((byte) op), new Integer(arg) }
				: new Object[] { new Byte((byte) op), new Integer(arg), more }, 254);
	}

	/** 是否排行的界面 */
	static boolean ranking(int type) {
		// The ranking screens are the rankTypes entries plus 17.
		for (int i = 0; i < rankTypes.length; i++) {
			if (rankTypes[i] == type) {
				return true;
			}
		}
		return type == 17;
	}

	/** 设置（7）的开关：名称与 MyCanvas.setSystem 的下标（界面类型 101、102、104~108、176、177、240、110、112、113） */
	static final String[] switchNames = { "组队", "PK", "雷达", "区域频道", "世界频道", "帮会频道", "阵营频道", "队伍频道", "战斗频道", "贸易频道",
			"附近玩家", "音乐", "同步" };
	/**
	 * Parallel to switchNames; e.g. "队伍频道" (index 7) toggles setSystem[11], which Manage checks
	 * for team chat.
	 */
	static final int[] switchSlots = { 0, 1, 3, 6, 7, 8, 9, 11, 12, 10, 2, 4, 5 };

	/** 分页界面的序号，不是分页界面时为 -1 */
	static int tabs(int type) {
		// Returns the row in tabContainers, which also indexes tabLabels and tabTypes.
		for (int i = 0; i < tabContainers.length; i++) {
			if (tabContainers[i] == type) {
				return i;
			}
		}
		return -1;
	}

	/** 是否用 drawOption 画成分页 */
	static boolean isTabbed(Ui ui) {
		return MyCanvas.SQ != 1 && tabs(ui.type) >= 0;
	}

	/**
	 * Builds a screen without init_Menu; used for tab pages and inner operation menus that are not
	 * pushed on the stack.
	 */
	static Ui creatUi(Ui parent, Vector v, int type) {
		Ui ui = new Ui();
		ui.parent = parent;
		ui.object = v;
		ui.type = (short) type;
		return ui;
	}

	/** 打开新界面，压在当前界面之上 */
	static void game_To_menuState(int type, Object o) {
		// object is set before init_Menu, which may wrap it into a menu; data() still returns it
		// then, e.g. the Friend given to trade menu 66.
		Ui ui = creatUi(GameUI.gameUi, null, type);
		ui.object = o;
		GameUI.gameUi = ui;
		init_Menu(ui, type);
	}

	/** 关闭当前界面，回到下一层；离开 NPC 对话时 npc.exitMenu()，回到 NPC 对话时按 npc.menuList 重排（任务接了、交了） */
	static void game_Back_MenuState() {
		// Does nothing on the bottom screen, so a loop of pops always stops there.
		if (GameUI.gameUi != null && GameUI.gameUi.parent != null) {
			Ui closed = GameUI.gameUi;
			// Closing the bag or any shop sends the queued bag changes and purchases.
			if (closed.type == 14 || closed.type == 277 || isShop(closed.type)) { // 离开包裹、商店时送出排队的改动与买卖
				ItemMemo.bagClosed();
			}
			if (closed.type == 24) {
				npc(closed).exitMenu();
			}
			GameUI.gameUi = closed.parent;
			// Returning to an NPC dialog rebuilds its rows, because accepting or handing in a task
			// changes them.
			if (GameUI.gameUi.type == 24) {
				init_Menu(GameUI.gameUi, 24);
			}
			// A trade screen that still holds its deal sends {partner, 3} as a cancel. exchange()
			// nulls the object first when the server itself ended the trade, so no cancel goes out
			// then.
			if (closed.type == 243 && closed.object != null) { // 离开交易即取消
				MyCanvas.queueRequest(new Object[] { ((Object[]) closed.object)[0], new Byte((byte) 3) }, 248);
			}
		}
	}

	/** NPC 对话（24）、询问（138）、信息公告（148）的 NPC */
	static Npc npc(Ui ui) {
		return (Npc) data(ui);
	}

	/** 送礼时的祝福语 */
	static final String[] wishes = { "一路顺风", "恭喜发财", "万事如意" };

	/** 留言板一栏的留言（240 的应答）：Message 的 id 为留言号，title 为“标题（作者）”，type 为 1 时是自己的 */
	static Vector posts = new Vector();

	/**
	 * Menu shape {{items, off}}; the one-argument form below leaves every item enabled.
	 */
	static Object[] menu(String[] items, boolean[] off) {
		return new Object[] { new Object[] { items, off } };
	}

	static Object[] menu(String[] items) {
		return menu(items, new boolean[items.length]);
	}

	/** 菜单，另带一项数据（菜单针对的玩家、邮件…） */
	static Object[] menu(String[] items, boolean[] off, Object data) {
		return new Object[] { new Object[] { items, off }, data };
	}

	/** 菜单带的数据 */
	static Object data(Ui ui) {
		// For an array object this returns element 1, so it needs the three-argument menu form or
		// a wrapped data slot; before wrapping, a plain object such as an Integer or Message is
		// returned as it is.
		return ui.object instanceof Object[] ? ((Object[]) ui.object)[1] : ui.object;
	}

	/** 按界面类型准备界面数据 */
	static void init_Menu(Ui ui, int type) {
		// Tabbed containers are handled before the switch on every SQ.
		int t = tabs(type);
		if (t >= 0) {
			initTabs(ui, tabLabels[t], tabTypes[t]);
			return;
		}
		switch (type) {
		case 31:
			ui.object = menu(systemItems);
			break;
		case 186:
			// Six fresh title image slots. With a saved account, the first item becomes quick
			// entry, and select logs in with mode 0 instead of guest mode 2.
			GameUI.titleImage = new Image[6];
			String[] items = titleItems.clone();
			if (UserInfo.loginName.length() > 0) {
				items[0] = "快速进入";
			}
			ui.object = menu(items);
			break;
		case 12:
			// "返回登录" is greyed unless the game is in the scene state.
			ui.object = menu(new String[] { "退出游戏", "返回登录" },
					new boolean[] { false, MyCanvas.m_GameStates != MyCanvas.GAME_SECEN });
			break;
		case 187: // 服务器列表
			// Rows read "name（state）" from fields 0 and 4 of each server entry.
			String[] servers = new String[MyCanvas.serverList.size()];
			for (int i = 0; i < servers.length; i++) {
				String[] s = (String[]) MyCanvas.serverList.elementAt(i);
				servers[i] = s[0] + "（" + s[4] + "）";
			}
			ui.object = menu(servers);
			break;
		case 195: // 线路
			// lineList holds the non-empty addresses of the chosen server, labelled from 1, e.g.
			// "线路2  addr".
			String[] lines = new String[MyCanvas.lineList.size()];
			for (int i = 0; i < lines.length; i++) {
				lines[i] = "线路" + (i + 1) + "  " + MyCanvas.lineList.elementAt(i);
			}
			ui.object = menu(lines);
			break;
		case 191:
		case 192:
			initForm(ui);
			break;
		case 193:
			ui.y_Index = 0;
			break;
		case 194:
			// Only the first build clears the nickname; later rebuilds (when the faction changes)
			// keep it.
			if (ui.state == 0) {
				GameUI.nickname = "";
				ui.state = 1;
			}
			// Layout example with SH=320 and word_H=20: h=264, topH=113, so the text box starts at
			// y=161 with height 109.
			int h = GameFunction.SH - 18 - GameFunction.word_H * 2 + 2;
			int topH = (h - GameFunction.word_H * 2 + 2) / 2;
			GameFunction.CutMessage.resize(12, 8 + GameFunction.word_H + topH + GameFunction.word_H, GameFunction.SW - 24,
					h - GameFunction.word_H * 2 + 2 - topH - 4);
			// The text follows s_Index, the faction that createRoleKey changes.
			GameFunction.CutMessage.initMessage(ui.s_Index == 0 ? "武林世家：名门正派的子弟，武功扎实，攻守平衡。"
					: "江湖豪杰：行走江湖的豪客，出手迅猛，身法灵动。");
			break;
		case 219:
			// The role entry becomes the data, so select reads its id at [1][1][0].
			ui.object = new Object[] { new Object[] { new String[] { "确定删除", "取消" }, new boolean[2] }, ui.object };
			break;
		case 66: // 交易菜单，从玩家菜单打开时带着那个玩家
			// The trade menu keeps the Friend it was opened for (null from the system menu);
			// selectTrade reads it for "交易".
			ui.object = menu(tradeItems, new boolean[3], ui.object);
			break;
		case 4: // 商城的货架，打开时向服务器要
			// The shelf request goes out once per screen; the 249 reply fills goldMenuList and
			// rebuilds this screen if it is on top.
			if (ui.state == 0) {
				ui.state = 1;
				MyCanvas.queueRequest(new Byte((byte) 0), 249);
			}
			ui.windowString[0] = "商城";
			String[] shelves = new String[GameUI.goldMenuList.size()];
			GameUI.goldMenuList.copyInto(shelves);
			ui.object = menu(shelves);
			break;
		case 41:
		case 93:
		case 96:
		case 97:
		case 98:
			initAmount(ui);
			break;
		case 243:
			initExchange(ui);
			break;
		case 244:
		case 303:
			// For 303 the object is the target enhance level, e.g. 3 gives "+3".
			ui.windowString[0] = ui.type == 244 ? "选择物品" : "自动强化到+" + ui.object;
			break;
		case 20: // 包裹物品的操作，object 为 {菜单, 物品, 是否穿在身上}
			((Object[]) ui.object)[0] = itemMenu(ui, true)[0];
			ui.index = firstOn(ui);
			break;
		case 278: // 物品信息与下方的操作
			// The info panel is made once per screen. The operation menu is a child Ui 20 kept in
			// itemOperationUi, not pushed, and omits "说明" because the panel already shows it.
			GamePack p = (GamePack) ((Object[]) ui.object)[1];
			if (ui.ItemInfoMessage == null) {
				ui.ItemInfoMessage = new ShowMessage(GameFunction.SW / 6, GameFunction.word_H + 16, GameFunction.SW * 2 / 3,
						GameFunction.SH / 2);
			}
			ItemMemo.getItemMessage(worn(ui) ? 0 : -1, p.item, ui.ItemInfoMessage);
			ui.itemOperationUi = creatUi(ui, null, 20);
			ui.itemOperationUi.object = itemMenu(ui, false);
			ui.itemOperationUi.index = firstOn(ui.itemOperationUi);
			MyCanvas.menulen = 1;
			break;
		case 13:
		case 15: // 自己的属性与加点：每次打开都向服务器要最新的属性
			// prop is cleared on every open so getProperty asks for fresh values; propsArrived
			// rewrites the text when they come.
			MyCanvas.myself.prop = null;
			propsText(ui, MyCanvas.myself);
			break;
		case 19: // 查看他人，object 为他的 id
			if (ui.object instanceof Integer) {
				// The Integer id is replaced by the UserInfo on the first build, so later rebuilds
				// and propsArrived compare against that object.
				ui.object = UserInfo.userInfomation(((Integer) ui.object).intValue());
			}
			propsText(ui, (UserInfo) ui.object);
			break;
		case 302: // 称号
			viewer();
			UserInfo me = MyCanvas.myself;
			me.getProperty();
			// ploy_title is split at its first comma: "侠客,1,2,0,0,3" gives the name "侠客" and
			// bonuses {1,2,0,0,3}; with no comma only a heading is shown.
			String title = me.ploy_title; // 武侠称号：名字,力量,根骨,身法,体魄,慧心
			int c = title.indexOf(',');
			if (c < 0) {
				GameFunction.CutMessage.initMessage("<颜色ffff00>称号");
			} else {
				String[] n = split(title.substring(c + 1));
				int[] add = new int[n.length];
				for (int i = 0; i < n.length; i++) {
					add[i] = Integer.parseInt(n[i]);
				}
				ItemMemo.getTitleMessage(new Object[] { title.substring(0, c), add });
			}
			if (me.putong_title.length() > 0) {
				GameFunction.CutMessage.setMessage("普通称号：" + me.putong_title);
			}
			if (me.wuzhi_title.length() > 0) {
				GameFunction.CutMessage.setMessage("武职称号：" + me.wuzhi_title);
			}
			break;
		case 16: // 武功：向服务器要技能列表（到了再算一次大小），画成技能树
			// The grid is sized from whatever is cached now, and skillsArrived sizes it again when
			// 107 answers.
			MyCanvas.request(null, 107);
			skillGrid(ui);
			break;
		case 207: // 连续技的技能：在技能树上依次选
			skillGrid(ui);
			// GameUI.gameObject holds the index of the chain being edited, set by select 205.
			ui.windowString[0] = chain(((Integer) GameUI.gameObject).intValue());
			ui.windowString[1] = "清空";
			break;
		case 134: // 技能的操作，object 为 {菜单, 技能}
		case 279: // 技能信息与下方的操作
			Object[] so = (Object[]) ui.object;
			// The skill is looked up again by id so its current level decides what is greyed.
			Skillmemo sk = Skillmemo.getSkill(((Skillmemo) so[1]).id);
			so[1] = sk;
			String[] ops = type == 134 ? new String[] { "说明", "学习", "设为快捷键" } : new String[] { "学习", "设为快捷键" };
			boolean[] off = new boolean[ops.length];
			// The last operation, set as hotkey, stays greyed until the skill is learned (level
			// above 0).
			off[ops.length - 1] = sk.level <= 0;
			if (type == 134) {
				so[0] = menu(ops, off)[0];
				break;
			}
			if (ui.ItemInfoMessage == null) {
				ui.ItemInfoMessage = new ShowMessage(GameFunction.SW / 6, GameFunction.word_H + 16, GameFunction.SW * 2 / 3,
						GameFunction.SH / 2);
			}
			ui.ItemInfoMessage.initMessage(skillText(sk));
			ui.itemOperationUi = creatUi(ui, null, 20);
			ui.itemOperationUi.object = menu(ops, off);
			MyCanvas.menulen = 1;
			break;
		case 201: // 武功说明
			viewer();
			GameFunction.CutMessage.initMessage(skillText((Skillmemo) ui.object));
			break;
		case 10: // 键位设置就是快捷键设置
			// Falls through, so the stack keeps a 178 screen and its handlers apply.
			ui.type = 178;
		case 178: // 快捷键设置：动作的图标，选中后输入 1~9，放到当前一行的这个键上
			String[] labels = (MyCanvas.SQ == 1 ? GameUI.hotString : GameUI.hotString1).clone();
			int[] pics = (MyCanvas.SQ == 1 ? GameUI.hotPic : GameUI.hotPic1).clone();
			int[] data = (MyCanvas.SQ == 1 ? GameUI.hotData : GameUI.hotData1).clone();
			// Slots 22–32 take learned skills: label name, picture id+300, action id+1000, which
			// game_To_hotKeyState turns back into attack(id); e.g. skill 7 gives picture 307 and
			// action 1007. At most 11 skills fit.
			for (int i = 0, j = 22; i < Skillmemo.skillList.size() && j < 33; i++) { // 22~32 放学会的武功
				Skillmemo m = (Skillmemo) Skillmemo.skillList.elementAt(i);
				if (m.level > 0) {
					labels[j] = m.name;
					pics[j] = m.id + 300;
					data[j++] = m.id + 1000;
				}
			}
			ui.object = new Object[] { new Object[] { labels, pics }, data };
			ui.windowString[0] = "快捷键设置";
			ui.windowString[1] = "连续技";
			break;
		case 205: // 连续技：名字与设好的技能
			String[] chains = new String[GameUI.continueString.length];
			for (int i = 0; i < chains.length; i++) {
				chains[i] = chain(i);
			}
			ui.object = menu(chains);
			// The chains are saved every time this list is built, including after editing returns
			// here.
			MyCanvas.fileSave(3);
			break;
		case 206:
			ui.object = menu(new String[] { "改名", "设置技能", "清空" });
			break;
		case 314: // 自己的战马（向服务器要最新的）
		case 247: // 兽魂
		case 280: // 坐骑信息
		case 286: // 兽魂槽，object 为 {槽的序号, 槽}
			// Slot view 286 builds from its stored slot; the other horse screens ask for fresh
			// data with 173 and are rewritten by horseArrived.
			if (type != 286) {
				MyCanvas.request(null, 173);
			}
			horseText(ui);
			break;
		case 282: // 坐骑灵化：说明与商城道具
			viewer();
			GameFunction.CutMessage.resize(12, GameFunction.word_H + 16, GameFunction.SW - 24, (GameFunction.SH - 18 - GameFunction.word_H * 2) / 2 - 14);
			GameFunction.CutMessage.initMessage("选一件灵化道具使用，战马换上新的样子。");
			break;
		case 316: // 战马的操作
			ui.object = menu(new String[] { "坐骑信息", UserInfo.mysefus.isOnHorse ? "下马" : "骑乘", "灵化", "兽魂" },
					new boolean[] { false, !hasHorse(), !hasHorse(), false });
			break;
		case 284: // 兽魂槽的操作
			HorseProp slot = Horse.horse.slots[((Integer) ui.object).intValue()];
			// riderId -1 is an empty slot and above 0 is a filled one: put is greyed unless the
			// slot is empty, and take out is greyed unless it is filled. The Integer slot index
			// stays as data.
			ui.object = menu(new String[] { "放入兽魂", "查看", "取出兽魂" }, new boolean[] { slot.riderId != -1, false,
					slot.riderId <= 0 }, ui.object);
			break;
		case 288: // 兽魂的操作，object 为兽魂（GamePack）
			ui.object = menu(new String[] { "查看", "放入兽魂槽" }, new boolean[2], ui.object);
			break;
		case 297: // 灵化道具的操作，object 为道具
			ui.object = menu(new String[] { "使用" }, new boolean[1], ui.object);
			break;
		case 21:
		case 86:
		case 216: // 物品说明、身上装备的说明、与身上装备比较
			viewer();
			GamePack q = (GamePack) ui.object;
			if (type == 216) {
				// 216 compares against whatever is equipped in the item's own slot.
				ItemMemo.getItemCompare(UserInfo.eq[eqSlot(q.item)], q.item);
			} else {
				ItemMemo.getItemMessage(type == 86 ? 0 : -1, q.item, GameFunction.CutMessage);
			}
			break;
		case 24: // NPC 对话：任务行为任务名与状态，其余为服务名；HUD 打开时为选中的 NPC
			// A null object means the dialog was opened from the scene, so the NPC is the current
			// target.
			Npc npc = ui.object == null ? GameMap.getNpc(UserInfo.mysefus.targetUs.id) : npc(ui);
			npc.getData();
			String[] rows = new String[npc.menuList.size()];
			int[] state = new int[rows.length];
			for (int i = 0; i < rows.length; i++) {
				Object[] o = (Object[]) npc.menuList.elementAt(i);
				int code = ((Byte) o[0]).byteValue();
				// Code 0 rows are tasks, showing name and status; other codes are service names
				// with state -1.
				rows[i] = code == 0 ? ((Task) o[1]).taskName : Npc.memuName(code);
				state[i] = code == 0 ? ((Task) o[1]).status : -1;
			}
			ui.object = new Object[] { new Object[] { rows, new boolean[rows.length], null, state }, npc };
			break;
		case 138: // 询问：npc.helpList 的标题（应答到了再重排，见 refresh）
		case 148: // 信息公告：留言板的各栏
			Npc asked = npc(ui);
			String[] titles = new String[asked.helpList.size()];
			for (int i = 0; i < titles.length; i++) {
				// Titles come from the Message at [1] of each helpList entry.
				titles[i] = ((Message) ((Object[]) asked.helpList.elementAt(i))[1]).title;
			}
			ui.object = menu(titles, new boolean[titles.length], asked);
			break;
		case 5: // NPC 列表：名字、任务状态与所在格
			Vector npcs = MyCanvas.secenMap.npcs;
			String[] names = new String[npcs.size()];
			int[] marks = new int[names.length];
			int[][] cells = new int[names.length][];
			for (int i = 0; i < names.length; i++) {
				Npc n = (Npc) npcs.elementAt(i);
				names[i] = n.name;
				marks[i] = n.state;
				// cells is parallel to names; select passes the chosen cell to findWay.
				cells[i] = new int[] { n.x, n.y };
			}
			ui.object = new Object[] { new Object[] { names, new boolean[names.length], marks }, cells };
			break;
		case 2: // 任务：第一行为任务查询，其后为自己的任务与状态
			// Row 0 is the query, so task i sits on row i+1 and select subtracts 1; status[i]
			// belongs to row i+1.
			String[] tasks = new String[Task.myTask.size() + 1];
			int[] status = new int[tasks.length - 1];
			tasks[0] = "任务查询";
			ui.windowString[0] = "任务";
			for (int i = 0; i < status.length; i++) {
				Task mine = (Task) Task.myTask.elementAt(i);
				tasks[i + 1] = mine.taskName;
				status[i] = mine.status;
			}
			ui.object = new Object[] { new Object[] { tasks, new boolean[tasks.length], null, status } };
			break;
		case 22: // 任务查询：本地图 NPC 可接的任务
			Vector offers = new Vector();
			for (int i = 0; i < MyCanvas.secenMap.npcs.size(); i++) {
				Npc n = (Npc) MyCanvas.secenMap.npcs.elementAt(i);
				for (int j = 0; n.menuList != null && j < n.menuList.size(); j++) {
					Object[] o = (Object[]) n.menuList.elementAt(j);
					// Lists every task on a local NPC menu that is not already taken, labelled
					// "task（npc）". NPCs with no menuList are skipped.
					if (((Byte) o[0]).byteValue() == 0 && !Task.myTask.contains(o[1])) {
						offers.addElement(((Task) o[1]).taskName + "（" + n.name + "）");
					}
				}
			}
			String[] offer = new String[offers.size()];
			offers.copyInto(offer);
			ui.object = menu(offer);
			break;
		case 147: // 帮会、跑环任务：打开时与 Npc 取到任务（state 为 0）时 object 为任务表
			Vector list = (Vector) data(ui);
			String[] named = new String[list.size()];
			int[] icons = new int[named.length];
			for (int i = 0; i < named.length; i++) {
				named[i] = ((Task) list.elementAt(i)).taskName;
				icons[i] = ((Task) list.elementAt(i)).status;
			}
			ui.object = new Object[] { new Object[] { named, new boolean[named.length], null, icons }, list };
			// state 1 stops refresh() from rebuilding until something sets state back to 0.
			ui.state = 1;
			break;
		case 149: // 留言板一栏：object 为栏号；没有留言时一行提示
			// Always at least one row. With no posts, row 0 is a placeholder and select passes
			// null for it.
			String[] titled = new String[Math.max(posts.size(), 1)];
			titled[0] = "（暂无留言）";
			for (int i = 0; i < posts.size(); i++) {
				titled[i] = ((Message) posts.elementAt(i)).title;
			}
			ui.object = menu(titled, new boolean[titled.length], data(ui));
			break;
		case 150: // 留言的操作（只能撤销自己的）；object 为选中的留言，没有留言时为 null
		case 155: // 查看留言时的操作
			Message post = (Message) data(ui);
			boolean others = post == null || post.type != 1;
			// View needs a post, and withdraw needs one's own post (type 1). select maps rows to
			// bbs codes, e.g. row 3 of 150 gives 154.
			ui.object = ui.type == 150 ? menu(new String[] { "查看", "发布", "刷新", "撤销" }, new boolean[] { post == null, false, false, others }, post)
					: menu(new String[] { "发布", "撤销" }, new boolean[] { false, others }, post);
			break;
		case 152: // 发布留言
			form(ui, "标题：<输入文字" + GameUI.BBSTitle + ">\r\n内容：<输入文字" + GameUI.BBSString + ">", "发布");
			break;
		case 8: // 地图：光标先在自己所在的地点，index、s_Index 为它的列与行；左软键开关小地图（94）
			// Both cursors start at -1. If the current map name is not in GameUI.mapName they stay
			// -1; if it appears more than once, the last match wins.
			ui.index = ui.s_Index = -1;
			for (int i = 0; i < GameUI.mapName.length; i++) {
				for (int j = 0; j < GameUI.mapName[i].length; j++) {
					if (GameUI.mapName[i][j].equals(MyCanvas.secenMap.mapName)) {
						ui.x_Index = ui.index = j;
						ui.y_Index = ui.s_Index = i;
					}
				}
			}
			ui.windowString[1] = "小地图";
			break;
		case 210: // 搭乘列表：npc.serverList 的 {去处, 地图, 传送点}
			Vector rides = npc(ui).serverList;
			String[] ride = new String[rides.size()];
			for (int i = 0; i < ride.length; i++) {
				// Each ride is {String destination, Short map, Short entry point}; select reads
				// all three.
				ride[i] = (String) ((Object[]) rides.elementAt(i))[0];
			}
			ui.object = menu(ride, new boolean[ride.length], npc(ui));
			break;
		case 141: // 兑换：可领的礼包（npc.serverList 的 Message：名称与条件）
			Vector gifts = (Vector) data(ui);
			String[] gift = new String[gifts.size()];
			for (int i = 0; i < gift.length; i++) {
				Message g = (Message) gifts.elementAt(i);
				gift[i] = g.title + "  " + g.message;
			}
			ui.object = menu(gift, new boolean[gift.length], gifts);
			break;
		case 142: // 礼包：领取（143）或送给附近的玩家（89）
			ui.object = menu(new String[] { "领取", "送礼" }, new boolean[2], data(ui));
			break;
		case 89: // 送礼：附近的玩家；object 为礼包
			// Rows follow UserManage.nearUser order, so select 89 takes the same element by index.
			String[] players = new String[UserManage.nearUser.size()];
			for (int i = 0; i < players.length; i++) {
				players[i] = UserInfo.getUserInfomation(((UserStep) UserManage.nearUser.elementAt(i)).id).username;
			}
			ui.object = menu(players, new boolean[players.length], data(ui));
			break;
		case 88: // 祝福：随礼包送去的话；object 为玩家，礼包在下一层（89）
			// The object is the chosen player; the gift is the data of the screen below (89).
			ui.object = menu(wishes, new boolean[wishes.length], data(ui));
			break;
		case 310: // 服务器给的 NPC 菜单：MyCanvas.autoMenuList 的 {类型, 名称}
			String[] auto = new String[MyCanvas.autoMenuList.size()];
			for (int i = 0; i < auto.length; i++) {
				auto[i] = (String) ((Object[]) MyCanvas.autoMenuList.elementAt(i))[1];
			}
			ui.object = menu(auto, new boolean[auto.length], data(ui));
			// The object at open is the Npc that Manage gave with reply 162.
			ui.windowString[0] = npc(ui).name;
			break;
		case 11: // 帮助：系统菜单打开时取游戏的帮助（Message 0），询问打开时已取了所选的一项
			// When opened from an inquiry (138), select has already requested the chosen help
			// text.
			if (ui.parent.type != 138) {
				ui.windowString[0] = "帮助";
				help(new Message(0, "帮助"));
			}
			break;
		case 23: // 任务说明：自己的任务显示目标的进度
			Task task = (Task) ui.object;
			// Progress is shown only for one's own tasks.
			if (Task.myTask.contains(task)) {
				task.setMessage();
			}
			break;
		case 18:
		case 103:
		case 233:
		case 131:
		case 132:
			initMarketForm(ui);
			break;
		case 127:
			ui.object = menu(new String[] { "买入", "卖出", "撤销委托", "刷新", "全部撤销" });
			break;
		case 158: // 锻造箱，打开时是空的
			if (ui.state == 0) {
				ui.state = 1;
				// The forge box is emptied only on the first build.
				for (int i = 0; i < GameUI.box_item.length; i++) {
					GameUI.box_item[i] = null;
				}
			}
			break;
		case 218:
		case 80:
			ui.windowString[1] = "打造";
			break;
		case 6: // 充值的方式
			ui.object = menu(chargeWays);
			break;
		case 136:
			ui.object = menu(rankNames);
			break;
		case 256: // 约战：等级（154 填入 MyCanvas.freewarlvl）
			String[] levels = new String[MyCanvas.freewarlvl.size()];
			MyCanvas.freewarlvl.copyInto(levels);
			ui.object = menu(levels);
			break;
		case 257: // 约战列表、约战队伍、演兵场：按状态着色
		case 267:
		case 311:
			battleList(ui, type);
			break;
		case 258:
			ui.object = menu(new String[] { "查看", "应战", "加入", "队伍", "开战" });
			break;
		case 263:
			ui.object = menu(new String[] { "发起约战", "刷新", "退出战场" });
			break;
		case 268:
			ui.object = menu(new String[] { "踢出" }, new boolean[1], ui.object);
			break;
		case 223:
			ui.object = menu(pkModes);
			ui.index = GameUI.pkType;
			break;
		case 259: // 约战、演兵场的信息（156）
		case 312:
			// A placeholder is shown until the battle's info arrives (resname still empty).
			Battle b = MyCanvas.getBattleinfo(ui.type == 259 ? MyCanvas.freewarID : MyCanvas.sjwarJoinID);
			GameFunction.FullMessage.initMessage(b.resname.length() == 0 ? "请稍候……" : b.info);
			break;
		case 313: // 演兵场积分（167 的回答）
			GameFunction.FullMessage.initMessage((String) ui.object);
			break;
		case 260:
			if (ui.state == 0) {
				// Fields are cleared only on the first build; form() keeps them and the cursor on
				// rebuild.
				GameUI.freewartitle = GameUI.freewartime = GameUI.freewargold = GameUI.freewarshare = GameUI.freewarpassword = "";
			}
			form(ui, "标题：<输入文字" + GameUI.freewartitle + ">\r\n时间：<输入文字" + GameUI.freewartime + ">\r\n金额：<输入文字"
					+ GameUI.freewargold + ">\r\n分红比例：<输入文字" + GameUI.freewarshare + ">\r\n口令：<输入文字" + GameUI.freewarpassword
					+ ">", "发起");
			break;
		case 264:
			if (ui.state == 0) {
				GameUI.freewarshare = GameUI.freewarpassword = "";
			}
			form(ui, "分红比例：<输入文字" + GameUI.freewarshare + ">\r\n口令：<输入文字" + GameUI.freewarpassword + ">", "应战");
			break;
		case 17: // 排行：行由 99 的回答填入
		case 137: case 68: case 69: case 71: case 72: case 140: case 145: case 146: case 238: case 270: case 271:
			// A greyed placeholder row is shown until 99 answers.
			ui.object = menu(new String[] { "请稍候……" }, new boolean[] { true });
			for (int i = 0; i < rankTypes.length; i++) {
				// Screen 238 is requested by select 136, not here.
				if (rankTypes[i] == type && type != 238) { // 攻城情报（238）由 142 填入
					MyCanvas.request(new Integer(rankKinds[i]), 99);
				}
			}
			break;
		case 196:
		case 197:
		case 301:
			// The charge fields are cleared only on the first build.
			if (ui.state == 0) {
				initCharge();
			}
			String code = "<输入文字" + (ui.type == 196 ? GameUI.VerificationCode : GameUI.SerialNumber) + ">";
			// 301 asks for an activation code, 196 an SMS code, and 197 card number plus a
			// password shown as stars.
			form(ui, ui.type == 301 ? "激活码：" + code : ui.type == 196 ? "短信验证码：" + code
					: "卡号：" + code + "\r\n密码：<输入文字" + stars(GameUI.CardPassword) + ">", ui.type == 301 ? "激活" : "充值");
			break;
		case 245: // 密码保护的三页
			// The password pages live in FullMessage with their own confirm tags, which submit
			// handles by screen type.
			form(ui, GameFunction.FullMessage, "加锁后不能丢弃物品。\r\n新密码：<输入文字" + stars(GameUI.newSecret1) + ">\r\n确认密码：<输入文字"
					+ stars(GameUI.newSecret2) + ">\r\n<确定加锁>");
			break;
		case 246:
			form(ui, GameFunction.FullMessage, "密码：<输入文字" + stars(GameUI.orSecret) + ">\r\n<确定解锁>");
			break;
		case 208:
			form(ui, GameFunction.FullMessage, "旧密码：<输入文字" + stars(GameUI.orSecret) + ">\r\n新密码：<输入文字" + stars(GameUI.newSecret1)
					+ ">\r\n确认密码：<输入文字" + stars(GameUI.newSecret2) + ">\r\n<确定修改>");
			break;
		case 7: // 设置：各开关，配色、名字显示、文字速度、自动战斗、键位与联网
			// 13 switches followed by 6 fixed rows; setting() uses the same offsets, so row 13 is
			// colour and row 18 is network.
			String[] set = new String[switchNames.length + 6];
			for (int i = 0; i < switchNames.length; i++) {
				set[i] = switchNames[i] + "：" + (MyCanvas.setSystem[switchSlots[i]] ? "开" : "关");
			}
			int n = switchNames.length;
			set[n] = "配色：" + (GameUI.colorType + 1);
			set[n + 1] = "名字显示：" + GameUI.qString[GameUI.qulity];
			set[n + 2] = "文字速度：" + (GameUI.sysSpeed + 1);
			set[n + 3] = "自动战斗：" + (UserManage.autoAttack ? "开" : "关");
			set[n + 4] = "键位设置";
			set[n + 5] = "联网设置";
			ui.object = menu(set);
			break;
		case 163: // 聊天：打开时的频道
			// Opens on the current channel and clears its unread mark.
			ui.x_Index = GameUI.chatType;
			GameFunction.chatUpgrade[ui.x_Index] = false;
			break;
		case 70: // 密语：输入界面就是这个界面
			Mytext.mytext(0, MyCanvas.mytext);
			break;
		case 117:
		case 118:
			// Fetches inbox (1) or sent (2) and falls through to build the list.
			ItemMail.mailList((byte) (type - 116));
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 156:
		case 226:
			initList(ui, type);
			break;
		case 38:
		case 44:
		case 49:
		case 61:
		case 64:
		case 164:
		case 227:
		case 232:
		case 234:
			initPopup(ui, type);
			break;
		case 174:
			ui.object = menu(new String[] { "发言", "清空", "关闭" });
			break;
		case 48:
			// "发布公告" is greyed below guildGrade 4 (军师 in grades).
			ui.object = menu(new String[] { "发布公告", "所有帮会", "同盟列表", "退出帮会" },
					new boolean[] { MyCanvas.guildGrade < 4, false, false, false });
			break;
		case 9:
			ItemMail.mailList((byte) 1);
			ui.object = menu(new String[] { "收件箱", "已发送", "写信" });
			break;
		case 235:
			// The Friend stays as data; select maps the three rows to 237, 236 and 35.
			ui.object = menu(new String[] { "普通信件", "赠送金钱", "付款收货" }, new boolean[3], ui.object);
			break;
		case 139: // 通用输入：{int[]{参数, 命令}, 提示}
			// object is {int[]{arg, command} or null, prompt}; the input tag shows
			// publicInputString.
			GameFunction.InputMessage.initMessage((String) ((Object[]) ui.object)[1] + "<输入文字" + GameUI.publicInputString + ">");
			break;
		case 35:
		case 236:
		case 237:
		case 43:
			initMail(ui);
			break;
		case 123:
		case 124:
			initMailView(ui);
			break;
		}
	}

	/** 按逗号分开 */
	static String[] split(String s) {
		// "1,2,,3" gives {"1","2","","3"}; a string with no comma gives one element, and "" gives
		// {""}.
		Vector v = new Vector();
		int i;
		while ((i = s.indexOf(',')) >= 0) {
			v.addElement(s.substring(0, i));
			s = s.substring(i + 1);
		}
		v.addElement(s);
		String[] a = new String[v.size()];
		v.copyInto(a);
		return a;
	}

	/** 属性的名字，顺序同服务器送来的 11 项属性 */
	static final String[] propNames = { "攻击", "防御", "重击", "命中", "闪避", "潜能", "力量", "根骨", "体魄", "慧心", "身法" };

	/** 人物属性（13、19）与加点（15）界面上方的文字 */
	static void propsText(Ui ui, UserInfo u) {
		// Shared text box for properties and point adding, resized for each layout.
		ShowMessage m = GameFunction.addPointMessage;
		int list = GameFunction.SH - 18 - GameFunction.word_H * 2 + 2;
		if (ui.type == 15 && MyCanvas.SQ == 1) { // drawPointAdd1：左边五项属性，右边文字
			m.resize(GameFunction.SW / 2 + 4, GameFunction.word_H + 16, GameFunction.SW / 2 - 16, list - GameFunction.fontHeight - 16,
					GameFunction.small_Font);
		} else {
			int h = list - GameFunction.fontHeight;
			// Point adding keeps a short box above the attribute list; other screens leave
			// 25*pic_mul at the bottom.
			h = ui.type == 15 ? h - h * 2 / 3 - 14 : list - 25 * MyCanvas.pic_mul;
			m.resize(10, GameFunction.word_H + 12, GameFunction.SW - 23, h - 6, GameFunction.small_Font);
		}
		if (ui.type == 15) {
			m.initMessage("每点潜能可加一项属性：选中属性后按→或确定加一点，按←减一点，最后选“保存”。");
			return;
		}
		// Three attributes per line: 0–2, 3–5, 6–8, then 9–10.
		short[] p = u.getProperty().property;
		StringBuffer sb = new StringBuffer("等级 " + u.level);
		if (u == MyCanvas.myself) {
			sb.append("  经验 " + UserInfo.exp + "/" + UserInfo.maxexp);
		}
		sb.append("\r\n生命 " + u.hp + "/" + u.maxHp + "  内力 " + u.NL + "/" + u.maxNL);
		for (int i = 0; i < p.length; i++) {
			sb.append(i % 3 == 0 ? "\r\n" : "  ").append(propNames[i] + " " + p[i]);
		}
		if (u == MyCanvas.myself) {
			sb.append("\r\n金钱 " + UserInfo.gold);
		}
		m.initMessage(sb.toString());
	}

	/** 服务器送来了一个角色的属性（6）：正在看他的界面重写文字；自己的属性第一次到时读出这个门派的快捷键 */
	static void propsArrived(UserInfo u) {
		// Checks both the top screen and the current tab page; viewing another player (19) matches
		// by the same UserInfo object.
		Ui[] shown = { GameUI.gameUi, MyCanvas.optionUi };
		for (int i = 0; i < shown.length; i++) {
			Ui ui = shown[i];
			if (ui != null && (ui.type == 19 && ui.object == u || (ui.type == 13 || ui.type == 15) && u == MyCanvas.myself)) {
				propsText(ui, u);
			} else if (ui != null && ui.type == 302 && u == MyCanvas.myself) {
				init_Menu(ui, 302);
			}
		}
		// Set only when enter() reset it to -1, e.g. class type 2 gives record 8.
		if (u == MyCanvas.myself && keysRecord == -1) {
			keysRecord = u.prop.type + 6;
		}
	}

	/** 这个门派的快捷键所在的记录：进入场景时为 -1，自己的属性到了之后由游戏线程读出（见 UiPaint.drawScene），读过为 0 */
	static int keysRecord;

	/** 加点（15）：s_Index 0 文字，1 五项属性（y_Index），2 保存 */
	static void pointKey(Ui ui, int key) {
		// add holds the points already given to each of five attributes. left is the base
		// potential plus qianneng, which goes negative as points are spent.
		int[] add = { UserInfo.liliang, UserInfo.gengu, UserInfo.tipo, UserInfo.huixin, UserInfo.shenfa };
		int left = MyCanvas.myself.getProperty().property[5] + UserInfo.qianneng;
		switch (key) {
		case -1:
			// Up moves within the attributes first, then to the previous section, and pages the
			// text at the top.
			if (ui.s_Index == 1 && ui.y_Index > 0) {
				ui.y_Index--;
			} else if (ui.s_Index > 0) {
				ui.s_Index--;
			} else {
				GameFunction.addPointMessage.pageUp();
			}
			break;
		case -2:
			if (ui.s_Index == 1 && ui.y_Index < 4) {
				ui.y_Index++;
			} else if (ui.s_Index < 2) {
				ui.s_Index++;
			}
			break;
		case -3:
		case -4:
		case -5:
		case -6:
			// Saving sends the five counts as bytes to 236, and only if at least one point was
			// spent (qianneng below 0).
			if (ui.s_Index == 2 && key != -3 && key != -4) {
				if (UserInfo.qianneng < 0) {
					MyCanvas.request(new byte[] { (byte) add[0], (byte) add[1], (byte) add[2], (byte) add[3], (byte) add[4] }, 236);
				}
			} else if (ui.s_Index == 1) {
				// -3 removes a point and other keys add one. Example: potential 3, nothing spent,
				// add to 力量 gives add[0]=1, qianneng -1, and 2 left.
				int d = key == -3 ? -1 : 1;
				if (d > 0 && left > 0 || d < 0 && add[ui.y_Index] > 0) {
					add[ui.y_Index] += d;
					UserInfo.qianneng -= d;
					UserInfo.liliang = add[0];
					UserInfo.gengu = add[1];
					UserInfo.tipo = add[2];
					UserInfo.huixin = add[3];
					UserInfo.shenfa = add[4];
				}
			}
			break;
		case -7:
			game_Back_MenuState();
			break;
		}
	}

	/** 人物属性（13）与查看他人（19）：s_Index 0 文字，1 身上装备（x_Index） */
	static void propsKey(Ui ui, int key) {
		UserInfo u = ui.type == 19 ? (UserInfo) ui.object : MyCanvas.myself;
		switch (key) {
		case -1:
		case -2:
			if (ui.s_Index == 1) {
				ui.s_Index = 0;
			} else if (key == -1) {
				GameFunction.addPointMessage.pageUp();
			} else {
				GameFunction.addPointMessage.pageDown();
			}
			break;
		case -3:
		case -4:
			// The first left/right press only moves focus from the text to slot 0; later presses
			// move across 8 slots.
			ui.x_Index = ui.s_Index == 0 ? 0 : GameFunction.testIndex(ui.x_Index + (key == -3 ? -1 : 1), 8);
			ui.s_Index = 1;
			break;
		case -5:
			// Confirm on a known equipped item opens its details (86) with a temporary one-item
			// pack.
			Item it = Item.getItem(u.getProperty().equipment[ui.x_Index]);
			if (ui.s_Index == 1 && it != null) {
				GamePack p = new GamePack();
				p.item = it;
				game_To_menuState(86, p);
			}
			break;
		case -6:
			// Only viewing another player re-fetches on -6.
			if (ui.type == 19) { // 刷新
				u.prop = null;
				u.getProperty();
			}
			break;
		case -7:
			game_Back_MenuState();
			break;
		}
	}

	/** 武功的说明 */
	static String skillText(Skillmemo m) {
		// cool[1] is in milliseconds and divided as an integer: 3000 shows "冷却 3秒" and 1500 shows
		// 1.
		int[] cool = (int[]) GameSkill.skillObejct[m.id][1];
		return "<颜色ffff00>" + m.name + "<颜色ffffff>\r\n等级 " + m.level + "  内力 " + m.nl + "\r\n学习等级 " + m.learnLevel
				+ (cool == null ? "" : "  冷却 " + cool[1] / 1000 + "秒") + "\r\n" + m.memo;
	}

	/** 武功的一项操作（134、279） */
	static void skillOp(Ui ui, String op) {
		Skillmemo m = (Skillmemo) ((Object[]) ui.object)[1];
		if (op.equals("说明")) {
			game_To_menuState(201, m);
		} else if (op.equals("学习")) {
			// Learning is confirmed in box 1002, which carries the skill id.
			MyCanvas.messageVectorADD(1002, m.id, "确定学习" + m.name + "吗？需要1点修为，现有" + UserInfo.xiuwei + "点。", 1);
		} else {
			GameUI.publicInputString = "";
			// Input 139 with no command; submit recognizes its parent 134/279 and calls setHotkey.
			game_To_menuState(139, new Object[] { null, "快捷键（1~9）：" });
		}
	}

	/** 武功（16）与连续技的技能（207）：方向键在技能树上移到那一边最近的技能 */
	static void skillKey(Ui ui, int key) {
		Vector list = Skillmemo.skillList;
		// With no skills only back works; leaving chain editing (207) rebuilds the chain list
		// below.
		if (list.isEmpty() || key == -7) {
			if (key == -7) {
				game_Back_MenuState();
				if (ui.type == 207) {
					init_Menu(GameUI.gameUi, 205);
				}
			}
			return;
		}
		// Clamps the cursor in case the list shrank.
		ui.s_Index = GameFunction.endIndex(ui.s_Index, list.size());
		Skillmemo cur = (Skillmemo) list.elementAt(ui.s_Index);
		if (key >= -4 && key <= -1) {
			// Moves to the nearest skill strictly ahead: score is twice the distance along the key
			// plus the sideways offset, with the first index winning ties. From (1,1) pressing
			// right, (2,2) scores 3 and beats (3,1) at 4.
			int dx = key == -3 ? -1 : key == -4 ? 1 : 0, dy = key == -1 ? -1 : key == -2 ? 1 : 0, best = -1, bestD = 0;
			for (int i = 0; i < list.size(); i++) {
				Skillmemo m = (Skillmemo) list.elementAt(i);
				int along = (m.px - cur.px) * dx + (m.py - cur.py) * dy;
				int d = along * 2 + Math.abs((m.px - cur.px) * dy) + Math.abs((m.py - cur.py) * dx);
				if (along > 0 && (best < 0 || d < bestD)) {
					best = i;
					bestD = d;
				}
			}
			if (best >= 0) {
				ui.s_Index = best;
			}
		} else if (key == -5 && ui.type == 16) {
			// Confirm on the skill tree opens the operation menu (134 on SQ1, 279 otherwise) with
			// the skill as data.
			Skillmemo.chioseID = cur.id;
			game_To_menuState(MyCanvas.SQ == 1 ? 134 : 279, new Object[] { null, cur });
		} else if (key == -5 || key == -6) { // 连续技：加上这个技能，或清空
			int k = ((Integer) GameUI.gameObject).intValue();
			String[] names = GameUI.continueSkillString[k];
			// -6 empties every slot's name. -5 puts the current skill into the first slot named
			// "空", but only if it is learned.
			for (int i = 0; i < names.length; i++) {
				if (key == -6) {
					names[i] = "空";
				} else if (names[i].equals("空")) {
					if (cur.level <= 0) {
						MyCanvas.showChatMessage.autoSetMessage("还没有学会" + cur.name + "。", 0xff0000);
					} else {
						GameUI.continueSkill[k][i] = cur.id;
						names[i] = cur.name;
					}
					break;
				}
			}
			ui.windowString[0] = chain(k);
		}
	}

	/** 连续技的名字与它的技能 */
	static String chain(int k) {
		// Empty slots are left out: {"A","空","B"} gives "name：A→B".
		StringBuffer sb = new StringBuffer(GameUI.continueString[k] + "：");
		for (int i = 0; i < GameUI.continueSkillString[k].length; i++) {
			if (!GameUI.continueSkillString[k][i].equals("空")) {
				sb.append(i == 0 ? "" : "→").append(GameUI.continueSkillString[k][i]);
			}
		}
		return sb.toString();
	}

	/** 快捷键设置（178）：方向键在图标间移动，确定后输入键号，左软键为连续技 */
	static void hotkeyKey(Ui ui, int key) {
		switch (key) {
		case -1:
		case -2:
			ui.y_Index += key == -1 ? -1 : 1;
			break;
		case -3:
		case -4:
			ui.x_Index += key == -3 ? -1 : 1;
			break;
		case -5:
			// The cursor position ui.index is not moved here; its action must not be -1 to open
			// the key-number input.
			if (((int[]) ((Object[]) ui.object)[1])[ui.index] != -1) {
				GameUI.publicInputString = "";
				game_To_menuState(139, new Object[] { null, "快捷键（1~9）：" });
			}
			break;
		case -6:
			game_To_menuState(205, null);
			break;
		case -7:
			game_Back_MenuState();
			break;
		}
	}

	/** 把输入的键号（1~9）在当前一行设为 state，图标 pic，名字 label，存起来 */
	static boolean setHotkey(int state, int pic, String label) {
		// The first character picks the slot: '1' gives 0 and '9' gives 8; "0", letters or empty
		// are rejected, and later characters are ignored ("12" gives slot 0).
		int slot = GameUI.publicInputString.length() > 0 ? GameUI.publicInputString.charAt(0) - '1' : -1;
		if (slot < 0 || slot > 8) {
			MyCanvas.showChatMessage.autoSetMessage("请输入1~9。", 0xff0000);
			return false;
		}
		int row = GameUI.hotkeyType;
		GameUI.hotkeyState[row][slot] = state;
		GameUI.hotkeyPicID[row][slot] = pic;
		GameUI.hotkeyMessage[row][slot] = "<图标" + pic + ">" + label;
		// Saved at once, then the input screen closes; on false it stays open.
		MyCanvas.fileSave(7);
		game_Back_MenuState();
		MyCanvas.showChatMessage.autoSetMessage(label + "已设为快捷键" + (slot + 1) + "。", 0xffff00);
		return true;
	}

	/** 技能列表到了：正在看的武功界面重画 */
	static void skillsArrived() {
		// The skill tree may sit under its operation menu, so the screen below the top is checked
		// too.
		Ui[] shown = { GameUI.gameUi, GameUI.gameUi == null ? null : GameUI.gameUi.parent };
		for (int i = 0; i < shown.length; i++) {
			Ui ui = shown[i];
			if (ui != null && (ui.type == 134 || ui.type == 279 || ui.type == 207)) {
				init_Menu(ui, ui.type);
			} else if (ui != null && ui.type == 16) {
				skillGrid(ui);
			}
		}
	}

	/** 技能树的大小（drawSkill 的 object）：{列数, 行数} */
	static void skillGrid(Ui ui) {
		// The size is the highest px and py plus one, at least 1×1; skills at (0,0) and (2,1) give
		// {3,2}.
		int w = 1, h = 1;
		for (int i = 0; i < Skillmemo.skillList.size(); i++) {
			Skillmemo m = (Skillmemo) Skillmemo.skillList.elementAt(i);
			w = Math.max(w, m.px + 1);
			h = Math.max(h, m.py + 1);
		}
		ui.object = new int[] { w, h };
	}

	/** 是否有战马：有战马时 173 把鞍子设为 阶数+10 */
	static boolean hasHorse() {
		return UserInfo.mysefus.saddle > 10;
	}

	/** 上马（237）或下马（85） */
	static void ride(boolean on) {
		// Ignored when already in the requested state; the look changes locally before the server
		// is told.
		if (on == UserInfo.mysefus.isOnHorse) {
			return;
		}
		if (on && !hasHorse()) {
			MyCanvas.showChatMessage.autoSetMessage("你还没有战马。", 0xff0000);
			return;
		}
		UserInfo.mysefus.isOnHorse = on;
		look();
		MyCanvas.request(null, on ? 237 : 85);
	}

	/** 把兽魂放进第 n 个兽魂槽 */
	static void soulInto(int n, GamePack soul) {
		// Put-in payload {1, slot, item id}; take-out elsewhere uses {2, slot, 0}.
		MyCanvas.request(new Object[] { new Byte((byte) 1), new Byte((byte) n), new Integer(soul.item.id) }, 238);
	}

	/** 战马界面的文字（FullMessage）：坐骑、兽魂槽 */
	static void horseText(Ui ui) {
		Horse h = Horse.horse;
		ShowMessage m = GameFunction.FullMessage;
		int list = GameFunction.SH - 18 - GameFunction.word_H * 2 + 2;
		// Each horse screen has its own text area; 314 keeps its previous size.
		if (ui.type == 247) { // drawStables：上区
			m.resize(12, GameFunction.word_H + 12, GameFunction.SW - 24, list - MyCanvas.pic_mul * 63 - 8);
		} else if (ui.type == 280 || ui.type == 286) { // drawHorseInfo：中间一块
			int top = ui.type == 280 ? MyCanvas.action_mul * 64 : Math.max(GameFunction.word_H + 10, MyCanvas.pic_mul * 22);
			m.resize(12, GameFunction.word_H + 12 + top, GameFunction.SW - 24, list - (MyCanvas.pic_mul * 42 + top) - 4);
		}
		// Without slot data or a horse, only a hint is shown.
		if (h.slots == null || !hasHorse()) {
			m.initMessage("你还没有战马，可以到马夫那里领取。");
			return;
		}
		if (ui.type == 286) {
			Object[] o = (Object[]) ui.object;
			int n = ((Integer) o[0]).intValue();
			HorseProp p = h.slots[n];
			// The current slot object is stored back so the menu sees fresh data.
			o[1] = p;
			// riderId above 0 is a filled slot, -1 an empty one, and any other value not yet
			// activated.
			m.initMessage("兽魂槽" + (n + 1) + "  " + (p.riderId > 0 ? p.name + "  栽培等级 " + p.cultureLevel + "  进度 " + p.Percentage
					: p.riderId == -1 ? "空着，可放入兽魂" : "还没有激活"));
			m.setMessage("把包裹里的兽魂放进来，战马得到它的属性；放入强化石可以强化。");
			return;
		}
		m.initMessage(h.horseName + "  " + h.advance + "阶  " + h.level + "级" + (UserInfo.mysefus.isOnHorse ? "  骑乘中" : ""));
		for (int i = 0; i < h.slots.length; i++) {
			m.setMessage("兽魂槽" + (i + 1) + "："
					+ (h.slots[i].riderId > 0 ? h.slots[i].name + " " + h.slots[i].cultureLevel + "级" : h.slots[i].riderId == -1 ? "空" : "未激活"));
		}
		m.setMessage("兽魂 " + Item.packP.size() + "/" + GameFunction.PETMAX);
	}

	/** 战马（173）到了：正在看的战马界面重写文字 */
	static void horseArrived() {
		Ui[] shown = { GameUI.gameUi, MyCanvas.optionUi };
		for (int i = 0; i < shown.length; i++) {
			Ui ui = shown[i];
			if (ui != null && (ui.type == 314 || ui.type == 247 || ui.type == 280 || ui.type == 286)) {
				horseText(ui);
			}
		}
	}

	/** 自己的战马（314）：s_Index 0 战马，1 兽魂槽（index） */
	static void horseKey(Ui ui, int key) {
		// With no slot data the count is 0, so focus cannot move down to slots.
		int slots = Horse.horse.slots == null ? 0 : Horse.horse.slots.length;
		switch (key) {
		case -1:
			if (ui.s_Index == 1 && ui.index > 0) {
				ui.index--;
			} else if (ui.s_Index == 1) {
				ui.s_Index = 0;
			} else {
				toTabs();
			}
			break;
		case -2:
			if (ui.s_Index == 0 && slots > 0) {
				ui.s_Index = 1;
				ui.index = 0;
			} else if (ui.s_Index == 1 && ui.index < slots - 1) {
				ui.index++;
			}
			break;
		case -5:
		case -6:
			if (ui.s_Index == 0) {
				game_To_menuState(316, null);
			} else if (Horse.horse.slots[ui.index].riderId != 0) {
				game_To_menuState(284, new Integer(ui.index));
			}
			break;
		case -7:
			game_Back_MenuState();
			break;
		}
	}

	/** 兽魂（247）、坐骑信息（280）、兽魂槽（286）、灵化（282）：格子里为兽魂或灵化道具 */
	static void stableKey(Ui ui, int key) {
		Vector bag = ui.type == 282 ? Item.packG : Item.packP;
		// Columns per row; e.g. SW=240 with pic_mul 1 gives 11 columns for 灵化 and 5 for the
		// others, never fewer than 1.
		int w = Math.max(1, (ui.type == 282 ? GameFunction.SW - 14 : (GameFunction.SW - 8) / 2 - 6) / (MyCanvas.pic_mul * 20));
		switch (key) {
		case -1:
			if (ui.index >= w) {
				ui.index -= w;
			} else if (ui.type == 247) {
				toTabs();
			} else {
				GameFunction.FullMessage.pageUp();
			}
			break;
		case -2:
			// Down stops at the last item, or 0 for an empty list.
			ui.index = Math.min(ui.index + w, Math.max(bag.size() - 1, 0));
			break;
		case -3:
		case -4:
			ui.index = GameFunction.testIndex(ui.index + (key == -3 ? -1 : 1), Math.max(bag.size(), 1));
			break;
		case -5:
		case -6:
			if (ui.index < bag.size()) {
				game_To_menuState(ui.type == 282 ? 297 : 288, bag.elementAt(ui.index));
			}
			break;
		case -7:
			game_Back_MenuState();
			break;
		}
		// Focus is reset after every key.
		ui.s_Index = 0;
	}

	/** 信息框 CutMessage 放回屏幕中间 */
	static void viewer() {
		// Centres a box of three quarters of the screen; 240×320 gives 180×240 at (30,40).
		GameFunction.CutMessage.resize((GameFunction.SW - GameFunction.SW * 3 / 4) / 2,
				(GameFunction.SH - GameFunction.SH * 3 / 4) / 2, GameFunction.SW * 3 / 4, GameFunction.SH * 3 / 4);
	}

	/** 物品操作的各项 */
	static final String[] itemOps = { "使用", "装备", "卸下", "丢弃", "说明", "比较" };

	/** 20/278 的物品是否穿在身上 */
	static boolean worn(Ui ui) {
		return ((Boolean) ((Object[]) ui.object)[2]).booleanValue();
	}

	/** 物品的操作菜单：不能做的操作为灰色；278 上方已有说明，不再列出 */
	static Object[] itemMenu(Ui ui, boolean explain) {
		Item it = ((GamePack) ((Object[]) ui.object)[1]).item;
		// worn comes from the pack's flag, and eq and bag decide what can be equipped or dropped.
		boolean worn = worn(ui), eq = isEquipment(it), bag = Item.packV.contains(it);
		boolean usable = usable(it);
		String[] items = explain ? itemOps : new String[] { "使用", "装备", "卸下", "丢弃", "比较" };
		boolean[] off = new boolean[items.length];
		for (int i = 0; i < items.length; i++) {
			String s = items[i];
			// Greying: use when worn or not usable; equip when worn, not equipment or not in the
			// bag; unequip unless worn; drop when worn or not in the bag; compare when worn, not
			// equipment or the slot is empty.
			off[i] = s.equals("使用") ? worn || !usable : s.equals("装备") ? worn || !eq || !bag : s.equals("卸下") ? !worn
					: s.equals("丢弃") ? worn || !bag : s.equals("比较") && (worn || !eq || UserInfo.eq[eqSlot(it)] == null);
		}
		return menu(items, off);
	}

	/** 菜单里第一个能选的项 */
	static int firstOn(Ui ui) {
		boolean[] off = (boolean[]) ((Object[]) ((Object[]) ui.object)[0])[1];
		int i = 0;
		// Stops on the last item even if it is greyed: {true,true,false} gives 2, and all greyed
		// gives the last index.
		while (i < off.length - 1 && off[i]) {
			i++;
		}
		return i;
	}

	/** 用掉的物品：药、食物、秘籍、特殊物品、商城道具 */
	static boolean usable(Item it) {
		// The kind is masked to 0–255 before the range test.
		int kind = it.kind & 0xff;
		return kind >= 2 && kind <= 5 || kind >= 15 && kind <= 17 || kind == 21;
	}

	static boolean isEquipment(Item it) {
		int kind = it.kind & 0xff;
		return kind >= 41 && kind <= 128;
	}

	/** 装备穿在身上的位置：武器（图标 145~208）在 0，其余按类型 */
	static int eqSlot(Item it) {
		int icon = it.icon & 0xff, kind = it.kind & 0xff;
		// Weapons are found by icon range; other kinds count from base 41, 61 or 113, modulo 8.
		// Kind 66 gives 5 and kind 50 gives 1.
		if (icon >= 145 && icon <= 208) {
			return 0;
		}
		return (kind - (kind >= 113 ? 113 : kind >= 61 ? 61 : 41)) % 8;
	}

	/** 包裹物品的一项操作 */
	static void itemOp(Ui ui, String op) {
		GamePack p = (GamePack) ((Object[]) ui.object)[1];
		// tempack is set so later confirmations (1147 for useEq, 1247 for giveUp) act on this
		// pack.
		GameFunction.tempack = p;
		if (op.equals("使用")) {
			ItemMemo.bagClosed(); // 先把包裹的改动告诉服务器，使用后它送回的包裹才对
			if (ItemMemo.use(p.item)) { // 用掉一个，同快捷键；服务器随后送来的包裹与此相同
				// Kind 21 items come from the mall-item bag, everything else from the main bag.
				Item.takeOutPacket(p, 1, p.item.kind == 21 ? Item.packG : Item.packV);
				game_Back_MenuState();
			}
		} else if (op.equals("装备")) {
			MyCanvas.messageVectorADD(1147, 0, "确定装备" + p.item.name + "吗？", 1);
		} else if (op.equals("卸下")) {
			takeOff(p.item);
			game_Back_MenuState();
		} else if (op.equals("丢弃")) {
			MyCanvas.messageVectorADD(1247, p.item.id, "确定丢弃" + p.item.name + "吗？丢弃后无法找回。", 1);
		} else {
			game_To_menuState(op.equals("比较") ? 216 : worn(ui) ? 86 : 21, p);
		}
	}

	/** 取一项说明（104 带说明号），Message 的应答把它显示在 FullMessage */
	static void help(Message m) {
		// The old text is blanked until Message's reply fills it; this uses httpConnector
		// directly.
		GameFunction.FullMessage.initMessage("");
		MyCanvas.httpConnector.asyncRequest(m, 104);
	}

	/** 列表的数据在应答里才到：147 的 state 为 0 时、138/148/210/141 的行数与 NPC 取到的不同时重排 */
	static void refresh(Ui ui) {
		// Rebuilds only when the data changed size, or for 147 when state went back to 0.
		if (ui.type == 147 && ui.state == 0
				|| (ui.type == 138 || ui.type == 148) && items(ui).length != npc(ui).helpList.size()
				|| ui.type == 210 && items(ui).length != npc(ui).serverList.size()
				|| ui.type == 141 && items(ui).length != ((Vector) data(ui)).size()) {
			init_Menu(ui, ui.type);
		}
	}

	/** 设置改变后：存入 RMS 2，把开关告诉服务器（100），刷新设置列表 */
	static void saveSettings(Ui ui) {
		// Persists, then sends the flags byte from MyCanvas.systemFlags() with request 100.
		MyCanvas.fileSave(2);
		MyCanvas.request(new Byte(MyCanvas.systemFlags()), 100);
		if (ui != null) {
			init_Menu(ui, ui.type);
		}
	}

	/** 设置（7）里选中一项 */
	static void setting(Ui ui, int index) {
		int n = switchNames.length;
		if (index < n) {
			// Rows below n toggle the mapped setSystem slot; the rows after them cycle values, and
			// speed is kept in 0–4 and shown as 1–5.
			MyCanvas.setSystem[switchSlots[index]] = !MyCanvas.setSystem[switchSlots[index]];
		} else if (index == n) {
			GameUI.colorType = (byte) ((GameUI.colorType + 1) % GameUI.uiColor.length);
		} else if (index == n + 1) {
			GameUI.qulity = (byte) ((GameUI.qulity + 1) % GameUI.qString.length);
		} else if (index == n + 2) {
			GameUI.sysSpeed = (byte) ((GameUI.sysSpeed + 1) % 5);
		} else if (index == n + 3) {
			UserManage.autoAttack = !UserManage.autoAttack;
			MyCanvas.fileSave(4);
		} else if (index == n + 4) {
			// Opens key settings, which becomes 178, and returns without saving.
			game_To_menuState(10, null);
			return;
		} else { // 联网设置（183）：信息框 -200 里按 1、2 选择，initGameError 记下 wapType
			// Box -200 takes the choice; it applies at the next login, when login() compares
			// connector types.
			MyCanvas.messageVectorADD(-200, 1, "联网设置（当前" + (Manage.isWap() ? "WAP" : "直连") + "，重新登录后生效）：\r\n1.WAP\r\n2.直连", 2);
			return;
		}
		saveSettings(ui);
	}

	/** 分页界面：SQ1 上为各页的弹出菜单，其余为分页与当前页的界面 MyCanvas.optionUi */
	static void initTabs(Ui ui, String[] labels, int[] types) {
		// On SQ1 the container is a popup of its pages, and select opens the chosen page as its
		// own screen.
		if (MyCanvas.SQ == 1) {
			ui.object = menu(labels);
			return;
		}
		// object is {labels, page types, greyed tabs}; no tab is greyed here, but tabKey skips
		// greyed ones.
		ui.object = new Object[] { labels, types, new boolean[labels.length] };
		Ui page = MyCanvas.optionUi;
		// If the open page still belongs to this container and the current tab, it is rebuilt in
		// place; otherwise the current tab's page is created anew.
		if (page != null && page.parent == ui && page.type == types[ui.optionindex]) { // 刷新当前页
			init_Menu(page, page.type);
		} else {
			openTab(ui, ui.optionindex);
		}
	}

	/** 打开分页界面的第 i 页 */
	static void openTab(Ui ui, int i) {
		ui.optionindex = i;
		// The page has the container as parent but is not pushed; MyCanvas.optionUi alone holds
		// it.
		MyCanvas.optionUi = creatUi(ui, null, ((int[]) ((Object[]) ui.object)[1])[i]);
		init_Menu(MyCanvas.optionUi, MyCanvas.optionUi.type);
	}

	/** 分页界面的按键：在分页上左右换页，下或确定进入页内；页内的按键交给当前页 */
	static void tabKey(Ui ui, int key) {
		Ui page = MyCanvas.optionUi;
		if (ui.o_index == 1 && page != null) {
			// o_index 1 means focus is inside the page; up on a menu page's first row goes back to
			// the tab bar.
			if (key == -1 && isMenu(page) && page.index == 0) {
				ui.o_index = 0;
			} else {
				keyEvents(page, key);
			}
			return;
		}
		boolean[] off = (boolean[]) ((Object[]) ui.object)[2];
		switch (key) {
		case -3:
		case -4:
			int i = ui.optionindex;
			// Left/right skip greyed tabs and stop after a full circle back at the start.
			do {
				i = GameFunction.testIndex(i + (key == -3 ? -1 : 1), off.length);
			} while (off[i] && i != ui.optionindex);
			openTab(ui, i);
			break;
		case -2:
		case -5:
			ui.o_index = 1;
			break;
		case -7:
			game_Back_MenuState();
			break;
		}
	}

	/** 注册（191）与登录（192）表单 */
	static void initForm(Ui ui) {
		// An empty Urls[0] shows "自动选择", meaning login takes the first listed server.
		String text = "服务器：" + (MyCanvas.Urls[0] == null || MyCanvas.Urls[0].length() == 0 ? "自动选择" : MyCanvas.Urls[0])
				+ "\r\n账号：<输入文字" + GameUI.loginName + ">\r\n密码：<输入文字" + stars(GameUI.password) + ">";
		if (ui.type == 191) {
			text += "\r\n手机：<输入数字" + GameUI.PhoneNumber + ">";
		}
		form(ui, text, ui.type == 191 ? "注册" : "登录");
	}

	/** 密码显示为星号 */
	static String stars(String s) {
		// One star per character: "abc" gives "***".
		String stars = "";
		for (int i = 0; i < s.length(); i++) {
			stars += "*";
		}
		return stars;
	}

	/** 表单：GameFunction.CutMessage 居中，ok 不为 null 时末行是 ok 与“返回”两个确定标签 */
	static void form(Ui ui, String text, String ok) {
		ShowMessage m = GameFunction.CutMessage;
		// Narrow screens widen the form: SW=240 gives w=220 at x=10, and SW=320 gives w=240 at
		// x=40.
		int w = GameFunction.SW * 3 / 4 < 200 ? GameFunction.SW - 20 : GameFunction.SW * 3 / 4; // 标签和输入框在同一行
		m.resize((GameFunction.SW - w) / 2, (GameFunction.SH - GameFunction.SH * 3 / 4) / 2, w, GameFunction.SH * 3 / 4);
		if (ok != null) {
			// The ok tag, then a position tag near the right edge, then the 返回 tag; eventMessage
			// pops on labels starting with 返回 and submits on the rest.
			text += "\r\n<确定" + ok + "><定位" + (m.w - 10 - GameFunction.fontWidth * 2) + "><确定返回>";
		}
		form(ui, m, text);
	}

	/** 表单放在信息框 m 里；重建（ui.state 为 1）时光标留在原处，否则从第一个标签开始 */
	static void form(Ui ui, ShowMessage m, String text) {
		// The cursor fields are saved before initMessage, which resets them.
		int s = m.s_index, t = m.t_index, x = m.x_index, y = m.y_index;
		m.initMessage(text);
		// state 1 means a rebuild and restores the cursor. A first build puts it on the line of
		// the first tag, read from that tag's int[] at [1].
		if (ui.state == 1) {
			m.s_index = s;
			m.t_index = t;
			m.x_index = x;
			m.y_index = y;
			m.i_index = y;
		} else if (!m.picVector.isEmpty()) { // 从第一个标签的一行开始
			m.y_index = m.i_index = ((int[]) ((Object[]) m.picVector.elementAt(0))[0])[1];
		}
		// state 1 marks the screen as built; builders elsewhere use state 0 to detect the first
		// build as well.
		ui.state = 1;
	}

	/** 游戏线程里处理一次按键，ui 为当前界面 */
	static void keyEvents(Ui ui, int key) {
		// Order matters: tabbed containers, guild paging, list refresh, battle shortcuts, menus,
		// shops, then per-type handlers.
		if (isTabbed(ui)) {
			tabKey(ui, key);
			return;
		}
		// Left/right on the all-guilds list request the next or previous page, bounded by
		// Manage.guildPages, with the search text; they never reach menuKey.
		if (ui.type == 156 && (key == -3 || key == -4)) { // 所有帮会翻页
			int page = MyCanvas.guildIndex + (key == -3 ? -1 : 1);
			if (page >= 0 && page < Manage.guildPages) {
				MyCanvas.request(new Object[] { new Integer(page), GameUI.publicInputString }, 38);
			}
			return;
		}
		if (listed(ui.type)) {
			// Lists are rebuilt before the key so the index refers to current data.
			initList(ui, ui.type); // 按的是现在的数据
		}
		if ((ui.type == 257 || ui.type == 311) && key == -6) { // 约战菜单，演兵场信息
			if (ui.type == 311 && !MyCanvas.sjwarlist.isEmpty()) {
				MyCanvas.sjwarJoinID = battleId(ui);
			}
			game_To_menuState(ui.type == 257 ? 263 : 312, null);
			return;
		}
		if (isMenu(ui)) {
			menuKey(ui, key);
			return;
		}
		if (isShop(ui.type)) {
			shopKey(ui, key);
			return;
		}
		switch (ui.type) {
		case 191:
		case 192:
		case 41:
		case 93:
		case 96:
		case 97:
		case 98:
		case 243:
		case 18:
		case 103:
		case 233:
		case 131:
		case 132:
		case 196:
		case 197:
		case 301:
		case 260:
		case 264:
		case 35:
		case 43:
		case 236:
		case 237:
		case 152:
			formKey(ui, GameFunction.CutMessage, key);
			break;
		case 245:
		case 246:
		case 208:
		case 259:
		case 312:
		case 313:
			formKey(ui, GameFunction.FullMessage, key);
			break;
		case 139:
			formKey(ui, GameFunction.InputMessage, key);
			break;
		case 123:
		case 124:
			mailKey(ui, key);
			break;
		case 163:
			chatKey(ui, key);
			break;
		case 273:
			faceKey(ui, key);
			break;
		case 42:
		case 198:
		case 244:
		case 303:
		case 158:
			bagPick(ui, key);
			break;
		case 218:
		case 80:
			formulaKey(ui, key);
			break;
		case 193:
			chooseRoleKey(ui, key);
			break;
		case 194:
			createRoleKey(ui, key);
			break;
		// Key 48 ('0') cycles the hotkey rows, and '1'–'9' (49–57) use slots 0–8 of the current
		// row; e.g. 51 ('3') uses slot 2.
		case 0: // 场景：方向键由 myself.key 处理，数字键为快捷键
			if (key == -5) {
				target();
			} else if (key == -7) {
				game_To_menuState(31, null);
			} else if (key == 48) {
				GameUI.hotkeyType = (GameUI.hotkeyType + 1) % GameUI.hotkeyState.length;
			} else if (key > 48 && key <= 57) {
				game_To_hotKeyState(GameUI.hotkeyState[GameUI.hotkeyType][key - 49],
						GameUI.hotkeyMessage[GameUI.hotkeyType][key - 49]);
			}
			break;
		case 209:
			if (key == -6 || key == -7 || key == -5) {
				// Any confirm or soft key on the exit screen stops the game loop.
				MyCanvas.gameRun = false;
			}
			break;
		case 14:
		case 272:
			bagKey(ui, key);
			break;
		case 13:
		case 19:
			propsKey(ui, key);
			break;
		case 15:
			pointKey(ui, key);
			break;
		case 16:
		case 207:
			skillKey(ui, key);
			break;
		case 178:
			hotkeyKey(ui, key);
			break;
		case 314:
			horseKey(ui, key);
			break;
		case 247:
		case 280:
		case 282:
		case 286:
			stableKey(ui, key);
			break;
		case 278:
		case 279:
			// Up/down page the info text, left/right move in the inner operation menu, and confirm
			// acts only on enabled entries.
			Ui op = ui.itemOperationUi;
			if (key == -1) {
				ui.ItemInfoMessage.pageUp();
			} else if (key == -2) {
				ui.ItemInfoMessage.pageDown();
			} else if (key == -3 || key == -4) {
				op.index = GameFunction.testIndex(op.index + (key == -3 ? -1 : 1), items(op).length);
			} else if ((key == -5 || key == -6) && !((boolean[]) ((Object[]) ((Object[]) op.object)[0])[1])[op.index]) {
				if (ui.type == 278) {
					itemOp(ui, items(op)[op.index]);
				} else {
					skillOp(ui, items(op)[op.index]);
				}
			} else if (key == -7) {
				game_Back_MenuState();
			}
			break;
		case 21:
		case 86:
		case 201:
		case 216:
		case 302:
			if (key == -1) {
				GameFunction.CutMessage.pageUp();
			} else if (key == -2) {
				GameFunction.CutMessage.pageDown();
			} else if (key == -7 || ui.type != 302 && (key == -5 || key == -6)) {
				game_Back_MenuState();
			}
			break;
		case 23: // 任务说明：左软键接受、放弃（确认 1001）或返回，确定键选中的寻路标签
			Task t = (Task) ui.object;
			// -6 accepts a new task (status 0 or 6) at the NPC of the dialog below or at the
			// task's own NPC, hands in status 18 as a guild task, asks to abandon one's own task,
			// and otherwise closes.
			if (key != -6) {
				formKey(ui, t.sm, key);
			} else if (t.status == 0 || t.status == 6) {
				Task.dealTask(t, 0, ui.parent.type == 24 ? npc(ui.parent).id : t.npcid);
			} else if (t.status == 18) {
				Task.dealGuildTask(t);
			} else if (Task.myTask.contains(t)) {
				MyCanvas.messageVectorADD(1001, t.taskId, "确定放弃任务“" + t.taskName + "”吗？", 1);
			} else {
				game_Back_MenuState();
			}
			break;
		case 11: // 帮助与询问的说明、公告、留言，竞猜与问答的题目
		case 135:
		case 151:
		case 144:
		case 157:
			formKey(ui, GameFunction.FullMessage, key);
			break;
		case 8: // 地图：方向键移动光标，左软键开关小地图
			if (key == -6) {
				game_To_hotKeyState(94, null);
			} else if (key >= -4 && key <= -1) {
				// Map cursor moves are not bounded here.
				ui.x_Index += key == -3 ? -1 : key == -4 ? 1 : 0;
				ui.y_Index += key == -1 ? -1 : key == -2 ? 1 : 0;
			} else if (key == -7) {
				game_Back_MenuState();
			}
			break;
		default:
			if (key == -7) {
				game_Back_MenuState();
			}
		}
	}

	/** 回到分页界面的分页上 */
	static void toTabs() {
		if (isTabbed(GameUI.gameUi)) {
			GameUI.gameUi.o_index = 0;
		}
	}

	/** 包裹：上方一行为身上的装备（s_Index 1），下方为包裹的格子（s_Index 0）；商城道具只有格子 */
	static void bagKey(Ui ui, int key) {
		int w = GameFunction.packageW;
		// The mall-item bag (272) has no equipment row, so up from its first row goes to the tabs.
		boolean top = ui.type == 272 || ui.s_Index == 1;
		switch (key) {
		case -1:
			if (ui.s_Index == 0 && ui.index >= w) {
				ui.index -= w;
			} else if (top) {
				toTabs();
			} else {
				ui.s_Index = 1;
				// Up from the first bag row enters the equipment row at the same column, capped at
				// the last slot.
				ui.y_Index = Math.min(ui.index, UserInfo.eq.length - 1);
			}
			break;
		case -2:
			if (ui.s_Index == 1) {
				ui.s_Index = 0;
			} else if (ui.index + w < GameFunction.PACKMAX) {
				ui.index += w;
			}
			break;
		case -3:
		case -4:
			int d = key == -3 ? -1 : 1;
			if (ui.s_Index == 1) {
				ui.y_Index = GameFunction.testIndex(ui.y_Index + d, UserInfo.eq.length);
			} else {
				ui.index = GameFunction.testIndex(ui.index + d, GameFunction.PACKMAX);
			}
			break;
		case -5:
		case -6:
			Vector bag = ui.type == 272 ? Item.packG : Item.packV;
			GamePack p = null;
			if (ui.s_Index == 1 && UserInfo.eq[ui.y_Index] != null) {
				p = new GamePack();
				p.item = UserInfo.eq[ui.y_Index];
				p.amount = 1;
			} else if (ui.s_Index == 0 && ui.index < bag.size()) {
				p = (GamePack) bag.elementAt(ui.index);
			}
			if (p != null) {
				// The pack goes in as {menu, pack, worn}: 20 on SQ1, the info screen 278
				// otherwise.
				game_To_menuState(MyCanvas.SQ == 1 ? 20 : 278, new Object[] { null, p, new Boolean(ui.s_Index == 1) });
			}
			break;
		case -7:
			game_Back_MenuState();
			break;
		}
		// tindex keeps the row of the cursor.
		ui.tindex = ui.index / w;
	}

	/** 菜单的各项 */
	static String[] items(Ui ui) {
		return (String[]) ((Object[]) ((Object[]) ui.object)[0])[0];
	}

	/** Draw_Public_Menu 画的弹出菜单与列表 */
	static boolean isMenu(Ui ui) {
		// Types drawn as menus; keyEvents sends them to menuKey.
		switch (ui.type) {
		case 1: case 3: case 12: case 20: case 38: case 40: case 44: case 48: case 49: case 61: case 64: case 66: case 74:
		case 87: case 92: case 99: case 127: case 134: case 142: case 150: case 155: case 159: case 164: case 174: case 206:
		case 219: case 222: case 223: case 227: case 232: case 234: case 235: case 242: case 249: case 250: case 258: case 263:
		case 268: case 283: case 284: case 287: case 288: case 293: case 297: case 304: case 316: case 323: case 276: // 弹出菜单
		case 31:
		case 4: case 6: case 7: case 9: case 17: case 68: case 69: case 71: case 72: case 136: case 137: case 140: case 141:
		case 145: case 146: case 238: case 270: case 271: // 整屏列表
		case 186:
		case 2: case 22: case 24: case 88: case 89: case 111: case 126: case 128: case 138: case 147: case 148: case 149:
		case 156: case 187: case 188: case 195: case 205: case 210: case 221: case 226: case 241: case 256: case 257: case 267:
		case 310: case 311: // 带窗口的列表
		case 5: case 25: case 26: case 27: case 28: case 29: case 30: case 75: case 117: case 118: // SQ2/SQ3 上为分页里的列表
			return true;
		}
		return false;
	}

	/** 菜单的上下移动、选择与返回 */
	static void menuKey(Ui ui, int key) {
		// A null or empty menu only accepts back.
		if (ui.object == null || items(ui).length == 0) {
			if (key == -7) {
				game_Back_MenuState();
			}
			return;
		}
		String[] items = items(ui);
		boolean[] off = (boolean[]) ((Object[]) ((Object[]) ui.object)[0])[1];
		if (key == -1 || key == -2) {
			ui.index = GameFunction.testIndex(ui.index + (key == -1 ? -1 : 1), items.length);
			ui.tindex = ui.index;
		} else if (key == -5 || key == -6) {
			// Greyed entries cannot be chosen.
			if (!off[ui.index]) {
				select(ui, ui.index);
			}
		} else if (key == -7) {
			// Back on the title menu opens the exit menu instead of popping.
			if (ui.type == 186) {
				game_To_menuState(12, null);
			} else {
				game_Back_MenuState();
			}
		}
	}

	/** 选中菜单的第 index 项 */
	static void select(Ui ui, int index) {
		int t = tabs(ui.type);
		if (t >= 0) { // SQ1 上分页界面的弹出菜单
			// On SQ1 a tab popup opens the chosen page as its own screen.
			game_To_menuState(tabTypes[t][index], null);
			return;
		}
		switch (ui.type) {
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 117:
		case 118:
		case 156:
		case 226:
			pick(ui, (Vector) data(ui), index);
			break;
		case 38:
		case 44:
		case 49:
		case 61:
		case 64:
		case 164:
		case 227:
		case 232:
		case 234:
			// object[2] holds the action codes parallel to the items, and the Friend is the data.
			act(((int[]) ((Object[]) ui.object)[2])[index], (Friend) data(ui));
			break;
		case 174:
			if (index == 0) {
				game_Back_MenuState();
				reply();
			} else if (index == 1) {
				// The chat screen below holds the channel in x_Index; its log is cleared.
				GameFunction.ChatMessage[ui.parent.x_Index].initMessage("");
				game_Back_MenuState();
			} else {
				game_Back_MenuState();
				game_Back_MenuState();
			}
			break;
		case 48:
			if (index == 0) {
				Mytext.mytext(0, MyCanvas.mytext);
			} else if (index == 1) {
				GameUI.publicInputString = "";
				// Clears the search text before requesting 38; the reply opens 156.
				MyCanvas.request(new Object[] { new Integer(-30), "" }, 38);
			} else if (index == 2) {
				Friend.guildList.removeAllElements();
				MyCanvas.request(null, 145);
				game_To_menuState(226, null);
			} else {
				game_Back_MenuState();
				MyCanvas.messageVectorADD(33, 1, "您要 " + Npc.guildS[0] + " 吗？", 1);
			}
			break;
		case 9:
			if (index < 2) {
				// 117 is the inbox and 118 sent mail; writing starts by picking a friend (26).
				game_To_menuState(117 + index, null);
			} else { // 写信：先在好友里选收件人
				game_To_menuState(26, null);
			}
			break;
		case 235:
			game_Back_MenuState();
			// Rows map to 237 letter, 236 money and 35 cash on delivery.
			game_To_menuState(new int[] { 237, 236, 35 }[index], null);
			break;
		case 31:
			int type = systemTypes[index];
			if (MyCanvas.SQ == 1 && (type == 277 || type == 274)) {
				// The system menu closes first so the new screen sits on the scene.
				type = type == 277 ? 14 : 8;
			}
			game_Back_MenuState();
			game_To_menuState(type, null);
			GameUI.gameUi.windowString[0] = systemItems[index];
			break;
		case 186:
			if (index == 0) {
				Manage.login(UserInfo.loginName.length() > 0 ? 0 : 2);
			} else if (index == 1) {
				game_To_menuState(192, null);
			} else if (index == 2) {
				game_To_menuState(191, null);
			} else if (index == 3) {
				if (MyCanvas.serverList.isEmpty()) {
					MyCanvas.messageVectorADD(0, 0, Manage.NO_SERVERS, -1);
				} else {
					game_To_menuState(187, null);
				}
			} else {
				game_To_menuState(12, null);
			}
			break;
		case 187: // 选中服务器，再选线路
			String[] server = (String[]) MyCanvas.serverList.elementAt(index);
			// The choice goes to temUrls, not Urls, until a line is picked. Entries need four
			// non-null address fields.
			System.arraycopy(server, 0, MyCanvas.temUrls, 0, server.length);
			MyCanvas.lineList.removeAllElements();
			for (int i = 1; i < 4; i++) {
				if (server[i].length() > 0) {
					MyCanvas.lineList.addElement(server[i]);
				}
			}
			game_To_menuState(195, null);
			break;
		case 195:
			// Urls gets the server, then Urls[1] the chosen line; e.g. row 1 is the second
			// non-empty address.
			System.arraycopy(MyCanvas.temUrls, 0, MyCanvas.Urls, 0, MyCanvas.Urls.length);
			MyCanvas.Urls[1] = (String) MyCanvas.lineList.elementAt(index);
			// Closing the connection makes the next login reconnect to the new line.
			Manage.disconnect();
			MyCanvas.fileSave(1);
			game_Back_MenuState();
			// Pops the line list and the server list.
			game_Back_MenuState();
			MyCanvas.showChatMessage.autoSetMessage("已选择 " + MyCanvas.Urls[0] + " 线路" + (index + 1), 0xffff00);
			break;
		case 219:
			if (index == 0) {
				// Sends the role id for deletion; reply 231 replaces roleList.
				int[] role = (int[]) ((Object[]) ((Object[]) ui.object)[1])[1];
				MyCanvas.request(new Integer(role[0]), 231);
			}
			game_Back_MenuState();
			break;
		case 20:
			itemOp(ui, items(ui)[index]);
			break;
		case 24:
			npc(ui).enterNpcMenu(index);
			break;
		case 138:
			// The help text is requested before screen 11 opens, and 11 then skips its own
			// request.
			help((Message) ((Object[]) npc(ui).helpList.elementAt(index))[1]);
			game_To_menuState(11, null);
			break;
		case 5:
			int[] cell = ((int[][]) ((Object[]) ui.object)[1])[index];
			findWay(MyCanvas.secenMap.mapId, cell[0], cell[1]);
			break;
		case 2:
			if (index == 0) {
				game_To_menuState(22, null);
			} else {
				game_To_menuState(23, Task.myTask.elementAt(index - 1));
			}
			break;
		case 147:
			game_To_menuState(23, ((Vector) data(ui)).elementAt(index));
			break;
		case 148: // 留言板的一栏
			int section = ((Message) ((Object[]) npc(ui).helpList.elementAt(index))[1]).id;
			// posts is emptied so 149 shows its placeholder until 240 answers.
			posts.removeAllElements();
			MyCanvas.request(new Object[] { new Byte((byte) 0), new Integer(section) }, 240);
			game_To_menuState(149, new Integer(section));
			break;
		case 149:
			game_To_menuState(150, index < posts.size() ? posts.elementAt(index) : null);
			break;
		case 210: // 搭乘：确认后按信息框 82 去那张地图（initGameError）
			Object[] to = (Object[]) npc(ui).serverList.elementAt(index);
			// Box 82 carries map id and entry point; confirming it travels.
			MyCanvas.messageVectorADD(82, ((Short) to[1]).shortValue(), "乘车去" + to[0] + "吗？", 1, ((Short) to[2]).shortValue());
			break;
		case 141:
			game_To_menuState(142, ((Vector) data(ui)).elementAt(index));
			break;
		case 142:
			Message bag = (Message) data(ui);
			// The gift popup closes first. Row 0 claims {0, gift id}, row 1 chooses a player to
			// give it to.
			game_Back_MenuState();
			if (index == 0) {
				MyCanvas.request(new Object[] { new Byte((byte) 0), new Integer(bag.id) }, 242);
			} else {
				game_To_menuState(89, bag);
			}
			break;
		case 89:
			game_To_menuState(88, UserManage.nearUser.elementAt(index));
			break;
		case 88: // 把礼包和祝福送给选中的玩家
			// The gift is the data of screen 89 below; sends {1, gift id, player id, wish}, then
			// pops 88 and 89.
			MyCanvas.request(new Object[] { new Byte((byte) 1), new Integer(((Message) data(ui.parent)).id),
					new Integer(((UserStep) data(ui)).id), wishes[index] }, 242);
			game_Back_MenuState();
			game_Back_MenuState();
			break;
		case 310:
			int entry = ((Integer) ((Object[]) MyCanvas.autoMenuList.elementAt(index))[0]).intValue();
			// Offsets from autoqhdel: 0 stops, and k opens the equipment picker with level 2k+1,
			// e.g. +1 gives +3 and +2 gives +5.
			if (entry >= GameUI.autoqhdel && entry <= GameUI.autoqh5) { // 自动强化：304 停止，305–309 选一件装备强化到 +3、+5…
				game_Back_MenuState();
				if (entry == GameUI.autoqhdel) {
					MyCanvas.messageVectorADD(172, MyCanvas.autoqh, "停止自动强化？", 1);
				} else {
					game_To_menuState(GameUI.autoqhmenu, new Integer((entry - GameUI.autoqhdel) * 2 + 1));
				}
			} else {
				npc(ui).enterAutoNpcMenu(index);
			}
			break;
		case 150:
			// Rows map to 151 view, 152 post, 153 refresh and 154 withdraw.
			bbs(index + 151, (Message) data(ui));
			break;
		case 155:
			bbs(index == 0 ? 152 : 154, (Message) data(ui));
			break;
		case 7:
			setting(ui, index);
			break;
		case 256:
			MyCanvas.freewar.removeAllElements();
			// The chosen level index is sent with op 1.
			freewar(1, index, null);
			game_To_menuState(257, null);
			break;
		case 257:
			MyCanvas.freewarID = battleId(ui);
			game_To_menuState(258, null);
			break;
		case 258:
			// Rows: 0 info (259), 1 accept form (264), 2 join (op 6), 3 team list (op 4), 4 start
			// (op 5).
			game_Back_MenuState();
			if (index == 0 || index == 1) {
				game_To_menuState(index == 0 ? 259 : 264, null);
			} else if (index == 3) {
				MyCanvas.freewarteam.removeAllElements();
				freewar(4, MyCanvas.freewarID, null);
				game_To_menuState(267, null);
			} else {
				freewar(index == 2 ? 6 : 5, MyCanvas.freewarID, null);
			}
			break;
		case 263:
			game_Back_MenuState();
			if (index == 0) {
				game_To_menuState(260, null);
			} else {
				// After the pop the war list is on top, so its parent, the level list, gives the
				// level index.
				freewar(index == 1 ? 1 : 7, index == 1 ? GameUI.gameUi.parent.index : 0, null);
			}
			break;
		case 267:
			game_To_menuState(268, MyCanvas.freewarteam.elementAt(index));
			break;
		case 268:
			// The data is the team row {Integer player id, name, side}.
			freewar(8, MyCanvas.freewarID, ((Object[]) data(ui))[0]);
			game_Back_MenuState();
			break;
		case 311: // 演兵场：信息框 169 里按 1、2 选阵营，回答 165
			MyCanvas.sjwarType = index;
			Object[] field = (Object[]) MyCanvas.sjwarlist.elementAt(index);
			// Box 169 carries the field id and takes the side choice.
			MyCanvas.messageVectorADD(169, ((Integer) field[0]).intValue(), field[1] + "：\r\n1.加入红方\r\n2.加入蓝方", 2);
			break;
		case 223:
			GameUI.pkType = (byte) index;
			MyCanvas.request(new Byte(GameUI.pkType), 255);
			game_Back_MenuState();
			MyCanvas.showChatMessage.autoSetMessage(pkModes[index], 0xffff00);
			break;
		case 136:
			game_To_menuState(rankTypes[index], null);
			if (rankTypes[index] == 238) {
				MyCanvas.request(new Integer(15), 99);
			}
			break;
		case 6:
			if (index < 3) {
				MyCanvas.messageVectorADD(111, index, "用" + chargeWays[index] + "充值，请准备好卡号和密码。", 1);
			} else if (index == 3) {
				MyCanvas.messageVectorADD(113, 0, "发送短信取得验证码后，填写验证码充值。", 1);
			} else {
				MyCanvas.messageVectorADD(101, 0, "填写激活码领取奖励。", 1);
			}
			break;
		case 134:
			skillOp(ui, items(ui)[index]);
			break;
		case 316:
			if (index == 1) {
				game_Back_MenuState();
				ride(!UserInfo.mysefus.isOnHorse);
			} else {
				// Rows 0, 2 and 3 open 280, 282 and 247; row 1 toggles riding above.
				game_To_menuState(new int[] { 280, 0, 282, 247 }[index], null);
			}
			break;
		case 284: // 兽魂槽：放入包裹里的第一个兽魂，查看，取出
			// The slot index is data at [1], set when 284 was built.
			int n = ((Integer) ((Object[]) ui.object)[1]).intValue();
			game_Back_MenuState();
			if (index == 1) {
				game_To_menuState(286, new Object[] { new Integer(n), Horse.horse.slots[n] });
			} else if (index == 2) {
				// Take-out payload {2, slot, 0}.
				MyCanvas.request(new Object[] { new Byte((byte) 2), new Byte((byte) n), new Integer(0) }, 238);
			} else if (Item.packP.isEmpty()) {
				MyCanvas.showChatMessage.autoSetMessage("没有兽魂。", 0xff0000);
			} else {
				soulInto(n, (GamePack) Item.packP.elementAt(0));
			}
			break;
		case 288:
			GamePack soul = (GamePack) ((Object[]) ui.object)[1];
			game_Back_MenuState();
			if (index == 0) {
				game_To_menuState(21, soul);
			} else {
				int free = -1;
				// Scans down from the last slot, so the lowest empty index wins: riderId {5,-1,-1}
				// gives 1.
				for (int i = Horse.horse.slots == null ? -1 : Horse.horse.slots.length - 1; i >= 0; i--) {
					free = Horse.horse.slots[i].riderId == -1 ? i : free;
				}
				if (free < 0) {
					MyCanvas.showChatMessage.autoSetMessage("没有空着的兽魂槽。", 0xff0000);
				} else {
					soulInto(free, soul);
				}
			}
			break;
		case 297:
			GamePack face = (GamePack) ((Object[]) ui.object)[1];
			game_Back_MenuState();
			MyCanvas.request(new Integer(face.item.id), 239);
			// The horse's look is in one's own attributes, so they are fetched again.
			MyCanvas.myself.prop = null; // 战马的样子在自己的属性里
			MyCanvas.myself.getProperty();
			break;
		case 205: // 连续技
			// gameObject keeps the chain index for 206, 207 and chain().
			GameUI.gameObject = new Integer(index);
			game_To_menuState(206, null);
			break;
		case 206:
			game_Back_MenuState();
			int k = ((Integer) GameUI.gameObject).intValue();
			if (index == 0) { // 改名：输入界面的 205 改 GameUI.continueString
				Mytext.mytext(0, MyCanvas.mytext);
			} else if (index == 1) {
				game_To_menuState(207, null);
			} else {
				// Clearing resets both ids and names.
				for (int i = 0; i < GameUI.continueSkill[k].length; i++) {
					GameUI.continueSkill[k][i] = 0;
					GameUI.continueSkillString[k][i] = "空";
				}
				init_Menu(GameUI.gameUi, 205);
			}
			break;
		case 12:
			if (index == 0) {
				game_Back_MenuState();
				game_To_menuState(209, null);
			} else {
				MyCanvas.messageVectorADD(-8, 0, "确定返回登录界面吗？", 1);
			}
			break;
		case 66:
			selectTrade(ui, index);
			break;
		case 4: // 一个货架的商品
			// goldMenuType is remembered so Manage keeps goods only for this shelf.
			MyCanvas.goldMenuType = (byte) index;
			Item.goldShopList.removeAllElements();
			MyCanvas.queueRequest(new Object[] { new Byte((byte) 1), new Byte((byte) index) }, 249);
			game_To_menuState(73, null);
			break;
		case 111:
		case 241:
			Object lot = (ui.type == 111 ? ComposeItem.vendueList : ComposeItem.vendueOwnList).elementAt(index);
			game_To_menuState(ui.type == 111 ? 222 : 242,
					menu(ui.type == 111 ? new String[] { "竞拍", "刷新" } : new String[] { "撤回", "刷新" }, new boolean[2], lot));
			break;
		case 222:
		case 242:
			// Bid first fetches the lot (65) and opens the bid form; withdraw sends {3, lot id}
			// and refreshes one's own lots.
			ComposeItem ci = (ComposeItem) data(ui);
			game_Back_MenuState();
			if (index == 0 && ui.type == 222) {
				GameUI.publicInputString = "";
				MyCanvas.httpConnector.asyncRequest(ci, 65);
				game_To_menuState(233, ci);
			} else if (index == 0) {
				MyCanvas.queueRequest(new Object[] { new Byte((byte) 3), new Integer(ci.compid) }, 250);
				auctions(2);
			} else {
				auctions(ui.type == 222 ? 0 : 2);
			}
			break;
		case 126:
			game_To_menuState(127, null);
			break;
		case 127:
			game_Back_MenuState();
			if (index < 2) {
				MyCanvas.messageVectorADD(1114, 131 + index, index == 0 ? "按限价买入股票吗？" : "按限价卖出股票吗？", 1);
			} else if (index == 2) {
				game_To_menuState(128, null);
			} else {
				// Row 3 refreshes with 111; row 4 sends {3} to 251.
				MyCanvas.request(index == 3 ? null : new Byte((byte) 3), index == 3 ? 111 : 251);
			}
			break;
		case 128: // 撤销一个委托
			// Cancel payload {2, order id}.
			MyCanvas.request(new Object[] { new Byte((byte) 2), new Integer(((int[]) GameUI.myshareList.elementAt(index))[0]) }, 251);
			break;
		case 159:
			GamePack put = (GamePack) data(ui);
			game_Back_MenuState();
			forgeBox(GameUI.gameUi, index, put);
			break;
		case 221:
		case 75:
			game_To_menuState(ui.type == 221 ? 218 : 80, (ui.type == 221 ? ComposeItem.composeDList : ComposeItem.composeList).elementAt(index));
			break;
		case 87:
			game_Back_MenuState();
			MyCanvas.httpConnector.asyncRequest((ComposeItem) data(ui), 128);
			break;
		case 40:
		case 92:
		case 74:
		case 99:
			Object pack = ((Object[]) ui.object)[1];
			game_Back_MenuState();
			if (ui.type == 99 && index == 2) { // 刷新仓库
				ItemMemo.bagClosed();
				MyCanvas.httpConnector.queueRequest(new Npc(), 50);
			} else {
				// Bank rows give 96 deposit and 97 withdraw; mall row 0/1 is the payment mode for
				// 41, which payYuanbao reads; shop rows give 41 buy and 93 sell.
				int form = ui.type == 99 ? 96 + index : ui.type == 74 || index == 0 ? 41 : 93;
				game_To_menuState(form, new Object[] { new Integer(index), pack });
			}
			break;
		}
	}

	/** 处理信息框里选中的标签 */
	static void eventMessage(ShowMessage sm) {
		if (sm.picVector.isEmpty()) {
			return;
		}
		// Tag entries are {int[]{kind, line, ...}, value}.
		Object[] tag = (Object[]) sm.picVector.elementAt(sm.s_index);
		switch (((int[]) tag[0])[0]) {
		case 2: // 输入框：记下表单的全部输入框，再打开输入界面
			// Every input tag of the form is recorded as {tag index, line} before the text input
			// opens.
			GameUI.inputK.removeAllElements();
			for (int i = 0; i < sm.picVector.size(); i++) {
				int[] t = (int[]) ((Object[]) sm.picVector.elementAt(i))[0];
				if (t[0] == 2) {
					GameUI.inputK.addElement(new Object[] { new Integer(i), new Integer(t[1]) });
				}
			}
			Mytext.mytext(sm.s_index, MyCanvas.mytext);
			break;
		case 4: // 寻路标签：{列, 行, 地图}
			int[] way = (int[]) tag[1];
			// Path tags carry {column, row, map}.
			findWay(way[2], way[0], way[1]);
			break;
		case 5: // 包裹：选物品，交易时为 244
			// Picks an item for the trade (244) or for mail (42).
			game_To_menuState(GameUI.gameUi.type == 243 ? 244 : 42, null);
			break;
		case 3: // 确定类标签
			String label = (String) tag[1];
			if (MyCanvas.initGameErrorMessage && (sm == MyCanvas.showErrorMessage || sm == MyCanvas.attionSystemMessage)) {
				// 信息框的按钮：带数字的为第几项，返回/否 为右软键，其余为左软键，由 initGameError 处理
				char c = label.charAt(label.length() - 1);
				// A box label ending in a digit gives that character's code, e.g. '2' is 50; "返回"
				// and "否" give -7 and other labels -6.
				MyCanvas.error_Key = c >= '0' && c <= '9' ? c : label.equals("返回") || label.equals("否") ? -7 : -6;
			} else if (label.startsWith("返回")) {
				game_Back_MenuState();
			} else {
				submit(GameUI.gameUi);
			}
			break;
		}
	}

	/** 表单的翻页、选择与提交 */
	static void formKey(Ui ui, ShowMessage m, int key) {
		switch (key) {
		case -1:
			m.pageUp();
			break;
		case -2:
			m.pageDown();
			break;
		case -3:
			m.pageLeft();
			break;
		case -4:
			m.pageRight();
			break;
		case -5:
			eventMessage(m);
			break;
		case -6:
			submit(ui);
			break;
		case -7:
			game_Back_MenuState();
			break;
		}
	}

	/** 提交表单 */
	static void submit(Ui ui) {
		// A tabbed container submits its current page.
		if (isTabbed(ui)) {
			ui = MyCanvas.optionUi;
		}
		switch (ui.type) {
		case 41:
		case 93:
		case 96:
		case 97:
		case 98:
			submitAmount(ui);
			return;
		case 243:
			sendOffer(ui, 2);
			return;
		case 18:
		case 103:
		case 233:
		case 131:
		case 132:
			submitMarket(ui);
			return;
		case 245:
			if (GameUI.newSecret1.length() == 0 || !GameUI.newSecret1.equals(GameUI.newSecret2)) {
				MyCanvas.messageVectorADD(0, 0, "两次输入的密码不一样。", -1);
			} else {
				MyCanvas.request(new Object[] { new Byte((byte) 1), GameUI.newSecret1, "" }, 252);
			}
			return;
		case 246:
			MyCanvas.request(new Object[] { new Byte((byte) 2), GameUI.orSecret, "" }, 252);
			return;
		case 208:
			if (GameUI.newSecret1.length() == 0 || !GameUI.newSecret1.equals(GameUI.newSecret2)) {
				MyCanvas.messageVectorADD(0, 0, "两次输入的新密码不一样。", -1);
			} else {
				MyCanvas.request(new Object[] { new Byte((byte) 3), GameUI.orSecret, GameUI.newSecret1 }, 252);
			}
			return;
		case 196:
		case 197:
		case 301:
			String code = ui.type == 196 ? GameUI.VerificationCode : GameUI.SerialNumber;
			if (code.length() == 0 || ui.type == 197 && GameUI.CardPassword.length() == 0) {
				MyCanvas.messageVectorADD(0, 0, ui.type == 197 ? "请输入卡号和密码。" : "请输入号码。", -1);
			} else if (!GameUI.isCharge) { // 等待回答时不再提交
				GameUI.isCharge = true;
				int item = ui.object == null ? 0 : ((Integer) ((Object[]) ui.object)[0]).intValue();
				// Mode byte 1 card, 2 SMS, 3 code, then the item (0 with no object), code and card
				// password.
				MyCanvas.request(new Object[] { new Byte((byte) (ui.type == 197 ? 1 : ui.type == 196 ? 2 : 3)), new Integer(item), code,
						GameUI.CardPassword }, 253);
			}
			return;
		}
		// Hotkey input opened from skill or hotkey screens: setHotkey writes the slot and closes
		// the input.
		if (ui.type == 139 && (ui.parent.type == 134 || ui.parent.type == 279 || ui.parent.type == 178)) {
			Object[] o = (Object[]) ui.parent.object;
			if (ui.parent.type == 178) {
				int i = ui.parent.index;
				Object[] grid = (Object[]) o[0];
				setHotkey(((int[]) o[1])[i], ((int[]) grid[1])[i], ((String[]) grid[0])[i]);
			} else {
				Skillmemo m = (Skillmemo) o[1];
				// A skill screen closes too, but only after a valid slot.
				if (setHotkey(m.id + 1000, m.id + 300, m.name)) {
					game_Back_MenuState();
				}
			}
		} else if (ui.type == 260) {
			game_Back_MenuState();
			// After the pop the war list is on top and its parent is the level list.
			MyCanvas.request(new Object[] { new Byte((byte) 2), new Integer(GameUI.gameUi.parent.index), GameUI.freewartitle, GameUI.freewartime,
					GameUI.freewargold, GameUI.freewarshare, GameUI.freewarpassword }, 254);
		} else if (ui.type == 264) {
			game_Back_MenuState();
			freewar(3, MyCanvas.freewarID, new Object[] { GameUI.freewarshare, GameUI.freewarpassword });
		} else if (ui.type == 152) {
			if (GameUI.BBSTitle.length() == 0) {
				MyCanvas.messageVectorADD(0, 0, "请输入标题。", -1);
			} else {
				game_Back_MenuState();
				MyCanvas.request(new Object[] { new Byte((byte) 2), data(GameUI.gameUi), GameUI.BBSTitle, GameUI.BBSString }, 240);
			}
		} else if (ui.type == 151) {
			game_To_menuState(155, ui.object);
		} else if (ui.type == 144 || ui.type == 157) { // 竞猜押第几项（124）；问答答第几项（135，{题号, 第几项, 0}）
			// s_index is the option tag's number. Quiz payload {question id, choice, 0} goes out
			// as 12 bytes.
			Integer choice = new Integer(GameFunction.FullMessage.s_index);
			MyCanvas.request(ui.type == 144 ? (Object) choice : new int[] { ((Integer) ui.object).intValue(), choice.intValue(), 0 }, ui.type == 144 ? 124 : 135);
		} else if (ui.type == 139) {
			int[] a = (int[]) ((Object[]) ui.object)[0];
			MyCanvas.request(new Object[] { new Integer(a[0]), GameUI.publicInputString }, a[1]);
			// Guild search (38) stays open; the reply replaces it with the result list.
			if (a[1] != 38) { // 搜索的结果到了再换界面
				game_Back_MenuState();
			}
		} else if (ui.type == 43) { // 邮寄的数量定了，回到信
			// Closes 43 and the bag picker, then rebuilds the letter so it shows tempack.
			game_Back_MenuState();
			game_Back_MenuState();
			init_Menu(GameUI.gameUi, GameUI.gameUi.type);
		} else if (ui.type == 35 || ui.type == 236 || ui.type == 237) {
			sendMail(ui);
		} else if (ui.type == 191 || ui.type == 192) {
			if (GameUI.loginName.length() == 0 || GameUI.password.length() == 0) {
				MyCanvas.messageVectorADD(0, 0, "请输入账号和密码。", -1);
			} else {
				Manage.login(ui.type == 191 ? 1 : 0);
			}
		}
	}

	/** 选择角色：左右选角色位，上下在角色与下方的创建/删除之间切换 */
	static void chooseRoleKey(Ui ui, int key) {
		int roles = MyCanvas.roleList.size();
		if (key == -3 || key == -4) {
			// At least three role slots; left/right wrap over them.
			ui.x_Index = GameFunction.testIndex(ui.x_Index + (key == -3 ? -1 : 1), Math.max(roles, 3));
		} else if (key == -1 || key == -2) {
			ui.y_Index = 1 - ui.y_Index;
		} else if (key == -5 || key == -6) {
			// An empty slot opens character creation.
			if (ui.x_Index >= roles) {
				game_To_menuState(194, null);
			} else {
				Object[] role = (Object[]) MyCanvas.roleList.elementAt(ui.x_Index);
				// Row 0 enters the game with the role id; row 1 asks to delete.
				if (ui.y_Index == 0) {
					MyCanvas.request(new Integer(((int[]) role[1])[0]), 230);
				} else {
					game_To_menuState(219, role);
				}
			}
		} else if (key == -7) {
			game_Back_MenuState();
		}
	}

	/** 创建角色：0 性别，1 门派，2 介绍，3 昵称 */
	static void createRoleKey(Ui ui, int key) {
		switch (key) {
		case -1:
		case -2:
			// Rows 0 sex, 1 faction, 2 description, 3 nickname.
			ui.y_Index = GameFunction.endIndex(ui.y_Index + (key == -1 ? -1 : 1), 4);
			break;
		case -3:
		case -4:
			int d = key == -3 ? -1 : 1;
			if (ui.y_Index == 0) {
				ui.x_Index = GameFunction.testIndex(ui.x_Index + d, 2);
			} else if (ui.y_Index == 1) {
				// Changing the faction rebuilds the description text.
				ui.s_Index = GameFunction.testIndex(ui.s_Index + d, 2);
				init_Menu(ui, 194);
			} else if (ui.y_Index == 2) {
				if (d < 0) {
					GameFunction.CutMessage.pageUp();
				} else {
					GameFunction.CutMessage.pageDown();
				}
			}
			break;
		case -5:
			if (ui.y_Index == 3) {
				Mytext.mytext(0, MyCanvas.mytext);
			} else if (ui.y_Index == 2) {
				GameFunction.CutMessage.pageDownAuto();
			}
			break;
		case -6:
			if (GameUI.nickname.length() == 0) {
				MyCanvas.messageVectorADD(0, 0, "请先输入昵称。", -1);
			} else {
				// Payload {nickname, sex byte, faction byte} for 229.
				MyCanvas.request(new Object[] { GameUI.nickname, new Byte((byte) ui.x_Index), new Byte((byte) ui.s_Index) }, 229);
			}
			break;
		case -7:
			game_Back_MenuState();
			break;
		}
	}

	/** 留言板（149 之上）的操作：151 查看，152 发布，153 刷新，154 撤销；请求 240 见 Manage */
	static void bbs(int code, Message post) {
		// A 149 screen must be in the stack; popping stops only there.
		while (GameUI.gameUi.type != 149) {
			game_Back_MenuState();
		}
		Integer section = (Integer) data(GameUI.gameUi);
		if (code == 151) {
			GameFunction.FullMessage.initMessage("");
			MyCanvas.request(new Object[] { new Byte((byte) 1), new Integer(post.id) }, 240);
			game_To_menuState(151, post);
		} else if (code == 152) {
			GameUI.BBSTitle = GameUI.BBSString = "";
			game_To_menuState(152, null);
		} else if (code == 153) {
			MyCanvas.request(new Object[] { new Byte((byte) 0), section }, 240);
		} else {
			MyCanvas.request(new Object[] { new Byte((byte) 3), new Integer(post.id) }, 240);
		}
	}

	/** 回到场景，寻路到本地图的 (x 列, y 行)；走到 NPC 旁时选中它并打开对话（UserManage 看 chioceNpc） */
	static void findWay(int map, int x, int y) {
		// Returns to the scene screen (type 0), which must be in the stack.
		while (GameUI.gameUi.type != 0) {
			game_Back_MenuState();
		}
		if (map != MyCanvas.secenMap.mapId) {
			MyCanvas.showChatMessage.autoSetMessage("目标不在本地图。", 0xff0000);
			return;
		}
		UserStep me = UserInfo.mysefus;
		// Target cell = y × map width + x; width 40 and (5,3) give 125.
		int target = y * MyCanvas.secenMap.Ios_width + x;
		FindPath.finalID = (short) target;
		FindPath.computePath(MyCanvas.secenMap.computeIntN(me.x, me.y), target, me.paths);
		// The flag makes arrival open the NPC dialog.
		GameUI.chioceNpc = true;
	}

	/** 场景里的确定键：NPC 对话，玩家弹出菜单，怪物开始攻击，没有目标时选一个 */
	static void target() {
		UserStep t = UserInfo.mysefus.targetUs;
		if (t == null) {
			GameFunction.chioceTarget(UserManage.drawUser);
		} else if (t.type == UserManage.npcInfo) {
			Npc n = GameMap.getNpc(t.id);
			// NPC type 10 has its menu sent by the server (162).
			if (n.type == 10) { // 没有任务、菜单由服务器给的 NPC（162）
				MyCanvas.request(new int[] { n.type, 0, 1 }, 162);
			} else {
				game_To_menuState(24, null);
			}
		} else if (t.type == UserManage.nearInfo) {
			game_To_menuState(38, person(t.id));
		} else if (t.type == UserManage.monstInfo) {
			// A monster target starts an attack with the current skill.
			attack(UserInfo.mysefus.skillID);
		}
	}

	// ---- 商店、商城、摆摊、交易与仓库 ----

	/** 交易菜单（66）的各项 */
	static final String[] tradeItems = { "随身商店", "摆摊", "交易" };

	/** 上方是货物、下方是包裹的界面：NPC 商店、随身商店、商城货架、仓库、自己的摊位 */
	static boolean isShop(int type) {
		return type == 125 || type == 91 || type == 73 || type == 95 || type == 32;
	}

	/** 上方的货物 */
	static Vector shopGoods(Ui ui) {
		switch (ui.type) {
		case 125:
			return (Vector) ui.object;
		case 91:
			return Item.myshoplist;
		case 73:
			return Item.goldShopList;
		case 95:
			return Item.banklist;
		}
		return Item.minShopList;
	}

	/** 下方的包裹：商城货架下是商城道具 */
	static Vector shopBag(Ui ui) {
		return ui.type == 73 ? Item.packG : Item.packV;
	}

	/** 商店类界面的按键：方向键在两栏里移动（s_Index 1 上方，0 下方），确定打开物品的操作 */
	static void shopKey(Ui ui, int key) {
		boolean up = ui.s_Index == 1;
		Vector v = up ? shopGoods(ui) : shopBag(ui);
		int w = GameFunction.packageW, i = up ? ui.y_Index : ui.index;
		// Goods pane length: at least 1, or BANKMAX for the bank; the bag pane uses PACKMAX.
		int len = Math.max(v.size(), up ? (ui.type == 95 ? GameFunction.BANKMAX : 1) : GameFunction.PACKMAX);
		switch (key) {
		case -1:
		case -2:
		case -3:
		case -4:
			// Up from the bag's first row goes to the goods, and down from the goods' last row
			// goes to the bag; e.g. w=5 and len 12 make row 2 the last.
			if (key == -1 && !up && i < w) {
				ui.s_Index = 1;
			} else if (key == -2 && up && i / w == (len - 1) / w) {
				ui.s_Index = 0;
			} else {
				i = GameFunction.endIndex(i + (key == -3 ? -1 : key == -4 ? 1 : key == -1 ? -w : w), len);
				if (up) {
					ui.y_Index = i;
					ui.pindex = i / w;
				} else {
					ui.index = i;
					ui.tindex = i / w;
				}
			}
			break;
		case -5:
		case -6:
			if (i < v.size()) {
				shopItem(ui, up, (GamePack) v.elementAt(i));
			}
			break;
		case -7:
			game_Back_MenuState();
			break;
		}
	}

	/** 选中商店类界面里的物品 */
	static void shopItem(Ui ui, boolean up, GamePack pack) {
		if (ui.type == 32) {
			// In one's own stall, a bag item opens the price form and a stall item returns to the
			// bag if there is room.
			if (!up) {
				game_To_menuState(98, new Object[] { null, pack });
			} else if (Item.putIntoPacket(pack.item, pack.amount, Item.packV, GameFunction.PACKMAX)) { // 收回摊位上的物品
				Item.minShopList.removeElement(pack);
				queueShop(3, 0, pack.item.id, pack.amount, 0);
			}
		} else if (ui.type != 73 || up) {
			// Popup per shop: 125 gives 40, 91 gives 92, 95 gives 99, the mall 74.
			int type = ui.type == 125 ? 40 : ui.type == 91 ? 92 : ui.type == 95 ? 99 : 74;
			String[] items = type == 99 ? new String[] { "存入", "取出", "刷新" }
					: type == 74 ? new String[] { "金钱购买", "元宝购买" } : new String[] { "购买", "出售" };
			boolean[] off = new boolean[items.length];
			// Greys the action that does not fit the pane: bank items grey deposit and bag items
			// grey withdraw; in shops, goods grey sell and bag items grey buy. The mall greys
			// nothing.
			off[type == 74 ? 1 : up == (type == 99) ? 0 : 1] = type != 74;
			game_To_menuState(type, menu(items, off, pack));
			// The cursor starts on the first enabled row.
			GameUI.gameUi.index = off[0] ? 1 : 0;
		}
	}

	/** 排队等离开商店时送出的操作：0 买，1 卖，2 摆上摊位，3 收回，4 存入仓库，5 取出 */
	static void queueShop(int op, int npc, int id, int n, int price) {
		// Five fields totalling 12 bytes, sent with the next 94.
		GameUI.minShopRequest.addElement(new Object[] { new Byte((byte) op), new Short((short) npc), new Integer(id),
				new Byte((byte) n), new Integer(price) });
	}

	/** 买、卖、存、取的数量表单与摆摊的价格表单：object 为 {Integer 付款方式, GamePack 物品} */
	static void initAmount(Ui ui) {
		GamePack pack = (GamePack) ((Object[]) ui.object)[1];
		if (ui.state == 0) {
			// The working pack starts with amount 1. A stall pack copies the item so the entered
			// price does not change the bag item, and starts with the whole stack.
			GameFunction.tempack = new GamePack();
			GameFunction.tempack.item = pack.item;
			GameFunction.tempack.amount = 1;
			if (ui.type == 98) { // 摆摊的物品带着自己的价格
				Item it = GameFunction.tempack.item = new Item();
				it.id = pack.item.id;
				it.kind = pack.item.kind;
				it.price = pack.item.price;
				it.name = pack.item.name;
				it.icon = pack.item.icon;
				it.property = pack.item.property;
				GameFunction.tempack.amount = pack.amount;
			}
		}
		String text = pack.item.name, last = "数量（1~" + pack.amount + "）：";
		switch (ui.type) {
		case 41:
			boolean yuanbao = payYuanbao(ui);
			text = "购买：" + text + "\r\n单价：" + price(ui) + (yuanbao ? "元宝" : "金钱") + "　现有："
					+ (yuanbao ? UserInfo.myGold : UserInfo.gold);
			break;
		case 93:
			text = "出售：" + text + "\r\n单价：" + price(ui) + "金钱";
			break;
		case 96:
		case 97:
			text = (ui.type == 96 ? "存入仓库：" : "取出：") + text;
			break;
		default:
			text = "摆上摊位：" + text + "×" + pack.amount;
			last = "单价：";
		}
		// The stall form edits the price and the others edit the amount.
		form(ui, text + "\r\n" + last + "\r\n<输入数字" + (ui.type == 98 ? GameFunction.tempack.item.tprice : GameFunction.tempack.amount)
				+ ">", null);
	}

	/** 商城里用元宝付款 */
	static boolean payYuanbao(Ui ui) {
		return ui.parent.type == 73 && ((Integer) ((Object[]) ui.object)[0]).intValue() == 1;
	}

	/** 表单里物品的单价：商店卖出价为一半，商城的元宝价为十分之一 */
	static int price(Ui ui) {
		int p = ((GamePack) ((Object[]) ui.object)[1]).item.price;
		// Sell is half with integer division (15 gives 7); mall yuanbao is a tenth rounded up (95
		// and 100 both give 10).
		return ui.type == 93 ? p / 2 : payYuanbao(ui) ? (p + 9) / 10 : p;
	}

	/** 商店的 NPC：NPC 对话里打开的商店为那个 NPC，随身商店为 0 */
	static int npcId(Ui shop) {
		// Only a shop opened from an NPC dialog has an NPC id.
		return shop.type == 125 && shop.parent.type == 24 ? ((Npc) ((Object[]) shop.parent.object)[1]).id : 0;
	}

	/** 数量与价格表单的提交：金钱和包裹先在本地变化，离开商店时送出 */
	static void submitAmount(Ui ui) {
		GamePack pack = (GamePack) ((Object[]) ui.object)[1], t = GameFunction.tempack;
		int n = t.amount, cost = price(ui) * n;
		String error = null;
		// Order of checks: missing input, mall purchase (server settles), not enough money, then
		// room in bag or bank.
		if (ui.type == 98 ? t.item.tprice < 1 : n < 1) {
			error = ui.type == 98 ? "请输入单价。" : "请输入数量。";
		} else if (ui.type == 41 && ui.parent.type == 73) { // 商城由服务器结算
			MyCanvas.request(new Object[] { new Byte((byte) 2), new Integer(t.item.id), new Byte((byte) n),
					new Byte((byte) (payYuanbao(ui) ? 1 : 0)) }, 249);
		} else if (ui.type == 41 && cost > UserInfo.gold) {
			// E.g. 3 at 40 cost 120; with 100 gold this fails.
			error = "金钱不足。";
		} else if (ui.type == 41 || ui.type == 97) {
			// Buying and withdrawing check room in the bag before any money or bank change.
			if (!Item.putIntoPacket(t.item, n, Item.packV, GameFunction.PACKMAX)) {
				error = "包裹放不下。";
			} else if (ui.type == 41) {
				UserInfo.money = UserInfo.gold -= cost;
				queueShop(0, npcId(ui.parent), t.item.id, n, 0);
			} else {
				Item.takeOutPacket(pack, n, Item.banklist);
				queueShop(5, 0, t.item.id, n, 0);
			}
		} else if (ui.type == 96 && !Item.putIntoPacket(t.item, n, Item.banklist, GameFunction.BANKMAX)) {
			error = "仓库放不下。";
		} else { // 从包裹拿出：卖出、存入、摆摊
			// Selling, depositing and stalling remove from the bag first.
			Item.takeOutPacket(pack, n, Item.packV);
			if (ui.type == 93) {
				UserInfo.money = UserInfo.gold += cost;
				queueShop(1, npcId(ui.parent), t.item.id, n, 0);
			} else if (ui.type == 96) {
				queueShop(4, 0, t.item.id, n, 0);
			} else {
				GamePack stall = new GamePack();
				stall.item = t.item;
				stall.amount = (byte) n;
				Item.minShopList.addElement(stall);
				queueShop(2, 0, t.item.id, n, t.item.tprice);
			}
		}
		if (error != null) {
			MyCanvas.messageVectorADD(0, 0, error, -1);
		} else {
			game_Back_MenuState();
		}
	}

	/** 交易菜单：随身商店、摆摊、与选中的玩家交易 */
	static void selectTrade(Ui ui, int index) {
		if (index == 0) {
			Item.myshoplist.removeAllElements();
			MyCanvas.httpConnector.queueRequest(new Npc(), 52);
			game_To_menuState(91, null);
		} else if (index == 1) {
			// Requests one's own stall with op 4.
			MyCanvas.queueRequest(new Object[] { new Integer(MyCanvas.myself.userid), new Byte((byte) 4) }, 248);
			game_To_menuState(32, null);
		} else {
			Friend f = (Friend) ((Object[]) ui.object)[1];
			UserStep us = UserInfo.mysefus.targetUs;
			// The partner is the menu's Friend, or else the current target when its type is 0.
			int id = f != null ? f.id : us != null && us.type == 0 ? us.id : 0;
			game_Back_MenuState();
			if (id == 0) {
				MyCanvas.messageVectorADD(0, 0, "请先选中要交易的玩家。", -1);
			} else {
				MyCanvas.queueRequest(new Object[] { new Integer(id), new Byte((byte) 0) }, 248);
				MyCanvas.showChatMessage.autoSetMessage("已向对方发出交易请求。", 0xffff00);
			}
		}
	}

	/** 交易的状态（248）：0 打开或对方有变化，1 完成，2 取消 */
	static void exchange(int state, int partner, String name, boolean mine, boolean theirs) {
		Ui ui = GameUI.gameUi;
		// Finds the trade screen in the stack.
		while (ui != null && ui.type != 243) {
			ui = ui.parent;
		}
		if (state != 0) {
			// A finished or cancelled trade pops down to below the trade screen, nulling its
			// object so no cancel is sent.
			while (ui != null && GameUI.gameUi != ui.parent) {
				if (GameUI.gameUi.type == 243) {
					GameUI.gameUi.object = null; // 服务器已关闭交易
				}
				game_Back_MenuState();
			}
			MyCanvas.showChatMessage.autoSetMessage(state == 1 ? "交易成功。" : "交易已取消。", 0xffff00);
			return;
		}
		Object[] o = { new Integer(partner), name, new boolean[] { mine, theirs } };
		if (ui == null) {
			// The first update clears both sides and records the empty offer before opening.
			initExChange();
			exOffer = offer();
			game_To_menuState(243, o);
		} else {
			ui.object = o;
			if (ui == GameUI.gameUi) {
				init_Menu(ui, 243);
			}
		}
	}

	/** 最近送出的自己一方（金钱与物品） */
	static String exOffer = "";

	static String offer() {
		// Joins money and item slots: "100,1203数量2,," lets initExchange detect changes.
		String s = GameUI.exMoney[0];
		for (int i = 0; i < GameUI.exMythings.length; i++) {
			s += "," + GameUI.exMythings[i];
		}
		return s;
	}

	/** 交易表单：双方的物品与金钱，自己一方的变化立即告诉对方 */
	static void initExchange(Ui ui) {
		// Money offered is clamped to money held.
		if (number(GameUI.exMoney[0]) > UserInfo.gold) { // 付出的金钱不能多于身上的
			GameUI.exMoney[0] = String.valueOf(UserInfo.gold);
		}
		Object[] o = (Object[]) ui.object;
		boolean[] ok = (boolean[]) o[2];
		form(ui, "与" + o[1] + "交易\r\n对方物品：" + exTags(GameUI.exYourthings) + exNames(GameUI.exYourthings) + "\r\n对方金钱：" + number(GameUI.exMoney[1])
				+ (ok[1] ? "（已确认）" : "") + "\r\n我的物品：<包裹>" + exTags(GameUI.exMythings) + exNames(GameUI.exMythings)
				+ "\r\n我的金钱：<输入数字"
				+ GameUI.exMoney[0] + ">" + (ok[0] ? "（已确认）" : ""), "确认交易");
		// Only a changed own side is sent (op 1).
		if (!offer().equals(exOffer)) {
			sendOffer(ui, 1);
		}
	}

	/**
	 * Empty slots show "交换数量0".
	 */
	static String exTags(String[] things) {
		String s = "";
		for (int i = 0; i < things.length; i++) {
			s += "<交换" + (things[i].length() == 0 ? "数量0" : things[i]) + ">";
		}
		return s;
	}

	/** 物品的名字与数量 */
	static String exNames(String[] things) {
		String s = "";
		for (int i = 0; i < things.length; i++) {
			if (things[i].length() > 0) {
				int p = things[i].indexOf("数量");
				s += (s.length() == 0 ? "　" : "、") + Item.getItem(Integer.parseInt(things[i].substring(0, p))).name + "×"
						+ things[i].substring(p + 2);
			}
		}
		return s;
	}

	/**
	 * An empty string counts as 0.
	 */
	static int number(String s) {
		return s.length() == 0 ? 0 : Integer.parseInt(s);
	}

	/** 送出自己一方：1 改变，2 确认 */
	static void sendOffer(Ui ui, int op) {
		if (op == 2 && number(GameUI.exMoney[0]) > UserInfo.gold) {
			MyCanvas.messageVectorADD(0, 0, "金钱不足。", -1);
			return;
		}
		exOffer = offer();
		Vector items = new Vector();
		for (int i = 0; i < GameUI.exMythings.length; i++) {
			String s = GameUI.exMythings[i];
			if (s.length() > 0) {
				int p = s.indexOf("数量");
				// Item slots become {Integer id, Byte amount}.
				items.addElement(new Object[] { new Integer(s.substring(0, p)), new Byte(Byte.parseByte(s.substring(p + 2))) });
			}
		}
		Object[] things = new Object[items.size()];
		items.copyInto(things);
		// Payload {partner, op, money, count, items...}, flattened by write: two items make 20
		// bytes.
		MyCanvas.queueRequest(new Object[] { ((Object[]) ui.object)[0], new Byte((byte) op), new Integer(number(GameUI.exMoney[0])),
				new Byte((byte) things.length), things }, 248);
	}

	/** 交易时放入一件：同样的物品再选一次多放一个 */
	static void pick(GamePack pack) {
		int free = -1;
		String[] mine = GameUI.exMythings;
		// Scans from the end, so the lowest empty slot wins. A matching id adds one, capped at the
		// pack's amount; "12数量" does not match "112数量1".
		for (int i = mine.length - 1; i >= 0; i--) {
			if (mine[i].startsWith(pack.item.id + "数量")) {
				int n = Integer.parseInt(mine[i].substring(mine[i].indexOf("数量") + 2));
				mine[i] = pack.item.id + "数量" + Math.min(n + 1, pack.amount);
				return;
			} else if (mine[i].length() == 0) {
				free = i;
			}
		}
		if (free >= 0) {
			mine[free] = pack.item.id + "数量1";
		}
	}

	// ---- 拍卖、股市、锻造与打造 ----

	/** 拍卖、股市、打造与配方的列表，随服务器的回答更新 */
	static void initTradeList(Ui ui) {
		Vector v = ui.type == 111 ? ComposeItem.vendueList : ui.type == 241 ? ComposeItem.vendueOwnList
				: ui.type == 221 ? ComposeItem.composeDList : ui.type == 75 ? ComposeItem.composeList : GameUI.myshareList;
		// Two header rows appear on 126 when both share values are known.
		int top = ui.type == 126 && GameUI.shareList.size() == 2 ? 2 : 0;
		ui.windowString[0] = ui.type == 111 ? "竞拍" : ui.type == 241 ? "我的拍卖" : ui.type == 128 ? "撤销委托" : ui.type == 75 ? "配方"
				: ui.windowString[0];
		String[] items = new String[top + v.size()];
		if (top > 0) {
			items[0] = "股价：每股" + GameUI.shareList.elementAt(0) + "金钱";
			items[1] = "持有：" + GameUI.shareList.elementAt(1) + "股";
		}
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (o instanceof ComposeItem) {
				ComposeItem c = (ComposeItem) o;
				// Lots show amount, price and any buyout; recipes show the name only.
				items[top + i] = c.pack[0].item.name + (ui.type == 221 || ui.type == 75 ? ""
						: "×" + c.pack[0].amount + "　" + c.prices[0] + (c.prices[1] > 0 ? "　一口价" + c.prices[1] : ""));
			} else {
				int[] d = (int[]) o;
				// Orders read e.g. "买入委托 10股，限价5000".
				items[top + i] = (d[1] == 1 ? "买入委托 " : "卖出委托 ") + d[3] + "股，限价" + d[2];
			}
		}
		ui.object = menu(items);
	}

	/** 竞拍的搜索（18）、拍卖（103）、出价（233）与股票的买卖（131、132）表单 */
	static void initMarketForm(Ui ui) {
		switch (ui.type) {
		case 18:
			form(ui, "物品等级（不低于）：<输入数字" + GameUI.SerialNumber + ">\r\n物品名称：<输入文字" + GameUI.VerificationCode + ">", "搜索");
			break;
		case 103: // 选了物品回来时光标在起拍价上
			if (ui.state == 0) {
				// The first build drops any earlier item. On returning with a different pack,
				// state 0 puts the cursor back on the first field.
				GameFunction.tempack = null;
			} else if (ui.object != GameFunction.tempack) {
				ui.state = 0;
			}
			GamePack p = GameFunction.tempack;
			ui.object = p;
			form(ui, "起拍价：<输入数字" + GameUI.getPostMoney + ">\r\n一口价：<输入数字" + GameUI.sendPostMoney + ">\r\n物品：<包裹>"
					+ (p == null ? "（选择）" : p.item.name + "×" + p.amount), "拍卖");
			break;
		case 233:
			ComposeItem c = (ComposeItem) ui.object;
			form(ui, "竞拍：" + c.pack[0].item.name + "×" + c.pack[0].amount + "\r\n卖家：" + c.mouldname + "\r\n当前价：" + c.prices[0]
					+ "　一口价：" + (c.prices[1] > 0 ? String.valueOf(c.prices[1]) : "无") + "\r\n出价：<输入数字" + GameUI.publicInputString + ">", "出价");
			break;
		default:
			GamePack t = GameFunction.tempack;
			int price = GameUI.shareList.isEmpty() ? 1000 : ((Integer) GameUI.shareList.elementAt(0)).intValue();
			// The limit is kept in thousands and clamped to 1–150; price 23500 gives 23, shown as
			// 23000. GameFunction.tempack must hold a pack.
			if (ui.state == 0 && t.item.price == 0) { // 限价以千计，从现价开始
				t.item.price = Math.max(1, Math.min(150, price / 1000));
			}
			form(ui, (ui.type == 131 ? "买入" : "卖出") + "股票，现价每股" + price + "\r\n每股限价：\r\n<输入数字" + t.item.price * 1000
					+ ">\r\n数量（1~99股）：\r\n<输入数字" + t.i + ">", ui.type == 131 ? "买入" : "卖出");
		}
	}

	/** 要拍卖品的列表：0 搜索到的（条件在 18 的表单里），2 自己的 */
	static void auctions(int op) {
		(op == 0 ? ComposeItem.vendueList : ComposeItem.vendueOwnList).removeAllElements();
		// Search {0, minimum level byte, name}; own lots {2}.
		MyCanvas.queueRequest(op == 0 ? new Object[] { new Byte((byte) 0), new Byte((byte) number(GameUI.SerialNumber)),
				GameUI.VerificationCode } : new Object[] { new Byte((byte) 2) }, 250);
	}

	/** 提交拍卖与股票的表单 */
	static void submitMarket(Ui ui) {
		String error = null;
		if (ui.type == 18) {
			auctions(0);
			game_To_menuState(111, null);
		} else if (ui.type == 103) {
			GamePack p = GameFunction.tempack;
			int start = number(GameUI.getPostMoney), buyout = number(GameUI.sendPostMoney);
			if (p == null || start < 1) {
				error = p == null ? "请选择要拍卖的物品。" : "请输入起拍价。";
			} else {
				// Auction payload {1, item, amount, start, buyout}, then one's own lots are shown.
				MyCanvas.queueRequest(new Object[] { new Byte((byte) 1), new Integer(p.item.id), new Byte(p.amount), new Integer(start),
						new Integer(buyout) }, 250);
				game_Back_MenuState();
				auctions(2);
				game_To_menuState(241, null);
			}
		} else if (ui.type == 233) {
			ComposeItem c = (ComposeItem) ui.object;
			int price = number(GameUI.publicInputString);
			// The bid must be at least 1 and at most the money held.
			if (price < 1 || price > UserInfo.gold) { // 出价不能多于身上的金钱
				error = price < 1 ? "请输入出价。" : "金钱不足。";
			} else {
				c.prices[2] = price;
				MyCanvas.httpConnector.asyncRequest(c, 67);
			}
		} else {
			GamePack t = GameFunction.tempack;
			// Buy check: 23 × 1000 × 5 = 115000 against gold.
			if (ui.type == 131 && t.item.price * 1000 * t.i > UserInfo.gold) {
				error = "金钱不足。";
			} else {
				// type-131 gives 0 for buy and 1 for sell, then the limit and count.
				MyCanvas.request(new Object[] { new Byte((byte) (ui.type - 131)), new Integer(t.item.price * 1000), new Byte((byte) t.i) }, 251);
				game_Back_MenuState();
			}
		}
		if (error != null) {
			MyCanvas.messageVectorADD(0, 0, error, -1);
		}
	}

	/** 锻造箱（158）的操作：0 放入选中的物品，1 清空，2 提交，3 看配方 */
	static void forgeBox(Ui ui, int op, GamePack p) {
		Item[] box = GameUI.box_item;
		// Kinds 3 and 8–11 use one slot; others use the whole box.
		int kind = ((Integer) ui.object).intValue(), slots = kind == 3 || kind >= 8 && kind < 12 ? 1 : box.length;
		int[] ids = new int[6];
		ids[0] = kind;
		int used = 0, free = -1;
		// free ends as the lowest empty used slot, and used counts this item already in the box.
		for (int i = slots - 1; i >= 0; i--) {
			if (box[i] == null) {
				free = i;
			} else {
				ids[i + 1] = box[i].id;
				used += box[i].id == p.item.id ? 1 : 0;
			}
		}
		String error = null;
		if (op == 0) { // 包裹里还有才能放
			// Adding needs a free slot and more of the item in the bag than already placed.
			if (free < 0 || used >= p.amount) {
				error = free < 0 ? "锻造箱已满。" : "包裹里没有更多的了。";
			} else {
				box[free] = p.item;
				ui.y_Index = free;
			}
		} else if (op == 3) {
			ComposeItem.composeList.removeAllElements();
			MyCanvas.httpConnector.asyncRequest(new ComposeItem(), 126);
			game_To_menuState(75, null);
		} else if (op == 2 && ids[1] + ids[2] + ids[3] + ids[4] + ids[5] == 0) {
			error = "请先放入物品。";
		} else {
			if (op == 2) {
				MyCanvas.request(ids, 129);
			}
			for (int i = 0; i < box.length; i++) {
				box[i] = null;
			}
		}
		if (error != null) {
			MyCanvas.messageVectorADD(0, 0, error, -1);
		}
	}

	/** 配方（218 打造的，80 自己的）：左软键打造，80 上确定打开操作菜单 */
	static void formulaKey(Ui ui, int key) {
		if (key == -7) {
			game_Back_MenuState();
		} else if (key == -6 || key == -5 && ui.type == 218) {
			MyCanvas.httpConnector.asyncRequest((ComposeItem) ui.object, 128);
		} else if (key == -5) {
			game_To_menuState(87, menu(new String[] { "制作" }, new boolean[1], ui.object));
		}
	}

	/** 开始攻击：技能号 500 以上为连续技 */
	static void attack(int sid) {
		UserManage.beginAttack = true;
		UserInfo.mysefus.skillID = sid;
		// Skill ids of 500 and above run a chain.
		if (sid >= 500) {
			addSkill(sid);
		} else {
			testSkillCool(sid);
		}
	}

	/** 快捷键（数字键、右侧快捷栏）：1000 起为技能，其余为动作或界面 */
	static void game_To_hotKeyState(int state, String s) {
		// Actions of 1000 and above are skills: 1007 casts skill 7.
		if (state >= 1000) {
			attack(state - 1000);
			return;
		}
		switch (state) {
		case 179: // 方向
		case 180:
		case 181:
		case 182:
			// 179–182 become key codes -1 to -4.
			MyCanvas.myself.key = 178 - state;
			break;
		case 211: // 采集脚下的矿物
			Mineral m = GameMap.getMineral(MyCanvas.currentID);
			if (m == null) {
				MyCanvas.showChatMessage.autoSetMessage("附近没有可以采集的矿物。", 0xff0000);
			} else {
				MyCanvas.httpConnector.asyncRequest(m, 211);
			}
			break;
		case 212: // 切换目标
			GameFunction.chioceTarget(UserManage.drawUser);
			break;
		case 94: // 小地图（SQ1 的 drawUI 在没有目标时画）
			MyCanvas.setSystem[3] = !MyCanvas.setSystem[3];
			MyCanvas.fileSave(2);
			break;
		case 213: // 切换队友
			// Tries each member once, starting after the last one, and aims at the first visible
			// one that is not this player.
			for (int i = 0; i < MyCanvas.teamMember.size(); i++) {
				GameUI.teamIndex = (GameUI.teamIndex + 1) % MyCanvas.teamMember.size();
				UserStep us = UserManage.getNearUserStep(((UserInfo) MyCanvas.teamMember.elementAt(GameUI.teamIndex)).userid);
				if (us != null && us != UserInfo.mysefus && UserManage.drawUser.contains(us)) {
					aim(us);
					break;
				}
			}
			break;
		case 214: // 包裹里第一瓶血瓶（2）、蓝瓶（3）
		case 215:
			for (int i = 0; i < Item.packV.size(); i++) {
				GamePack p = (GamePack) Item.packV.elementAt(i);
				// 214 looks for kind 2 and 215 for kind 3; only the first match is tried.
				if (p.item.kind == state - 212) {
					if (ItemMemo.use(p.item)) {
						Item.takeOutPacket(p, 1, Item.packV);
					}
					return;
				}
			}
			MyCanvas.showChatMessage.autoSetMessage("包裹里没有" + (state == 214 ? "血瓶" : "蓝瓶") + "。", 0xff0000);
			break;
		case 115: // 名字显示
			GameUI.qulity = (byte) ((GameUI.qulity + 1) % GameUI.qString.length);
			MyCanvas.fileSave(2);
			MyCanvas.showChatMessage.autoSetMessage(GameUI.qString[GameUI.qulity], 0xffff00);
			break;
		case 203: // 战马：上马或下马
			ride(!UserInfo.mysefus.isOnHorse);
			break;
		default:
			// Other positive actions open that screen; 0 or negative does nothing.
			if (state > 0) {
				game_To_menuState(state, null);
			}
		}
	}

	/** 选中目标 */
	static void aim(UserStep us) {
		if (UserInfo.mysefus.targetUs != null) {
			UserInfo.mysefus.targetUs.isSelected = false;
		}
		us.isSelected = true;
		UserInfo.mysefus.targetUs = us;
	}

	/** 连续技（500、501）：依次放出设好的技能，放完再从头开始 */
	static void addSkill(int sid) {
		Vector queue = GameUI.continueSK;
		// An empty queue is refilled from the chain, skipping "空" slots.
		if (queue.isEmpty()) {
			for (int i = 0; i < GameUI.continueSkill[sid - 500].length; i++) {
				if (!GameUI.continueSkillString[sid - 500][i].equals("空")) {
					queue.addElement(new Integer(GameUI.continueSkill[sid - 500][i]));
				}
			}
		}
		// The front is dropped only when cast, so a skill still cooling is retried. Chain A,空,B
		// goes [A,B], [B], [], then refills.
		if (!queue.isEmpty() && testSkillCool(((Integer) queue.firstElement()).intValue())) {
			queue.removeElementAt(0);
		}
	}

	/** 放出技能：技能自己和公共的冷却已过、条件满足时发出 11 并开始冷却，返回是否放出 */
	static boolean testSkillCool(int sid) {
		UserStep me = UserInfo.mysefus;
		// Invalid ids, skills with no cooldown entry, or any status text block the cast.
		if (sid < 0 || sid >= GameSkill.skillObejct.length || GameSkill.skillObejct[sid][1] == null
				|| !MyCanvas.getStatue().equals("")) {
			return false;
		}
		int[] cool = (int[]) GameSkill.skillObejct[sid][1];
		int tj = GameSkill.skillTJ[sid];
		// A skill is ready only while cool[0] equals cool[1]; skills with condition 0 also wait
		// for the shared cooldown, and type 2 needs a target.
		if (cool[0] != cool[1] || tj == 0 && GameSkill.publicCool[0] != GameSkill.publicCool[1] || !skillReady(tj)
				|| GameSkill.skillType[sid] == 2 && me.targetUs == null) {
			return false;
		}
		UserManage.setAction(me, sid);
		UserManage.testSkill(me, sid);
		// Lowering cool[0] below cool[1] marks both cooldowns as running.
		cool[0]--;
		GameSkill.publicCool[0]--;
		return true;
	}

	/** 技能的条件（GameSkill.skillTJ），与快捷栏变灰的条件相同 */
	static boolean skillReady(int tj) {
		switch (tj) {
		case 2:
			return UserInfo.skContinue;
		case 3:
			return UserInfo.skSelf;
		case 4:
			return UserInfo.skTar;
		case 5:
			return UserInfo.skPoint;
		case 6:
			return UserInfo.skZou;
		case 7:
			return UserInfo.skbang;
		case 8:
			return UserInfo.sk14;
		case 9:
			return UserInfo.sk34;
		case 10:
			return UserInfo.skContinue1;
		}
		// Conditions not listed always pass.
		return true;
	}

	/** 丢弃包裹里的一堆物品（确认 1247 之后），改动记在 GameUI.netRequest 里，关包裹时发出 */
	static void giveUp(int id) {
		GamePack p = GameFunction.tempack;
		// Acts only when tempack is still this item and in the bag; the whole stack is dropped.
		if (p != null && p.item.id == id && Item.packV.contains(p)) {
			GameUI.netRequest.addElement(new int[] { 3, id, p.amount });
			Item.takeOutPacket(p, p.amount, Item.packV);
		}
		game_Back_MenuState();
	}

	/** 卸下身上的装备，放回包裹 */
	static void takeOff(Item it) {
		int slot = eqSlot(it);
		// Only the exact item in its slot is removed; with a full bag nothing changes.
		if (UserInfo.eq[slot] != it) {
			return;
		}
		if (!Item.putIntoPacket(it, 1, Item.packV, GameFunction.PACKMAX)) {
			MyCanvas.showChatMessage.autoSetMessage("包裹已满！", 0xff0000);
			return;
		}
		UserInfo.eq[slot] = null;
		GameUI.netRequest.addElement(new int[] { 2, it.id, slot });
		look();
	}

	/** 自己的样子：手里的武器按身上的装备，坐骑按是否骑着 */
	static void look() {
		Item w = UserInfo.eq[0];
		// The weapon icon comes from slot 0 and the mount from the riding flag.
		UserManage.initArmpic(UserInfo.mysefus, w == null ? 0 : w.icon, (byte) 0, UserInfo.mysefus.saddle,
				UserInfo.mysefus.isOnHorse);
	}

	/** 密码保护的回答之后：清空输入，刷新所在的那一页 */
	static void secretAnswered() {
		GameUI.orSecret = GameUI.newSecret1 = GameUI.newSecret2 = "";
		// Refreshes the page whether it is a tab page or the top screen.
		Ui page = isTabbed(GameUI.gameUi) ? MyCanvas.optionUi : GameUI.gameUi;
		if (page != null && (page.type == 245 || page.type == 246 || page.type == 208)) {
			init_Menu(page, page.type);
		}
	}

	/** 清空充值表单的输入 */
	static void initCharge() {
		GameUI.SerialNumber = GameUI.CardPassword = GameUI.VerificationCode = "";
	}

	/** 清空交易双方的物品与金钱 */
	static void initExChange() {
		for (int i = 0; i < GameUI.exMythings.length; i++) {
			GameUI.exMythings[i] = GameUI.exYourthings[i] = "";
		}
		GameUI.exMoney[0] = GameUI.exMoney[1] = "";
	}

	/** 清空邮寄与拍卖表单的输入 */
	static void initPost() {
		GameUI.postTitle = GameUI.postWords = GameUI.postThing = GameUI.getPostMoney = GameUI.sendPostMoney = "";
	}

	/** 穿上 GameFunction.tempack 里的装备（确认 1147 之后），原来这个位置的装备放回包裹 */
	static void useEq() {
		GamePack p = GameFunction.tempack;
		// Only an equipment pack still in the bag is worn.
		if (p == null || !isEquipment(p.item) || !Item.packV.contains(p)) {
			return;
		}
		int slot = eqSlot(p.item);
		Item old = UserInfo.eq[slot];
		// Taking the new item out first frees room for the old one.
		Item.takeOutPacket(p, 1, Item.packV);
		if (old != null && !Item.putIntoPacket(old, 1, Item.packV, GameFunction.PACKMAX)) {
			// If the old item still does not fit, the new one goes back and nothing changes.
			Item.putIntoPacket(p.item, 1, Item.packV, GameFunction.PACKMAX); // 换下的放不进包裹：不换
			MyCanvas.showChatMessage.autoSetMessage("包裹已满！", 0xff0000);
			return;
		}
		UserInfo.eq[slot] = p.item;
		// Queued as {1, item, slot}, sent when the bag closes.
		GameUI.netRequest.addElement(new int[] { 1, p.item.id, slot });
		look();
	}

	// ---- 社交：附近玩家、好友、黑名单、仇人、队伍、帮会 ----

	/** 帮会的职位，下标为 MyCanvas.guildGrade */
	static final String[] grades = { "", "帮众", "堂主", "香主", "军师", "副帮主", "帮主" };

	/** 一个玩家 */
	static Friend person(int id) {
		// A new Friend named from the UserInfo cache.
		Friend f = new Friend(id);
		f.username = UserInfo.getUserInfomation(id).username;
		return f;
	}

	/** 随数据更新的列表 */
	static boolean listed(int type) {
		switch (type) {
		// These lists are rebuilt before each key.
		case 25: case 26: case 27: case 28: case 29: case 30: case 117: case 118: case 156: case 226:
			return true;
		}
		return false;
	}

	/** 玩家、邮件、帮会的列表：数据在菜单后，队伍与帮会的头两行是命令 */
	static void initList(Ui ui, int type) {
		Vector data = new Vector();
		switch (type) {
		case 25:
			for (int i = 0; i < UserManage.nearUser.size(); i++) {
				data.addElement(person(((UserStep) UserManage.nearUser.elementAt(i)).id));
			}
			break;
		case 27:
		case 28:
			// Team and guild lists start with two command rows whose data is null.
			data.addElement(null);
			data.addElement(null);
			if (type == 27) {
				copy(Friend.guildMember, data);
			}
			for (int i = 0; type == 28 && i < MyCanvas.teamMember.size(); i++) {
				data.addElement(person(((UserInfo) MyCanvas.teamMember.elementAt(i)).userid));
			}
			break;
		default:
			copy(type == 26 ? Friend.friendList : type == 29 ? Friend.blackName : type == 30 ? Friend.pkList
					: type == 117 ? ItemMail.myMail : type == 118 ? ItemMail.sendMail : Friend.guildList, data);
		}
		String[] items = new String[data.size()];
		boolean[] off = new boolean[items.length];
		for (int i = 0; i < items.length; i++) {
			Object o = data.elementAt(i);
			if (o instanceof ItemMail) {
				ItemMail m = (ItemMail) o;
				items[i] = (type == 117 ? (m.tag == 3 ? "【退信】" : "来自 ") : "寄给 ") + m.mailname
						+ (m.pack.item.id != 0 ? "  " + m.pack.item.name + "×" + m.pack.amount : "")
						+ (m.money > 0 ? (m.tag == 2 ? "  货款" : "  金钱") + m.money : "");
				continue;
			}
			Friend f = (Friend) o;
			if (type == 28) {
				items[i] = i == 0 ? (UserInfo.mysefus.isFollow ? "取消跟随" : "跟随队长") : i == 1 ? "离开队伍"
						: f.username + (f.id == Manage.teamLeader ? "(队长)" : "");
				// Team commands are greyed outside a team; follow is also greyed for the leader.
				off[i] = i < 2 && (!MyCanvas.isTeam || i == 0 && UserInfo.mysefus.isTeamLeader);
			} else if (type == 27) {
				items[i] = i == 0 ? "帮会管理" : i == 1 ? "帮会公告" : f.username + "（" + grades[f.type] + "）"
						+ (f.status == 'Y' ? "" : "（离线）");
				off[i] = i < 2 && MyCanvas.guildGrade == 0;
			} else {
				items[i] = f.username + (type == 25 && MyCanvas.isTeam && f.id == Manage.teamLeader ? "(队长)" : "")
						+ (type == 26 && f.status != 'Y' ? "（离线）" : "");
			}
		}
		ui.object = menu(items, off, data);
		// Keeps the cursor inside a shorter list.
		if (ui.index >= items.length) {
			ui.index = ui.tindex = Math.max(items.length - 1, 0);
		}
	}

	static void copy(Vector from, Vector to) {
		for (int i = 0; i < from.size(); i++) {
			to.addElement(from.elementAt(i));
		}
	}

	/** 列表里选中一项 */
	static void pick(Ui ui, Vector data, int index) {
		Object o = data.elementAt(index);
		switch (ui.type) {
		case 28:
			if (index == 0) {
				follow(!UserInfo.mysefus.isFollow);
			} else if (index == 1) {
				// Leaving a team sends {own id, 62}.
				MyCanvas.request(new int[] { MyCanvas.myself.userid, 62 }, 244);
			} else {
				game_To_menuState(61, o);
			}
			break;
		case 27:
			if (index == 0) {
				game_To_menuState(48, null);
			} else if (index == 1) {
				MyCanvas.messageVectorADD(0, 0, "帮会公告：" + (GameUI.bhString.length() == 0 ? "无" : GameUI.bhString), -1);
			} else {
				game_To_menuState(49, o);
			}
			break;
		case 117:
		case 118:
			game_To_menuState(ui.type == 117 ? 124 : 123, o);
			break;
		default:
			// Each list opens its popup: nearby 38, friends 44, blacklist 64, enemies 234, guilds
			// 232, alliances 227.
			game_To_menuState(ui.type == 25 ? 38 : ui.type == 26 ? 44 : ui.type == 29 ? 64 : ui.type == 30 ? 234
					: ui.type == 156 ? 232 : 227, o);
		}
	}

	/** 对一个玩家（或帮会）的弹出菜单：各项与动作 */
	static void initPopup(Ui ui, int type) {
		Friend f = (Friend) data(ui);
		String[] items;
		int[] acts;
		switch (type) {
		case 38:
			items = new String[] { "查看", "密语", "加好友", "黑名单", "组队", "交易", "PK", "帮会邀请" };
			acts = new int[] { 19, 70, 36, 37, 34, 66, 33, 39 };
			break;
		case 44:
			items = new String[] { "密语", "写信", "查看", "组队", "删除好友" };
			acts = new int[] { 70, 235, 19, 34, 2 };
			break;
		case 164:
			items = new String[] { "密语", "加好友", "查看" };
			acts = new int[] { 70, 36, 19 };
			break;
		case 64:
		case 234:
			items = new String[] { type == 64 ? "删除黑名单" : "删除仇人", "查看" };
			acts = new int[] { type == 64 ? 65 : 239, 19 };
			break;
		case 61:
			items = new String[] { "换队长", "踢出队伍", "跟随队长", "离开队伍" };
			acts = new int[] { 58, 59, 60, 62 };
			break;
		case 49:
			items = new String[] { "设副帮主", "设军师", "设香主", "设堂主", "罢免", "开除", "转让帮主" };
			acts = new int[] { 50, 51, 52, 53, 54, 55, 56 };
			break;
		default: // 232 所有帮会里的一个帮会，227 同盟列表里的
			items = type == 232 ? new String[] { "申请结盟", "宣战" } : new String[] { "取消结盟", "取消宣战" };
			acts = type == 232 ? new int[] { 228, 229 } : new int[] { 230, 231 };
		}
		boolean[] off = new boolean[items.length];
		boolean lead = UserInfo.mysefus.isTeamLeader && f.id != MyCanvas.myself.userid;
		for (int i = 0; i < off.length; i++) {
			int a = acts[i], mine = MyCanvas.guildGrade;
			// Greying: PK needs another nearby player, invite rank 3, leader actions lead, follow
			// the leader.
			off[i] = a == 33 && (f.id == MyCanvas.myself.userid || UserManage.getNearUserStep(f.id) == null)
					|| a == 39 && mine < 3
					|| (a == 58 || a == 59) && !lead
					|| a == 60 && (f.id != Manage.teamLeader || UserInfo.mysefus.isTeamLeader)
					|| a >= 50 && a <= 53 && (mine <= f.type || mine <= 55 - a)
					|| (a == 54 || a == 55) && mine <= f.type
					|| a == 56 && mine != 6
					|| a >= 228 && a <= 231 && (mine != 6 || a >= 230 && f.type != a - 229);
		}
		ui.object = new Object[] { new Object[] { items, off }, f, acts };
	}

	/** 对玩家（帮会） f 做一件事；菜单随后关闭 */
	static void act(int code, Friend f) {
		switch (code) {
		case 19: // 查看
			// View and whisper return early, keeping the popup under the new screen.
			game_To_menuState(19, UserInfo.userInfomation(f.id));
			return;
		case 70: // 密语
			GameUI.chatFriend = f;
			game_To_menuState(70, f);
			return;
		case 235: // 写信
			GameUI.chatFriend = f;
			initPost();
			GameFunction.tempack = null;
			// Writing a letter clears the post fields and any item, then replaces the popup.
			game_Back_MenuState();
			game_To_menuState(235, f);
			return;
		case 36:
		case 65:
		case 239:
			// Friend op 1 add, 6 remove blacklist, 7 remove enemy.
			friend(f, code == 36 ? 1 : code == 65 ? 6 : 7);
			break;
		case 37:
		case 2:
			// Box 24 with the Friend op (2 delete, 5 blacklist) and name.
			MyCanvas.messageVectorADD(24, f.id, (code == 2 ? "确定删除好友 " : "确定把 ") + f.username
					+ (code == 2 ? " 吗？" : " 加入黑名单吗？"), 1, code == 2 ? 2 : 5, f.username);
			break;
		case 60:
			follow(true);
			break;
		case 66: // 交易菜单，带着这个玩家
			game_Back_MenuState();
			game_To_menuState(66, f);
			return;
		case 33: // PK：附近的这个玩家成为目标，用当前技能攻击，能否攻击由服务器按 PK 模式判断
			UserInfo.mysefus.targetUs = UserManage.getNearUserStep(f.id);
			attack(UserInfo.mysefus.skillID);
			break;
		case 34:
		case 58:
		case 59:
		case 62:
			// Team payload {player, code}.
			MyCanvas.request(new int[] { f.id, code }, 244);
			if (code == 34) {
				MyCanvas.showChatMessage.autoSetMessage("已邀请 " + f.username + " 组队。", 0xffff00);
			}
			break;
		default: // 39 帮会邀请，50~56 帮众的职位，228~231 与别的帮会
			// Guild payload {player or guild id, code}.
			MyCanvas.request(new int[] { f.id, code }, 245);
			if (code == 39) {
				MyCanvas.showChatMessage.autoSetMessage("已邀请 " + f.username + " 入帮。", 0xffff00);
			}
		}
		game_Back_MenuState();
	}

	/** 好友操作（Friend 24）：1 加好友，2 删除，5 黑名单，6 删除黑名单，7 删除仇人 */
	static void friend(Friend f, int type) {
		Friend r = new Friend(f.id);
		r.username = f.username;
		// A new Friend carries the op in type for 24.
		r.type = (byte) type;
		MyCanvas.httpConnector.asyncRequest(r, 24);
	}

	/** 跟随队长（60），或不再跟随（23） */
	static void follow(boolean on) {
		// Following needs the leader nearby (leaderUs).
		if (on && MyCanvas.leaderUs == null) {
			MyCanvas.showChatMessage.autoSetMessage("队长不在附近。", 0xff0000);
			return;
		}
		UserInfo.mysefus.isFollow = on;
		if (on) {
			MyCanvas.request(new int[] { Manage.teamLeader, 60 }, 244);
		} else {
			MyCanvas.queueRequest(null, 23);
		}
	}

	// ---- 聊天 ----

	/** 聊天（163）：左右换频道，上下翻看，确定在角色名上打开 164，否则聊天菜单 174，左软键回复 */
	static void chatKey(Ui ui, int key) {
		ShowMessage m = GameFunction.ChatMessage[ui.x_Index];
		switch (key) {
		case -1:
		case -2:
			ui.s_Index = 0;
			if (key == -1) {
				m.pageUp();
			} else {
				m.pageDown();
			}
			break;
		case -3:
		case -4:
			// s_Index 1 means focus on the channel bar.
			ui.s_Index = 1;
			ui.x_Index = GameFunction.testIndex(ui.x_Index + (key == -3 ? -1 : 1), GameFunction.ChatMessage.length);
			GameFunction.chatUpgrade[ui.x_Index] = false;
			break;
		case -5:
			if (ui.s_Index == 1) { // 从频道进入信息
				ui.s_Index = 0;
				break;
			}
			GameUI.chatFriend = null;
			if (ui.s_Index == 0) {
				// getFriend finds the name under the cursor; one's own name opens the chat menu.
				m.getFriend();
			}
			if (GameUI.chatFriend != null && GameUI.chatFriend.id != MyCanvas.myself.userid) {
				game_To_menuState(164, GameUI.chatFriend);
			} else {
				game_To_menuState(174, null);
			}
			break;
		case -6:
			reply();
			break;
		case -7:
			game_Back_MenuState();
			break;
		}
	}

	/** 回复：聊天的输入界面，频道由它的命令选 */
	static void reply() {
		GameUI.inputK.removeAllElements();
		Mytext.mytext(0, MyCanvas.mytext);
	}

	/** 表情（273）：6 列，选中的表情写进输入界面 */
	static void faceKey(Ui ui, int key) {
		int n = MyForm.iconLength;
		if (key == -1 || key == -2) {
			// Adds n-6 instead of subtracting 6 so the result stays non-negative: n=30 and index 2
			// give 26.
			ui.index = (ui.index + (key == -1 ? n - 6 : 6)) % n;
		} else if (key == -3 || key == -4) {
			ui.index = GameFunction.testIndex(ui.index + (key == -3 ? -1 : 1), n);
		} else if (key == -5 || key == -6) {
			toText("[表情" + ui.index + "]");
		} else if (key == -7) {
			toText("");
		}
	}

	/** 回到输入界面，文字后加上 s */
	static void toText(String s) {
		game_Back_MenuState();
		// Appends to the text input and shows it again.
		MyCanvas.mytext.text.setString(MyCanvas.mytext.text.getString() + s);
		((Tribe) Tribe.getInstance()).setCurrent(MyCanvas.mytext);
	}

	/** 在包裹里选物品：邮寄（42）或发到聊天（198） */
	static void bagPick(Ui ui, int key) {
		int w = GameFunction.packageW;
		ui.s_Index = 0;
		if (key == -1 || key == -2) {
			// Moves within the bag grid, bounded by endIndex.
			ui.index = GameFunction.endIndex(ui.index + (key == -1 ? -w : w), GameFunction.PACKMAX);
		} else if (key == -3 || key == -4) {
			ui.index = GameFunction.endIndex(ui.index + (key == -3 ? -1 : 1), GameFunction.PACKMAX);
		} else if ((key == -5 || key == -6) && ui.index < Item.packV.size()) {
			GamePack p = (GamePack) Item.packV.elementAt(ui.index);
			if (ui.type == 198) {
				// A chat item link is the bag index in brackets.
				toText("[" + ui.index + "]");
			} else if (ui.type == 244) { // 交易：放入一件
				pick(p);
				game_Back_MenuState();
				init_Menu(GameUI.gameUi, GameUI.gameUi.type);
			} else if (ui.type == 303) { // 自动强化：{1, 要到的等级, 装备}，确认（305）后送出 171
				int level = ((Integer) ui.object).intValue();
				// gameObject {1, level, item} is sent as 171 after box 305.
				GameUI.gameObject = new int[] { 1, level, p.item.id };
				game_Back_MenuState();
				MyCanvas.messageVectorADD(305, level, "把" + p.item.name + "自动强化到+" + level + "？", 1);
			} else if (ui.type == 158) {
				game_To_menuState(159, menu(new String[] { "放入", "清空", "提交", "配方" }, new boolean[4], p));
			} else if (p.amount > 1) {
				game_To_menuState(43, new Object[] { null, p });
			} else {
				GameFunction.tempack = new GamePack();
				GameFunction.tempack.item = p.item;
				GameFunction.tempack.amount = 1;
				game_Back_MenuState();
				init_Menu(GameUI.gameUi, GameUI.gameUi.type);
			}
		} else if (key == -7) {
			if (ui.type == 198) {
				toText("");
			} else {
				game_Back_MenuState();
			}
		}
	}

	// ---- 邮件 ----

	/** 写信的表单（237 信、236 赠钱、35 付款收货）与邮寄数量（43）；收件人是 GameUI.chatFriend */
	static void initMail(Ui ui) {
		GamePack p = GameFunction.tempack;
		if (ui.type == 43) {
			GamePack pack = (GamePack) ((Object[]) ui.object)[1];
			// The first build copies the stack with its full amount.
			if (ui.state == 0) {
				p = GameFunction.tempack = new GamePack();
				p.item = pack.item;
				p.amount = pack.amount;
			}
			form(ui, "邮寄：" + p.item.name + "\r\n数量（1~" + pack.amount + "）：\r\n<输入数字" + p.amount + ">", null);
			return;
		}
		// The recipient is GameUI.chatFriend.
		String text = "收件人：" + GameUI.chatFriend.username + "\r\n";
		if (ui.type == 237) {
			text += "内容：<输入文字" + GameUI.postWords + ">";
		} else {
			text += (ui.type == 236 ? "金钱：<输入数字" + GameUI.sendPostMoney : "货款：<输入数字" + GameUI.getPostMoney) + ">";
		}
		form(ui, text + "\r\n物品：<包裹>" + (p == null ? "无" : p.item.name + "×" + p.amount), "发送");
	}

	/** 寄出（ItemMail 49） */
	static void sendMail(Ui ui) {
		ItemMail mail = new ItemMail();
		mail.touser = GameUI.chatFriend.id;
		mail.pack = GameFunction.tempack;
		// With no item an empty pack is sent.
		if (mail.pack == null) {
			mail.pack = new GamePack();
			mail.pack.item = new Item();
		}
		String money = ui.type == 236 ? GameUI.sendPostMoney : ui.type == 35 ? GameUI.getPostMoney : "";
		mail.money = number(money);
		mail.content = GameUI.postWords;
		// tag 0 letter, 1 money, 2 cash on delivery, the same as 236/35 money reads.
		mail.tag = (byte) (ui.type == 237 ? 0 : ui.type == 236 ? 1 : 2);
		mail.sendMail();
		game_Back_MenuState();
		MyCanvas.showChatMessage.autoSetMessage("邮件已寄出。", 0xffff00);
	}

	/** 一封信（124 收到的，123 寄出的）：内容与接收、拒收、删除或取消的标签 */
	static void initMailView(Ui ui) {
		ItemMail m = (ItemMail) ui.object;
		String text = (ui.type == 124 ? "发件人：" : "收件人：") + m.mailname + "\r\n" + m.content;
		if (m.pack.item.id != 0) {
			text += "\r\n物品：" + m.pack.item.name + "×" + m.pack.amount;
		}
		if (m.money > 0) {
			text += "\r\n" + (m.tag == 2 ? "货款：" : "金钱：") + m.money;
		}
		ShowMessage sm = GameFunction.FullMessage;
		sm.initMessage(text + (ui.type == 124 ? "\r\n<确定接收>  <确定拒收>  <确定删除>" : "\r\n<确定取消>"));
		// The cursor starts on the tags' line.
		sm.y_index = sm.i_index = ((int[]) ((Object[]) sm.picVector.elementAt(0))[0])[1]; // 光标在标签的一行
	}

	static void mailKey(Ui ui, int key) {
		ShowMessage sm = GameFunction.FullMessage;
		if (key == -5 && !sm.picVector.isEmpty()) {
			// The tag value is the label text.
			String tag = (String) ((Object[]) sm.picVector.elementAt(sm.s_index))[1];
			ItemMail m = (ItemMail) ui.object;
			game_Back_MenuState();
			if (tag.equals("删除")) {
				// Delete is confirmed in box 51 and keeps the mail in delitemmail.
				MyCanvas.delitemmail = m;
				m.operate = 4;
				MyCanvas.messageVectorADD(51, m.mailid, "确定删除这封邮件吗？物品与金钱会一起删掉。", 1);
			} else { // 接收 121、拒收 122、取消 120
				m.operate = (byte) (tag.equals("接收") ? 1 : tag.equals("拒收") ? 2 : 3);
				m.dealMail();
			}
		} else {
			// -6 acts like confirm.
			formKey(ui, sm, key == -6 ? -5 : key);
		}
	}
}

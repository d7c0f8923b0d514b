/*
 * Handles the client's network traffic and turns replies into game state. doRequest serializes
 * each outgoing command, and doResponse parses each server reply by command number into static
 * state on MyCanvas, UserInfo, GameUI, Item and similar holders, then rebuilds the open screen
 * through UiManage. login either reuses the live connector with request 90 or starts a ManageRun
 * thread. Payloads for ordinary commands sit in object and are written recursively by write. The
 * queued lists (minShopRequest, netRequest, flashId) are emptied as their request is written, so
 * they must be filled before that request goes out.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * 网络数据的收发处理。MyCanvas.request/queueRequest 的数据 object 按类型写出：
 * Integer 4 字节，Short 2 字节，Byte 1 字节，String 为游戏字符串，数组逐项写出。
 */
public class Manage implements WaitProcess {
	static String arith = "0";
	static String enckey = "";
	static long keytime;
	static long enctime;

	/**
	 * Shown by login and by the title menu's server choice whenever MyCanvas.serverList is still
	 * empty.
	 */
	static final String NO_SERVERS = "还没有取得服务器列表，请稍候再试。";

	/** 连接时（请求 90）的登录方式：0 登录，1 注册，2 游客 */
	static int loginMode;

	/**
	 * Payload for every command that doRequest does not build itself, serialized by write in the
	 * default branch.
	 */
	Object object;

	/** 连接游戏服务器并登录；已连接时在原连接上重新登录 */
	static void login(int mode) {
		// With no line address chosen, the first entry of serverList is used. Entries built by
		// reply 150 have exactly Urls.length fields, so the copy overwrites every slot of Urls.
		if (MyCanvas.Urls[1] == null || MyCanvas.Urls[1].length() == 0) {
			if (MyCanvas.serverList.isEmpty()) {
				MyCanvas.messageVectorADD(0, 0, NO_SERVERS, -1);
				return;
			}
			String[] s = (String[]) MyCanvas.serverList.elementAt(0);
			System.arraycopy(s, 0, MyCanvas.Urls, 0, s.length);
		}
		// doRequest reads loginMode when it builds request 90, so it must be set before either
		// branch below sends the login.
		loginMode = mode;
		// The connector's wapType is 10 for WAP and 11 for direct. When it no longer matches
		// isWap(), the old connection is closed so that the else branch reconnects in the new
		// mode.
		if (MyCanvas.httpConnector instanceof SocketConnector
				&& ((SocketConnector) MyCanvas.httpConnector).wapType != (isWap() ? 10 : 11)) {
			disconnect(); // 联网方式换了：按新的方式重新连接
		}
		// A live connector just re-sends login 90. Otherwise the socket addresses come from
		// Urls[1..3], the wait flag is raised and ManageRun starts with 2 for WAP or 1 for direct.
		if (MyCanvas.httpConnector != null) {
			MyCanvas.httpConnector.asyncRequest(MyCanvas.manage, 90);
		} else {
			SocketConnector.Url = MyCanvas.Urls[1];
			SocketConnector.wapUrl = MyCanvas.Urls[2];
			SocketConnector.wapUrlB = MyCanvas.Urls[3];
			MyCanvas.waitStart = true;
			new ManageRun(isWap() ? 2 : 1).start();
		}
	}

	/** 是否用 WAP 方式联网：MyCanvas.wapType 为 2（信息框 -200 选的 WAP）或 10（WAP 连接） */
	static boolean isWap() {
		return MyCanvas.wapType == 2 || MyCanvas.wapType == 10;
	}

	/** 断开游戏连接（换服务器时） */
	static void disconnect() {
		// A connector that is the same object as MyCanvas.httpCon is left open and kept.
		if (MyCanvas.httpConnector != null && MyCanvas.httpConnector != MyCanvas.httpCon) {
			MyCanvas.httpConnector.close();
			MyCanvas.httpConnector = null;
		}
	}

	public void doRequest(int cmd, DataOutputStream out) throws Exception {
		switch (cmd) {
		case 90:
			// Login body: mode byte (0 login, 1 register, 2 guest), then account, password and
			// phone as game strings.
			out.writeByte(loginMode);
			MyCanvas.writeString(out, GameUI.loginName);
			MyCanvas.writeString(out, GameUI.password);
			MyCanvas.writeString(out, GameUI.PhoneNumber);
			break;
		case 0: // 心跳带上自己的位置
			out.writeByte(UserInfo.mysefus.aimI);
			out.writeByte(UserInfo.mysefus.aimJ);
			out.writeByte(UserInfo.mysefus.aimD);
			break;
		case 94: // 商店、摆摊与仓库的操作，每项 {i8 操作, i16 NPC, i32 物品, i8 数量, i32 单价}
			// The count goes out as one byte, so only its low 8 bits survive; the queue is
			// expected to stay below 256 entries.
			out.writeByte(GameUI.minShopRequest.size());
			for (int i = 0; i < GameUI.minShopRequest.size(); i++) {
				// Each entry is the Object[] built by UiManage.queueShop (Byte, Short, Integer,
				// Byte, Integer), so write emits 1+2+4+1+4 = 12 bytes per operation.
				write(out, GameUI.minShopRequest.elementAt(i));
			}
			// Cleared right after writing so the same shop operations are not sent again with the
			// next 94.
			GameUI.minShopRequest.removeAllElements();
			break;
		case 47: // 包裹的改动：u8 n，n 个 {i8 操作（1 装备，2 卸下，3 丢弃），i32 物品，i8 装备位置或丢弃的数量}
			out.writeByte(GameUI.netRequest.size());
			for (int i = 0; i < GameUI.netRequest.size(); i++) {
				// Entries are the int[] {op, item, slot or amount} added by useEq, takeOff and
				// giveUp; each becomes 1+4+1 = 6 bytes.
				int[] r = (int[]) GameUI.netRequest.elementAt(i);
				out.writeByte(r[0]);
				out.writeInt(r[1]);
				out.writeByte(r[2]);
			}
			GameUI.netRequest.removeAllElements();
			break;
		case 7: // 要取名字的角色
			// Snapshot the pending ids and clear the cache before writing, so ids added later go
			// out with the next request 7. Column 0 of each row is an Integer id.
			Object[][] ids = MyCanvas.flashId.elements();
			MyCanvas.flashId.clear();
			out.writeByte(ids.length);
			for (int i = 0; i < ids.length; i++) {
				out.writeInt(((Integer) ids[i][0]).intValue());
			}
			break;
		default:
			// Any other command sends whatever was stored in object; a null payload matches no
			// branch of write and sends an empty body.
			write(out, object);
		}
	}

	static void write(DataOutputStream out, Object o) throws Exception {
		// Dispatch on runtime type. Types not listed, null included, write nothing.
		if (o instanceof Integer) {
			out.writeInt(((Integer) o).intValue());
		} else if (o instanceof Short) {
			out.writeShort(((Short) o).shortValue());
		} else if (o instanceof Byte) {
			out.writeByte(((Byte) o).byteValue());
		} else if (o instanceof String) {
			MyCanvas.writeString(out, (String) o);
		} else if (o instanceof int[]) {
			int[] a = (int[]) o;
			for (int i = 0; i < a.length; i++) {
				out.writeInt(a[i]);
			}
		} else if (o instanceof byte[]) {
			// Raw bytes with no length prefix; for example the five attribute bytes that pointKey
			// sends with 236.
			out.write((byte[]) o);
		} else if (o instanceof Object[]) {
			// Nested arrays are flattened with no element count, so a caller that needs a count
			// must put it in the array itself, as sendOffer does before its item list.
			Object[] a = (Object[]) o;
			for (int i = 0; i < a.length; i++) {
				write(out, a[i]);
			}
		}
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch (cmd) {
		case 150: // 服务器列表：每项为 名称、直连地址、wap 地址、备用 wap 地址、状态
			// The list is replaced whole. The count comes from read(), 0–255, or -1 at end of
			// stream, in which case the loop is skipped.
			MyCanvas.serverList.removeAllElements();
			int n = dis.read();
			for (int i = 0; i < n; i++) {
				// Each entry has Urls.length strings (name, direct, wap, backup wap, state).
				// UiManage reads s[0] and s[4] for labels and s[1..3] as lines.
				String[] s = new String[MyCanvas.Urls.length];
				for (int j = 0; j < s.length; j++) {
					s[j] = MyCanvas.readString(dis);
				}
				MyCanvas.serverList.addElement(s);
			}
			MyCanvas.fileSave(5);
			// A second block of notices follows in the same reply, each given to attionVectorADD
			// with its box command, buttons and kind.
			n = dis.read(); // 公告：信息框命令、按钮、类型（1 版本提示）、内容
			for (int i = 0; i < n; i++) {
				int box = dis.readShort();
				byte buttons = dis.readByte(), kind = dis.readByte();
				MyCanvas.attionVectorADD(box, 0, MyCanvas.readString(dis), buttons, kind);
			}
			break;
		case 228: // 登录（连接后服务器推送）：账号、密码与角色列表
			// failed() consumes the status byte, and on failure also the server's text, which it
			// shows in box -101.
			if (failed(dis)) {
				break;
			}
			// The server echoes account and password; both copies are updated and saved so the
			// title menu can offer quick entry.
			UserInfo.loginName = GameUI.loginName = MyCanvas.readString(dis);
			UserInfo.passWord = GameUI.password = MyCanvas.readString(dis);
			MyCanvas.fileSave(1);
			readRoles(dis);
			// Walk parent links down to the bottom screen and make it current. Every screen above
			// is dropped without game_Back_MenuState, so their close actions (bag flush, NPC exit,
			// trade cancel) do not run, and role selection 193 opens on the bottom screen.
			Ui title = GameUI.gameUi;
			while (title.parent != null) {
				title = title.parent;
			}
			GameUI.gameUi = title;
			UiManage.game_To_menuState(193, null);
			break;
		case 229: // 创建角色
			if (failed(dis)) {
				break;
			}
			readRoles(dis);
			// If the create-role screen is on top it is closed first; then whatever is now
			// current, normally role select, is rebuilt from the new roleList.
			if (GameUI.gameUi.type == 194) {
				UiManage.game_Back_MenuState();
			}
			UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
			break;
		case 231: // 删除角色
			if (!failed(dis)) {
				readRoles(dis);
			}
			break;
		case 230: // 进入游戏
			if (failed(dis)) {
				break;
			}
			enter(dis);
			break;
		case 0: // 附近的玩家
			nearUsers(dis);
			break;
		case 7:
			new UserInfo().doResponse(cmd, dis);
			break;
		case 26:
		case 102:
		case 105:
			new Friend(0).doResponse(cmd, dis);
			break;
		case 41: // 自己的任务（进入场景时与任务变化时推送）：u8 n，n 个任务记录；发任务的 NPC 重新取任务
			// Each task record carries its own type byte, read here and passed to Task.doResponse,
			// which reads the rest.
			Task.myTask.removeAllElements();
			for (int i = dis.read(); i > 0; i--) {
				Task t = new Task();
				t.doResponse(dis.read(), dis);
				Task.myTask.addElement(t);
			}
			// NPCs with a negative type drop their menus so they are rebuilt against the new task
			// list.
			for (int i = 0; i < MyCanvas.secenMap.npcs.size(); i++) {
				Npc npc = (Npc) MyCanvas.secenMap.npcs.elementAt(i);
				if (npc.type < 0) {
					npc.removeNpcMenu(true);
				}
			}
			// Rebuilds the task list only if it is the screen on top.
			refresh(2);
			break;
		case 240: // 留言板：i8 操作（1 查看：GS 内容），其余为一栏的留言 u8 n，n 个 {i32 留言号, GS 标题, GS 作者, i8 是否自己的}
			// The first byte selects the shape. 1 is one post's content, parsed by Message; any
			// other value is a section list.
			if (dis.readByte() == 1) {
				new Message(0, null).doResponse(cmd, dis);
				break;
			}
			UiManage.posts.removeAllElements();
			for (int i = dis.read(); i > 0; i--) {
				Message post = new Message(dis.readInt(), MyCanvas.readString(dis));
				// The author is appended to the title; a title "公告" by "甲" becomes "公告（甲）", which
				// screen 149 lists.
				post.title += "（" + MyCanvas.readString(dis) + "）";
				post.type = dis.readByte();
				UiManage.posts.addElement(post);
			}
			refresh(149);
			break;
		case 124: // 有奖竞猜：GS 题目，u8 n，n 个 GS 押的项（MyCanvas.vieMenuList）
			question(dis, MyCanvas.vieMenuList);
			break;
		case 135: // 智力问答：i32 题号（-1 答完了），GS 题目或结果，u8 n，n 个 GS 答案
			// The question id comes before the text. It is kept below as the screen's object, and
			// submit sends it back as {id, choice, 0}.
			int question = dis.readInt();
			question(dis, new Vector());
			// question() has already filled FullMessage. Screen 157 has no builder in init_Menu,
			// so opening it keeps that text.
			if (GameUI.gameUi.type != 157) {
				UiManage.game_To_menuState(157, null);
				GameUI.gameUi.windowString[0] = "智力问答";
			}
			GameUI.gameUi.object = new Integer(question);
			break;
		case 162: // 服务器给的 NPC 菜单：i16 NPC，u8 n，n 个 {i32 类型, GS 名称}；没有项时关掉
			// The NPC id is read first and the lookup result is passed on as the new screen's
			// data.
			Npc npc = GameMap.getNpc(dis.readShort());
			MyCanvas.autoMenuList.removeAllElements();
			for (int i = dis.read(); i > 0; i--) {
				MyCanvas.autoMenuList.addElement(new Object[] { new Integer(dis.readInt()), MyCanvas.readString(dis) });
			}
			// Any open server menu is closed first and reopened only when the new list is
			// non-empty, so an empty list just closes it.
			if (GameUI.gameUi.type == 310) {
				UiManage.game_Back_MenuState();
			}
			if (!MyCanvas.autoMenuList.isEmpty()) {
				UiManage.game_To_menuState(310, npc);
			}
			break;
		case 242: // 礼包：GS 结果，再是 NPC 的礼包表（121 的格式）
			MyCanvas.messageVectorADD(0, 0, MyCanvas.readString(dis), -1);
			// Every gift screen 141 in the stack is updated: the NPC below it parses the gift
			// table in reply 121's format, and the screen is rebuilt.
			for (Ui u = GameUI.gameUi; u != null; u = u.parent) {
				if (u.type == 141) {
					UiManage.npc(u.parent).doResponse(121, dis);
					UiManage.init_Menu(u, 141);
				}
			}
			break;
		case 89: // 公告：u8 n，n 个 {GS 标题, GS 内容}，记在 Npc.afficheMessage，显示在 FullMessage
			Npc.afficheMessage.removeAllElements();
			// All notices are joined into one coloured text, title in yellow and body in white,
			// and stored one by one for later use.
			String text = "";
			for (int i = dis.read(); i > 0; i--) {
				Message notice = new Message(0, MyCanvas.readString(dis));
				notice.message = MyCanvas.readString(dis);
				Npc.afficheMessage.addElement(notice);
				text += "<颜色ffff00>" + notice.title + "\r\n<颜色ffffff>" + notice.message + "\r\n";
			}
			GameFunction.FullMessage.initMessage(text);
			break;
		case 241: // 推送：经验、升级经验与金钱
			UserInfo.exp = dis.readInt();
			UserInfo.maxexp = dis.readInt();
			UserInfo.money = UserInfo.gold = dis.readInt();
			break;
		case 138: // 聊天：频道、颜色、内容
			int channel = dis.readByte(), colour = dis.readInt();
			// Only messages on the team channel are filtered. That switch is setSystem[11], which
			// UiManage maps to the "队伍频道" setting through switchSlots.
			if (channel != GameUI.teamChat || MyCanvas.setSystem[11]) { // 队伍频道的开关只在这里
				GameFunction.setMessage(MyCanvas.readString(dis), colour, channel);
			}
			break;
		case 118: // 未读邮件数
			UserInfo.newMailCount = dis.read();
			break;
		case 244: // 队伍
			readTeam(dis);
			break;
		case 29: // 创建帮会
		case 245: // 帮会
			readGuild(dis);
			break;
		case 38: // 搜索帮会：当前页、页数、各帮会
		case 145: // 同盟与敌对的帮会
			Friend.guildList.removeAllElements();
			// Only the search reply carries paging. guildPages bounds the left/right paging that
			// keyEvents does on screen 156.
			if (cmd == 38) {
				MyCanvas.guildIndex = dis.readByte();
				guildPages = dis.readByte();
			}
			for (int i = dis.read(); i > 0; i--) {
				Friend g = new Friend(dis.readInt());
				g.username = MyCanvas.readString(dis);
				g.type = dis.readByte();
				// 145 rows read "name（同盟）" for type 1 and "name（敌对）" otherwise; 38 rows add level
				// and member count, e.g. "name  3级  12人".
				g.username += cmd == 145 ? (g.type == 1 ? "（同盟）" : "（敌对）") : "  " + g.type + "级  " + dis.read() + "人";
				Friend.guildList.addElement(g);
			}
			// A search is sent from input screen 139, which submit leaves open for command 38;
			// closing it here makes 156 replace that input screen.
			if (cmd == 38 && GameUI.gameUi.type != 156) {
				UiManage.game_Back_MenuState();
				UiManage.game_To_menuState(156, null);
			}
			break;
		case 109: // 进入场景时（物品变动时服务器也推送）：背包、商城道具、宠物与身上的 8 件装备
			// Order matters: bag, mall items, pets, then one pack per equipment slot.
			readPacks(dis, Item.packV);
			readPacks(dis, Item.packG);
			readPacks(dis, Item.packP);
			for (int i = 0; i < UserInfo.eq.length; i++) {
				Item it = GamePack.parse(dis).item;
				// An item id of 0 marks an empty slot.
				UserInfo.eq[i] = it.id == 0 ? null : it;
			}
			UiManage.look();
			break;
		case 107: // 技能列表（进入场景时服务器推送，打开武功时请求，学会后推送）与修为 i16
			new Skillmemo().doResponse(cmd, dis);
			// The cultivation value follows the skill list, so Skillmemo must consume exactly its
			// own part of the stream.
			UserInfo.xiuwei = dis.readShort();
			UiManage.skillsArrived();
			break;
		case 173: // 自己的战马（进入场景时推送，打开战马界面时请求，战马的操作之后送回）
			Horse.horse.doResponse(cmd, dis);
			// The name being edited is reset to the server's, and the flag asks for a redraw.
			Horse.horse.tempname = Horse.horse.horseName;
			Horse.horse.isreflash = true;
			UiManage.horseArrived();
			break;
		case 236: // 加点保存后：自己的属性（同 6）
			MyCanvas.myself.doResponse(6, dis);
			break;
		case 94: // 金钱、元宝、背包与商城道具：商店等的结算，交易、摆摊卖出等之后也由服务器推送
			// money and gold always carry the same amount; every reply that sets one sets both.
			UserInfo.money = UserInfo.gold = dis.readInt();
			UserInfo.myGold = dis.readInt();
			readPacks(dis, Item.packV);
			readPacks(dis, Item.packG);
			break;
		case 248: // 玩家之间：交易的状态，或摊位上的物品
			// Sub-kind 0 is a trade update; any other value is a stall listing whose owner id
			// follows.
			if (dis.readByte() == 0) {
				byte state = dis.readByte();
				int partner = dis.readInt();
				String name = MyCanvas.readString(dis);
				// The own side (money, then n pairs of item int and amount byte) is read only to
				// skip it.
				dis.readInt(); // 自己一方以界面上的为准
				for (int i = dis.read(); i > 0; i--) {
					dis.readInt();
					dis.readByte();
				}
				boolean mine = dis.readByte() == 1;
				GameUI.exMoney[1] = String.valueOf(dis.readInt());
				int k = dis.read();
				for (int i = 0; i < GameUI.exYourthings.length; i++) {
					// The partner's items use the same "id数量n" strings as exMythings, e.g. item
					// 1203 ×2 becomes "1203数量2". Slots past the count are emptied.
					GameUI.exYourthings[i] = i < k ? dis.readInt() + "数量" + dis.readByte() : "";
				}
				// The last byte is the partner's confirmation, passed as theirs next to the own
				// confirmation read above.
				UiManage.exchange(state, partner, name, mine, dis.readByte() == 1);
			} else if (dis.readInt() == MyCanvas.myself.userid) {
				Item.minShopList.removeAllElements();
				for (int i = dis.read(); i > 0; i--) {
					GamePack p = GamePack.parse(dis);
					p.item.tprice = dis.readInt();
					Item.minShopList.addElement(p);
				}
			}
			break;
		case 249: // 商城：货架分类与金钱、元宝，或一个货架的商品
			if (dis.readByte() == 0) {
				GameUI.goldMenuList.removeAllElements();
				for (int i = dis.read(); i > 0; i--) {
					GameUI.goldMenuList.addElement(MyCanvas.readString(dis));
				}
				UserInfo.money = UserInfo.gold = dis.readInt();
				UserInfo.myGold = dis.readInt();
				if (GameUI.gameUi.type == 4) {
					UiManage.init_Menu(GameUI.gameUi, 4);
				}
			} else if (dis.readByte() == MyCanvas.goldMenuType) {
				readPacks(dis, Item.goldShopList);
			}
			break;
		case 250: // 拍卖品：搜索到的（0）或自己的（2），每件如 ComposeItem 的 65
			// Sub-kind 0 fills the search results; any other value fills the own-lots list.
			Vector lots = dis.readByte() == 0 ? ComposeItem.vendueList : ComposeItem.vendueOwnList;
			lots.removeAllElements();
			for (int i = dis.read(); i > 0; i--) {
				ComposeItem c = new ComposeItem();
				c.doResponse(65, dis);
				lots.addElement(c);
			}
			break;
		case 111: // 股市：每股价格、持股、金钱与自己的委托 {号, 1 买 0 卖, 限价, 股数}
			// shareList holds exactly two Integers, price per share then shares held;
			// initTradeList shows its header rows only when both are present.
			GameUI.shareList.removeAllElements();
			GameUI.shareList.addElement(new Integer(dis.readInt()));
			GameUI.shareList.addElement(new Integer(dis.readInt()));
			UserInfo.money = UserInfo.gold = dis.readInt();
			GameUI.myshareList.removeAllElements();
			// Orders are int[] {order id, 1 buy or 0 sell, limit price, share count}.
			for (int i = dis.read(); i > 0; i--) {
				GameUI.myshareList.addElement(new int[] { dis.readInt(), dis.readByte(), dis.readInt(), dis.readByte() });
			}
			break;
		case 232: // 服务器打开的信息框：回答时按 cmd 发回 {id, n}
			int box = dis.readShort(), id = dis.readInt();
			byte kind = dis.readByte();
			int itemid = dis.readInt();
			MyCanvas.messageVectorADD(box, id, MyCanvas.readString(dis), kind, itemid);
			break;
		case 99: // 排行：u8 n，n 行
		case 142: // 攻城情报
			String[] lines = new String[dis.read()];
			for (int i = 0; i < lines.length; i++) {
				lines[i] = MyCanvas.readString(dis);
			}
			// The lines are shown only while a ranking screen (17 or a rankTypes entry) is on top;
			// otherwise they are read and dropped.
			if (UiManage.ranking(GameUI.gameUi.type)) {
				GameUI.gameUi.object = UiManage.menu(lines);
			}
			break;
		case 140: // 攻城申请、开启：第一行是结果
		case 143:
			// The leading status byte is skipped; only the explanation is shown.
			dis.read();
			MyCanvas.messageVectorADD(0, 0, MyCanvas.readString(dis), -1);
			break;
		case 154: // 约战的等级：u8 n，n × GS
			MyCanvas.freewarlvl.removeAllElements();
			for (int i = dis.read(); i > 0; i--) {
				MyCanvas.freewarlvl.addElement(MyCanvas.readString(dis));
			}
			refresh(256);
			break;
		case 254: // 约战：GS 说明，这一等级的约战 u8 n × {i32 id, GS 标题, i8 状态}，队伍 u8 m × {i32 角色, GS 名字, i8 阵营}
			String said = MyCanvas.readString(dis);
			// An empty explanation is not shown.
			if (said.length() > 0) {
				MyCanvas.messageVectorADD(0, 0, said, -1);
			}
			readBattles(dis, MyCanvas.freewar);
			readBattles(dis, MyCanvas.freewarteam);
			refresh(257);
			refresh(267);
			break;
		case 163: // 演兵场：u8 n × {i8 id, GS 名称, i8 红方人数, i8 蓝方人数, i8 状态}
			MyCanvas.sjwarlist.removeAllElements();
			for (int i = dis.read(); i > 0; i--) {
				// sjwarlist rows are {Integer field id, label, Integer state}, the label formatted
				// like "name 红3人 蓝2人".
				Integer field = new Integer(dis.readByte());
				String name = MyCanvas.readString(dis);
				MyCanvas.sjwarlist.addElement(new Object[] { field, name + " 红" + dis.readByte() + "人 蓝" + dis.readByte() + "人",
						new Integer(dis.readByte()) });
			}
			refresh(311);
			break;
		case 167: // 演兵场积分：GS
			UiManage.game_To_menuState(313, MyCanvas.readString(dis));
			break;
		case 165: // 加入演兵场、回城、领奖：GS 说明
		case 166:
		case 139: // 报名、领奖：GS 说明
		case 122:
			MyCanvas.messageVectorADD(0, 0, MyCanvas.readString(dis), -1);
			break;
		case 252: // 密码保护：GS 说明
			MyCanvas.messageVectorADD(0, 0, MyCanvas.readString(dis), -1);
			UiManage.secretAnswered();
			break;
		case 253: // 充值与激活码：i8 成功，i32 元宝，GS 说明
			// Clearing isCharge lets submit send another charge or code request.
			GameUI.isCharge = false;
			dis.readByte();
			UserInfo.myGold = dis.readInt();
			MyCanvas.messageVectorADD(0, 0, MyCanvas.readString(dis), -1);
			break;
		case 82: // 地图数据（回城时也可能是所在的地图）
			// Map reply layout: map id, entry point byte, then a length-prefixed map blob.
			short mapId = dis.readShort();
			short point = dis.readByte();
			byte[] map = new byte[dis.readInt()];
			dis.readFully(map);
			GameMap.addMap(mapId, map);
			// Pending pathfinding is cancelled and the scene id reset before entering the new map.
			FindPath.finalID = -1;
			MyCanvas.secenId = 0;
			GameMap.goToMap(mapId, point);
			break;
		case 11: // 技能的结果
			fight(dis);
			break;
		case 12: // 升级
		case 14: // 生命、内力与状态
			new UserInfo().doResponse(cmd, dis);
			break;
		case 77: // 怪物掉落：u8 n，n 项 {i32 物品, GS 名字}，逐件询问是否拾取
			BattleHortation drop = new BattleHortation();
			// The drop arrays all have length n and chosen starts all zero, so a prompt sends back
			// nothing unless items are chosen.
			n = dis.read();
			drop.item_id = new int[n];
			drop.itemname = new String[n];
			drop.chosen = new int[n];
			for (int i = 0; i < n; i++) {
				drop.item_id[i] = dis.readInt();
				drop.itemname[i] = MyCanvas.readString(dis);
			}
			MyCanvas.battleHortation.addElement(drop);
			break;
		case 233: // 放进包裹的物品：u8 n，n 项 {i32 物品, i8 数量}
			n = dis.read();
			for (int i = 0; i < n; i++) {
				// Each item goes into the bag with PACKMAX capacity; the result of putIntoPacket
				// is not checked here.
				Item.putIntoPacket(Item.getItem(dis.readInt()), dis.readByte(), Item.packV, GameFunction.PACKMAX);
			}
			break;
		case 235: // 矿物被采走（0）或长回来（1）：i16 id, i8 状态
			Mineral m = GameMap.getMineral(dis.readShort());
			if (m != null) {
				// State 0 hides the mineral (taken); 1 shows it again.
				m.noshow = dis.readByte() == 0;
			}
			break;
		case 234: // 经验、升级经验与金钱
			UserInfo.exp = dis.readInt();
			UserInfo.maxexp = dis.readInt();
			UserInfo.money = UserInfo.gold = dis.readInt();
			break;
		}
	}

	/**
	 * 技能的结果：u8 n，n 项 {i8 类型（0 玩家，1 怪物，2 NPC），i32 id，i8 技能（-2 为怪物复活），i32 hp，i16 内力，
	 * i32 状态，i8 idKind（0 出手的，1 被打的），i32 出手者，i8 sort，i8 成功}
	 */
	static void fight(DataInputStream dis) throws Exception {
		// Each record is 27 bytes (1+4+1+4+2+4+1+4+1+1), and all of it is read before any lookup,
		// so a skipped record still leaves the stream aligned.
		int n = dis.read();
		for (int i = 0; i < n; i++) {
			byte type = dis.readByte();
			int id = dis.readInt(), sid = dis.readByte(), hp = dis.readInt(), nl = dis.readShort(), status = dis.readInt();
			int idKind = dis.readByte(), attacker = dis.readInt(), sort = dis.readByte();
			boolean ok = dis.readByte() != 0;
			// The attacker is looked up as a monster; from stays null when a player or NPC
			// attacked.
			Mineral from = GameMap.getMonster(attacker);
			if (type == UserManage.monstInfo) {
				Mineral m = GameMap.getMonster(id);
				// Monsters not on this map are ignored.
				if (m == null) {
					continue;
				}
				// Skill -2 revives the monster, which is reset on the current map first.
				if (sid == -2) {
					m.init(MyCanvas.secenMap);
				}
				UserManage.setSkill(m, sid, hp, status, idKind, attacker, sort, ok);
				// idKind 0 is the caster's own record, so only a hit monster that is still alive
				// turns on its attacker.
				if (idKind != 0 && hp > 0) { // 被打的怪物追打出手的人
					m.us.targetUs = UserManage.getNearUserStep(attacker);
				}
			} else if (type == UserManage.npcInfo) {
				Npc npc = GameMap.getNpc(id);
				if (npc != null) {
					UserManage.setSkill(npc, sid, hp, status, idKind, attacker, sort, ok);
				}
			} else {
				// Any other record type is a player, whose inner power is passed on as well.
				UserManage.setSkill(UserInfo.getUserInfomation(id), sid, hp, nl, status, idKind, attacker, sort, ok);
				// When a monster hit this player, that monster now targets them.
				if (idKind != 0 && from != null) { // 怪物追打它的目标
					from.us.targetUs = UserManage.getNearUserStep(id);
				}
			}
		}
	}

	/** 所有帮会的页数 */
	static int guildPages = 1;

	/** 队伍：队长，各队员 {id, 名字, 形象, 等级, 血, 最大血}；没有队员时不在队伍里 */
	static void readTeam(DataInputStream dis) throws Exception {
		// The leader id comes before the member count.
		int leader = dis.readInt();
		Vector team = new Vector(4);
		for (int i = dis.read(); i > 0; i--) {
			// Members are the cached UserInfo objects, updated in place, so other references to
			// them see the new values.
			UserInfo u = UserInfo.getUserInfomation(dis.readInt());
			u.username = MyCanvas.readString(dis);
			u.image = dis.readByte();
			u.level = dis.readByte();
			u.hp = dis.readInt();
			u.maxHp = dis.readInt();
			team.addElement(u);
		}
		MyCanvas.teamMember = team;
		// Being in a team means having at least one member in the list.
		MyCanvas.isTeam = UserInfo.mysefus.inTeam = !team.isEmpty();
		UserInfo.mysefus.isTeamLeader = leader == MyCanvas.myself.userid;
		// Following stops when the leader changed or the team is gone; teamLeader still holds the
		// previous leader at this point.
		if (teamLeader != leader || !MyCanvas.isTeam) {
			UserInfo.mysefus.isFollow = false;
		}
		teamLeader = leader;
		markTeam();
	}

	/** 队长的 id */
	static int teamLeader;

	/** 附近的玩家是否队友、是否队长；跟随的队长 */
	static void markTeam() {
		// Every cached nearby player is re-marked by a linear search over teamMember.
		Object[][] near = UserManage.NearUserCache.elements();
		for (int i = 0; i < near.length; i++) {
			UserStep us = (UserStep) near[i][1];
			us.isOurTeam = us.inTeam = false;
			for (int j = 0; j < MyCanvas.teamMember.size(); j++) {
				us.isOurTeam |= ((UserInfo) MyCanvas.teamMember.elementAt(j)).userid == us.id;
			}
			us.inTeam = us.isOurTeam;
			// Only a member whose id is the leader gets the leader flag.
			us.isTeamLeader = us.isOurTeam && us.id == teamLeader;
		}
		// leaderUs is null when not in a team or when this player leads; UiManage.follow refuses
		// to follow while it is null.
		MyCanvas.leaderUs = MyCanvas.isTeam && !UserInfo.mysefus.isTeamLeader ? UserManage.getNearUserStep(teamLeader) : null;
	}

	/** 帮会：帮会名、自己的职位、等级、公告，各帮众 {id, 名字, 职位, 是否在线} */
	static void readGuild(DataInputStream dis) throws Exception {
		MyCanvas.myself.guildname = MyCanvas.readString(dis);
		MyCanvas.guildGrade = dis.readByte();
		// The guild level byte is read and discarded.
		dis.readByte();
		GameUI.bhString = MyCanvas.readString(dis);
		Friend.guildMember.removeAllElements();
		for (int i = dis.read(); i > 0; i--) {
			Friend f = new Friend(dis.readInt());
			f.username = MyCanvas.readString(dis);
			// type is the rank, an index into UiManage.grades; status 'Y' means online in the
			// member list.
			f.type = dis.readByte();
			f.status = dis.readByte();
			Friend.guildMember.addElement(f);
		}
	}

	/** 竞猜与问答的题目：GS 题目，u8 n，n 个 GS 选项；选项记在 options，在 FullMessage 里是确定标签 */
	static void question(DataInputStream dis, Vector options) throws Exception {
		// Options are cleared and refilled in order.
		String text = MyCanvas.readString(dis);
		options.removeAllElements();
		for (int i = dis.read(); i > 0; i--) {
			options.addElement(MyCanvas.readString(dis));
			// Each option becomes its own confirm tag, so FullMessage.s_index is the chosen
			// option's number, e.g. "题\r\n<确定甲>\r\n<确定乙>" with s_index 1 means 乙.
			text += "\r\n<确定" + options.lastElement() + ">";
		}
		GameFunction.FullMessage.initMessage(text);
	}

	/** 约战或队伍的列表：u8 n × {i32 id, GS 名称, i8 状态或阵营} */
	static void readBattles(DataInputStream dis, Vector v) throws Exception {
		// Rows are {Integer id, name, Integer state or side}, the shape battleList expects.
		v.removeAllElements();
		for (int i = dis.read(); i > 0; i--) {
			v.addElement(new Object[] { new Integer(dis.readInt()), MyCanvas.readString(dis), new Integer(dis.readByte()) });
		}
	}

	/** 当前界面是 type 时按新数据重建 */
	static void refresh(int type) {
		// Only the screen on top is rebuilt; screens lower in the stack and tab pages are left as
		// they are.
		if (GameUI.gameUi.type == type) {
			UiManage.init_Menu(GameUI.gameUi, type);
		}
	}

	/** 物品列表：u8 n，n 个 GamePack */
	static void readPacks(DataInputStream dis, Vector packs) throws Exception {
		// The target list is replaced, not merged.
		packs.removeAllElements();
		int n = dis.read();
		for (int i = 0; i < n; i++) {
			packs.addElement(GamePack.parse(dis));
		}
	}

	/** 读成功标志，失败时显示服务器的说明 */
	static boolean failed(DataInputStream dis) throws Exception {
		// A nonzero status byte means success and nothing more is read; zero is followed by the
		// server's text.
		if (dis.readByte() != 0) {
			return false;
		}
		MyCanvas.messageVectorADD(-101, 0, MyCanvas.readString(dis), -1);
		return true;
	}

	/** 角色列表：每项 {名字, {角色号, 形象, 等级}} */
	static void readRoles(DataInputStream dis) throws Exception {
		// A new Vector is built and swapped in at the end instead of clearing roleList in place.
		Vector roles = new Vector();
		int n = dis.read();
		for (int i = 0; i < n; i++) {
			String name = MyCanvas.readString(dis);
			// Each role is {name, int[]{role id, image, level}}; chooseRoleKey and deletion read
			// the id at [1][0].
			roles.addElement(new Object[] { name, new int[] { dis.readInt(), dis.readByte(), dis.readByte() } });
		}
		MyCanvas.roleList = roles;
	}

	/** 进入游戏：自己的角色、所在地图 */
	static void enter(DataInputStream dis) throws Exception {
		UserInfo me = MyCanvas.myself;
		// Fixed read order: id, name, level, image, hp pair, inner power pair, then exp, max exp
		// and money.
		me.userid = dis.readInt();
		me.username = MyCanvas.readString(dis);
		me.level = dis.readByte();
		me.image = dis.readByte();
		me.maxHp = dis.readInt();
		me.hp = dis.readInt();
		me.maxNL = dis.readShort();
		me.NL = dis.readShort();
		UserInfo.exp = dis.readInt();
		UserInfo.maxexp = dis.readInt();
		UserInfo.money = UserInfo.gold = dis.readInt();
		UserInfo.mysefus.id = me.userid;
		UserInfo.mysefus.name = me.username;
		UserInfo.mysefus.hp = me.hp;
		UserInfo.mysefus.maxhp = me.maxHp;
		short mapId = dis.readShort();
		short point = dis.readByte();
		byte[] map = new byte[dis.readInt()];
		dis.readFully(map);
		GameMap.addMap(mapId, map);
		// Clearing prop and setting keysRecord to -1 makes propsArrived pick this class's hotkey
		// record once the fresh attributes arrive.
		me.prop = null; // 自己的属性（门派决定读哪一份快捷键）
		UiManage.keysRecord = -1;
		me.getProperty();
		MyCanvas.secenId = 0;
		FindPath.finalID = -1;
		GameMap.goToMap(mapId, point);
		// Switches the main loop into play only after the map is loaded and entered.
		MyCanvas.m_GameStates = 4;
		MyCanvas.m_GameFlag = 1;
	}

	/** 心跳应答：附近玩家的位置、方向、形象与装备 */
	static void nearUsers(DataInputStream dis) throws Exception {
		// Positions update the cached UserStep objects, so existing references stay valid; only
		// players in this reply end up in the new list.
		Vector near = new Vector();
		int n = dis.read();
		for (int i = 0; i < n; i++) {
			int id = dis.readInt();
			UserStep us = (UserStep) UserManage.NearUserCache.get(new Integer(id));
			if (us == null) {
				us = new UserStep();
				UserManage.NearUserCache.add(new Integer(id), us);
			}
			us.I = dis.readByte();
			us.J = dis.readByte();
			us.aimD = dis.readByte();
			UserManage.initUserStep(us, UserManage.nearInfo, id, dis.readByte());
			byte pic1 = dis.readByte(), pic2 = dis.readByte();
			// Bit 0 of the last byte is the mounted flag.
			UserManage.initArmpic(us, pic1, pic2, (byte) 10, (dis.readByte() & 1) != 0);
			UserInfo.getUserInfomation(id);
			near.addElement(us);
		}
		// The new list is handed over with a flag for the game loop; markTeam then re-marks team
		// membership on the cache.
		UserManage.tempnearUser = near;
		UserManage.flashNearPlay = true;
		markTeam();
		// When flashId holds pending ids, a request 7 is queued; its doRequest drains them.
		if (MyCanvas.flashId.size > 0) {
			MyCanvas.queueRequest(null, 7);
		}
	}

	/** 等待服务器应答时显示等待标志（心跳不显示） */
	public void returnWait(int cmd, boolean ok) {
		// The heartbeat, command 0, never touches the wait indicator.
		if (cmd != 0) {
			MyCanvas.waitStart = ok;
		}
	}
}

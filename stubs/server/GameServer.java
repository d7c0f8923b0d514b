/*
 * Stand-in for 侠义's game server, which is not rebuilt here. It speaks the client's wire protocol
 * (see protocol.md §2 and §5) on this machine:
 *  - the HTTP "center" (POST /center/GameComm, port 8000), which answers the start-up command 150
 *    with the list of game servers;
 *  - the game server (TCP, port 8897): handshake, then length-prefixed frames; every command is a
 *    small handler in Session.handle: login/registration (90, answered by a pushed 228), roles
 *    (229 create, 230 enter, 231 delete), the heartbeat 0 with the players nearby, names (7),
 *    the bag (109) and maps (82, from Maps); the parts of the
 *    game in PARTS serve the other commands. Accounts and roles are kept in memory for the run.
 * The client reaches it through host names that stubs/hosts maps to 127.0.0.1.
 * GameServer.start() runs it inside a test JVM; main() runs it alone.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {
	public static final int HTTP_PORT = 8000, GAME_PORT = 8897;
	/** the servers the center hands out: name, netUrl, wapUrl, wapUrlB, state */
	public static final String[][] SERVERS = {
			{ "侠义一区", "xy.game1.example:8897/1.0.0.0.0.0.0.0/game", "xy.game2.example:8897/1.0.0.0.0.0.0.0/wap", "", "流畅" },
			{ "侠义二区", "xy.game2.example:8897/1.0.0.0.0.0.0.0/game", "", "", "流畅" } };

	/** The parts of the game that serve the commands Session.handle does not know */
	/** Fight comes before Bag: it serves the potions of 78, and Bag the other items */
	static final Part[] PARTS = { new Social(), new Settings(), new Npcs(), new Fight(), new Bag(), new Props(), new Skills(), new Stable(),
			new Ranks(), new Battles() };

	private final HttpServer http;
	private final ServerSocket game;

	private GameServer() throws IOException {
		InetAddress lo = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 0);
		http.createContext("/center/GameComm", this::center);
		game = new ServerSocket(GAME_PORT, 50, lo);
	}

	public static GameServer start() throws IOException {
		GameServer s = new GameServer();
		s.http.start();
		Thread t = new Thread(s::accept, "game-server");
		t.setDaemon(true);
		t.start();
		log("center on " + HTTP_PORT + ", game server on " + GAME_PORT);
		return s;
	}

	public void stop() {
		http.stop(0);
		try {
			game.close();
		} catch (IOException e) {
		}
		log("stopped");
	}

	/** Runs the stand-in alone; "--version V" offers version V to older clients (Update) */
	public static void main(String[] args) throws Exception {
		if (args.length == 2 && args[0].equals("--version"))
			Update.offer(args[1]);
		start();
		Thread.currentThread().join();
	}

	static void log(String s) {
		System.out.println("[server] " + s);
	}

	/** A game string (GS): u8 char count, then the chars as UTF-16BE */
	static void writeGS(DataOutputStream out, String s) throws IOException {
		out.writeByte(s.length());
		out.writeChars(s);
	}

	/** A role's record in the names answer (7): i32 id, GS name, GS guild, GS title, i8 image, i8 level, i32 maxHp, i16 maxNL */
	static void name(DataOutputStream a, Role r) throws IOException {
		a.writeInt(r.id);
		writeGS(a, r.name);
		writeGS(a, Social.guildName(r));
		writeGS(a, "");
		a.writeByte(r.image);
		a.writeByte(r.level);
		a.writeInt(r.maxHp);
		a.writeShort(r.maxNl);
	}

	static String readGS(DataInputStream in) throws IOException {
		int n = in.readUnsignedByte();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++)
			s.append(in.readChar());
		return s.toString();
	}

	/** An answer frame: u8 0 | i16 len | i8 counter | i8 flag=1 | u8 resCmd | body */
	static void writeFrame(DataOutputStream out, int counter, int resCmd, byte[] body) throws IOException {
		out.writeByte(0);
		out.writeShort(3 + body.length);
		out.writeByte(counter);
		out.writeByte(1);
		out.writeByte(resCmd);
		out.write(body);
	}

	/** An empty answer: u8 0 | i16 2 | i8 counter | i8 flag=0 */
	static void writeAck(DataOutputStream out, int counter) throws IOException {
		out.writeByte(0);
		out.writeShort(2);
		out.writeByte(counter);
		out.writeByte(0);
	}

	// ---- HTTP center --------------------------------------------------------------------------------

	/** POST body: 8-byte section, 0x81, MUTF model, MUTF version, i16 msgLen, msgLen bytes of {u8 counter, u8 cmd, body} */
	private void center(HttpExchange ex) throws IOException {
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		try {
			DataInputStream in = new DataInputStream(ex.getRequestBody());
			in.readFully(new byte[8]);
			in.readUnsignedByte();
			String model = in.readUTF(), version = in.readUTF();
			byte[] msg = new byte[in.readShort()];
			in.readFully(msg);
			log("center: " + ex.getRequestMethod() + " from " + model + " " + version + ", " + msg.length + " bytes");
			DataInputStream reqs = new DataInputStream(new ByteArrayInputStream(msg));
			DataOutputStream out = new DataOutputStream(answer);
			while (reqs.available() > 0) {
				int counter = reqs.readByte(), cmd = reqs.readUnsignedByte();
				log("center: cmd " + cmd + " counter " + counter);
				switch (cmd) {
				case 150: // start-up: the server list; the request has no body
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					DataOutputStream body = new DataOutputStream(b);
					body.writeByte(SERVERS.length);
					for (String[] s : SERVERS)
						for (String f : s)
							writeGS(body, f);
					boolean update = Update.newer(version);
					body.writeByte(update ? 1 : 0); // notices: i16 message box, i8 buttons, i8 kind, GS text
					if (update) {
						body.writeShort(-17);
						body.writeByte(-1);
						body.writeByte(1);
						writeGS(body, "发现新版本" + Update.version + "（你的是" + version + "），按确定后下载更新。");
					}
					writeFrame(out, counter, 150, b.toByteArray());
					break;
				default: // the body's length is unknown: answer this one and drop the rest
					log("center: unknown cmd " + cmd + ", " + reqs.available() + " bytes left unread");
					writeAck(out, counter);
					reqs.skip(reqs.available());
				}
			}
		} catch (EOFException e) {
			log("center: short request " + e);
		}
		byte[] a = answer.toByteArray();
		ex.sendResponseHeaders(200, a.length == 0 ? -1 : a.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(a);
		}
	}

	// ---- socket game server -------------------------------------------------------------------------

	private void accept() {
		while (!game.isClosed()) {
			try {
				Socket s = game.accept();
				Thread t = new Thread(() -> new Session(s).run(), "game-session-" + s.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!game.isClosed())
					log("accept: " + e);
			}
		}
	}

	/** An account and its roles */
	static class Account {
		String name, password;
		/** the password of the account's lock (Settings, 252), null when unlocked */
		String lock;
		List<Role> roles = new ArrayList<>();
	}

	/** A role: where it stands, how it looks, what it has */
	static class Role {
		int id, image, level = 1, mapId = 1, point, i, j, dir = 2;
		String name;
		int hp = 100, maxHp = 100, nl = 50, maxNl = 50, exp, maxExp = 100, gold = 1000;
		/** bit 4: dead */
		int status;
		/** items of the drops not yet picked up */
		final List<Integer> loot = new ArrayList<>();
		/** the 元宝 bought (Settings); honour, charm, free-battle wins, red names beaten, 杀气 and the PK mode (Ranks, Battles) */
		int yuanbao, honour, charm, wins, heroKills, evil, pkMode;
		/** the bag, the mall items and the pets: {item id, count} */
		final List<int[]> bag = new ArrayList<>(), goods = new ArrayList<>(), pets = new ArrayList<>();
		/** worn equipment: item ids by slot, 0 for none */
		final int[] eq = new int[8];
		/** strength, bone, body, insight, agility (Props.ATTRS), and the potential not spent on them yet */
		final int[] attrs = { 5, 5, 5, 5, 5 };
		int potential = 5;
		/** tasks taken (task id → kills counted) and tasks handed in */
		final Map<Integer, Integer> tasks = new LinkedHashMap<>();
		final Set<Integer> tasksDone = new HashSet<>();
		/** the skills learned and their levels (Skills), and the cultivation to learn more */
		final Map<Integer, Integer> skills = new HashMap<>();
		int xiuwei = 3;
		/** the war-horse (null until the groom gives one) and whether the role rides it */
		Stable.Horse horse;
		boolean mounted;
		/** gift bags taken or given; the quiz's question and right answers */
		final Set<Integer> gifts = new HashSet<>();
		int quiz, quizRight;
		/** friends, blacklist and enemies (role ids); the settings of 100 (a bit set: switch off) */
		final List<Integer> friends = new ArrayList<>(), black = new ArrayList<>(), enemies = new ArrayList<>();
		int flags, follow;
		Social.Team team;
		Social.Guild guild;

		Role() {
			Items.put(bag, Items.RED.id, 5);
			Items.put(bag, Items.BLUE.id, 5);
			Items.put(bag, Items.SWORD.id, 1);
			Items.put(bag, Items.SWORD2.id, 1);
			Items.put(bag, Items.ROBE.id, 1);
			Items.put(bag, Items.BUN.id, 3);
			Items.put(pets, Items.SOUL.id, 1);
			Items.put(goods, Stable.FACE.id, 1);
		}

		/** The icon of the weapon in hand (worn slot 0), which is how the role looks; 0 for none */
		int weapon() {
			return eq[0] == 0 ? 0 : Items.get(eq[0]).icon;
		}
	}

	static final Map<String, Account> accounts = new HashMap<>();
	static final List<Session> online = new ArrayList<>();
	static int nextRoleId = 10001, guests;

	static Role role(int id) {
		synchronized (accounts) {
			for (Account a : accounts.values())
				for (Role r : a.roles)
					if (r.id == id)
						return r;
		}
		return null;
	}

	/** One client connection and what the server knows about it */
	static class Session {
		final Socket socket;
		DataOutputStream out;
		String path, model, version;
		Account account;
		Role role;
		/** the counter of the request being served */
		int counter;

		Session(Socket socket) {
			this.socket = socket;
		}

		/** Answers the request being served */
		void answer(int resCmd, Out body) throws IOException {
			send(counter, resCmd, body.bytes());
		}

		/** An empty answer to the request being served */
		synchronized void ack() throws IOException {
			writeAck(out, counter);
			out.flush();
		}

		/** Sends a command the client did not ask for (counter 0xff, handled by Manage) */
		void push(int cmd, Out body) throws IOException {
			send(-1, cmd, body.bytes());
		}

		/** Opens a message box on the client: kind -1 one button, 1 confirm, n > 1 a choice 1..n; the answer comes back as cmd {id, n} */
		void dialog(int cmd, int id, int kind, int itemid, String text) throws IOException {
			Out o = new Out();
			o.writeShort(cmd);
			o.writeInt(id);
			o.writeByte(kind);
			o.writeInt(itemid);
			o.gs(text);
			push(232, o);
		}

		synchronized void send(int counter, int resCmd, byte[] body) throws IOException {
			writeFrame(out, counter, resCmd, body);
			out.flush();
		}

		/** The other sessions in the world */
		static List<Session> others(Session me) {
			List<Session> l = new ArrayList<>();
			synchronized (online) {
				for (Session s : online)
					if (s != me && s.role != null)
						l.add(s);
			}
			return l;
		}

		void run() {
			try (Socket s = socket) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				out = new DataOutputStream(s.getOutputStream());
				// handshake: 8 raw server-code bytes, MUTF path, 0x81, MUTF model, MUTF version
				in.readFully(new byte[8]);
				path = in.readUTF();
				in.readUnsignedByte();
				model = in.readUTF();
				version = in.readUTF();
				log("game: connect " + path + " from " + model + " " + version);
				while (true) {
					// client frame: i16 len | i8 counter | u8 cmd | body(len-2)
					byte[] body = new byte[in.readShort() - 2];
					int counter = in.readByte(), cmd = in.readUnsignedByte();
					in.readFully(body);
					log("game: cmd " + cmd + " counter " + counter + " body " + body.length);
					this.counter = counter;
					synchronized (this) {
						handle(counter, cmd, new DataInputStream(new ByteArrayInputStream(body)));
						out.flush();
					}
				}
			} catch (EOFException e) {
				log("game: closed");
			} catch (IOException e) {
				log("game: " + e);
			} finally {
				synchronized (online) {
					online.remove(this);
				}
				for (Part p : PARTS)
					try {
						p.left(this);
					} catch (IOException e) {
						log("game: " + e);
					}
			}
		}

		void handle(int counter, int cmd, DataInputStream in) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream a = new DataOutputStream(b);
			switch (cmd) {
			case 90: // connect; the body logs in (0), registers (1) or makes a guest account (2)
				writeFrame(out, counter, 90, new byte[0]);
				login(in.readByte(), readGS(in), readGS(in), a);
				writeFrame(out, -1, 228, b.toByteArray());
				return;
			case 229: // create a role: nickname, sex, family
				String nick = readGS(in);
				int sex = in.readByte(), family = in.readByte();
				synchronized (accounts) {
					if (account.roles.size() >= 3) {
						fail(a, "角色已满，最多三个角色。");
					} else if (nick.length() == 0 || taken(nick)) {
						fail(a, "这个昵称已经有人用了。");
					} else {
						Role r = new Role();
						r.id = nextRoleId++;
						r.name = nick;
						r.image = family * 2 + sex;
						account.roles.add(r);
						roles(a);
					}
				}
				break;
			case 231: // delete a role
				int gone = in.readInt();
				synchronized (accounts) {
					account.roles.removeIf(r -> r.id == gone);
					roles(a);
				}
				break;
			case 230: // enter the world with a role
				role = role(in.readInt());
				a.writeByte(1);
				a.writeInt(role.id);
				writeGS(a, role.name);
				a.writeByte(role.level);
				a.writeByte(role.image);
				a.writeInt(role.maxHp);
				a.writeInt(role.hp);
				a.writeShort(role.maxNl);
				a.writeShort(role.nl);
				a.writeInt(role.exp);
				a.writeInt(role.maxExp);
				a.writeInt(role.gold);
				mapBlob(a, role.mapId, 0);
				synchronized (online) {
					if (!online.contains(this))
						online.add(this);
				}
				writeFrame(out, counter, cmd, b.toByteArray());
				for (Part p : PARTS)
					p.entered(this);
				return;
			case 0: // heartbeat: where I am; the answer lists the other players on my map
				if (role == null) {
					writeAck(out, counter);
					return;
				}
				role.i = in.readByte();
				role.j = in.readByte();
				role.dir = in.readByte();
				List<Role> near = new ArrayList<>();
				synchronized (online) {
					for (Session s : online)
						if (s != this && s.role != null && s.role.mapId == role.mapId && (role.flags & 0x80) == 0)
							near.add(s.role);
				}
				a.writeByte(near.size());
				for (Role r : near) {
					a.writeInt(r.id);
					a.writeByte(r.i);
					a.writeByte(r.j);
					a.writeByte(r.dir);
					a.writeByte(r.image);
					a.writeByte(r.weapon());
					a.writeByte(0);
					a.writeByte(r.mounted ? 1 : 0);
				}
				break;
			case 7: // names and looks of roles by id
				int n = in.readUnsignedByte();
				List<Role> found = new ArrayList<>();
				for (int k = 0; k < n; k++) {
					Role r = role(in.readInt());
					if (r != null)
						found.add(r);
				}
				a.writeByte(found.size());
				for (Role r : found)
					name(a, r);
				break;
			case 109: // at the scene's start: the bag, the mall items, the pets and the worn items
				answer(109, Bag.packs(role));
				return;
			case 82: // the map behind a teleport point
				int mapId = in.readInt(), point = in.readInt();
				if (role != null)
					role.mapId = mapId;
				mapBlob(a, mapId, point);
				break;
			default:
				for (Part p : PARTS)
					if (p.handle(this, cmd, in))
						return;
				writeAck(out, counter);
				return;
			}
			writeFrame(out, counter, cmd, b.toByteArray());
		}

		void login(int mode, String name, String password, DataOutputStream a) throws IOException {
			synchronized (accounts) {
				Account acc = accounts.get(name);
				if (mode == 2) {
					acc = new Account();
					acc.name = "youke" + (++guests);
					acc.password = String.valueOf(100000 + (int) (Math.random() * 900000));
					accounts.put(acc.name, acc);
				} else if (mode == 1) {
					if (acc != null) {
						fail(a, "账号已存在，请换一个。");
						return;
					}
					acc = new Account();
					acc.name = name;
					acc.password = password;
					accounts.put(name, acc);
				} else if (acc == null || !acc.password.equals(password)) {
					fail(a, "账号或密码错误。");
					return;
				}
				account = acc;
				a.writeByte(1);
				writeGS(a, acc.name);
				writeGS(a, acc.password);
				writeRoles(a);
			}
		}

		void roles(DataOutputStream a) throws IOException {
			a.writeByte(1);
			writeRoles(a);
		}

		void writeRoles(DataOutputStream a) throws IOException {
			a.writeByte(account.roles.size());
			for (Role r : account.roles) {
				writeGS(a, r.name);
				a.writeInt(r.id);
				a.writeByte(r.image);
				a.writeByte(r.level);
			}
		}

		static boolean taken(String nick) {
			for (Account acc : accounts.values())
				for (Role r : acc.roles)
					if (r.name.equals(nick))
						return true;
			return false;
		}

		static void fail(DataOutputStream a, String why) throws IOException {
			a.writeByte(0);
			writeGS(a, why);
		}

		static void mapBlob(DataOutputStream a, int mapId, int point) throws IOException {
			byte[] m = Maps.blob(mapId);
			a.writeShort(mapId);
			a.writeByte(point);
			a.writeInt(m.length);
			a.write(m);
		}
	}
}

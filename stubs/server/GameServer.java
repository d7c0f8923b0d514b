/*
 * Stand-in for 侠义's game server, which is not rebuilt here. It speaks the client's wire protocol
 * (see protocol.md §2 and §5) on this machine:
 *  - the HTTP "center" (POST /center/GameComm, port 8000), which answers the start-up command 150
 *    with the list of game servers;
 *  - the game server (TCP, port 8897): handshake, then length-prefixed frames; every command is a
 *    small handler in Session.handle.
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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {
	public static final int HTTP_PORT = 8000, GAME_PORT = 8897;
	/** the servers the center hands out: name, netUrl, wapUrl, wapUrlB, state */
	public static final String[][] SERVERS = {
			{ "侠义一区", "xy.game1.example:8897/1.0.0.0.0.0.0.0/game", "xy.game2.example:8897/1.0.0.0.0.0.0.0/game", "", "流畅" },
			{ "侠义二区", "xy.game2.example:8897/1.0.0.0.0.0.0.0/game", "", "", "流畅" } };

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

	public static void main(String[] args) throws Exception {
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

	/** One client connection and what the server knows about it */
	static class Session {
		final Socket socket;
		DataOutputStream out;
		String path, model, version;

		Session(Socket socket) {
			this.socket = socket;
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
					handle(counter, cmd, new DataInputStream(new ByteArrayInputStream(body)));
					out.flush();
				}
			} catch (EOFException e) {
				log("game: closed");
			} catch (IOException e) {
				log("game: " + e);
			}
		}

		void handle(int counter, int cmd, DataInputStream body) throws IOException {
			switch (cmd) {
			case 90: // first message: makes this socket the game connection
				writeFrame(out, counter, 90, new byte[0]);
				break;
			default:
				writeAck(out, counter);
			}
		}
	}
}

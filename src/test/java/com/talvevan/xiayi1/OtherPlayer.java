package com.talvevan.xiayi1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import server.GameServer;

/**
 * A second player for tests and ./play: speaks the game protocol to the stand-in server, registers,
 * creates a role and stands at a cell; then sends requests and reads their answers and the server's
 * pushes, which a reader thread collects.
 */
class OtherPlayer {
	private final Socket socket;
	private final DataOutputStream out;
	/** frames read and not yet taken: {counter, cmd} and the body */
	private final List<Object[]> frames = new ArrayList<>();
	/**
	 * Counter of the next request. It runs from 1 to 127 and then back to 1, so it never equals
	 * the -1 that pushes carry.
	 */
	private int counter = 1;
	int roleId;
	final String name;

	OtherPlayer(String account, String nickname, int i, int j) throws IOException {
		name = nickname;
		socket = new Socket(InetAddress.getLoopbackAddress(), GameServer.GAME_PORT);
		out = new DataOutputStream(socket.getOutputStream());
		out.write(new byte[] { 1, 0, 0, 0, 0, 0, 0, 0 });
		out.writeUTF("/game");
		out.write(129);
		out.writeUTF("test");
		out.writeUTF("1.24.0.1");
		// Started before the first request, because only the reader delivers answers.
		Thread reader = new Thread(this::read, "other-player");
		reader.setDaemon(true);
		reader.start();
		request(90, (byte) 1, account, "mima", "");
		DataInputStream roles = pushed(228);
		// A result of 0 means registering failed because the account exists already.
		if (roles.readByte() == 0) { // the account is there already: log in with it
			request(90, (byte) 0, account, "mima", "");
			roles = pushed(228);
			roles.readByte();
			MyCanvas.readString(roles);
			MyCanvas.readString(roles);
		} else {
			roles = request(229, nickname, (byte) 1, (byte) 0);
			roles.readByte();
		}
		roles.read();
		MyCanvas.readString(roles);
		roleId = roles.readInt();
		request(230, roleId);
		request(0, (byte) i, (byte) j, (byte) 2);
		request(109); // its bag, as the client asks at the scene's start
	}

	/** Answers the latest question box the server opened (232) with yes, as the client does: {id, 0} to its command */
	void yes() throws IOException {
		DataInputStream box = pushed(232);
		// The box's body gives the command as a short, followed by the box id as an int.
		int cmd = box.readShort(), id = box.readInt();
		request(cmd, id, 0);
	}

	/** Accepts (1) or refuses (2) the first mail in the inbox */
	void mail(int op) throws IOException {
		DataInputStream inbox = request(48, (byte) 1);
		// Sends nothing when the inbox count is 0.
		if (inbox.read() > 0)
			request(51, inbox.readInt(), (byte) op);
	}

	/** Sends a request and waits for its answer's body (after the command); an empty answer gives an empty body */
	DataInputStream request(int cmd, Object... body) throws IOException {
		int c = counter;
		// Wraps at 127 so the value fits a signed byte, e.g. 127 is followed by 1.
		counter = counter == 127 ? 1 : counter + 1;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeByte(c);
		d.writeByte(cmd);
		try {
			Manage.write(d, body);
		} catch (Exception e) {
			throw new IOException(e);
		}
		// The length and the frame are written under one lock, so requests from different threads
		// cannot interleave.
		synchronized (out) {
			// The length covers the counter, the command and the body.
			out.writeShort(b.size());
			out.write(b.toByteArray());
			out.flush();
		}
		// Takes the frame with the same counter, whatever its command.
		return take(c, -1);
	}

	/** Waits (at most 10 s) for a push of this command from the server and gives its body */
	DataInputStream pushed(int cmd) throws IOException {
		// Pushes carry counter byte -1, so only frames with that counter match here.
		return take(-1, cmd);
	}

	/** Takes the first frame with this counter (and this command, unless it is -1) */
	private DataInputStream take(int c, int cmd) throws IOException {
		long end = System.currentTimeMillis() + 10000;
		synchronized (frames) {
			while (true) {
				for (Object[] f : frames) {
					int[] h = (int[]) f[0];
					// The first match in arrival order wins. Frames that never match stay in the
					// list.
					if (h[0] == c && (cmd == -1 || h[1] == cmd)) {
						frames.remove(f);
						return new DataInputStream(new ByteArrayInputStream((byte[]) f[1]));
					}
				}
				long left = end - System.currentTimeMillis();
				// isClosed is true only after close() has been called here. Otherwise a silent
				// server ends in failure at the 10 s deadline.
				if (left <= 0 || socket.isClosed())
					throw new IOException("no answer from the server (counter " + c + ", command " + cmd + ")");
				try {
					frames.wait(left);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
		}
	}

	/** Reads the server's frames: u8 lead, i16 length, i8 counter, i8 flag, then u8 command and the body when flag is 1 */
	private void read() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				in.readByte();
				byte[] f = new byte[in.readShort()];
				in.readFully(f);
				// With flag 0 there is no command byte, so the body starts at index 2. For
				// example, a 10-byte frame gives 8 body bytes, or 7 when the flag is 1.
				int body = f[1] == 0 ? 2 : 3;
				byte[] b = new byte[f.length - body];
				System.arraycopy(f, body, b, 0, b.length);
				int cmd = f[1] == 0 ? -1 : f[2] & 0xff;
				if (cmd == 138 || cmd == 232 || cmd == 241) { // what the second player sees: chat lines, message boxes, its gold and bag
					DataInputStream line = new DataInputStream(new ByteArrayInputStream(b));
					line.skip(cmd == 138 ? 5 : cmd == 232 ? 11 : 8);
					System.out.println("Play: " + name + " sees: " + (cmd == 241 ? "金钱 " + line.readInt() : MyCanvas.readString(line)));
				} else if (cmd == 109) { // its bag: u8 n, n × {u8 45, i8 kind, i32 id, i16 price, name, i8 icon, i16 l, l bytes, i8 count}
					DataInputStream bag = new DataInputStream(new ByteArrayInputStream(b));
					StringBuilder seen = new StringBuilder("包裹");
					for (int n = bag.read(); n > 0; n--) {
						bag.skip(8);
						seen.append(' ').append(MyCanvas.readString(bag));
						bag.skip(1);
						bag.skip(bag.readShort());
						seen.append('×').append(bag.readByte());
					}
					System.out.println("Play: " + name + " sees: " + seen);
				}
				synchronized (frames) {
					// f[0] is a signed byte, so a counter byte of 0xff is stored as -1, the value
					// pushed() looks for.
					frames.add(new Object[] { new int[] { f[0], cmd }, b });
					frames.notifyAll();
				}
			}
		} catch (IOException e) {
			synchronized (frames) {
				// Wakes any waiting take so that it checks the socket and the deadline again.
				frames.notifyAll();
			}
		}
	}

	void close() throws IOException {
		socket.close();
	}
}

package com.talvevan.xiayi1;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import server.GameServer;

/** A second player for tests: speaks the game protocol to the stand-in server, registers, creates a role and stands at a cell */
class OtherPlayer {
	private final Socket socket;
	private final DataOutputStream out;
	private final DataInputStream in;
	int roleId;

	OtherPlayer(String account, String nickname, int i, int j) throws IOException {
		socket = new Socket(InetAddress.getLoopbackAddress(), GameServer.GAME_PORT);
		out = new DataOutputStream(socket.getOutputStream());
		in = new DataInputStream(socket.getInputStream());
		out.write(new byte[] { 1, 0, 0, 0, 0, 0, 0, 0 });
		out.writeUTF("/game");
		out.write(129);
		out.writeUTF("test");
		out.writeUTF("1.24.0.1");
		send(90, (byte) 1, account, "mima", "");
		answer();
		answer(); // the pushed 228
		send(229, nickname, (byte) 1, (byte) 0);
		DataInputStream roles = answer();
		roles.readByte();
		roles.read();
		MyCanvas.readString(roles);
		roleId = roles.readInt();
		send(230, roleId);
		answer();
		send(0, (byte) i, (byte) j, (byte) 2);
		answer();
	}

	private void send(int cmd, Object... body) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeByte(0);
		d.writeByte(cmd);
		try {
			Manage.write(d, body);
		} catch (Exception e) {
			throw new IOException(e);
		}
		out.writeShort(b.size());
		out.write(b.toByteArray());
		out.flush();
	}

	/** The body of the next answer frame, after its counter, flag and command */
	private DataInputStream answer() throws IOException {
		in.readByte();
		byte[] f = new byte[in.readShort()];
		in.readFully(f);
		DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(f));
		d.skipBytes(f[1] == 0 ? 2 : 3);
		return d;
	}

	void close() throws IOException {
		socket.close();
	}
}

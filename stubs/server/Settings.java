/*
 * Part of the stand-in for 侠义's game server (not rebuilt here): the account's password lock (252), and
 * the billing and activation-code services (253), which are not rebuilt either: the billing stand-in
 * answers unpaid to every charge unless a test itself calls acceptCharges, and the code service refuses
 * every activation code.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;

public class Settings implements Part {
	/** Whether the billing stand-in accepts charges: false unless a test sets it */
	private static volatile boolean accepting;

	/** For a test of the paid path only: the billing stand-in accepts (true) or refuses (false) charges */
	public static void acceptCharges(boolean accept) {
		accepting = accept;
	}

	/** 元宝 a card of this kind (the client's charge item id) is worth */
	static int worth(int item) {
		return item == 2 ? 300 : item == 1 ? 100 : 50;
	}

	@Override
	public boolean handle(GameServer.Session s, int cmd, DataInputStream in) throws IOException {
		switch (cmd) {
		case 252: // the password lock: i8 op (1 lock, 2 unlock, 3 change), GS password, GS new password
			int op = in.readByte();
			String pw = GameServer.readGS(in), next = GameServer.readGS(in);
			GameServer.Account a = s.account;
			String said;
			boolean ok = false;
			synchronized (a) {
				if (op == 1 && a.lock != null) {
					said = "账号已经加锁。";
				} else if (op == 1) {
					a.lock = pw;
					ok = true;
					said = "账号已加锁，丢弃物品前请先解锁。";
				} else if (a.lock == null) {
					said = "账号没有加锁。";
				} else if (!a.lock.equals(pw)) {
					said = "密码错误。";
				} else if (op == 2) {
					a.lock = null;
					ok = true;
					said = "账号已解锁。";
				} else {
					a.lock = next;
					ok = true;
					said = "密码已修改。";
				}
				s.answer(252, new Out().gs(said));
			}
			GameServer.log("lock of " + a.name + ": op " + op + (ok ? " done" : " refused") + ", locked " + (a.lock != null));
			return true;
		case 253: // billing: i8 way (1 card, 2 SMS code, 3 activation code), i32 item, GS number or code, GS password
			int way = in.readByte(), item = in.readInt();
			String code = GameServer.readGS(in);
			GameServer.readGS(in);
			Out o = new Out();
			if (way != 3 && accepting && code.length() > 0) {
				s.role.yuanbao += worth(item);
				o.writeByte(1);
				o.writeInt(s.role.yuanbao);
				o.gs("充值成功，获得" + worth(item) + "元宝。");
			} else {
				o.writeByte(0);
				o.writeInt(s.role.yuanbao);
				o.gs(way == 3 ? "激活码无效。" : "充值失败：没有收到付款。");
			}
			s.answer(253, o);
			GameServer.log("billing: way " + way + " item " + item + (accepting && way != 3 ? " paid" : " refused"));
			return true;
		}
		return false;
	}

	/** Whether the account of s is locked; when it is, tells the client that this is refused */
	static boolean refused(GameServer.Session s, String what) throws IOException {
		if (s.account.lock == null)
			return false;
		s.dialog(0, 0, -1, 0, "账号已加锁，不能" + what + "，请先解锁。");
		return true;
	}
}

package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Plays a script on the real game (see README, "Start"; run by ./play, not by the normal test run).
 * System properties: play.script (steps separated by ';' or new lines), play.size (WxH), play.out (the
 * folder for the screenshots and log.txt), play.files (the app's files kept between runs), play.segment
 * (which part of the script to play: the parts are separated by "restart" steps, each played by a new
 * process of the game; ./play runs them one after another).
 */
@RunWith(GameTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		// Taken as WxH, for example "800x480".
		String[] size = System.getProperty("play.size", "800x480").split("x");
		File out = new File(System.getProperty("play.out",
				"target/play/run-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()))).getAbsoluteFile();
		File files = new File(System.getProperty("play.files", "target/play/files")).getAbsoluteFile();
		int segment = Integer.getInteger("play.segment", 0);
		out.mkdirs();
		// Only the first part clears the end marker. Later processes must not remove one that an
		// earlier part wrote.
		if (segment == 0)
			new File(out, "ended").delete();
		PrintStream stdout = System.out, stderr = System.err;
		// Later parts append, so one log.txt covers the whole script.
		try (OutputStream log = new FileOutputStream(new File(out, "log.txt"), segment > 0)) {
			System.setOut(new PrintStream(new Tee(stdout, log), true));
			System.setErr(new PrintStream(new Tee(stderr, log), true));
			System.out.println("Play: output in " + out);
			GameHost host = new GameHost(Integer.parseInt(size[0]), Integer.parseInt(size[1]), files);
			host.start();
			try {
				host.waitMs(300);
				if (segment == 0)
					host.screenshot(new File(out, "00-start.png"));
				// n counts every non-empty step across all parts, so screenshot numbers keep
				// rising from one process to the next. part counts the "restart" steps seen so
				// far.
				int n = 0, part = 0;
				for (String step : System.getProperty("play.script", "").split("[;\n]")) {
					step = step.trim();
					if (step.isEmpty())
						continue;
					n++;
					if (step.equals("restart")) {
						part++;
						// The restart step is shot by the process that starts with it, not by the
						// one that ends there.
						if (part == segment) { // this process is the restarted game
							System.out.println("Play: " + step);
							host.waitMs(300);
							shot(host, out, n, step);
						}
						// Steps after this process's part belong to the next process.
						if (part > segment)
							break;
						continue;
					}
					if (part != segment)
						continue;
					System.out.println("Play: " + step);
					step(host, step);
					host.waitMs(300);
					// Saved after every step, so a restarted process finds the files as they were
					// left.
					host.saveFiles();
					shot(host, out, n, step);
					// Once the app has ended, no later part is played either.
					if (host.ended()) {
						android.content.Intent started = org.robolectric.Shadows.shadowOf(host.activity()).getNextStartedActivity();
						if (started != null)
							System.out.println("Play: the app started " + started + " on " + started.getData());
						System.out.println("Play: the app ended itself; the rest of the script is not played");
						new File(out, "ended").createNewFile();
						break;
					}
				}
			} finally {
				// other is static, so the second player lives across steps but is closed together
				// with the game.
				if (other != null)
					other.close();
				host.stop();
				System.setOut(stdout);
				System.setErr(stderr);
			}
		}
		System.out.println("Play: screenshots and log.txt in " + out);
	}

	static void shot(GameHost host, File out, int n, String step) throws IOException {
		// For example, step 3 "key -5" gives "03-key_-5.png". Runs of other characters become one
		// '_'.
		host.screenshot(new File(out, String.format("%02d-%s.png", n, step.replaceAll("[^\\p{L}\\p{N}.,-]+", "_"))));
	}

	/** The second player of the script's "other" steps */
	static OtherPlayer other;

	static void step(GameHost host, String step) throws Exception {
		String[] w = step.split("\\s+", 2);
		String arg = w.length > 1 ? w[1].trim() : "";
		switch (w[0]) {
		case "key":
			// A single character is sent as its char code, so "key 7" sends '7' (55), while "key
			// -5" sends -5.
			host.key(arg.length() == 1 ? arg.charAt(0) : Integer.parseInt(arg));
			return;
		case "wait":
			host.waitMs(Long.parseLong(arg));
			return;
		case "type":
			String[] t = arg.split("\\s+", 2);
			host.type(Integer.parseInt(t[0]), t.length > 1 ? t[1] : "");
			return;
		case "command":
			host.command(arg);
			return;
		case "button":
			host.button(arg);
			return;
		case "tap":
			host.tap(point(arg)[0], point(arg)[1]);
			return;
		case "press":
			host.press(point(arg)[0], point(arg)[1]);
			return;
		case "drag":
			host.drag(point(arg)[0], point(arg)[1]);
			return;
		case "release":
			host.release(point(arg)[0], point(arg)[1]);
			return;
		case "other":
			other(arg.split("\\s+", 2));
			return;
		}
		throw new IllegalArgumentException("unknown step: " + step);
	}

	/**
	 * A step of the second player: "join <nickname> <i>,<j>" (a new account and role standing at a cell,
	 * or the one made before), "walk <i>,<j>", "say world|area|team|guild <text>", "tell <text>" (to the
	 * game's player), "yes" (to the question the server asked it), "invite team|guild", "friend" (adds
	 * the game's player), "mail accept|refuse" (the first mail), "mail <money> <potions> <text>", "quit"
	 */
	static void other(String[] w) throws Exception {
		int me = MyCanvas.myself.userid;
		switch (w[0]) {
		case "join":
			String[] at = w[1].split("\\s+");
			other = new OtherPlayer(at[0], at[0], point(at[1])[0], point(at[1])[1]);
			return;
		case "walk":
			other.request(0, (byte) point(w[1])[0], (byte) point(w[1])[1], (byte) 2);
			return;
		case "say":
			String[] said = w[1].split("\\s+", 2);
			// The index of the word is divided by 5: world 0, area 6, team 11 and guild 16 give 0
			// to 3. A word that is not in the list gives -1/5 = 0, which is world.
			other.request(138, new int[] { -4, -3, -1, -5 }["world area team guild".indexOf(said[0]) / 5], said[1]);
			return;
		case "tell":
			other.request(138, me, w[1]);
			return;
		case "yes":
			other.yes();
			return;
		case "invite":
			other.request(w[1].equals("team") ? 244 : 245, me, w[1].equals("team") ? 34 : 39);
			return;
		case "friend":
			other.request(24, me, (byte) 1);
			return;
		case "mail":
			// "mail accept" or "mail refuse" is one word. Otherwise the words are money, potion
			// count and an optional text; a count of 0 sends no item.
			String[] m = w[1].split("\\s+", 3);
			if (m.length == 1)
				other.mail(m[0].equals("accept") ? 1 : 2);
			else
				other.request(49, me, Integer.parseInt(m[1]) > 0 ? 1001 : 0, (byte) Integer.parseInt(m[1]),
						Integer.parseInt(m[0]), m.length > 2 ? m[2] : "", (byte) 1);
			return;
		case "respond": // to the first free battle of 1~20级, with its password
			java.io.DataInputStream list = other.request(254, (byte) 1, 0);
			MyCanvas.readString(list);
			list.read();
			other.request(254, (byte) 3, list.readInt(), "", w.length > 1 ? w[1] : "");
			return;
		case "field": // joins the 演兵场's first battle on the red or blue side
			other.request(165, (byte) (w[1].equals("red") ? 1 : 2), (byte) 0, (byte) 1, (byte) 0);
			return;
		case "leave": // goes back to town from a battle map (a free battle it leaves is lost)
			other.request(166, (byte) 4, (byte) 0, (byte) 0);
			return;
		case "pk": // its PK mode: 0 和平 … 3 全体
			other.request(255, (byte) Integer.parseInt(w[1]));
			return;
		case "hit": // hits the game's player once (a skill on a player, 11)
			other.request(11, me, 0, 0);
			return;
		case "quit":
			other.close();
			other = null;
			return;
		case "trade": // asks the game's player to trade, or says yes to its asking
			other.request(248, MyCanvas.myself.userid, (byte) 0);
			return;
		case "offer": // "offer <gold>", "confirm <gold>": its side of the trade, changed or confirmed
		case "confirm":
			other.request(248, MyCanvas.myself.userid, (byte) (w[0].equals("offer") ? 1 : 2), Integer.parseInt(w[1]), (byte) 0);
			return;
		case "auction": // "auction <start> <buyout>": it puts a 金创药 up for auction
			String[] price = w[1].split("\\s+");
			other.request(250, (byte) 1, 1001, (byte) 1, Integer.parseInt(price[0]), Integer.parseInt(price[1]));
			return;
		case "bid": // "bid <price>": it bids on the game player's first lot
			DataInputStream lots = other.request(250, (byte) 0, (byte) 0, "");
			lots.readByte();
			// Only the first lot whose seller is the game's player gets a bid. If there is none,
			// nothing is sent.
			for (int k = lots.read(); k > 0; k--) {
				ComposeItem lot = new ComposeItem();
				lot.doResponse(65, lots);
				if (lot.mouldname.equals(MyCanvas.myself.username)) {
					other.request(67, lot.compid, Integer.parseInt(w[1]));
					return;
				}
			}
			return;
		case "buy": // "buy <k> <n>": n of the k-th thing (from 1) on the game player's stall
			DataInputStream stall = other.request(248, MyCanvas.myself.userid, (byte) 4);
			stall.readByte();
			stall.readInt();
			GamePack p = null;
			String[] kn = w[1].split("\\s+");
			// After the loop p is the k-th entry. A k past the end of the stall gives its last
			// entry.
			for (int k = Math.min(stall.read(), Integer.parseInt(kn[0])); k > 0; k--) {
				p = GamePack.parse(stall);
				stall.readInt();
			}
			other.request(248, MyCanvas.myself.userid, (byte) 5, p.item.id, Byte.valueOf(kn[1]));
			return;
		}
		throw new IllegalArgumentException("unknown step: other " + String.join(" ", w));
	}

	/** "x,y" */
	static int[] point(String arg) {
		String[] xy = arg.split("\\s*,\\s*");
		return new int[] { Integer.parseInt(xy[0]), Integer.parseInt(xy[1]) };
	}

	/** Writes to the console and to the log file */
	static class Tee extends OutputStream {
		final OutputStream a, b;

		Tee(OutputStream a, OutputStream b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public void write(int c) throws IOException {
			a.write(c);
			b.write(c);
		}

		@Override
		public void write(byte[] buf, int off, int len) throws IOException {
			a.write(buf, off, len);
			b.write(buf, off, len);
		}

		@Override
		public void flush() throws IOException {
			a.flush();
			b.flush();
		}
	}
}

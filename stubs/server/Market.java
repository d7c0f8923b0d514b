/*
 * Part of the stand-in for the game server, which is not rebuilt here: the auction house and the
 * stock market. Auction: 250 searches, puts up, lists and withdraws lots; 65 shows one lot, 67 bids.
 * A bid holds the bidder's gold until it is beaten; a bid at the buyout price, or the lot's end,
 * settles it. Stock market: 111 its state, 251 orders; the stand-in buys and sells against its own
 * price per share, which each deal moves, and keeps orders it cannot fill until the price meets them.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import server.GameServer.Role;
import server.GameServer.Session;

class Market implements Part {
	/** How long a lot stays up */
	static final long LOT_TIME = 10 * 60 * 1000;

	/** A lot: its id, seller, item and count, start and buyout prices, the highest bid and bidder, its end */
	static class Lot {
		int id, item, count, start, buyout, price;
		Role seller, bidder;
		long end;
	}

	static final List<Lot> lots = new ArrayList<>();
	static int nextLot = 1;

	/** An order on the stock market: a buy or a sell of count shares at no worse than limit per share */
	static class Order {
		int id, limit, count;
		boolean buy;
		Role role;
	}

	static final List<Order> orders = new ArrayList<>();
	static int nextOrder = 1, price = 2000;
	/** How much a share's price moves with each share bought or sold */
	static final int STEP = 20, LOWEST = 100;

	static {
		Maps.VILLAGE.npcs.add(new Maps.Npc(176, "商人", 56, 12, 15, 0));
	}

	@Override
	public boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		synchronized (Trade.class) {
			switch (cmd) {
			case 250:
				auction(s, in);
				return true;
			case 65: // one lot, as ComposeItem reads it
			case 67: // a bid: i32 lot, i32 price; answered by the lot (65)
				Lot l = lot(in.readInt());
				if (l != null && cmd == 67)
					bid(s, l, in.readInt());
				if (l == null || l.count == 0) { // settled, perhaps by this bid
					if (l == null)
						s.dialog(0, 0, -1, 0, "这件拍卖已经结束了。");
					s.ack();
				} else {
					Out o = new Out();
					write(o, l);
					s.answer(65, o);
				}
				return true;
			case 111: // the market
				s.answer(111, market(s.role));
				return true;
			case 251:
				order(s, in);
				return true;
			}
		}
		return false;
	}

	/** 250: i8 op: 0 search {i8 least level, GS part of the name}, 1 put up {i32 item, i8 count, i32 start, i32 buyout}, 2 mine, 3 withdraw {i32 lot} */
	void auction(Session s, DataInputStream in) throws IOException {
		settle();
		Role r = s.role;
		int op = in.readByte();
		if (op == 0 || op == 2) { // i8 op, u8 n × lot
			int level = op == 0 ? in.readByte() : 0;
			String name = op == 0 ? GameServer.readGS(in) : "";
			List<Lot> found = new ArrayList<>();
			for (Lot l : lots) {
				Items.Item it = Items.get(l.item);
				if (op == 2 ? l.seller == r : it.name.contains(name) && (it.property.length == 0 ? 1 : it.property[0]) >= level)
					found.add(l);
			}
			Out o = new Out();
			o.writeByte(op);
			o.writeByte(found.size());
			for (Lot l : found)
				write(o, l);
			s.answer(250, o);
			return;
		}
		String text;
		if (op == 1) {
			Lot l = new Lot();
			l.item = in.readInt();
			l.count = in.readByte();
			l.start = in.readInt();
			l.buyout = in.readInt();
			if (l.start <= 0 || l.buyout != 0 && l.buyout < l.start)
				text = "起拍价要大于0，一口价不能低于起拍价。";
			else if (l.count <= 0 || !Items.take(r.bag, l.item, l.count))
				text = "包裹里没有这么多。";
			else {
				l.id = nextLot++;
				l.seller = r;
				l.price = l.start;
				l.end = System.currentTimeMillis() + LOT_TIME;
				lots.add(l);
				text = Items.get(l.item).name + "已拍卖，起拍价" + l.start + "。";
			}
		} else {
			Lot l = lot(in.readInt());
			if (l == null || l.seller != r)
				text = "没有这件拍卖。";
			else if (l.bidder != null)
				text = "已经有人出价，不能撤回。";
			else if (!Items.put(r.bag, l.item, l.count))
				text = "包裹已满。";
			else {
				lots.remove(l);
				text = Items.get(l.item).name + "已撤回。";
			}
		}
		s.dialog(0, 0, -1, 0, text);
		s.answer(94, Trade.wealth(r));
	}

	/** A lot as ComposeItem's 65 reads it: i32 id, GamePack, i32 highest price, i32 buyout, GS seller */
	static void write(Out o, Lot l) throws IOException {
		o.writeInt(l.id);
		Items.writePack(o, l.item, l.count);
		o.writeInt(l.price);
		o.writeInt(l.buyout);
		o.gs(l.seller.name);
	}

	static Lot lot(int id) {
		settle();
		for (Lot l : lots)
			if (l.id == id)
				return l;
		return null;
	}

	/** A bid: more than the highest (at least the start price), the bidder's gold held, the one beaten paid back */
	static void bid(Session s, Lot l, int price) throws IOException {
		Role r = s.role;
		String text;
		if (l.seller == r)
			text = "不能竞拍自己的物品。";
		else if (l.bidder != null ? price <= l.price : price < l.start)
			text = "出价要高于当前价" + l.price + "。";
		else if (r.gold < price)
			text = "金钱不足。";
		else {
			if (l.bidder != null) {
				l.bidder.gold += l.price;
				if (l.bidder != r)
					Trade.tell(l.bidder, "你对" + Items.get(l.item).name + "的出价被超过了，" + l.price + "金钱已退回。");
			}
			r.gold -= price;
			l.price = price;
			l.bidder = r;
			if (l.buyout > 0 && price >= l.buyout)
				l.end = 0;
			text = "出价成功：" + price + "。";
			settle();
		}
		if (l.count > 0)
			s.dialog(0, 0, -1, 0, text);
		s.push(94, Trade.wealth(r));
	}

	/** Settles the lots whose time is up: the bidder gets the item and the seller the gold; unsold ones go back */
	static void settle() {
		long now = System.currentTimeMillis();
		for (Iterator<Lot> i = lots.iterator(); i.hasNext();) {
			Lot l = i.next();
			if (l.end > now)
				continue;
			String name = Items.get(l.item).name;
			try {
				if (l.bidder != null && Items.put(l.bidder.bag, l.item, l.count)) {
					l.seller.gold += l.price;
					Trade.tell(l.bidder, "你以" + l.price + "金钱拍得" + name + "×" + l.count + "。");
					Trade.tell(l.seller, name + "×" + l.count + "以" + l.price + "金钱拍出。");
				} else {
					if (l.bidder != null) {
						l.bidder.gold += l.price;
						Trade.tell(l.bidder, "包裹已满，拍得的" + name + "没能放下，出价已退回。");
					}
					if (!Items.put(l.seller.bag, l.item, l.count))
						continue; // kept until there is room
					Trade.tell(l.seller, name + "没有拍出，已退回包裹。");
				}
			} catch (IOException e) {
				GameServer.log("auction: " + e);
			}
			l.count = 0;
			i.remove();
		}
	}

	/** 111's answer: i32 price per share, i32 shares held, i32 gold, u8 n × my orders {i32 id, i8 1 buy / 0 sell, i32 limit, i8 count} */
	static Out market(Role r) throws IOException {
		Out o = new Out();
		o.writeInt(price);
		o.writeInt(r.shares);
		o.writeInt(r.gold);
		List<Order> mine = new ArrayList<>();
		for (Order d : orders)
			if (d.role == r)
				mine.add(d);
		o.writeByte(mine.size());
		for (Order d : mine) {
			o.writeInt(d.id);
			o.writeByte(d.buy ? 1 : 0);
			o.writeInt(d.limit);
			o.writeByte(d.count);
		}
		return o;
	}

	/** 251: i8 op: 0 buy, 1 sell {i32 limit per share, i8 count}, 2 give up an order {i32 id}, 3 give up all mine; answered by 111 */
	void order(Session s, DataInputStream in) throws IOException {
		Role r = s.role;
		int op = in.readByte();
		String text = null;
		if (op <= 1) {
			Order d = new Order();
			d.buy = op == 0;
			d.limit = in.readInt();
			d.count = in.readByte();
			d.role = r;
			if (d.limit <= 0 || d.count <= 0)
				text = "价格和数量要大于0。";
			else if (d.buy && r.gold < d.limit * d.count)
				text = "金钱不足。";
			else if (!d.buy && r.shares < d.count)
				text = "持有的股票不足。";
			else { // what the order may spend is held until it is filled or given up
				if (d.buy)
					r.gold -= d.limit * d.count;
				else
					r.shares -= d.count;
				d.id = nextOrder++;
				orders.add(d);
				match();
				if (orders.contains(d))
					text = (d.buy ? "买入" : "卖出") + "委托已下：" + d.count + "股，每股不" + (d.buy ? "高" : "低") + "于" + d.limit + "。";
			}
		} else {
			int id = op == 2 ? in.readInt() : 0;
			for (Iterator<Order> i = orders.iterator(); i.hasNext();) {
				Order d = i.next();
				if (d.role == r && (op == 3 || d.id == id)) {
					giveBack(d);
					i.remove();
					text = "委托已撤销。";
				}
			}
		}
		if (text != null)
			s.dialog(0, 0, -1, 0, text);
		s.push(94, Trade.wealth(r));
		s.answer(111, market(r));
	}

	static void giveBack(Order d) {
		if (d.buy)
			d.role.gold += d.limit * d.count;
		else
			d.role.shares += d.count;
	}

	/** Fills the orders that the price meets, at the price; each share bought raises it, each sold lowers it */
	static void match() throws IOException {
		for (boolean filled = true; filled;) {
			filled = false;
			for (Iterator<Order> i = orders.iterator(); i.hasNext();) {
				Order d = i.next();
				if (d.buy ? d.limit < price : d.limit > price)
					continue;
				int paid = price * d.count;
				if (d.buy) {
					d.role.gold += d.limit * d.count - paid;
					d.role.shares += d.count;
					price += STEP * d.count;
				} else {
					d.role.gold += paid;
					price = Math.max(LOWEST, price - STEP * d.count);
				}
				i.remove();
				Session s = Social.session(d.role);
				if (s != null)
					s.dialog(0, 0, -1, 0, "成交：" + (d.buy ? "买入" : "卖出") + d.count + "股，共" + paid + "金钱。");
				filled = true;
				break;
			}
		}
	}
}

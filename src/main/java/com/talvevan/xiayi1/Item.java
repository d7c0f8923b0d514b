/*
 * Holds item data and the client's item lists for the bag, shops, bank and cache. getItem resolves
 * an id through the cache, the eight equipped slots and the bag packV. Failing those, it caches a
 * blank Item and queues request 45, whose doResponse later fills that same object in place.
 * putIntoPacket and takeOutPacket add and remove GamePack stacks by item id, relying on equals
 * matching either an Item or a GamePack.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Item implements CommProcess {
    public byte kind;
    public int id;
    public int price;
    public String name = "???";
    public byte icon;
    public char[] property;
    public byte status;
    public int exp, nextExp;
    public short strength, gengu, tipo, huixin, shenfa;
    public int tprice = 0;

    public static Vector packV = new Vector(128);
    public static Vector packG = new Vector(24);
    public static Vector packP = new Vector(10);

    // 以下用于交易
    public static Vector goldShopList = new Vector();
    static Vector minShopList = new Vector();
    static Vector myshoplist = new Vector();
    static Vector banklist = new Vector();
    /**
     * Shared by getItem and takeOutPacket; entries are keyed by the Integer item id.
     */
    static Cache itemCache = new Cache(128);

    /**
     * Id 0 means no item and gives null. Equipped items are returned without being cached. A
     * fetched item keeps the name "???" until its response arrives.
     */
    public static synchronized Item getItem(int itemid) {
        if (itemid == 0) {
            return null;
        }
        Item item = null;
        Integer key = new Integer(itemid);
        item = (Item) itemCache.get(key);
        if (item != null) {
            return item;
        }

        // 当携带着装备时
        for (int i = 0; i < 8; ++i) {
            if (UserInfo.eq[i] != null && UserInfo.eq[i].id == itemid) {
                return UserInfo.eq[i];
            }
        }
        item = new Item();
        item.id = itemid;

        // Vector.indexOf calls equals on this Item, and equals accepts a GamePack, so the bag
        // stack holding this id is found.
        int index = packV.indexOf(item);
        if (index != -1) {
            item = ((GamePack) packV.elementAt(index)).item;
        } else {
            // When the item is found nowhere, the blank item is still cached, so later calls share
            // the object that the response fills.
            MyCanvas.httpConnector.queueRequest(item, 45);
        }
        itemCache.add(key, item);

        return item;
    }

    /**
     * A new stack is refused once the list holds maxamount stacks. An existing stack may not pass
     * 99, so 95 plus 5 is rejected while 95 plus 4 gives 99. The stack-count limit is not checked
     * when merging.
     */
    public static boolean putIntoPacket(Item item, int amount, Vector pack, int maxamount) {
        int index = pack.indexOf(item);
        if (index == -1) {
            if (pack.size() >= maxamount) {
                return false;
            }
            GamePack npack = new GamePack();
            npack.item = item;
            npack.amount += amount;
            pack.addElement(npack);
        } else {
            if (((GamePack) pack.elementAt(index)).amount + amount > 99) {
                return false;
            }
            ((GamePack) pack.elementAt(index)).amount += amount;
        }
        return true;
    }

    public static void takeOutPacket(GamePack pack, int amount, Vector pacV) {
        // 将物品移除背包的操作
        if (pack.amount == amount) {
            // Only items leaving the bag are cached, so getItem still finds them after the stack
            // is gone.
            if (pacV.equals(Item.packV)) {
                // 从背包拿出的物品放入缓存中
                Item.itemCache.add(new Integer(pack.item.id), pack.item);
            }
            pacV.removeElement(pack);
        } else {
            pack.amount -= amount;
        }
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Item) {
            Item t = (Item) o;
            return t.id == id;
        }
        if (o instanceof GamePack) {
            Item t = ((GamePack) o).item;
            return t.id == id;
        }
        return false;
    }

    /**
     * Sends the item id so the server knows which item to describe.
     */
    public void doRequest(int order, DataOutputStream dos) throws Exception {
        // 证明是那一个
        {
            dos.writeInt(id);
        }
    }

    public void doResponse(int order, DataInputStream dis) throws Exception {
        if (order == 45) {
            kind = dis.readByte();
            id = dis.readInt();
            // Masked to read an unsigned short, so a raw -1 becomes 65535.
            price = dis.readShort() & 0xffff;
            name = MyCanvas.readString(dis);
            icon = dis.readByte();
            short l = dis.readShort();
            // l counts bytes and each property is one two-byte char, so an l of 10 gives 5
            // entries; for kind 24 the array is allocated but left zeroed.
            property = new char[l / 2];
            if (l != 0) {
                if (kind == 24) {// bin pi
                    dis.readByte();
                    id = dis.readInt();
                    name = MyCanvas.readString(dis);
                    status = dis.readByte();
                    icon = dis.readByte();
                    exp = dis.readInt();
                    nextExp = dis.readInt();
                    strength = dis.readShort();
                    gengu = dis.readShort();
                    tipo = dis.readShort();
                    huixin = dis.readShort();
                    shenfa = dis.readShort();
                } else {// 装备
                    for (int i = 0; i < l / 2; ++i) {
                        property[i] = dis.readChar();
                    }
                }
                // Rebuilds the open menu of type 278 once the item data has been filled in.
                if (GameUI.gameUi.type == 278) {
                    UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
                }
            }
        }
    }

}

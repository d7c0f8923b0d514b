/*
 * Reads one pack entry: a leading byte is passed as the command to Item.doResponse, which parses
 * the item, then one amount byte follows.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;

public class GamePack {
    public Item item;
    public byte amount;
    public int i;
    public static GamePack parse(DataInputStream dis) throws Exception {
        GamePack p = new GamePack();
        p.item = new Item();
        p.item.doResponse(dis.read(),dis);
        p.amount = dis.readByte();
        return p;
    }

    /**
     * The comparison is delegated to the item's equals with the same argument.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        return this.item.equals(obj);
    }
}

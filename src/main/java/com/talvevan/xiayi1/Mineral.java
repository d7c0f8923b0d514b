/*
 * Describes a monster placed on a map and builds the UserStep that drives it. initMonst creates
 * the UserStep from UserManage.monstInfo and then calls init. init empties its list fields, clears
 * selection and target, sets its path from the stored cell and restores full hp. Only the id is
 * sent to the server, and replies are ignored.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

class Mineral implements CommProcess {
    short id;
    int maxhp;// 怪物的最大生命
    byte nameIndex;
    byte x, y, weap, icon;//玩 家所站立 的点
    byte[] mineralShine;
    boolean ismove, noshow;
    UserStep us;
    static String[] names;
    static byte[] xy;

    /**
     * Returns an empty string when the name table is not loaded or the index is past its end.
     */
    static String getName(byte index) {
        return names != null && names.length > index ? names[index] : "";
    }

    void initMonst(GameMap gm) {
        this.us = new UserStep();
        UserManage.initUserStep(us, UserManage.monstInfo, id, icon);
        us.nameIndex = nameIndex;
        us.maxhp = this.maxhp;

        // init needs us to exist, so it runs after the UserStep is created; ismove and weap are
        // copied after it.
        init(gm);
        us.ismove = ismove;
        us.weap = weap;
    }

    public void init(GameMap gm) {
        this.us.serverSkills.removeAllElements();
        this.us.skillVector.removeAllElements();
        this.us.buffVector.removeAllElements();
        us.attackedVector.removeAllElements();
        this.us.roleVector.removeAllElements();
        us.removeHp.removeAllElements();
        us.tempRemoveHp.removeAllElements();

        this.us.isSelected = false;
        this.us.targetUs = null;

        this.us.paths.removeAllElements();
        this.us.status = 0;
        this.us.shineTime = 0;
        this.us.status = 0;
        UserManage.setbuff(this.us);
        // Row and column are passed as y then x, matching or_i and or_j below, which record the
        // starting cell.
        UserManage.setPath(this.us, this.y, this.x, this.us.aimD, gm);
        this.us.ActionIndex = 0;
        this.us.or_n = this.us.aimN;
        this.us.or_i = this.y;
        this.us.or_j = this.x;

        //初始化怪物时其状态为刚刚出现，怪物身上的所有的其他状态 该状态 都将消失 并 将怪物的当前生命

        this.us.hp = this.maxhp;//怪物的当前生命

    }
    public void doRequest(int order, DataOutputStream dos) throws Exception {
        dos.writeShort(this.id);
    }

    public void doResponse(int order, DataInputStream dis) throws Exception {
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Mineral) {
            Mineral mod = (Mineral) obj;
            return mod.id == id;
        }
        return false;
    }

}

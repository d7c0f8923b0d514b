/*
 * Keeps player profiles: per-player data lives in instances, while the local player's stats,
 * equipment and caches are static. getUserInfo checks the local player, then userCache;
 * getUserInfomation falls back to team members, then propCache or a new instance; userInfomation
 * prefers propCache and asks for properties otherwise. doResponse handles request 6 (full
 * profile), 7 (a batch of nearby players), 12 (level change) and 14 (hp, NL and status), updating
 * the matching on-map UserStep where one exists.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UserInfo
        implements CommProcess {
    public int userid = -1;

    public String username = "?";
    public String guildname = "";
    byte level = 0; 
    public String title = "";
    public String ploy_title = "";
    public String putong_title = "";
    public String wuzhi_title = "";

    public byte image;
    public byte camp; //0无色，1红色
    int status;
    public byte qlevel;//Q币套装类型
    int maxHp = 1;
    /**
     * -1 marks hp as unknown; response 7 fills it from maxHp only while it is still -1, and NL
     * works the same way.
     */
    int hp = -1;
    int maxNL = 1;
    int NL = -1;
    public byte hlevel;//英雄等级
    public Prop prop;
    boolean isOnHorse;
    byte horseface;
    public byte armpic;//装备武器类型
    public static int exp;
    public static int maxexp = 1;
    public static int gold;
    public static int money;
    public static int practice;
    public static short time;
    public static byte grade;
    public static long attacktime;
    public static int myGold;
    /**
     * One shared step for the local player; the two-argument constructor replaces it.
     */
    public static UserStep mysefus = new UserStep();
    public static int newMailCount = 0;
    public static String passWord = "";
    public static String loginName = "";
    public static Item[] eq = new Item[8];
    public static String guildTitle = "";
    public static String consort = "";
    public static String chummy = "";
    public static String masterlvl = "";
    public static String master = "";
    public static int deed; //功德值
    public static int honor;//荣誉值
    public static int battlehonor;//战场荣誉值
    public static int pkvalue;//杀气
    public static int key;//钥匙
    //公会信息
    public static int guildvictory;//公会胜利
    public static int guildaction;//公会行动力
    public static int guildcredit;//公会贡献
    public static int guildtoken;//公会令牌
    public static int charm;
    public static byte guildlevel;
    public static String serverinfo = "?";
    /**
     * Keyed by Integer userid; each response 6 stores the parsed instance here.
     */
    public static Cache propCache = new Cache(16);
    public static Cache flashId = new Cache(); //存放闪烁的id
    public static Cache userCache = new Cache(); //存放近距离的id
    static int gengu;//根骨
    static int liliang;//力量
    static int huixin;//慧心
    static int shenfa;//身法
    static int tipo;//体魄
    static int qianneng;//潜能
    static int xiuwei;
    static boolean skSelf;
    static boolean skPoint;
    static boolean skTar;
    static boolean skZou;
    static boolean skbang;
    
    static boolean skContinue;
    static boolean sk14;
    static boolean sk34;
    static int effect;
    static boolean skContinue1;
    

    UserInfo() {
    }

    /**
     * Replaces the static mysefus for every instance, then initialises it for this uid and camp.
     */
    UserInfo(int uid, int camp) {
        userid = uid;
        mysefus = new UserStep();
        UserManage.initUserStep(mysefus, UserManage.meInfo, uid, camp);
    }

    /**
     * Returns the local player for its own id, else whatever userCache holds, possibly null.
     */
    public static UserInfo getUserInfo(int uid) {
        UserInfo f = null;
        if (uid == MyCanvas.myself.userid) {
            f = MyCanvas.myself;
        }
        else {
            f = (UserInfo) userCache.get(new Integer(uid));
        }
        return f;
    }

    /**
     * Never returns null: a matching team member is cached and returned; otherwise a propCache
     * entry or a new instance gets the id, is cached and the id is added to MyCanvas.flashId.
     */
    public static UserInfo getUserInfomation(int uid) {
        UserInfo f = getUserInfo(uid);
        if (f == null) {
            for (int i = 0; i < MyCanvas.teamMember.size(); i++) {
                UserInfo f1 = (UserInfo) MyCanvas.teamMember.elementAt(i);
                if (f1.userid == uid) {
                    userCache.add(new Integer(uid), f1);
                    return f1;
                }
            }
            if (f == null) {
                UserInfo f2 = (UserInfo) propCache.get(new Integer(uid));
                f = f2 == null ? new UserInfo() : f2;
                f.userid = uid;
                userCache.add(new Integer(uid), f);
                MyCanvas.flashId.add(new Integer(uid), null);
            }
        }
        return f;
    }

    /**
     * A propCache hit already has properties; otherwise a known or new instance is given the id
     * and getProperty may send request 6.
     */
    public static UserInfo userInfomation(int uid) {
        UserInfo f = (UserInfo) propCache.get(new Integer(uid));
        if (f == null) {
            f = getUserInfo(uid);
            f = f == null ? new UserInfo() : f;
            f.userid = uid;
            f.getProperty();
        }
        return f;
    }

    /**
     * The first call creates an empty Prop and sends request 6; later calls return that same
     * object, which stays empty until doResponse fills it.
     */
    public Prop getProperty() {
        if (prop == null) {
            prop = new Prop();
            MyCanvas.httpConnector.asyncRequest(UserInfo.this, 6);
        }
        return prop;
    }

    /**
     * Every request type sends only the userid.
     */
    public void doRequest(int task, DataOutputStream dos) {
        try {
            dos.writeInt(userid);
        }
        catch (Exception e) {}
    }

    public void doResponse(int task, DataInputStream dis) {
        try {
            if (task == 6) {
                int uid = dis.readInt();
                username = MyCanvas.readString(dis);
                // A positive uid replaces userid; 0 or negative keeps the current one, and -1 is
                // treated as the local player below.
                if (uid > 0) {
                    userid = uid;
                }
                title = MyCanvas.readString(dis);
                image = dis.readByte();
                camp = dis.readByte();
                if (prop == null)prop = new Prop();
                prop.type = dis.readByte();
                byte lv = level;
                level = dis.readByte();
                // Eight equipment slots; items go into the static eq only for the local player, so
                // other players' profiles never overwrite it.
                for (int i = 0; i < 8; i++) {
                    prop.equipment[i] = dis.readInt();
                    Item it = Item.getItem(prop.equipment[i]);
                    if (uid == -1 || MyCanvas.myself.userid == uid) {
                        eq[i] = it;
                    }
                }
                maxHp = dis.readInt();
                hp = dis.readInt();
                maxNL = dis.readShort();
                NL = dis.readShort();
                for (int i = 0; i < 11; i++) {
                    prop.property[i] = dis.readShort();
                }
                prop.suitattr = MyCanvas.readString(dis);
                horseface = dis.readByte();
                // A nonzero face is shifted by 16, e.g. 2 becomes 18; 0 stays 0.
                horseface = horseface > 0 ? (byte) (horseface + 16) : (byte) 0;
                ploy_title = MyCanvas.readString(dis);
                putong_title = MyCanvas.readString(dis);
                wuzhi_title = MyCanvas.readString(dis);
                // Cached under userid after the update above, so a non-positive uid caches under
                // the earlier id.
                propCache.add(new Integer(userid), this);
                // For the local player the six static attributes reset to 0 and camp, horse face
                // and image are copied into its step.
                if (uid == -1) {
                    mysefus.camp = camp;
                    mysefus.horseface = horseface;
                    liliang = 0;
                    gengu = 0;
                    tipo = 0;
                    huixin = 0;
                    shenfa = 0;
                    qianneng = 0;
                    MyCanvas.myself.mysefus.picID = image;
                }
                mysefus.id = MyCanvas.myself.userid;
                // UiManage is told only after every field is set.
                UiManage.propsArrived(this);
            }
            else if (task == 7) {
                // read returns one unsigned byte, 0..255, or -1 at end of stream, which skips the
                // loop.
                int size = dis.read();
                for (int i = 0; i < size; i++) {
                    int uid = dis.readInt();
                    UserInfo info = getUserInfomation(uid);
                    info.username = MyCanvas.readString(dis);
                    info.guildname = MyCanvas.readString(dis);
                    info.title = MyCanvas.readString(dis);
                    info.image = dis.readByte();
                    info.level = dis.readByte();
                    info.maxHp = dis.readInt();
                    info.maxNL = dis.readShort();
                    // Current values come from the maxima only while still -1, so known hp and NL
                    // are kept.
                    if (info.hp == -1)info.hp = info.maxHp;
                    if (info.NL == -1)info.NL = info.maxNL;
                    UserStep me = UserManage.getNearUserStep(uid);
                    if (me != null) {
                        me.picID = info.image;
                    }
                }
            }
            //升级
            else if (task == 12) {
                int userid = dis.readInt();
                byte hlevel = dis.readByte();
                int maxHp = dis.readInt();
                short maxNL = dis.readShort();
                UserInfo f = getUserInfo(userid);
                if (f != null) {
                    f.userid = userid;
                    // The level-up effect plays on the nearby step only when the level rises by
                    // exactly one, e.g. 9 to 10 but not 9 to 11.
                    if (hlevel - f.level == 1) {
                        UserStep me = UserManage.getNearUserStep(userid);
                        if (me != null) {
                            GameSkill.addSkill(me.attackedVector, GameSkill.update, (byte) 0, (byte) 0, (byte) -1);
                        }
                    }

                    f.level = hlevel;
                    // A full bar grows with the new maximum: 100/100 with max 120 gives 120/120,
                    // but 80/100 gives 80/120.
                    if (f.maxHp == f.hp) {
                        f.hp = maxHp;
                        f.maxHp = maxHp;
                    }
                    else {
                        f.maxHp = maxHp;
                    }
                    if (f.maxNL == f.NL) {
                        f.NL = maxNL;
                        f.maxNL = maxNL;
                    }
                    else {
                        f.maxNL = maxNL;
                    }
                }
            }
            //加血
            else if (task == 14) {
                int userid = dis.readInt();
                int hp = dis.readInt();
                short NL = dis.readShort();
                int status = dis.readInt();
                UserInfo f = getUserInfo(userid);
                if (f != null) {
                    if (userid == MyCanvas.myself.userid) {
                        // An update for the local player clears its step's isFire flag.
                        MyCanvas.myself.mysefus.isFire = false;
                    }

                    f.userid = userid;
                    f.hp = hp;
                    f.NL = NL;
                    f.status = status;
                    UserStep me = UserManage.getNearUserStep(userid);
                    if (me != null) {
                        me.hp = f.hp;
                        me.status = f.status;
                        UserManage.setbuff(me);
                    }
                    // An hp above the maximum raises the maximum, so hp never shows above it.
                    if (f.maxHp < f.hp) {
                        f.maxHp = f.hp;
                    }
                }
            }
        }
        catch (Exception e) {}
    }

}

/*
 * Holds the static skill table and the action descriptors it uses, counts skill cooldowns down,
 * and turns a skill index into queued action records on a user. Each skillObejct row is selected
 * by skill index and holds a 4-byte descriptor (or null), an int pair {counter, full value} and a
 * Byte. coolSkill walks every row and hands each cooldown pair to publicCoolSkill. addSRNum reads
 * one row and calls addSkill, which builds 5-byte records and appends them to the user's
 * roleVector, skillVector or buffVector, or to the target's attackedVector. The int pairs,
 * publicCool and the non-final monstNomal are shared mutable static state.
 */
package com.talvevan.xiayi1;

import java.util.Vector;

/**
 * Every member is static, so the table and the cooldown counters are one copy for the whole
 * program.
 */
public class GameSkill {
    /**
     * Skill indices into skillObejct, which has 124 rows (0 to 123). Several match the row holding
     * the descriptor of the same letters, for example LHQ = 1 with row 1 holding SKlhq, and ZFZ =
     * 41 with row 41 holding SKzfz.
     */
    static final byte BDGT = 83;
    static final byte BFQT = 107;
    static final byte BYJ = 46;
    static final byte BZCQ = 109;
    static final byte CHJ = 28;
    static final byte CHZ = 61;
    static final byte CJBC = 74;
    static final byte CTZY = 104;
    static final byte CYC = 91;
    static final byte DBZ = 12;
    static final byte DLCD = 75;
    static final byte DZXY = 66;
    static final byte FDCX = 118;
    static final byte FGPD = 8;
    static final byte FKWZ = 117;
    static final byte FLJ = 63;
    static final byte FLZT = 79;
    static final byte FSS = 45;
    static final byte FYES = 103;
    static final byte GAGH = 119;
    static final byte HDS = 51;
    static final byte HFS = 122;
    static final byte HSQJ = 111;
    static final byte HSQK = 73;
    static final byte HSY = 123;
    static final byte HXJ = 24;
    static final byte HYJ = 32;
    static final byte HYLX = 42;
    static final byte HYYQ = 48;
    static final byte HZY = 121;
    static final byte JGBH = 9;
    static final byte JGFM = 11;
    static final byte JMZ = 70;
    static final byte JQHY = 113;
    static final byte JQJ = 87;
    static final byte JRLW = 85;
    static final byte JSHH = 112;
    static final byte KHDX = 94;
    static final byte KHS = 77;
    static final byte KLZ = 64;
    static final byte LDS = 71;
    static final byte LHQ = 1;
    static final byte LXC = 92;
    static final byte MDXF = 69;
    static final byte MFZ = 49;
    static final byte MHT = 26;
    static final byte MWZ = 6;
    static final byte MZYQ = 106;
    static final byte NEF = 100;
    static final byte NZQK = 67;
    static final byte PFS = 44;
    static final byte PFZ = 52;
    static final byte PJQ = 22;
    static final byte PLS = 72;
    static final byte PTXF = 5;
    static final byte PZKS = 86;
    static final byte QLCS = 80;
    static final byte QLS = 4;
    static final byte QLSW = 78;
    static final byte QSQ = 27;
    static final byte RLZ = 7;
    static final byte RSJ = 25;
    static final byte RYSX = 62;
    static final byte RZR = 84;
    static final byte SBYS = 110;
    static final byte SFS = 50;
    static final byte SJSQL = 102;
    static final byte SLBW = 76;
    static final byte SMMF = 47;
    static final byte SRWG = 101;
    static final byte SRWM = 108;
    static final byte SXJ = 23;
    static final byte SZH = 3;
    static final byte TGDX = 93;
    static final byte TLC = 21;
    static final byte TXWG = 82;
    static final byte TZZT = 29;
    static final byte TZZY = 31;
    static final byte WSZ = 10;
    static final byte WXCD = 120;
    static final byte WZZB = 115;
    static final byte XLCD = 114;
    static final byte XLFH = 2;
    static final byte XLHX = 90;
    static final byte XLJX = 89;
    static final byte YFSG = 43;
    static final byte YHJM = 65;
    static final byte YJXR = 88;
    static final byte YLJ = 30;
    static final byte YYDL = 116;
    static final byte ZFZ = 41;
    static final byte ZRWJ = 105;
    static final byte ZWDK = 68;
    /**
     * Lowercase constants form separate groups that share one number space, so equal values carry
     * no shared meaning; for example assistLight, onlyAttack, XLFH and sunfaContinue are all 2.
     */
    static final byte actionAdd = 14;
    static final byte assistLight = 2;
    static final byte attackDownFan = 22;
    static final byte attackDownSpear = 8;
    static final byte attackLeftFan = 24;
    static final byte attackLeftSpear = 10;
    static final byte attackUpFan = 23;
    static final byte attackUpSpear = 9;
    static final byte chuansong = 7;
    static final byte elsType = 0;
    static final byte fanLight = 4;
    static final byte fistLight = 5;
    static final byte friendTar = 4;
    /**
     * Each fan action number is its spear counterpart plus 14, for example gatherDownSpear 11 and
     * gatherDownFan 25. This is the same step that addSkill adds per unit of its rol argument.
     */
    static final byte gatherDownFan = 25;
    static final byte gatherDownSpear = 11;
    static final byte gatherLeftFan = 27;
    static final byte gatherLeftSpear = 13;
    static final byte gatherUpFan = 26;
    static final byte gatherUpSpear = 12;
    static final byte gunLight = 11;
    static final byte horseSk1 = 81;
    static final byte horseSkill = 10;
    static final byte horseStand = 0;
    static final byte horseWalk = 1;
    static final byte jiLight = 14;
    static final byte knifeLight = 6;
    static final byte light = 1;
    static final byte lightshine = 9;
    static final byte load = 8;
    static final byte manA = 1;
    static final byte manB = 3;
    static final byte monstAttackDown = 6;
    static final byte monstAttackLeft = 8;
    static final byte monstAttackUp = 7;
    static final byte monstStandDown = 0;
    static final byte monstStandLeft = 2;
    static final byte monstStandUp = 1;
    static final byte monstWalkDown = 3;
    static final byte monstWalkLeft = 5;
    static final byte monstWalkUp = 4;
    static final byte mySelf = 1;
    static final byte noSunfa = 0;
    static final byte nomalAttack = 0;
    static final byte onHorse = 10;
    static final byte onNewHorse = 11;
    static final byte onlyAttack = 2;
    static final byte pz = 37;
    static final byte renLight = 13;
    static final byte select = 111;
    static final byte sitFan = 18;
    static final byte sitSpear = 4;
    static final byte skillDownFan = 28;
    static final byte skillDownSpear = 14;
    static final byte skillLeftFan = 30;
    static final byte skillLeftSpear = 16;
    static final byte skillUpFan = 29;
    static final byte skillUpSpear = 15;
    static final byte spearLight = 3;
    static final byte standDownFan = 19;
    static final byte standDownSpear = 5;
    static final byte standLeftFan = 21;
    static final byte standLeftSpear = 7;
    static final byte standUpFan = 20;
    static final byte standUpSpear = 6;
    static final byte sunfaContinue = 2;
    static final byte sunfaContinue1 = 10;
    static final byte sunfaNull = 1;
    static final byte sunfaPoint = 5;
    static final byte sunfaSelf = 3;
    static final byte sunfaTar = 4;
    static final byte sunfaZou = 6;
    static final byte sunfabang = 7;
    static final byte sunfahp14 = 8;
    static final byte sunfahp34 = 9;
    static final byte swordLight = 12;
    static final byte waitFan = 17;
    static final byte waitSpear = 3;
    /**
     * Direction offsets run Down 0, Up 1, Left 2, which is the order of the Down, Up and Left
     * members inside each spear, fan and monster action family.
     */
    static final byte walkDown = 0;
    static final byte walkLeft = 2;
    static final byte walkUp = 1;
    static final byte womanA = 0;
    static final byte womanB = 2;
    /**
     * Monster base action; its second byte 6 equals monstAttackDown, so a direction offset of 1 or
     * 2 in addSkill gives monstAttackUp or monstAttackLeft. It is the only descriptor here not
     * declared final.
     */
    static byte[] monstNomal = { 0, 6, 0, 0 };
    /**
     * Base descriptors for a player's gather, skill and normal-attack actions; their second bytes
     * are gatherDownSpear 11, skillDownSpear 14 and attackDownSpear 8, before the direction and
     * rol offsets.
     */
    static final byte[] roleGather = { 0, 11, 0, 0 };
    static final byte[] roleSpearSK = { 0, 14, 0, 0 };
    static final byte[] roleSpearNomal = { 0, 8, 0, 0 };
    /**
     * Every descriptor has four bytes. addSkill copies bytes 0, 2 and 3 unchanged into each record
     * and offsets only byte 1, so the same array can be shared by many skillObejct rows.
     */
    static final byte[] SKhorse1 = { 10, 0, 0, 0 };
    static final byte[] SKjgbh = { 2, 0, 0, 0 };
    static final byte[] SKqls = { 2, 1, -8, -8 };
    static final byte[] SKsxj = { 2, 2, -8, -8 };
    static final byte[] SKhxj = { 2, 3, -8, -8 };
    static final byte[] SKfss = { 2, 4, 0, 0 };
    static final byte[] SKrlz = { 2, 5, 0, 0 };
    static final byte[] SKmwz = { 2, 6, 0, 0 };
    static final byte[] SKsmmf = { 2, 7, 0, 0 };
    static final byte[] SKzfz = { 6, 0, -8, -8 };
    static final byte[] SKhylx = { 6, 1, -8, -8 };
    static final byte[] SKyfsg = { 6, 2, -8, -8 };
    static final byte[] SKmfz = { 6, 3, 0, 0 };
    static final byte[] SKpfz = { 6, 4, 0, 0 };
    static final byte[] SKlhq = { 5, 0, 0, 0 };
    static final byte[] SKbyj = { 5, 3, 0, 0 };
    static final byte[] SKszh = { 5, 4, -8, -8 };
    static final byte[] SKxlfh = { 5, 5, -8, -8 };
    static final byte[] SKchz = { 4, 0, 0, 0 };
    static final byte[] SKflj = { 4, 3, -8, -8 };
    static final byte[] SKklz = { 4, 4, -8, -8 };
    static final byte[] SKlds = { 4, 5, -8, -8 };
    static final byte[] SKtlc = { 3, 0, 0, 0 };
    static final byte[] SKylj = { 3, 3, 0, 0 };
    static final byte[] SKpjq = { 3, 6, 0, 0 };
    static final byte[] SKqsq = { 3, 7, 0, 0 };
    static final byte[] SKmht = { 3, 10, -8, -8 };
    static final byte[] SKpls = { 11, 0, 0, 0 };
    static final byte[] SKhsqk = { 11, 3, -8, -8 };
    static final byte[] SKdlcd = { 11, 4, 0, 0 };
    static final byte[] SKslbw = { 11, 5, -8, -8 };
    static final byte[] SKflzt = { 11, 7, 0, 0 };
    static final byte[] SKqlcs = { 11, 6, 0, 0 };
    static final byte[] SKrzr = { 12, 0, 0, 0 };
    static final byte[] SKjrlw = { 12, 3, -8, -8 };
    static final byte[] SKjqj = { 12, 4, 0, 0 };
    static final byte[] SKcyc = { 12, 5, 0, 0 };
    static final byte[] SKlxc = { 12, 6, 0, 0 };
    static final byte[] SKnef = { 13, 0, 0, 0 };
    static final byte[] SKsjsql = { 13, 3, -8, -8 };
    static final byte[] SKctzy = { 13, 4, 0, 0 };
    static final byte[] SKfyzs = { 13, 7, 0, 0 };
    static final byte[] SKzrwj = { 13, 8, 0, 0 };
    static final byte[] SKsrwg = { 13, 9, 0, 0 };
    static final byte[] SKbzcq = { 13, 11, 0, 0 };
    static final byte[] SKbfqt = { 13, 14, 0, 0 };
    static final byte[] SKmzyq = { 13, 15, 0, 0 };
    static final byte[] SKsrwm = { 13, 17, 0, 0 };
    static final byte[] SKsbys = { 14, 0, 0, 0 };
    static final byte[] SKhsqj = { 14, 3, -8, -8 };
    static final byte[] SKfkwz = { 14, 4, 0, 0 };
    static final byte[] SKjqhy = { 14, 5, 0, 0 };
    static final byte[] SKwzzb = { 14, 8, 0, 0 };
    static final byte[] SKyydl = { 14, 9, 0, 0 };
    static final byte[] SKgagh = { 14, 11, 0, 0 };
    static final byte[] SKwxcd = { 14, 13, 0, 0 };
    static final byte[] SKxlcd = { 14, 14, 0, 0 };
    static final byte[] SKjshh = { 14, 15, 0, 0 };
    static final byte[] SKfdcx = { 14, 17, 0, 0 };
    static final byte[] loading = { 8, 0, 0, 0 };
    static final byte[] update = { 9, 0, 0, 0 };
    /**
     * Reused as the descriptor of several skill rows (5, 8, 25, 28, 32, 69, 74 and 88), so those
     * skills differ only in their cooldown pair, their Byte and the branch addSRNum takes for
     * them.
     */
    static final byte[] addBlood = { 9, 47, 0, 0 };
    static final byte[] lightIndex1 = { 1, 0, 0, 0 };
    static final byte[] lightIndex2 = { 1, 1, 0, 0 };
    static final byte[] SKattacked = { 1, 2, 0, 0 };
    static final byte[] SKjq = { 1, 3, 0, 0 };
    static final byte[] HYYQbuf = { 1, 7, 0, 0 };
    static final byte[] QLSbuf = { 1, 5, 0, 0 };
    static final byte[] HXJbuf = { 1, 6, 0, 0 };
    static final byte[] PFSbuf = { 1, 4, 0, 0 };
    static final byte[] HDSbuff = { 1, 8, 0, 0 };
    static final byte[] PJQSbuf = { 1, 9, 0, 0 };
    static final byte[] SKsfs = { 1, 10, -8, -8 };
    static final byte[] SKhds = { 1, 11, -8, -8 };
    static final byte[] CHUANSONG = { 7, 0, 0, 0 };
    static final byte[] ActionSelect = { 111, 0, 0, 0 };
    static final byte[] skillType = { 2, 2, 2, 2, 2, 4, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 4, 2, 2,
            1, 1, 2, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 1, 2, 2, 2, 1, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 2, 1, 2,
            2, 1, 2, 2, 1, 1, 2, 2, 2, 2, 1, 2, 2, 1, 1, 2, 2, 2, 2, 2, 2, 2, 1, 2, 1, 1, 1, 2, 2, 2, 2, 0, 0, 0, 0, 0,
            2, 1, 2, 1, 2, 2, 1, 1, 2, 2, 2, 2, 1, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 2 };
    /**
     * Read by addSRNum at the skill index: only a 0 here lets a player's gather and skill role
     * actions be queued. It must have at least as many entries as skillObejct, because the index
     * is only range-checked against skillObejct.
     */
    static final byte[] skillTJ = { 0, 0, 0, 0, 6, 0, 1, 1, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 0, 0, 0,
            0, 1, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 4, 0, 1, 3, 0, 1, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0,
            0, 5, 5, 5, 5, 5, 5, 0, 0, 0, 1, 1, 1, 1, 1, 10, 10, 1, 1, 1, 0, 0, 1, 7, 1, 1, 1, 8, 9, 9, 8, 0, 0, 0, 0,
            0, 0, 1, 0, 5, 5, 5, 5, 5, 5, 0, 0, 0, 1, 0, 4, 0, 1, 3, 0, 1, 5, 1, 1, 1 };
    /**
     * Row i belongs to skill i: {descriptor, {counter, full}, Byte}. Rows 13–20, 33–40, 53–60 and
     * 95–99 are fully null; coolSkill skips them, and none of their indices has a case in
     * addSRNum's switch. Row 0 has a cooldown but a null descriptor; it is reached only through
     * addSRNum's index-0 branch, which never reads the descriptor. Every non-null row gets its own
     * int pair, so counting down one skill never changes another.
     */
    static Object skillObejct[][] = { { null, new int[] { 2000, 2000 }, new Byte((byte) 2) },
            { SKlhq, new int[] { 2000, 2000 }, new Byte((byte) 2) },
            { SKxlfh, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKszh, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKqls, new int[] { 60000, 60000 }, new Byte((byte) 4) },
            { addBlood, new int[] { 8000, 8000 }, new Byte((byte) 4) },
            { SKmwz, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKrlz, new int[] { 30000, 30000 }, new Byte((byte) 0) },
            { addBlood, new int[] { 5000, 5000 }, new Byte((byte) 0) },
            { SKjgbh, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKrlz, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKmwz, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKrlz, new int[] { 30000, 30000 }, new Byte((byte) 0) }, { null, null, null }, { null, null, null }, { null, null, null },
            { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null },
            { SKtlc, new int[] { 2000, 2000 }, new Byte((byte) 2) },
            { SKpjq, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKsxj, new int[] { 30000, 30000 }, new Byte((byte) 4) },
            { SKhxj, new int[] { 60000, 60000 }, new Byte((byte) 4) },
            { addBlood, new int[] { 8000, 8000 }, new Byte((byte) 4) },
            { SKmht, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKqsq, new int[] { 60000, 60000 }, new Byte((byte) 4) },
            { addBlood, new int[] { 5000, 5000 }, new Byte((byte) 4) },
            { SKjgbh, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKylj, new int[] { 2000, 2000 }, new Byte((byte) 2) },
            { SKmwz, new int[] { 500, 500 }, new Byte((byte) 0) },
            { addBlood, new int[] { 30000, 30000 }, new Byte((byte) 4) }, { null, null, null }, { null, null, null },
            { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null },
            { null, null, null }, { SKzfz, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKhylx, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKyfsg, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKrlz, new int[] { 30000, 30000 }, new Byte((byte) 0) },
            { SKfss, new int[] { 15000, 15000 }, new Byte((byte) 4) },
            { SKbyj, new int[] { 500, 500 }, new Byte((byte) 4) },
            { SKsmmf, new int[] { 90000, 90000 }, new Byte((byte) 4) },
            { SKrlz, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKmfz, new int[] { 500, 500 }, new Byte((byte) 4) },
            { SKsfs, new int[] { 60000, 60000 }, new Byte((byte) 4) },
            { SKhds, new int[] { 30000, 30000 }, new Byte((byte) 4) },
            { SKpfz, new int[] { 16000, 16000 }, new Byte((byte) 4) }, { null, null, null }, { null, null, null }, { null, null, null },
            { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null },
            { SKchz, new int[] { 2000, 2000 }, new Byte((byte) 2) },
            { SKmwz, new int[] { 120000, 120000 }, new Byte((byte) 0) },
            { SKflj, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKklz, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKrlz, new int[] { 30000, 30000 }, new Byte((byte) 0) },
            { SKrlz, new int[] { 30000, 30000 }, new Byte((byte) 4) },
            { SKsxj, new int[] { 60000, 60000 }, new Byte((byte) 4) },
            { SKjgbh, new int[] { 30000, 30000 }, new Byte((byte) 0) },
            { addBlood, new int[] { 30000, 30000 }, new Byte((byte) 0) },
            { SKhxj, new int[] { 60000, 60000 }, new Byte((byte) 4) },
            { SKlds, new int[] { 15000, 15000 }, new Byte((byte) 4) },
            { SKpls, new int[] { 2000, 2000 }, new Byte((byte) 2) },
            { SKhsqk, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { addBlood, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKdlcd, new int[] { 30000, 30000 }, new Byte((byte) 2) },
            { SKslbw, new int[] { 30000, 30000 }, new Byte((byte) 4) },
            { SKqls, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKmwz, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKflzt, new int[] { 30000, 30000 }, new Byte((byte) 2) },
            { SKqlcs, new int[] { 30000, 30000 }, new Byte((byte) 2) },
            { SKhorse1, new int[] { 0, 0 }, new Byte((byte) 0) },
            { SKsmmf, new int[] { 60000, 60000 }, new Byte((byte) 4) },
            { SKsfs, new int[] { 60000, 60000 }, new Byte((byte) 2) },
            { SKrzr, new int[] { 2000, 2000 }, new Byte((byte) 2) },
            { SKjrlw, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKmwz, new int[] { 60000, 60000 }, new Byte((byte) 0) },
            { SKjqj, new int[] { 5000, 5000 }, new Byte((byte) 2) },
            { addBlood, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKrlz, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKmwz, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKcyc, new int[] { 40000, 40000 }, new Byte((byte) 2) },
            { SKlxc, new int[] { 20000, 20000 }, new Byte((byte) 2) },
            { SKsfs, new int[] { 20000, 20000 }, new Byte((byte) 2) },
            { SKsfs, new int[] { 40000, 40000 }, new Byte((byte) 2) }, { null, null, null }, { null, null, null },
            { null, null, null }, { null, null, null }, { null, null, null },
            { SKnef, new int[] { 2000, 2000 }, new Byte((byte) 2) },
            { SKsrwg, new int[] { 120000, 120000 }, new Byte((byte) 0) },
            { SKsjsql, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKfyzs, new int[] { 30000, 30000 }, new Byte((byte) 0) },
            { SKctzy, new int[] { 30000, 30000 }, new Byte((byte) 4) },
            { SKzrwj, new int[] { 60000, 60000 }, new Byte((byte) 4) },
            { SKmzyq, new int[] { 30000, 30000 }, new Byte((byte) 0) },
            { SKbfqt, new int[] { 30000, 30000 }, new Byte((byte) 0) },
            { SKsrwm, new int[] { 60000, 60000 }, new Byte((byte) 4) },
            { SKbzcq, new int[] { 15000, 15000 }, new Byte((byte) 4) },
            { SKsbys, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKhsqj, new int[] { 2000, 2000 }, new Byte((byte) 4) },
            { SKjshh, new int[] { 30000, 30000 }, new Byte((byte) 0) },
            { SKjqhy, new int[] { 15000, 15000 }, new Byte((byte) 4) },
            { SKxlcd, new int[] { 500, 500 }, new Byte((byte) 4) },
            { SKwzzb, new int[] { 90000, 90000 }, new Byte((byte) 4) },
            { SKyydl, new int[] { 500, 500 }, new Byte((byte) 0) },
            { SKfkwz, new int[] { 500, 500 }, new Byte((byte) 4) },
            { SKfdcx, new int[] { 60000, 60000 }, new Byte((byte) 4) },
            { SKgagh, new int[] { 30000, 30000 }, new Byte((byte) 4) },
            { SKwxcd, new int[] { 20000, 20000 }, new Byte((byte) 4) },
            { SKhorse1, new int[] { 0, 0 }, new Byte((byte) 0) },
            { SKhorse1, new int[] { 0, 0 }, new Byte((byte) 0) },
            { SKhorse1, new int[] { 0, 0 }, new Byte((byte) 0) } };

    /**
     * Has the same {counter, full} form as the table's cooldowns, but it lies outside skillObejct,
     * so coolSkill never updates it. It changes only when it is passed to publicCoolSkill
     * directly.
     */
    static int publicCool[] = { 2000, 2000 };

    /**
     * Advances one {counter, full} pair by pastTime. A pair whose two slots are equal stays idle,
     * so a cooldown starts only when another part of the program lowers slot 0. Example for {2000,
     * 2000} with slot 0 set to 500: pastTime 120 leaves 380; then pastTime 400 is at least 380, so
     * slot 0 returns to 2000 and the pair is idle again.
     */
    static void publicCoolSkill(int pastTime, int[] coolTime) {
        // Equal slots mean idle. This check also keeps the pairs with a full value of 0 (the horse
        // rows) from ever changing.
        if (coolTime[0] == coolTime[1])
            return;
        // Slot 0 is reset to the full value rather than reduced below zero, and once reset the
        // pair sits at the idle state checked above.
        if (coolTime[0] <= pastTime)
            coolTime[0] = coolTime[1];
        else
            coolTime[0] -= pastTime;
    }

    /**
     * Advances every cooldown in the table by the same elapsed time, in row order; the rows are
     * independent, so the order has no effect.
     */
    static void coolSkill(int pastTime) {
        for (int i = 0; i < skillObejct.length; i++) {
            Object skills[] = skillObejct[i];
            // Skips the fully null rows, whose missing pair would otherwise make the cast and the
            // array access fail.
            if (skills[1] != null)
                publicCoolSkill(pastTime, (int[]) skills[1]);
        }
    }

    /**
     * Appends one new 5-byte record {group, action[1] + d + 14 * rol, action[2], action[3], index}
     * to v. Example: roleGather with d = 2 and rol = 1 gives 11 + 2 + 14 = 27, which is
     * gatherLeftFan. The sum is cast to byte, so values above 127 wrap. A null action or v throws
     * NullPointerException.
     */
    static void addSkill(Vector v, byte[] action, byte d, byte rol, byte index) {
        v.addElement(new byte[] { action[0],
                (byte) (action[1] + d + 14 * rol),
                action[2], action[3], index });
    }

    /**
     * Queues the records for one use of skill index by user ur, with ad as the direction offset
     * for the role action. Role animation records come first, then the switch adds effect records,
     * grouped by index, to the user's own vectors or to the target's. An index outside 0 to 123
     * returns silently with nothing queued.
     */
    static void addSRNum(UserStep ur, int index, int ad) {
        // The bound comes from skillObejct only, so skillTJ needs at least as many entries for the
        // later lookup to stay in range.
        if (index > skillObejct.length - 1 || index < 0) {
            return;
        }

        // sk is null for row 0 and for the fully null rows. The switch has no case for any of
        // those indices, so a null sk never reaches addSkill.
        byte[] sk;
        Object skill[] = skillObejct[index];
        if (skill[0] != null) {
            sk = ((byte[]) skill[0]);
        } else {
            sk = null;
        }

        // For the user's own entry and near entries, index 0 queues one normal-attack record
        // (roleSpearNomal offset by ad and profession). Monster entries get one monstNomal record
        // for any index. Other types get no role record, but still go through the switch.
        if (ur.type == UserManage.meInfo || ur.type == UserManage.nearInfo) {
            // For a nonzero index the role records are queued only when skillTJ is 0 for that
            // index; otherwise this step adds nothing.
            if (index != 0)
            {
                // only skills without a special action get the gather and skill actions
                if (skillTJ[index] == 0) {
                    if (ur.type == UserManage.meInfo || ur.type == UserManage.nearInfo) {
                        // A weapon value from 90 to 94 gets one gather record; any other value
                        // gets eight copies of the same record. In both cases one skill record
                        // follows.
                        if (ur.weap < 90 || ur.weap > 94) {
                            for (int i = 0; i < 8; i++)
                                addSkill(ur.roleVector, roleGather, (byte) ad,
                                        ur.profession, (byte) index);
                        } else
                            addSkill(ur.roleVector, roleGather, (byte) ad,
                                    ur.profession, (byte) index);
                    } else {
                        for (int i = 0; i < 8; i++)
                            addSkill(ur.roleVector, roleGather, (byte) ad,
                                    ur.profession, (byte) index);
                    }
                    // The skill record always comes after the gather records, so readers of
                    // roleVector see gather before skill.
                    addSkill(ur.roleVector, roleSpearSK, (byte) ad,
                            ur.profession, (byte) index);
                }
            } else
                addSkill(ur.roleVector, roleSpearNomal, (byte) ad,
                        ur.profession, (byte) index);
        } else if (ur.type == UserManage.monstInfo)
            addSkill(ur.roleVector, monstNomal, (byte) ad, ur.profession,
                    (byte) index);
        // Each group of cases below chooses which vectors get the effect records. Descriptor bytes
        // are never offset by ad here, except in the first group.
        switch (index) {
        // Self-cast group: an SKjq record with index -1, then the skill's own descriptor, both on
        // the user's skillVector. This is the only group that passes ad, so its descriptor's byte
        // 1 is shifted by the direction.
        case 1:
        case 21:
        case 27:
        case 30:
        case 61:
        case 72:
        case 81:
        case 84:
        case 100:
        case 104:
        case 109:
        case 110:
        case 113:
            // The -1 index marks this record as not belonging to any skill row.
            addSkill(ur.skillVector, SKjq, (byte) 0, (byte) 0, (byte) -1);
            addSkill(ur.skillVector, sk, (byte) ad, (byte) 0, (byte) index);
            break;
        // Targeted group with a cast record: SKjq goes on the user's skillVector and the
        // descriptor on the target's attackedVector. Without a target nothing is queued here,
        // although the role records above are already in place.
        case 2:
        case 3:
        case 22:
        case 26:
        case 41:
        case 42:
        case 43:
        case 47:
        case 50:
        case 63:
        case 64:
        case 73:
        case 76:
        case 82:
        case 85:
        case 102:
        case 111:
        case 115:
        case 118:
            // The null check comes first because targetUs is read for its attackedVector.
            if (ur.targetUs != null) {
                addSkill(ur.skillVector, SKjq, (byte) 0, (byte) 0, (byte) -1);
                addSkill(ur.targetUs.attackedVector, sk, (byte) 0, (byte) 0,
                        (byte) index);
            }
            break;
        // Targeted group with no cast record: only the target's attackedVector receives the
        // descriptor, and only when a target is set.
        case 4:
        case 23:
        case 24:
        case 46:
        case 49:
        case 51:
        case 52:
        case 66:
        case 67:
        case 70:
        case 71:
        case 75:
        case 79:
        case 80:
        case 83:
        case 87:
        case 91:
        case 92:
        case 93:
        case 94:
        case 105:
        case 108:
        case 114:
        case 117:
        case 119:
        case 120:
            if (ur.targetUs != null) {
                addSkill(ur.targetUs.attackedVector, sk, (byte) 0, (byte) 0,
                        (byte) index);
            }
            break;
        // These three indices are rows whose descriptor is addBlood. The record lands on the
        // target when the target is the user's own entry or a near entry; otherwise, including
        // when there is no target, it lands on the caster's own skillVector. SKjq is queued on the
        // caster in both cases.
        case 5:
        case 25:
        case 28:
            // Checking targetUs before reading its type avoids a NullPointerException when there
            // is no target.
            if (ur.targetUs != null
                    && (ur.targetUs.type == UserManage.nearInfo || ur.targetUs.type == UserManage.meInfo)) {
                addSkill(ur.skillVector, SKjq, (byte) 0, (byte) 0, (byte) -1);
                addSkill(ur.targetUs.attackedVector, sk, (byte) 0, (byte) 0,
                        (byte) index);
            } else {
                addSkill(ur.skillVector, SKjq, (byte) 0, (byte) 0, (byte) -1);
                addSkill(ur.skillVector, sk, (byte) 0, (byte) 0, (byte) index);
            }
            break;
        // Buff group: one record on the caster's buffVector, with no cast record and no target
        // check.
        case 6:
        case 7:
        case 9:
        case 10:
        case 11:
        case 12:
        case 29:
        case 31:
        case 44:
        case 48:
        case 62:
        case 65:
        case 68:
        case 69:
        case 74:
        case 77:
        case 78:
        case 86:
        case 88:
        case 89:
        case 90:
        case 101:
        case 103:
        case 106:
        case 107:
        case 112:
        case 116:
            addSkill(ur.buffVector, sk, (byte) 0, (byte) 0, (byte) index);
            break;
        // Like the self-cast group, but with no direction offset on the descriptor.
        case 8:
            addSkill(ur.skillVector, SKjq, (byte) 0, (byte) 0, (byte) -1);
            addSkill(ur.skillVector, sk, (byte) 0, (byte) 0, (byte) index);
            break;
        // Needs a target to be set, yet the single record goes on the caster's skillVector, with
        // no SKjq record before it.
        case 32:
            if (ur.targetUs != null) {
                addSkill(ur.skillVector, sk, (byte) 0, (byte) 0, (byte) index);
            }
            break;
        // Needs a target, then queues SKjq and the descriptor on the caster's skillVector, not on
        // the target.
        case 45:
            if (ur.targetUs != null) {
                addSkill(ur.skillVector, SKjq, (byte) 0, (byte) 0, (byte) -1);
                addSkill(ur.skillVector, sk, (byte) 0, (byte) 0, (byte) index);
            }
            break;
        // Index 0, the fully null rows and any index not listed above queue no effect records.
        default:
            break;
        }

    }
}

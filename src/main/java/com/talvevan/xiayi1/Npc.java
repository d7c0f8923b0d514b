/*
 * Keeps one non-player character's interaction data and turns it into a menu of numeric option
 * codes, the labels for those codes, and the actions taken when one is picked. initMenu fills
 * menuList with Object[] entries whose first element is a Byte code chosen from the magnitude of
 * type; entries with code 0 carry a Task as their second element. getData and initMenu queue
 * server commands through MyCanvas.httpConnector with this object as the handler, so doRequest
 * writes the NPC id and doResponse parses the reply into serverList, menuList, helpList or the
 * shared Item lists. Per-NPC server lists are shared through the static serverCache keyed by the
 * id as a Short, and the init flag keeps the menu from being rebuilt until removeNpcMenu(true)
 * clears it. initnpc has to run before setState or testNpcState, which write the state of the
 * UserStep it creates.
 */
package com.talvevan.xiayi1;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Implements CommProcess so the connector can hand this object both the outgoing request stream
 * and the reply stream for each command it queued; one instance serves several commands, told
 * apart by cmd.
 */
public class Npc implements CommProcess {
    /**
     * Guild actions indexed by menu code minus 21 in both enterNpcMenu and memuName: code 21 is
     * index 0 (leave guild) and code 25 is index 4 (donate 10,000).
     */
    static final String[] guildS = new String[]{"退出帮会", "解散帮会", "升级帮会", "捐献2千", "捐献1万"};
    /**
     * Relationship actions indexed by menu code minus 40, so codes 40 to 46 cover all seven
     * entries; code 44, for example, reads index 4, the bride-price task.
     */
    static final String[] connectionS = new String[]{"拜师", "申请结婚", "申请离婚", "举办婚宴", "彩礼任务", "爱神任务", "证婚任务"};
    /**
     * Ranking names for codes 67 and 68, indexed by code minus 67.
     */
    static final String[] rankNames = new String[]{"英雄榜", "恶人榜"};
    /**
     * School names for the learning codes 2 to 9, indexed by code minus 2; memuName also indexes
     * it by the player's property type minus 2 once a school has been chosen.
     */
    static final String[] schools = new String[]{"南少林", "襄阳卫", "清风寨", "慕容府", "污衣帮", "六扇门", "逍遥宫", "神机营"};
    /**
     * Crafting and repair labels indexed by code minus 84 for codes 84 to 94; enterNpcMenu passes
     * the same offset to UI state 158, and codes 102 and 122 use indices 12 and 13, whose labels
     * match memuName for those codes.
     */
    static final String[] Composes = new String[]{"材料合成", "装备打孔", "装备镶嵌", "宝石分离", "装备强化", "宝石合成", "装备升级", "装备精炼", "装备拆解", "普通修理", "特殊修理", "全身修理", "兽魂炼化", "装备清洗"};
    public static Vector afficheMessage = new Vector();
    public static Cache npcCache = new Cache(16);
    /**
     * Server lists per NPC, keyed by new Short(id); the Vector stored here is the same object that
     * doResponse later fills, so the cache and serverList share their entries.
     */
    public static Cache serverCache = new Cache(32);
    /**
     * Emptied by exitMenu whenever an NPC whose type magnitude is 104 closes its menu.
     */
    public static Cache helpCache = new Cache(16);
    static Image[] taskState;
    static Image[] taskComplete;
    /**
     * Passed with id to UserManage.initUserStep when initnpc builds the map figure.
     */
    public byte image;
    public int maxhp;
    /**
     * Marker state set by testNpcState: -1 when no task counts, otherwise 1, 2 or 3; setState and
     * testNpcState keep it equal to us.state.
     */
    public byte state = -1;
    /**
     * Its magnitude chooses the menu entries and server commands; a negative value also makes
     * initMenu queue command 41, whose reply adds this NPC's tasks to the menu.
     */
    public byte type;
    /**
     * Used as the column, with y as the row: initnpc passes y first to setPath and stores y in
     * or_i and x in or_j.
     */
    public byte x;
    public byte y;
    public short id;
    /**
     * Ordered menu entries, each an Object[] whose element 0 is a Byte code; code 0 marks a task
     * entry whose element 1 is the Task.
     */
    public Vector menuList;
    public String name;
    /**
     * Set once initMenu has built the menu; while true, initMenu does nothing and getData goes
     * straight to fetching server lists. Only removeNpcMenu(true) resets it.
     */
    public boolean init;
    /**
     * Entries fetched for this NPC, such as tasks, shop goods, travel places or exchange bags
     * depending on the command; null until fetched or found in serverCache.
     */
    public Vector serverList;
    /**
     * Map figure for this NPC, created by initnpc; setState and testNpcState write its state, so
     * they need initnpc to have run.
     */
    UserStep us;
    /**
     * Help topics from command 104 as Object[]{Byte 104, Message} pairs, their titles numbered
     * from 1.
     */
    public Vector helpList = new Vector();

    public Npc() {
    }

    /**
     * Builds the figure from UserManage.npcInfo, places it on gm at row y, column x facing
     * us.aimD, and records the start cell. hp and maxhp are assigned after initUserStep, so they
     * replace whatever it set.
     */
    void initnpc(GameMap gm) {
        this.us = new UserStep();
        UserManage.initUserStep(this.us, UserManage.npcInfo, this.id, this.image);
        this.us.name = this.name;
        UserManage.setPath(this.us, this.y, this.x, this.us.aimD, gm);
        this.us.hp = this.us.maxhp = this.maxhp;
        this.us.or_i = this.y;
        this.us.or_j = this.x;
    }

    public void initMenu() {
        // Runs once per init cycle; while init is true the menu stays as built, so values read
        // here, such as the saddle level for code 83, keep their effect until removeNpcMenu(true).
        if (!this.init) {
            this.init = true;
            // Reuses the existing Vector when there is one, emptying it first, so holders of the
            // reference see the new menu.
            if (this.menuList == null) {
                this.menuList = new Vector(16);
            } else {
                this.menuList.removeAllElements();
            }

            byte abst = (byte)GameFunction.abs(this.type);
            // A magnitude of 10 skips the switch entirely, leaving only the shared tail: the ask
            // entry 104 and, for short login names, 57.
            if (abst != 10) {
                // Picks up any list already cached for this id, so the menu actions can use it
                // without a new request.
                this.serverList = (Vector)serverCache.get(new Short(this.id));
                switch(abst) {
                    // A help-only NPC gets the single ask entry and returns before the tail, so it
                    // gets no second 104, no 57 and no task request even when type is negative.
                    case 104:
                        this.menuList.addElement(new Object[]{new Byte((byte)104)});
                        return;
                    default:
                        // Every other type first offers its own code, which memuName turns into
                        // the main label.
                        this.menuList.addElement(new Object[]{new Byte(abst)});
                        // A guild NPC (20) adds guild task, upgrade, token hand-in, both
                        // donations, alliance list, guild search, leave and dissolve, going by
                        // memuName.
                        if (abst == 20) {
                            this.menuList.addElement(new Object[]{new Byte((byte)66)});
                            this.menuList.addElement(new Object[]{new Byte((byte)23)});
                            this.menuList.addElement(new Object[]{new Byte((byte)33)});
                            this.menuList.addElement(new Object[]{new Byte((byte)24)});
                            this.menuList.addElement(new Object[]{new Byte((byte)25)});
                            this.menuList.addElement(new Object[]{new Byte((byte)38)});
                            this.menuList.addElement(new Object[]{new Byte((byte)81)});
                            this.menuList.addElement(new Object[]{new Byte((byte)21)});
                            this.menuList.addElement(new Object[]{new Byte((byte)22)});
                        }

                        if (abst >= 26 && abst <= 32) {
                            // also offer the two lower forging levels, never below 26
                            int lowest = abst - 3;
                            // Worked values: abst 28 adds 27 and 26; abst 27 adds only 26, since
                            // 25 fails level >= 26; abst 26 adds none; abst 32 adds 31 and 30.
                            for(int level = abst - 1; level > lowest && level >= 26; --level) {
                                this.menuList.addElement(new Object[]{new Byte((byte)level)});
                            }

                            // Then gem separation (87, Composes index 3) and dismantling (92,
                            // index 8).
                            this.menuList.addElement(new Object[]{new Byte((byte)87)});
                            this.menuList.addElement(new Object[]{new Byte((byte)92)});
                        } else if (abst == 81) {
                            this.menuList.addElement(new Object[]{new Byte((byte)123)});
                            this.menuList.addElement(new Object[]{new Byte((byte)95)});
                            this.menuList.addElement(new Object[]{new Byte((byte)97)});
                            this.menuList.addElement(new Object[]{new Byte((byte)98)});
                            this.menuList.addElement(new Object[]{new Byte((byte)82)});
                            this.menuList.addElement(new Object[]{new Byte((byte)74)});
                            this.menuList.addElement(new Object[]{new Byte((byte)76)});
                            this.menuList.addElement(new Object[]{new Byte((byte)125)});
                            this.menuList.addElement(new Object[]{new Byte((byte)126)});
                        } else {
                            if (abst == 82) {
                                this.menuList.addElement(new Object[]{new Byte((byte)73)});
                                this.menuList.addElement(new Object[]{new Byte((byte)74)});
                                this.menuList.addElement(new Object[]{new Byte((byte)75)});
                                // This break leaves the switch, not the method, so the shared tail
                                // at the end still runs; the same holds for the other breaks in
                                // this chain.
                                break;
                            }

                            if (abst == 83) {
                                // A saddle above 10 offers horse upgrade and advancement;
                                // otherwise only receiving a horse. The check is made when the
                                // menu is built.
                                if (UserInfo.mysefus.saddle > 10) {
                                    this.menuList.addElement(new Object[]{new Byte((byte)110)});
                                    this.menuList.addElement(new Object[]{new Byte((byte)111)});
                                } else {
                                    this.menuList.addElement(new Object[]{new Byte((byte)109)});
                                }
                                break;
                            }

                            if (abst == 80) {
                                this.menuList.addElement(new Object[]{new Byte((byte)36)});
                                this.menuList.addElement(new Object[]{new Byte((byte)37)});
                                this.menuList.addElement(new Object[]{new Byte((byte)56)});
                                this.menuList.addElement(new Object[]{new Byte((byte)35)});
                                break;
                            }

                            if (abst == 40) {
                                this.menuList.addElement(new Object[]{new Byte((byte)39)});
                                this.menuList.addElement(new Object[]{new Byte((byte)60)});
                                this.menuList.addElement(new Object[]{new Byte((byte)61)});
                                this.menuList.addElement(new Object[]{new Byte((byte)62)});
                                this.menuList.addElement(new Object[]{new Byte((byte)63)});
                                this.menuList.addElement(new Object[]{new Byte((byte)64)});
                            } else if (abst == 48) {
                                this.menuList.addElement(new Object[]{new Byte((byte)49)});
                                this.menuList.addElement(new Object[]{new Byte((byte)65)});
                            } else if (abst == 41) {
                                this.menuList.addElement(new Object[]{new Byte((byte)43)});
                                this.menuList.addElement(new Object[]{new Byte((byte)44)});
                                this.menuList.addElement(new Object[]{new Byte((byte)45)});
                                this.menuList.addElement(new Object[]{new Byte((byte)46)});
                                this.menuList.addElement(new Object[]{new Byte((byte)42)});
                            } else if (abst == 53) {
                                this.menuList.addElement(new Object[]{new Byte((byte)121)});
                                this.menuList.addElement(new Object[]{new Byte((byte)54)});
                                this.menuList.addElement(new Object[]{new Byte((byte)100)});
                                this.menuList.addElement(new Object[]{new Byte((byte)71)});
                                this.menuList.addElement(new Object[]{new Byte((byte)72)});
                                this.menuList.addElement(new Object[]{new Byte((byte)105)});
                                this.menuList.addElement(new Object[]{new Byte((byte)106)});
                                this.menuList.addElement(new Object[]{new Byte((byte)107)});
                            } else if (abst == 55) {
                                this.menuList.addElement(new Object[]{new Byte((byte)71)});
                                this.menuList.addElement(new Object[]{new Byte((byte)72)});
                            } else if (abst == 56) {
                                this.menuList.addElement(new Object[]{new Byte((byte)78)});
                                this.menuList.addElement(new Object[]{new Byte((byte)36)});
                                this.menuList.addElement(new Object[]{new Byte((byte)37)});
                            } else if (abst == 58) {
                                this.menuList.addElement(new Object[]{new Byte((byte)59)});
                                this.menuList.addElement(new Object[]{new Byte((byte)70)});
                            } else if (abst == 67) {
                                this.menuList.addElement(new Object[]{new Byte((byte)68)});
                                this.menuList.addElement(new Object[]{new Byte((byte)69)});
                                this.menuList.addElement(new Object[]{new Byte((byte)77)});
                                this.menuList.addElement(new Object[]{new Byte((byte)74)});
                            } else if (abst == 84) {
                                this.menuList.addElement(new Object[]{new Byte((byte)85)});
                                this.menuList.addElement(new Object[]{new Byte((byte)86)});
                                this.menuList.addElement(new Object[]{new Byte((byte)88)});
                                this.menuList.addElement(new Object[]{new Byte((byte)89)});
                                this.menuList.addElement(new Object[]{new Byte((byte)90)});
                                this.menuList.addElement(new Object[]{new Byte((byte)91)});
                                this.menuList.addElement(new Object[]{new Byte((byte)102)});
                                this.menuList.addElement(new Object[]{new Byte((byte)122)});
                            } else if (abst == 79) {
                                this.menuList.addElement(new Object[]{new Byte((byte)120)});
                            } else if (abst != 99) {
                                if (abst == 93) {
                                    this.menuList.addElement(new Object[]{new Byte((byte)94)});
                                    this.menuList.addElement(new Object[]{new Byte((byte)101)});
                                } else if (abst == 124) {
                                    this.menuList.addElement(new Object[]{new Byte((byte)127)});
                                }
                            }
                        }
                }
            }

            // Shared tail for every type except 104: the ask entry comes after any type-specific
            // entries.
            this.menuList.addElement(new Object[]{new Byte((byte)104)});
            // 57 is the free-registration entry, offered only while the login name is under three
            // characters.
            if (UserInfo.loginName.length() < 3) {
                this.menuList.addElement(new Object[]{new Byte((byte)57)});
            }

            // Only negative types ask for their tasks; menuList already exists here, and the reply
            // to command 41 inserts code 0 entries and calls testNpcState.
            if (this.type < 0) {
                MyCanvas.httpConnector.queueRequest(this, 41);
            }

        }
    }

    /**
     * On first call only builds the menu. Later calls fetch this NPC's server list when the cache
     * holds none or an empty one, mapping the type magnitude to a command: 20 and 47 load tasks
     * with 34, 119 loads bags with 121, 50, 52, 83 and 104 use their own number, and every other
     * type fetches nothing.
     */
    public void getData() {
        if (!this.init) {
            this.initMenu();
        } else {
            byte abst = (byte)Math.abs(this.type);
            if (abst != 10) {
                this.serverList = (Vector)serverCache.get(new Short(this.id));
                if (this.serverList == null || this.serverList.size() == 0) {
                    switch(abst) {
                        case 20:
                        case 47:
                            abst = 34;
                            break;
                        case 50:
                        case 52:
                        case 83:
                        case 104:
                            break;
                        case 119:
                            abst = 121;
                            break;
                        default:
                            abst = -1;
                    }

                    // The Vector is created and cached before the request is queued, because
                    // doResponse for 34, 52 and 83 appends to serverList without creating it; the
                    // cached entry then fills in place when the reply arrives. Command 104 fills
                    // helpList instead, leaving this Vector empty.
                    if (abst != -1) {
                        if (this.serverList == null) {
                            this.serverList = new Vector();
                        }

                        serverCache.add(new Short(this.id), this.serverList);
                        MyCanvas.httpConnector.queueRequest(this, abst);
                    }

                }
            }
        }
    }

    /**
     * Writes both copies of the state; us must already exist from initnpc.
     */
    public void setState(byte s) {
        this.us.state = s;
        this.state = s;
    }

    /**
     * Scans task entries (code 0) in menu order. A status-2 task sets state 2 and stops at once; a
     * status-0 or status-3 task stops the scan and leaves both states as they were; statuses 1, 8
     * and 10 give 1 unless a value is already chosen, and 6 or 7 give 3, replacing 1. Example:
     * statuses [1, 6] and [6, 1] both end at 3, while [6, 0] returns unchanged. Without task
     * entries the result is -1.
     */
    public void testNpcState() {
        // With no menu at all nothing is changed.
        if (this.menuList != null) {
            int size = this.menuList.size();
            if (size == 0) {
                this.state = -1;
            }

            int is = -1;

            for(int i = 0; i < size; ++i) {
                Object[] temp = (Object[])this.menuList.elementAt(i);
                if (((Byte)temp[0]).byteValue() == 0) {
                    Task task = (Task)temp[1];
                    if (task.status == 2) {
                        this.state = this.us.state = 2;
                        return;
                    }

                    if (task.status == 3 || task.status == 0) {
                        return;
                    }

                    if (task.status != 1 && task.status != 8 && task.status != 10) {
                        if (task.status == 6 || task.status == 7) {
                            is = 3;
                        }
                    } else if (is == -1) {
                        is = 1;
                    }
                }
            }

            this.state = this.us.state = (byte)is;
        }
    }

    /**
     * Only the help-only type clears the static help cache; other types keep everything.
     */
    public void exitMenu() {
        byte abst = (byte)Math.abs(this.type);
        if (abst == 104) {
            helpCache.clear();
        }

    }

    /**
     * Uses the shared MyCanvas.autoMenuList instead of menuList: element 0 of the chosen Object[]
     * is an Integer menu type, sent with command 162 as {type, mtype, 2} using the raw, possibly
     * negative, type. Returns false only when that list is empty; index must lie inside it.
     */
    public boolean enterAutoNpcMenu(int index) {
        MyCanvas.request(null, 0);
        if (MyCanvas.autoMenuList.size() <= 0) {
            return false;
        } else {
            MyCanvas.isenter = true;
            int mtype = ((Integer)((Object[])MyCanvas.autoMenuList.elementAt(index))[0]).intValue();
            MyCanvas.request(new int[]{this.type, mtype, 2}, 162);
            return true;
        }
    }

    /**
     * Dispatches the code of menuList entry index to a UI state change, a confirmation message or
     * a server request. Returns false only for an empty menu and true for any other index, whether
     * or not a case matched. menuList must exist, so initMenu must have run.
     */
    public boolean enterNpcMenu(int index) {
        MyCanvas.request(null, 0);
        if (this.menuList.size() <= 0) {
            return false;
        } else {
            Object[] temp = (Object[])this.menuList.elementAt(index);
            int type = ((Byte)temp[0]).byteValue();
            switch(type) {
                // Task entry: opens task state 23, and a status-2 task is also handed to
                // Task.dealTask with this NPC's id.
                case 0:
                    Task task = (Task)temp[1];
                    UiManage.game_To_menuState(23, task);
                    if (task.status == 2) {
                        Task.dealTask(task, 1, this.id);
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    // Only a player whose property type is below 2 may choose a school; the type
                    // is set to the negated code (code 4 gives -4) before the confirmation naming
                    // schools[code - 2] is queued.
                    if (MyCanvas.myself.getProperty().type < 2) {
                        MyCanvas.myself.getProperty().type = (byte)(-type);
                        MyCanvas.messageVectorADD(58, -1, "只能学习一个门派武功！你愿意学习<颜色40f651>" + schools[type - 2] + "<颜色ffffff>武功吗?", 1);
                    }
                    break;
                case 20:
                    GameUI.publicInputString = "";
                    UiManage.game_To_menuState(139, new Object[]{new int[]{-20, 29}, "帮会名称："});
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                    // Confirmation 33 carries code minus 20 as its value: code 23 gives 3, with
                    // the text from guildS[2], upgrade guild.
                    MyCanvas.messageVectorADD(33, type - 20, "您要 " + guildS[type - 21] + " 吗？", 1);
                    break;
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                    ComposeItem commitem = new ComposeItem();
                    // Forging level from the code: (code - 26) * 10 + 15, so 26 gives 15, 28 gives
                    // 35 and 32 gives 75, matching the memuName label.
                    commitem.level = (byte)((type - 26) * 10 + 15);
                    // The shared compose list is emptied before request 130 is sent and state 221
                    // opens.
                    ComposeItem.composeDList.removeAllElements();
                    MyCanvas.httpConnector.asyncRequest(commitem, 130);
                    UiManage.game_To_menuState(221, null);
                    break;
                case 33:
                    MyCanvas.messageVectorADD(33, 6, "您要上缴令牌吗？", 1);
                    break;
                case 35:
                    UiManage.game_To_menuState(136, null);
                    break;
                case 36:
                    UiManage.initCharge();
                    UiManage.initPost();
                    UiManage.game_To_menuState(18, null);
                    break;
                case 37:
                    UiManage.initCharge();
                    UiManage.initPost();
                    UiManage.game_To_menuState(103, null);
                    break;
                case 38:
                    Friend.guildList.removeAllElements();
                    MyCanvas.request(null, 145);
                    UiManage.game_To_menuState(226, null);
                    break;
                case 39:
                    MyCanvas.messageVectorADD(27, 10, "您要进行升级师父资格吗？", 1);
                    break;
                // Codes 40 to 46 chain by falling through: 40 shows a message and stops when the
                // level is above 10, otherwise goes on to the team check shared by 41, 44, 45 and
                // 46; those that pass, and 42 directly, reach the confirmation under case 42.
                case 40:
                    if (MyCanvas.myself.level > 10) {
                        MyCanvas.messageVectorADD(-1, 1, "拜师等级必须小于10级!", -1);
                        break;
                    }
                case 41:
                case 44:
                case 45:
                case 46:
                    if (!UserInfo.mysefus.inTeam) {
                        MyCanvas.messageVectorADD(-1, 1, "必须组队才能 " + connectionS[type - 40], -1);
                        break;
                    }
                case 42:
                    // Confirmation 27 carries code minus 37: 40 gives 3, 44 gives 7, and the text
                    // uses connectionS[code - 40].
                    MyCanvas.messageVectorADD(27, type - 37, "您要进行 " + connectionS[type - 40] + " 吗？", 1);
                    break;
                // 43 skips confirmation and sends {6, 1} with command 27 at once, 6 being 43 - 37.
                case 43:
                    MyCanvas.request(new int[]{type - 37, 1}, 27);
                    break;
                // 47 and 66 show the task list loaded by command 34; nothing opens while
                // serverList is null.
                case 47:
                case 66:
                    if (this.serverList != null) {
                        UiManage.game_To_menuState(147, this.serverList);
                    }
                    break;
                // 48, 49, 59 and 70 all send command 138 with -3 and differ only in the string
                // tag.
                case 48:
                    MyCanvas.request(new Object[]{new Integer(-3), "gmsc"}, 138);
                    break;
                case 49:
                    MyCanvas.request(new Object[]{new Integer(-3), "gmcj"}, 138);
                    break;
                case 50:
                    UiManage.game_To_menuState(95, null);
                    // Pauses 50 ms on the calling thread after opening state 95; an interrupt or
                    // other exception is ignored.
                    try {
                        Thread.sleep(50L);
                    } catch (Exception e) {
                    }
                    break;
                case 52:
                    // Every shop entry is given amount 99 before trade UI 125 is built over
                    // serverList; the same objects stay in serverList and the cache.
                    if (this.serverList != null) {
                        int i;
                        for(i = 0; i < this.serverList.size(); ++i) {
                            ((GamePack)this.serverList.elementAt(i)).amount = 99;
                        }

                        GameUI.gameUi = UiManage.creatUi(GameUI.gameUi, this.serverList, 125);
                    }
                    break;
                // Command 139 values: 53 gives 0, 54 gives 1, and 105 sends 2.
                case 53:
                case 54:
                    MyCanvas.request(new Integer(type - 53), 139);
                    break;
                // Command 99 values: 55 sends 6 and opens state 17, 106 sends 7 with state 17, 100
                // sends 5 with state 137.
                case 55:
                    MyCanvas.request(new Integer(6), 99);
                    UiManage.game_To_menuState(17, null);
                    break;
                case 56:
                    MyCanvas.request(null, 111);
                    UiManage.game_To_menuState(126, null);
                    break;
                case 58:
                    GameUI.publicInputString = "";
                    UiManage.game_To_menuState(139, new Object[]{new int[]{-3, 138}, "输入推荐人编号："});
                    break;
                case 59:
                    MyCanvas.request(new Object[]{new Integer(-3), "gmb"}, 138);
                    break;
                case 60:
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                    // Command 57 values: codes 60 to 65 send 0 to 5; the horse codes 109 to 111
                    // continue at 7 to 9.
                    MyCanvas.request(new Byte((byte)(type - 60)), 57);
                    break;
                case 67:
                case 68:
                    // 67 opens state 145 with 7, and 68 opens state 146 with 8.
                    UiManage.game_To_menuState(type - 67 + 145, new Integer(type - 67 + 7));
                    break;
                case 69:
                    UiManage.game_To_menuState(30, null);
                    break;
                case 70:
                    MyCanvas.request(new Object[]{new Integer(-3), "gmr"}, 138);
                    break;
                case 71:
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                    // Command 122 values: 71 to 76 send 1 to 6, and 107 sends 7.
                    MyCanvas.request(new Byte((byte)(type - 70)), 122);
                    break;
                case 77:
                    MyCanvas.request(new int[]{4, 0}, 117);
                    break;
                case 78:
                    // A temporary announcement NPC with id -2 and type 104; init is set first so
                    // getData skips initMenu and, unless serverCache already holds a non-empty
                    // list for -2, queues command 104 to fill its helpList before state 148 shows
                    // it.
                    Npc ncp = new Npc();
                    ncp.id = -2;
                    ncp.name = "信息公告";
                    ncp.type = 104;
                    ncp.x = -100;
                    ncp.init = true;
                    ncp.getData();
                    UiManage.game_To_menuState(148, ncp);
                    break;
                case 79:
                    MyCanvas.request(new int[]{-1, 0, 0}, 135);
                    UiManage.game_Back_MenuState();
                    break;
                case 80:
                    UiManage.game_To_menuState(135, null);
                    MyCanvas.request(null, 89);
                    break;
                case 81:
                    MyCanvas.guildIndex = 0;
                    GameUI.publicInputString = "";
                    UiManage.game_To_menuState(139, new Object[]{new int[]{-30, 38}, "帮会名称："});
                    break;
                case 82:
                    MyCanvas.request(new Integer(0), 87);
                    break;
                case 83:
                    // Reads element 1 of the current UI object, which must be an Object[] at this
                    // point.
                    UiManage.game_To_menuState(210, ((Object[])GameUI.gameUi.object)[1]);
                    break;
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                case 91:
                case 92:
                case 93:
                case 94:
                    // Code minus 84 indexes Composes: 84 gives 0, material compose, and 94 gives
                    // 10.
                    UiManage.game_To_menuState(158, new Integer(type - 84));
                    break;
                case 95:
                case 97:
                case 98:
                    // Command number from the code: 95 gives 140, 97 gives 142, 98 gives 143, each
                    // sent with the current scene id; 97 also opens state 238.
                    MyCanvas.request(new Short(MyCanvas.secenId), type + 140 - 95);
                    if (type == 97) {
                        UiManage.game_To_menuState(238, null);
                    }
                    break;
                case 99:
                    MyCanvas.request(new Short(this.id), 144);
                    break;
                case 100:
                    MyCanvas.request(new Integer(5), 99);
                    UiManage.game_To_menuState(137, null);
                    break;
                case 101:
                    MyCanvas.messageVectorADD(1248, -1, "是否修理你身上穿的所有装备?", 1);
                    break;
                case 102:
                    UiManage.game_To_menuState(158, new Integer(12));
                    break;
                case 104:
                    // Help topics are fetched only while helpList is empty; the reply to 104
                    // replaces its contents, and state 138 opens at once with this NPC.
                    if (this.helpList.isEmpty()) {
                        MyCanvas.httpConnector.asyncRequest(this, 104);
                    }

                    UiManage.game_To_menuState(138, this);
                    break;
                case 105:
                    MyCanvas.request(new Integer(2), 139);
                    break;
                case 106:
                    MyCanvas.request(new Integer(7), 99);
                    UiManage.game_To_menuState(17, null);
                    break;
                case 107:
                    MyCanvas.request(new Byte((byte)7), 122);
                    break;
                case 109:
                case 110:
                case 111:
                    // type is raised by 6 and then reduced by 108, a net of -102: 109 sends 7, 110
                    // sends 8, 111 sends 9.
                    MyCanvas.request(new Byte((byte)((type += 6) - 108)), 57);
                    break;
                case 119:
                    if (this.serverList != null) {
                        UiManage.game_To_menuState(141, this.serverList);
                    }
                    break;
                case 120:
                    UiManage.game_To_menuState(144, null);
                    MyCanvas.vieMenuList.removeAllElements();
                    GameFunction.FullMessage.pageInit();
                    GameFunction.FullMessage.clearVector();
                    MyCanvas.request(null, 124);
                    break;
                case 121:
                    MyCanvas.request(null, 154);
                    UiManage.game_To_menuState(256, MyCanvas.freewarlvl);
                    break;
                case 122:
                    UiManage.game_To_menuState(158, new Integer(13));
                    break;
                case 123:
                    MyCanvas.request(null, 163);
                    UiManage.game_To_menuState(311, null);
                    break;
                case 124:
                case 125:
                    // 124 and 125 send {4, 0, 0} and {5, 0, 0} with command 166; 126 and 127 send
                    // {1} and {2} with command 167.
                    MyCanvas.request(new byte[]{(byte)(type - 120), 0, 0}, 166);
                    break;
                case 126:
                case 127:
                    MyCanvas.request(new byte[]{(byte)(type - 125)}, 167);
            }

            return true;
        }
    }

    /**
     * Returns the label for a menu code, choosing the case by GameFunction.abs of i cast to byte,
     * and an empty string for any code without a case. The array-backed labels use the same
     * offsets as enterNpcMenu.
     */
    public static String memuName(int i) {
        String buf = "";
        switch((byte)GameFunction.abs(i)) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Before a school is chosen (property type below 2) each code names its own
                // school; afterwards every school code names the chosen one from
                // schools[propertyType - 2].
                buf = MyCanvas.myself.getProperty().type < 2 ? "学习" + schools[i - 2] + "武功" : "你已学习" + schools[MyCanvas.myself.getProperty().type - 2] + "的武功！";
                break;
            case 20:
                buf = "创立帮会";
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                buf = guildS[i - 21];
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                // Forging label: code 28 becomes (28 - 26) * 10 + 15 = 35, giving the 35-level
                // text.
                buf = (i - 26) * 10 + 15 + "级装备打造";
                break;
            case 33:
                buf = "上缴令牌";
                break;
            case 35:
                buf = "排行榜";
                break;
            case 36:
                buf = "物品竞拍";
                break;
            case 37:
                buf = "物品拍卖";
                break;
            case 38:
                buf = "同盟列表";
                break;
            case 39:
                buf = "升级师父资格";
                break;
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
                buf = connectionS[i - 40];
                break;
            case 47:
                buf = "跑环任务";
                break;
            case 48:
                buf = "新郎指令";
                break;
            case 49:
                buf = "新娘指令";
                break;
            case 50:
                buf = "物品存取";
                break;
            case 52:
                buf = "物品交易";
                break;
            case 53:
                buf = "门派挑战赛";
                break;
            case 54:
                buf = "武林争霸赛";
                break;
            case 55:
                buf = "当前积分";
                break;
            case 56:
                buf = "股票市场";
                break;
            case 57:
                buf = "免费注册";
                break;
            case 58:
                buf = "指定推荐人";
                break;
            case 59:
                buf = "获取自己编号";
                break;
            case 60:
                buf = "奖励查看";
                break;
            case 61:
                buf = "魅力奖励";
                break;
            case 62:
                buf = "经验奖励";
                break;
            case 63:
                buf = "20级奖励";
                break;
            case 64:
                buf = "30级奖励";
                break;
            case 65:
                buf = "喜糖兑换";
                break;
            case 66:
                buf = "帮会任务";
                break;
            case 67:
            case 68:
                buf = rankNames[i - 67];
                break;
            case 69:
                buf = "仇人榜";
                break;
            case 70:
                buf = "等级汇报";
                break;
            case 71:
                buf = "挑战赛奖励";
                break;
            case 72:
                buf = "争霸赛奖励";
                break;
            case 73:
                buf = "帮会战奖励";
                break;
            case 74:
                buf = "攻城战奖励";
                break;
            case 75:
                buf = "升级称号";
                break;
            case 76:
                buf = "城主每日奖励";
                break;
            case 77:
                buf = "洗红蓝名";
                break;
            case 78:
                buf = "信息公告";
                break;
            case 79:
                buf = "智力问答";
                break;
            case 80:
                buf = "公告查看";
                break;
            case 81:
                buf = "帮会搜索";
                break;
            case 82:
                buf = "传送战场（恶虎峡演兵场除外）";
                break;
            case 83:
                buf = "搭乘列表";
                break;
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
                buf = Composes[i - 84];
                break;
            case 95:
                buf = "攻城申请";
                break;
            case 97:
                buf = "攻城情报";
                break;
            case 98:
                buf = "攻城开启";
                break;
            case 99:
                buf = "上缴令牌";
                break;
            case 100:
                buf = "高手排名";
                break;
            case 101:
                buf = "全身修理";
                break;
            case 102:
                buf = "兽魂炼化";
                break;
            case 104:
                buf = "询问";
                break;
            case 105:
                buf = "武林大会";
                break;
            case 106:
                buf = "大会对战表";
                break;
            case 107:
                buf = "大会奖励";
                break;
            case 109:
                buf = "领取战马";
                break;
            case 110:
                buf = "战马升级";
                break;
            case 111:
                buf = "战马进阶";
                break;
            case 119:
                buf = "兑换";
                break;
            case 120:
                buf = "有奖竞猜";
                break;
            case 121:
                buf = "自由约战赛";
                break;
            case 122:
                buf = "装备清洗";
                break;
            case 123:
                buf = "参加恶虎峡演兵场";
                break;
            case 124:
                buf = "回城";
                break;
            case 125:
                buf = "补领恶虎峡演兵场奖励";
                break;
            case 126:
            case 127:
                buf = "恶虎峡演兵场个人积分查看";
                break;
            default:
                break;
        }

        return buf;
    }

    /**
     * false empties menuList and helpList but keeps init true, so the menu stays empty until init
     * is reset; true resets init and drops the cached and local server list for this id while
     * leaving menuList, which the next initMenu empties.
     */
    public void removeNpcMenu(boolean flag) {
        if (!flag) {
            if (this.menuList != null) {
                this.menuList.removeAllElements();
            }

            if (this.helpList != null) {
                this.helpList.removeAllElements();
            }
        } else {
            this.init = false;
            serverCache.remove(new Short(this.id));
            this.serverList = null;
        }

    }

    @Override
    public void doRequest(int cmd, DataOutputStream dos) throws Exception {
        // Every command except 50, the bank list, sends the NPC id as a two-byte short.
        if (cmd != 50) {
            dos.writeShort(this.id);
        }

    }

    /**
     * Each reply starts with an unsigned count byte read by dis.read(); a count of -1 at end of
     * stream skips the loop. Commands 34, 52 (for a non-zero id) and 83 append to serverList
     * without creating it, so they rely on getData having made it; 26 and 121 create or empty it
     * themselves.
     */
    @Override
    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        int i;
        int num;
        Object obj;
        switch(cmd) {
            case 26:
                num = dis.read();
                if (this.serverList == null) {
                    this.serverList = new Vector();
                } else {
                    this.serverList.removeAllElements();
                }

                // Each Skillmemo reads its own fields from the stream under the same command.
                for(i = 0; i < num; ++i) {
                    obj = new Skillmemo();
                    ((CommProcess)obj).doResponse(cmd, dis);
                    this.serverList.addElement(obj);
                }
                break;
            case 34:
                num = dis.read();
                // Existing entries are dropped so a refetch replaces the task list; each task gets
                // status 18 and its message box is prepared from the description.
                this.serverList.removeAllElements();

                for(i = 0; i < num; ++i) {
                    obj = new Task();
                    ((Task)obj).taskId = dis.readShort();
                    ((Task)obj).taskName = MyCanvas.readString(dis);
                    ((Task)obj).desc = MyCanvas.readString(dis);
                    this.serverList.addElement(obj);
                    ((Task)obj).status = 18;
                    ((Task)obj).sm.initMessage(((Task)obj).desc);
                }

                // If the task-list screen (state 147) is open, it is reset to state 0 and pointed
                // at the refreshed list so it shows the new tasks.
                if (GameUI.gameUi.type == 147) {
                    GameUI.gameUi.state = 0;
                    GameUI.gameUi.object = this.serverList;
                }
                break;
            case 41:
                // 任务变化时会重取：先去掉上一次回答的任务行
                for(i = this.menuList.size() - 1; i >= 0; --i) {
                    // Removal runs from the end so deleting an entry does not shift ones not yet
                    // checked; non-task entries stay.
                    if (((Byte)((Object[])this.menuList.elementAt(i))[0]).byteValue() == 0) {
                        this.menuList.removeElementAt(i);
                    }
                }

                num = dis.read();

                for(i = 0; i < num; ++i) {
                    obj = new Task();
                    ((Task)obj).doResponse(dis.read(), dis);
                    int index;
                    // tasks already in progress are shown with the player's own copy
                    if (((Task)obj).status != 0 && ((Task)obj).status != 6) {
                        // indexOf relies on Task equality; a match swaps in the player's own Task
                        // object, so the menu and the player's task list share it.
                        index = Task.myTask.indexOf(obj);
                        if (index >= 0) {
                            obj = Task.myTask.elementAt(index);
                        } else {
                            continue;
                        }
                    }

                    // Task entries are appended after the existing menu, so they follow the ask
                    // entry added by initMenu.
                    this.menuList.addElement(new Object[]{new Byte((byte)0), obj});
                }

                // The marker is recomputed from the refreshed task entries; us must exist.
                this.testNpcState();
                break;
            case 50:
                // Replaces the static bank list, not the NPC's list; each entry carries item id,
                // name, icon, amount as a byte, and tprice.
                Item.banklist.removeAllElements();
                num = dis.read();

                for(i = 0; i < num; ++i) {
                    GamePack pack = new GamePack();
                    pack.item = new Item();
                    pack.item.id = dis.readInt();
                    pack.item.name = MyCanvas.readString(dis);
                    pack.item.icon = dis.readByte();
                    pack.amount = dis.readByte();
                    pack.item.tprice = dis.readInt();
                    Item.banklist.addElement(pack);
                }
                break;
            case 52:
                num = dis.read();

                for(i = 0; i < num; ++i) {
                    GamePack pack = new GamePack();
                    pack.item = new Item();
                    pack.amount = 99;
                    pack.item.id = dis.readInt();
                    pack.item.name = MyCanvas.readString(dis);
                    pack.item.icon = dis.readByte();
                    pack.item.kind = dis.readByte();
                    // The price is read as an unsigned 16-bit value: raw bytes 0xC350 would be
                    // -15536 as a short but become 50000.
                    pack.item.price = dis.readShort() & '\uffff';
                    // Id 0 fills the player's own shop list instead of serverList; either list is
                    // appended to without being cleared.
                    if (this.id == 0) {
                        Item.myshoplist.addElement(pack);
                    } else {
                        this.serverList.addElement(pack);
                    }
                }
                break;
            case 83:
                num = dis.read();

                for(i = 0; i < num; ++i) {
                    String place = MyCanvas.readString(dis);
                    short mapId = dis.readShort();
                    short point = dis.readShort();
                    // Each travel entry is Object[]{place name, map id, point}, both numbers as
                    // Short.
                    this.serverList.addElement(new Object[]{place, new Short(mapId), new Short(point)});
                }
                break;
            case 104:
                this.helpList.removeAllElements();
                num = dis.read();

                for(i = 0; i < num; ++i) {
                    int topicId = dis.readInt();
                    // Numbers titles from 1: i + 1 is added as integers before the string joins,
                    // so the third topic reads "3." followed by its title.
                    String title = i + 1 + "." + MyCanvas.readString(dis);
                    Message help = new Message(topicId, title);
                    this.helpList.addElement(new Object[]{new Byte((byte)104), help});
                }
                break;
            // Reply to the 121 request that getData sends for type 119; the list is created or
            // emptied here and shown by code 119 in state 141.
            case 121:
                num = dis.read();
                if (this.serverList == null) {
                    this.serverList = new Vector();
                } else {
                    this.serverList.removeAllElements();
                }

                for(i = 0; i < num; ++i) {
                    int bagId = dis.readInt();
                    String bagName = MyCanvas.readString(dis);
                    String condition = MyCanvas.readString(dis);
                    Message bag = new Message(bagId, bagName);
                    // Each bag Message holds id and name, with the condition text stored in its
                    // message field.
                    bag.message = condition;
                    this.serverList.addElement(bag);
                }
        }

    }
}

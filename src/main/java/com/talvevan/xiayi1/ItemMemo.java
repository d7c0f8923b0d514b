/*
 * Builds the text shown for items and checks whether an item can be used. Each Item has a kind
 * code, read as an unsigned byte, and a char array of properties that is read by fixed position.
 * Slot 0 holds the level, slots 1–4 the base stats, 5–10 the secondary stats, 11–21 the gem
 * values, 22 the socket count and 23–28 the bonus values. The last three slots hold reinforcement
 * and binding, then current and maximum durability. getItemMessage and getItemCompare walk these
 * slots and write colour-tagged lines into a message buffer, using the name, kind and colour
 * helpers to pick labels and colours. use checks level, class and potion cooldown before it sends
 * a request.
 */
package com.talvevan.xiayi1;

import javax.microedition.lcdui.Graphics;

public class ItemMemo {
    /**
     * Labels for the eleven gem slots, property[11..21], in slot order; getItemstoneType maps the
     * same indices to a stone colour.
     */
    static final String[] prop = {"最大生命", "重击", "命中", "闪避", "攻击", "防御", "力量", "根骨", "慧心", "体魄", "身法"};
    /**
     * Labels for a food item's stats in property[1..5], in slot order.
     */
    static final String[] foodProp = {"力量", "根骨", "慧心", "体魄", "身法"};
    /**
     * Indexed by position in the int array passed to getTitleMessage.
     */
    static final String[] titleProp = {"力量+", "根骨+", "身法+", "体魄+", "慧心+"}; //武侠称号
    /**
     * Secondary-stat labels for items outside the set kind ranges, property[5..10]; the index also
     * selects the column of section in getColor.
     */
    static final String[] fjsprop = {"最大生命", "重击", "命中", "闪避", "攻击", "防御"}; //副级属性
    /**
     * Inclusive level range for each tier, where the row index is the tier that getItemLevel
     * returns; for example, level 55 falls in row 2.
     */
    static final byte[][] itemlevel = {
            {35, 40}, {45, 50}, {55, 60}, {65, 70}, {75, 80}};//等级出现范围
    /**
     * Rows are tiers from getItemLevel and columns follow fjsprop order; each cell is the value
     * that getColor treats as the top of the range for a bonus.
     */
    static final int[][] section = {
            {100, 18, 9, 7, 5, 4}, {200, 36, 18, 14, 10, 8},
            {300, 54, 27, 21, 15, 12}, {400, 72, 36, 28, 20, 16}, {500, 90, 45, 35, 25, 20}
    };//各品级各属性附加值上限
    /**
     * Indexed by getColor's result 0, 1 or 2.
     */
    static final String[] itemcolor = {"00CD00", "00a0e9", "7A378B"};//物品颜色
    /**
     * Secondary-stat labels used instead of fjsprop when the kind lies in a set range (61–108 or
     * 113–128).
     */
    static final String[] fjprop = {"最大生命", "力量", "根骨", "慧心", "体魄", "身法"};//自己的属性
    /**
     * Labels for property[1..4].
     */
    static final String[] armProp = {"攻击", "防御", "重击", "闪避"}; //附加属性
    /**
     * Indexed by the low byte of property[length-3].
     */
    static final String[] enbind = {"不绑定", "拾取绑定", "装备绑定", "已绑定"};//是否装备绑定
    /**
     * Indexed by getItemstoneType, where index 4 is the fallback for any slot outside 0–10.
     */
    static String[] stoneTypeMessage = {"红", "黄", "蓝", "绿", "?"};

    //获取价格
    static String getPrice(int price) {
        // A negative price gets a leading minus and is then formatted as its absolute value.
        StringBuffer sb = new StringBuffer();
        if (price < 0) {
            sb.append("-");
            price = -price;
        }
        int len = Integer.toString(price).length();
        String num = new StringBuffer(len).append(price).toString();
        //每三位插入空格分隔
        int get = len % 3;
        for (int i = 0; i < len; i++) {
            if (i > 0 && i >= get && (i - get) % 3 == 0)
                sb.append(" ").append(num.substring(i, i + 1));
            else
                sb.append(num.substring(i, i + 1));
        }
        return sb.toString();
    }

    /**
     * The icon byte is masked to an unsigned value from 0 to 255 before it is passed as the icon
     * index.
     */
    public static void DrawIcon(Graphics g, int X, int Y, Item di) {
        MyForm.drawIcon(g, (di.icon & 0xff), X, Y, null);
    }

    //色块
    static String getColor(byte level, byte num, int property) {
        // Out-of-range tier or attribute indices fall back to the first colour instead of indexing
        // past section.
        String C = itemcolor[0];
        if (level < 0 || level >= section.length || num < 0 || num >= section[0].length) {
            return C;
        }
        int temp = section[level][num];
        //根据随机数值来计算生成品级
        int color_num;
        if (property == temp) {
            color_num = 2;
        } else if (property >= temp - (temp - 1) / 2 && property <= temp - 1) {
            color_num = 1;
        } else if (property >= 1 && property < temp - (temp - 1) / 2) {
            color_num = 0;
        } else {
            color_num = 0;
        }
        C = itemcolor[color_num];
        return C;
    }

    //品级
    static byte getItemLevel(Item DI) {
        // Only kinds 41–128 (equipment) with a non-empty property array get a real tier;
        // everything else is tier 0.
        int kind = DI.kind & 0xff;
        if (DI.property == null || DI.property.length <= 0 || kind < 41 ||
                kind > 128) {
            return 0;
        }
        int level = 0xffff & DI.property[0];
        // Returns the first row of itemlevel whose inclusive range holds the level. Levels between
        // ranges, such as 42, and levels outside them fall through to tier 0.
        for (byte i = 0; i < itemlevel.length; i++) {
            if (level >= itemlevel[i][0] && level <= itemlevel[i][1]) {
                return i;
            }
        }
        return 0;
    }

    //是否绑定
    static boolean getEnbind(Item DI) {
        // True only for equipment whose binding byte, the low byte of property[length-3], equals
        // 2, the "装备绑定" entry of enbind. A zero slot or any other value gives false.
        int kind = DI.kind & 0xff;
        if (kind >= 41 && kind <= 128 && DI.property != null) {
            int boo_len = DI.property.length;
            if (boo_len <= 0 || (DI.property[boo_len - 3] == 0)) {
                return false;
            }
            int a = (DI.property[boo_len - 3] & 0xff);
            if (a == 2) {
                return true;
            }
        }
        return false;

    }

    //根据名字获取颜色
    static String getItemNameColor(String name) {
        // Tokens are tested in order and the first match wins, so a name holding tokens from two
        // tiers takes the earlier colour. Names with no token stay white.
        String color = "ffffff";
        if (name.indexOf("好汉的") != -1) {
            color = "40f651";//绿
        } else if (name.indexOf("义士的") != -1 || name.indexOf("破碎的") != -1 || name.indexOf("崩坏的") != -1 || name.indexOf("陈旧的") != -1 || name.indexOf("一等") != -1 || name.indexOf("一级") != -1) {
            color = "00ffff";//青色
        } else if (name.indexOf("侠客的") != -1 || name.indexOf("二等") != -1 || name.indexOf("二级") != -1) {
            color = "00a0e9";//蓝
        } else if (name.indexOf("高手的") != -1 || name.indexOf("完整的") != -1 || name.indexOf("精致的") != -1 || name.indexOf("完美的") != -1 || name.indexOf("不凡的") != -1 || name.indexOf("三等") != -1 || name.indexOf("三级") != -1) {
            color = "eb40f6";//紫
        } else if (name.indexOf("宗师的") != -1 || name.indexOf("四等") != -1 || name.indexOf("四级") != -1) {
            color = "f69140";//橙
        } else if (name.indexOf("神秘的") != -1 || name.indexOf("五等") != -1 || name.indexOf("五级") != -1 || name.indexOf("六级") != -1 || name.indexOf("七级") != -1 || name.indexOf("八级") != -1) {
            color = "f7ec34";//黄
        }
        return color;
    }

    //根据名字获取品质
    static byte getItemPZ(String name) {
        // Returns 2, 3 or 4 for the listed name tokens and 0 for any other name.
        byte pz = 0;
        if (name.indexOf("高手的") != -1 || name.indexOf("完整的") != -1 || name.indexOf("精致的") != -1 || name.indexOf("完美的") != -1 || name.indexOf("不凡的") != -1) {
            pz = 2;
        } else if (name.indexOf("宗师的") != -1) {
            pz = 3;
        } else if (name.indexOf("神秘的") != -1) {
            pz = 4;
        }
        return pz;
    }

    //根据类型获取描述
    static String getItemKindName(Item pack) {
        // The order of the tests matters. Kinds 43–46 and 51–56 are claimed by the class and
        // beginner branches before the general 41–56 range, so "通用装备" covers only 41, 42 and
        // 47–50. Kinds that match no branch give an empty string.
        String s = "";
        int kind = pack.kind & 0xff;
        if (kind == 1) {
            s = "原料";
        } else if (kind == 2) {
            s = "加血药";
        } else if (kind == 3) {
            s = "内力药";
        } else if (kind == 4) {
            s = "食物";
        } else if (kind == 16) {
            s = "配方秘籍";
        } else if (kind == 17) {
            s = "特殊物品";
        } else if (kind == 18) {
            s = "任务物品";
        } else if (kind == 19) {
            s = "任务物品(可交易)";
        } else if (kind == 20 || kind == 5) {
            s = "已绑定";
        } else if (kind == 21) {
            s = "商城道具";
        } else if (kind == 22) {
            s = "请帖";
        } else if (kind == 24) {
            s = "兽魂";
        } else if (kind == 51 || kind == 43) {
            s = "南少林专用";
        } else if (kind == 52 || kind == 44) {
            s = "襄阳卫专用";
        } else if (kind == 53 || kind == 45) {
            s = "清风寨专用";
        } else if (kind == 54 || kind == 46) {
            s = "慕容府专用";
        } else if (kind == 57 || kind == 59) {
            s = "污衣帮专用";
        } else if (kind == 58 || kind == 60) {
            s = "六扇门专用";
        } else if (kind == 109 || kind == 111) {
            s = "逍遥宫专用";
        } else if (kind == 110 || kind == 112) {
            s = "神机营专用";
        } else if (kind == 55 || kind == 56) {
            s = "新手专用";
        } else if (kind >= 41 && kind <= 56) {
            s = "通用装备";
        } else if (kind >= 61 && kind <= 68) {
            s = "南少林套装";
        } else if (kind >= 69 && kind <= 76) {
            s = "襄阳卫套装";
        } else if (kind >= 77 && kind <= 84) {
            s = "清风寨套装";
        } else if (kind >= 85 && kind <= 92) {
            s = "慕容府套装";
        } else if (kind >= 93 && kind <= 100) {
            s = "污衣帮套装";
        } else if (kind >= 101 && kind <= 108) {
            s = "六扇门套装";
        } else if (kind >= 113 && kind <= 120) {
            s = "逍遥宫套装";
        } else if (kind >= 121 && kind <= 128) {
            s = "神机营套装";
        }
        return s;
    }


    //比较两件装备
    static void getItemCompare(Item I1, Item I2) {
        // Writes both items' name and kind lines first, so they stay visible when the later checks
        // return early.
        String color = getItemNameColor(I1.name);
        GameFunction.CutMessage.initMessage("<颜色ff00ff>当前装备");
        GameFunction.CutMessage.setMessage("<颜色" + color + ">" + I1.name);
        GameFunction.CutMessage.setMessage("<颜色ffffff>" + getItemKindName(I1));
        String color1 = getItemNameColor(I2.name);
        GameFunction.CutMessage.setMessage("<颜色ff00ff>比较装备");
        GameFunction.CutMessage.setMessage("<颜色" + color1 + ">" + I2.name);
        GameFunction.CutMessage.setMessage("<颜色ffffff>" + getItemKindName(I2));
        int kind1 = I1.kind & 0xff;
        int kind2 = I2.kind & 0xff;
        //显示比较属性
        if (!((kind1 >= 41 && kind1 <= 128) && (kind2 >= 41 && kind2 <= 128))) {//装备才能比较
            // initMessage replaces the lines already written, so only the error is shown for
            // non-equipment.
            GameFunction.CutMessage.initMessage("<颜色ff0000>不是装备无法比较！");
            return;
        }
        if (I1.property == null || I1.property.length == 0) {
            return;
        }
        if (I2.property == null || I2.property.length == 0) {
            return;
        }
        // Level and base stats are read from fixed slots 0–4; a base-stat row appears only when
        // either item has a nonzero value.
        GameFunction.CutMessage.setMessage("<颜色ffffff>等级  " + (I1.property[0] & 0xffff) + " >> " + (I2.property[0] & 0xffff));
        for (int i = 0; i < 4; i++) {
            if (I1.property[i + 1] != 0 || I2.property[i + 1] != 0) {
                GameFunction.CutMessage.setMessage(armProp[i] + " " + (I1.property[i + 1] & 0xffff) + " >> " + (I2.property[i + 1] & 0xffff));
            }
        }
        //同类装备之间比较
        if (((kind1 >= 61 && kind1 <= 108) || (kind1 >= 113 && kind1 <= 128)) && ((kind2 >= 61 && kind2 <= 108) || (kind2 >= 113 && kind2 <= 128))
                || ((kind1 <= 60 || (kind1 >= 109 && kind1 <= 112)) && (kind2 <= 60 || (kind2 >= 109 && kind2 <= 112)))) {
            for (int i = 0; i < 6; i++) {
                if (I1.property[i + 5] != 0 || I2.property[i + 5] != 0) {
                    if ((kind1 >= 61 && kind1 <= 108) || (kind1 >= 113 && kind1 <= 128)) {
                        GameFunction.CutMessage.setMessage("<颜色40f651>" + fjprop[i] + " " + (I1.property[i + 5] & 0xffff) + " >> " + (I2.property[i + 5] & 0xffff));
                    } else {
                        // The bonus colour comes from getColor with this item's tier and the stat
                        // index, and the trailing tag restores the row colour.
                        String str_left = (I1.property[i + 5] & 0xffff) + "";
                        if (I1.property[i + 23] != 0) {
                            str_left += "<颜色" + getColor(getItemLevel(I1), (byte) i, I1.property[i + 23] & 0xffff) + ">(+" + (I1.property[i + 23] & 0xffff) + ")<颜色40f651>";
                        }
                        String str_right = (I2.property[i + 5] & 0xffff) + "";
                        if (I2.property[i + 23] != 0) {
                            str_right += "<颜色" + getColor(getItemLevel(I2), (byte) i, I2.property[i + 23] & 0xffff) + ">(+" + (I2.property[i + 23] & 0xffff) + ")<颜色40f651>";
                        }
                        GameFunction.CutMessage.setMessage("<颜色40f651>" + fjsprop[i] + " " + str_left + " >> " + str_right);
                    }

                }
            }
        } else {//无法比较的 单独显示
            for (int i = 0; i < 6; i++) {
                if (I1.property[i + 5] != 0) {
                    if ((kind1 >= 61 && kind1 <= 108) || (kind1 >= 113 && kind1 <= 128)) {
                        GameFunction.CutMessage.setMessage("<颜色40f651>" + fjprop[i] + " " + (I1.property[i + 5] & 0xffff) + " >> 0");
                    } else {
                        String str_left = (I1.property[i + 5] & 0xffff) + "";
                        if (I1.property[i + 23] != 0) {
                            str_left += "<颜色" + getColor(getItemLevel(I1), (byte) i, I1.property[i + 23] & 0xffff) + ">(+" + (I1.property[i + 23] & 0xffff) + ")<颜色40f651>";
                        }
                        GameFunction.CutMessage.setMessage("<颜色40f651>" + fjsprop[i] + " " + str_left + " >> " + 0);
                    }
                }
                if (I2.property[i + 5] != 0) {
                    if ((kind2 >= 61 && kind2 <= 108) || (kind2 >= 113 && kind2 <= 128)) {
                        GameFunction.CutMessage.setMessage("<颜色40f651>" + fjprop[i] + " 0 >> " + (I2.property[i + 5] & 0xffff));
                    } else {
                        String str_right = (I2.property[i + 5] & 0xffff) + "";
                        if (I2.property[i + 23] != 0) {
                            str_right += "<颜色" + getColor(getItemLevel(I2), (byte) i, I2.property[i + 23] & 0xffff) + ">(+" + (I2.property[i + 23] & 0xffff) + ")<颜色40f651>";
                        }
                        GameFunction.CutMessage.setMessage("<颜色40f651>" + fjsprop[i] + " 0 >> " + str_right);
                    }
                }
            }
        }
        //镶嵌
        for (int i = 0; i < 11; i++) {
            if (I1.property[i + 11] != 0 || I2.property[i + 11] != 0) {
                GameFunction.CutMessage.setMessage("<颜色40f651>宝石 " + prop[i] + " " + (I1.property[i + 11] & 0xffff) + " >> " + (I2.property[i + 11] & 0xffff));
            }
        }
        //显示强化等级，绑定，耐久
        int length = I1.property.length;
        int len2 = I2.property.length;
        // The high byte of the slot is the reinforcement level and the low byte indexes enbind.
        // Both rows are skipped only when the slot is zero on both items.
        if (I1.property[length - 3] != 0 || I2.property[len2 - 3] != 0) {
            GameFunction.CutMessage.setMessage("<颜色ffffff>强化等级  " + (I1.property[length - 3] >> 8) + " >> " + (I2.property[len2 - 3] >> 8));
            GameFunction.CutMessage.setMessage("<颜色ffffff>" + enbind[I1.property[length - 3] & 0xff] + " >> " + enbind[I2.property[len2 - 3] & 0xff]);
        }
        GameFunction.CutMessage.setMessage("<颜色ffffff>耐久  " + (I1.property[length - 2] & 0xffff) + "/" + (I1.property[length - 1] & 0xffff) + " >> " + (I2.property[len2 - 2] & 0xffff) + "/" + (I2.property[len2 - 1] & 0xffff));
    }

    //头衔属性描述
    static void getTitleMessage(Object[] objs) {
        // objs must hold the title name as a String at index 0 and an int[] of stat bonuses at
        // index 1. Entries that are zero are skipped, and index i is labelled by titleProp[i].
        String name = (String) objs[0];
        int[] ret_prop = (int[]) objs[1];
        GameFunction.CutMessage.initMessage("<颜色ffff00>" + name + "<颜色ffffff>");
        for (int i = 0; i < ret_prop.length; i++) {
            if (ret_prop[i] != 0) {
                GameFunction.CutMessage.setMessage("<颜色00CD00>" + titleProp[i] + ret_prop[i] + "<颜色ffffff>");
            }
        }

    }

    //物品描述
    static void getItemMessage(int itemState, Item pack, ShowMessage messager) {
        String color0 = getItemNameColor(pack.name);
        // -1 starts a fresh message with just the name and 0 starts a fresh message with a "当前装备"
        // header. State 1 appends to whatever the messager already holds; any other state adds no
        // name.
        if (itemState == -1) {
            messager.initMessage("<颜色" + color0 + ">" + pack.name); //名字
        } else if (itemState == 0) {//当前装备
            messager.initMessage("<颜色ff00ff>当前装备");
            messager.setMessage("<颜色" + color0 + ">" + pack.name); //名字
        } else if (itemState == 1) {//未装备
            messager.setMessage("<颜色ff00ff>未装备");
            messager.setMessage("<颜色" + color0 + ">" + pack.name); //名字
        }
        int kindOf = pack.kind & 0xff;
        // Kind 24 skips the kind line, and kinds 21 and 24 skip the price line.
        if (kindOf != 24) {
            messager.setMessage("<颜色ffffff>" + getItemKindName(pack));
        }
        char[] property = pack.property;
        if (!(kindOf == 21 || kindOf == 24)) {
            messager.setMessage("价格  " + pack.price);
        }//21，24不显示价格

        if ((kindOf >= 2 && kindOf <= 4) || (kindOf >= 41 && kindOf <= 128)) {
            if (property == null || property.length == 0) {
                return;
            }
            // The level line turns red when the item's level is above the current character's
            // level.
            String color = (property[0] & 0xffff) > MyCanvas.myself.level ? "ff0000" : "ffffff";
            messager.setMessage("<颜色" + color + ">等级  " + (property[0] & 0xffff) + "<颜色ffffff>");

            //装备数据 血丹内丹
            switch (kindOf) {
                case 2:
                case 3:
                    messager.setMessage("效果  +" + (property[1] & 0xffff));
                    break;
                case 4:
                    // Food shows its nonzero stat boosts from slots 1–5 and its duration from slot
                    // 6.
                    for (int i = 0; i < 5; i++) {
                        if (property[i + 1] != 0) {
                            messager.setMessage("<颜色55e947>" + foodProp[i] + " " + (property[i + 1] & 0xffff));
                        }
                    }
                    messager.setMessage("<颜色fdf656>持续时间  " + (property[6] & 0xffff));

                    break;

                default:
                    // Every other kind from 41 to 128 lands in default and uses the same slot
                    // layout as getItemCompare.
                    for (int i = 0; i < 4; i++) {
                        if (property[i + 1] != 0) {
                            messager.setMessage(armProp[i] + " " + (property[i + 1] & 0xffff));
                        }
                    }
                    for (int i = 0; i < 6; i++) {
                        if (property[i + 5] != 0) {//套装
                            if ((kindOf >= 61 && kindOf <= 108) || (kindOf >= 113 && kindOf <= 128)) {
                                String s_left = "<颜色40f651>" + fjprop[i] + " " + (property[i + 5] & 0xffff);
                                messager.setMessage(s_left);
                            } else {//非套装
                                String s_left = "<颜色40f651>" + fjsprop[i] + " " + (property[i + 5] & 0xffff);
                                if (property[i + 23] != 0) {
                                    s_left += "<颜色" + getColor(getItemLevel(pack), (byte) i, property[i + 23] & 0xffff) + ">(+" + (property[i + 23] & 0xffff) + ")";
                                }
                                messager.setMessage(s_left);
                            }
                        }
                    }
                    if (property[22] != 0) {//镶嵌
                        // The high byte of slot 22 is the socket count. Each filled gem slot adds
                        // an icon tag chosen by the same grouping as getItemstoneType, and the
                        // remaining sockets get empty "<增效0>" tags. With 3 sockets and gems in
                        // slots 0 and 7, the result is "<增效20><增效14><增效0>".
                        int a = (property[22] >> 8);
                        if (a > 0) {
                            int len = 0;
                            String s = "<颜色45f7f3>镶/孔  ";
                            for (int j = 0; j < 11; j++) {
                                if (property[j + 11] != 0) {//按宝石类型加上图标
                                    if (j >= 6 && j <= 10) {
                                        s += "<增效14>";
                                        len += 1;
                                    } else if (j == 4 || j == 5) {
                                        s += "<增效16>";
                                        len += 1;
                                    } else if (j == 1 || j == 3) {
                                        s += "<增效18>";
                                        len += 1;
                                    } else if (j == 2 || j == 0) {
                                        s += "<增效20>";
                                        len += 1;
                                    }

                                }
                            }
                            for (int i = len; i < a; i++) {
                                s += "<增效0>";
                            }
                            if (!s.equals("")) {
                                messager.setMessage(s);
                            }
                        }
                    }
                    for (int i = 0; i < 11; i++) {
                        if (property[i + 11] != 0) {
                            messager.setMessage("<颜色40f651>" + stoneTypeMessage[getItemstoneType(i)] + "宝石 " + prop[i] + " +" + (property[i + 11] & 0xffff));
                        }
                    }
                    int len = property.length;
                    // qhdj is the high byte (reinforcement level) and bd the low byte (enbind
                    // index); the level line appears only when it is above zero.
                    if (property[len - 3] != 0) {
                        int qhdj = property[len - 3] >> 8;
                        int bd = property[len - 3] & 0xff;
                        if (qhdj > 0) messager.setMessage("<颜色ffffff>强化等级  " + qhdj);
                        if (bd >= 0) messager.setMessage("<颜色ffffff>" + enbind[bd]);
                    }
                    // Durability is drawn red once the current value is 10 or less.
                    if ((property[len - 2] & 0xffff) > 10) {
                        messager.setMessage("<颜色ffffff>耐久  " + (property[len - 2] & 0xffff) + "/" + (property[len - 1] & 0xffff));
                    } else {
                        messager.setMessage("<颜色ff0000>耐久  " + (property[len - 2] & 0xffff) + "/" + (property[len - 1] & 0xffff));
                    }
                    break;
            }
        } else if (kindOf == 24) {//兽魂的特殊处理
            // The beast soul's stats come from Item fields instead of the property array, and only
            // positive values are listed.
            if (pack.strength > 0)
                messager.setMessage("<颜色ffffff>力量  <颜色00ff00>" + pack.strength);
            if (pack.gengu > 0)
                messager.setMessage("<颜色ffffff>根骨  <颜色00ff00>" + pack.gengu);
            if (pack.tipo > 0)
                messager.setMessage("<颜色ffffff>体魄  <颜色00ff00>" + pack.tipo);
            if (pack.huixin > 0)
                messager.setMessage("<颜色ffffff>慧心  <颜色00ff00>" + pack.huixin);
            if (pack.shenfa > 0)
                messager.setMessage("<颜色ffffff>身法  <颜色00ff00>" + pack.shenfa);

            messager.setMessage("<颜色ffffff>当前经验  <颜色ffff00>" + pack.exp);
            messager.setMessage("<颜色ffffff>升级经验  <颜色ffff00>" + pack.nextExp);

            return;
        } else {
            //其他，可直接显示服务器的备注信息创建信息
            if (property == null || property.length == 0) {
                return;
            }
            messager.setMessage(new String(property));
        }
    }

    //使用物品
    public static boolean use(Item pack) {
        int kindOf = pack.kind & 0xff;
        // The level check applies only to potions, food and equipment. For the class checks, set
        // kinds come in blocks of eight per class. Kinds 61–108 require type-2 == (kind-61)/8, so
        // kind 70 gives 9/8=1 and needs type 3, while kinds 113–128 add 6 to the block, so kind
        // 121 needs type 9.
        if (((kindOf >= 2 && kindOf <= 4) || (kindOf >= 41 && kindOf <= 128))) {
            int level = (0XFFFF & pack.property[0]);
            if (level > MyCanvas.myself.level) {
                MyCanvas.showChatMessage.autoSetMessage("等级不够！", 0xff0000);
                return false;
            }

            if (kindOf >= 61 && kindOf <= 108) {
                if (MyCanvas.myself.getProperty().type - 2 != (kindOf - 61) / 8) {
                    MyCanvas.showChatMessage.autoSetMessage("职业不相符！", 0xff0000);
                    return false;
                }
            } else if (kindOf >= 113 && kindOf <= 128) {
                if (MyCanvas.myself.getProperty().type - 2 != (kindOf - 113) / 8 + 6) {
                    MyCanvas.showChatMessage.autoSetMessage("职业不相符！", 0xff0000);
                    return false;
                }
            } else if (kindOf >= 51 && kindOf <= 54) {
                if (MyCanvas.myself.getProperty().type != kindOf - 49) {
                    MyCanvas.showChatMessage.autoSetMessage("职业不相符！", 0xff0000);
                    return false;
                }
            } else if (kindOf >= 43 && kindOf <= 46) {
                if (MyCanvas.myself.getProperty().type != kindOf - 41) {
                    MyCanvas.showChatMessage.autoSetMessage("职业不相符！", 0xff0000);
                    return false;
                }
            } else if (kindOf >= 57 && kindOf <= 58) {
                if (MyCanvas.myself.getProperty().type != kindOf - 51) {
                    MyCanvas.showChatMessage.autoSetMessage("职业不相符！", 0xff0000);
                    return false;
                }
            } else if (kindOf >= 59 && kindOf <= 60) {
                if (MyCanvas.myself.getProperty().type != kindOf - 53) {
                    MyCanvas.showChatMessage.autoSetMessage("职业不相符！", 0xff0000);
                    return false;
                }
            } else if (kindOf >= 109 && kindOf <= 110) {
                if (MyCanvas.myself.getProperty().type != kindOf - 101) {
                    MyCanvas.showChatMessage.autoSetMessage("职业不相符！", 0xff0000);
                    return false;
                }
            } else if (kindOf >= 111 && kindOf <= 112) {
                if (MyCanvas.myself.getProperty().type != kindOf - 103) {
                    MyCanvas.showChatMessage.autoSetMessage("职业不相符！", 0xff0000);
                    return false;
                }
            }
        }
        switch (kindOf) {
            case 2://血丹
            case 3://内丹
                if (kindOf == 2) {//血丹
                    // A potion can be used only while both cooldown entries are equal.
                    // Decrementing the first makes them differ, so another use is refused until
                    // they match again.
                    if (MyCanvas.pileRedCoolTime[0] == MyCanvas.pileRedCoolTime[1]) {
                        MyCanvas.pileRedCoolTime[0]--;
                    } else {
                        MyCanvas.showChatMessage.autoSetMessage("药品冷却中！", 0xff0000);
                        return false;
                    }
                }
                if (kindOf == 3) {//内丹
                    if (MyCanvas.pileBlueCoolTime[0] == MyCanvas.pileBlueCoolTime[1]) {
                        MyCanvas.pileBlueCoolTime[0]--;
                    } else {
                        MyCanvas.showChatMessage.autoSetMessage("药品冷却中！", 0xff0000);
                        return false;
                    }
                }
                // Potions, kinds 15–17, food and kind 5 all send the Item with request code 78 and
                // report success right away, without waiting for a reply.
                MyCanvas.httpConnector.asyncRequest(pack, 78);
                return true;
            case 15:
            case 16:
            case 17:
                MyCanvas.httpConnector.asyncRequest(pack, 78);
                return true;
            case 4:
            case 5: {
                MyCanvas.httpConnector.asyncRequest(pack, 78);
                return true;
            }
            case 21:
                // Kind 21 sends its id through a separate request with code 117. Kind 24 and every
                // other kind send nothing but still return true.
                MyCanvas.request(new int[]{1, pack.id}, 117);
                return true;
            case 24:
                return true;
            default:
                return true;
        }
    }

    static void bagClosed() {
        // When the bag closes, request 47 is sent if GameUI.netRequest has entries, and request 94
        // is queued if minShopRequest has entries.
        if (GameUI.netRequest.size() > 0) {
            MyCanvas.request(null, 47);
        }
        if (GameUI.minShopRequest.size() > 0) {
            MyCanvas.queueRequest(null, 94);
        }
    }

    static byte getItemstoneType(int num) {
        // Maps a gem slot index (0–10) to a stoneTypeMessage index. The same grouping picks the
        // socket icons in getItemMessage, and any index outside 0–10 maps to 4.
        if (num >= 6 && num <= 10) return 0;
        else if (num == 4 || num == 5) return 1;
        else if (num == 1 || num == 3) return 2;
        else if (num == 2 || num == 0) return 3;
        else return 4;
    }
}

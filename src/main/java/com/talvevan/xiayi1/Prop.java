/*
 * Holds a character's type, 8 equipment ids, 11 property values and suit text.
 */
package com.talvevan.xiayi1;

/** 角色的属性：类型、8 件装备、11 项属性值和套装属性 */
public class Prop {
	byte type;
	int[] equipment = new int[8];
	short[] property = new short[11];
	String suitattr = "";
}

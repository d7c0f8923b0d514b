/*
 * Plain state holder for a UI window: cursor and option indices, scroll and touch positions,
 * parent and item-operation windows, and the button labels.
 */
package com.talvevan.xiayi1;

public class Ui {
	Object object;
	int x_Index;
	int y_Index;
	int s_Index;
	int o_index;
	int m_Key;
	byte m_index;
	short type; //0无指针，1十字指针，2，吉他指针
	boolean showCl=true;//是否显示按钮
	int index;
	Ui parent;
	Ui itemOperationUi;
	int optionindex;
	boolean fullCanvas=false;
	String windowString[]={"查看","确定","返回"};
	int lastY;
	int lastX;
	int lastY1;
	int lastX1;
	int pointY;
	int pointX;
	int scrollY;
	int scrollX;
	int scrollY1;
	int scrollX1;
	int pindex;
	int state;
	int tindex;
	ShowMessage ItemInfoMessage;
	int pointState;
}

package com.talvevan.xiayi1;

import java.util.Vector;

public class UserStep
  {
  public int id;//用户id
  String name="";//用户name 

  byte ActionIndex;
  byte RoleIndex;
  public byte     I ;
  public byte     J ;
  public int	  x;
  public int	  y;
  public byte	   wait; //待命


  byte        nameIndex=0;//存名字动画
   /**
    * Walking speed is twice MyCanvas.action_mul, e.g. 4 gives 8, one full tile per the comment
    * here.
    */
   byte        step=(byte)(MyCanvas.action_mul*2);      //走的速度,一个格子为8tile
   byte         saddle=10;  //马的高度
   byte 	 horseface=0; //马的朝向
   byte 	 horseDir;
   int or_i,or_j;


  byte frameIndex;//动画
  byte elseIndex;
  byte countIndex;//动画1次总共的帧
  byte shineTime;//闪烁次数

  /**
   * Vector of pending path points for movement.
   */
  Vector paths=new Vector();


  public byte        frame=1;//动画偏移量

  public byte        aimD=2;

  public byte        aimI;

  public int       aimN;
  int or_n;

  public  byte        aimJ;

  boolean ismove;//是否已经在移动

  byte state=-1;//移动方式

  Vector serverSkills=new Vector();  

  byte type;

  Vector skillVector=new Vector();
  int skillID=0;

  Vector buffVector=new Vector();
  Vector attackedVector=new Vector();
  Vector roleVector=new Vector();                                                                              
  Vector removeHp=new Vector();
  Vector tempRemoveHp=new Vector();
  /**
   * Six buff rows, each null until assigned.
   */
  byte[][] buff=new byte[6][];

  /**
   * hp is copied here from UserInfo by response 14 so the map can draw it without a profile
   * lookup.
   */
  int hp;
  int maxhp;
  byte profession;//职业

  byte  picID ;
  byte  weap ;//武器
  public boolean               isSelected  ;	 
  byte[]  weapPZ ;//武器品种


  byte  quality;//英雄品质

  boolean redName;//NPC属性

  int status ;
  int aroundDir;

  byte   camp  ;// 1代表友方  2任务ai  3主玩家
  

  UserStep targetUs ;//与自己有交互的userstep
  boolean isinit;//是否在副本中要进入该车辆
  boolean inBattlefield;//是否在战场中
  
  boolean isFollow;//是否在跟随
  boolean isTeamLeader;//是否是队伍领导者

  boolean inTeam;//是否在队伍中
  boolean isOurTeam;//是否是队友
  boolean isOnHorse;//是否在骑马
  boolean isFire;
  boolean isnpcshow;//是否显示说话状态
  byte isnpcred;//是否可发红包
  boolean isRed;
  int monstState;
  
  boolean lateSkill;
  public boolean isTag;
  
 
 
  /**
   * Identity is the id alone, so two steps for the same character are equal.
   */
  public boolean equals(Object obj) {
      if(this==obj)return true;
      if(!(obj instanceof UserStep))return false;
      return ((UserStep)obj).id==id;
  }
  }

/*
 * Holds the per-frame movement, AI and drawing logic for every on-map actor (local player, nearby
 * players, monsters, NPCs), each represented by a UserStep. getNearRole runs each tick: it swaps
 * in a fresh nearby-player list, advances every actor along its queued cell path, collects
 * on-screen actors into drawUser and returns a back-to-front draw order from bodyTaxi. paint then
 * draws one actor: shadow, selection ring, body via paintMan, name, hp bar, buffs, floating
 * numbers and skill or hit effects. The setSkill overloads take server combat results, queue
 * animations and hold hp changes in tempRemoveHp until drawAttacked releases them to removeHp for
 * drawAttackImage. The static fields nextX, nextY, beginAttack and the actor vectors are shared by
 * all of these calls, and setUserMove drives the local player's key-by-key stepping.
 */
package com.talvevan.xiayi1;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UserManage {

	/**
	 * Values stored in UserStep.type; getNd uses them to choose the animation resource folder, and
	 * paint and paintMan branch on them.
	 */
	static final byte nearInfo = 0;
	static final byte monstInfo = 1;   //怪物
	static final byte npcInfo = 2;
	static final byte meInfo = 3;
	/**
	 * Tested as a bit of UserStep.status, not compared with type, even though it equals skillInfo
	 * numerically.
	 */
	static final int dead = 4;
	static final byte skillInfo = 4;
	static final byte horseInfo = 5;

	/**
	 * Status bit masks; setbuff maps SY to buff slot 0 and DS to slot 5, and setUserMove and
	 * stepAlongPath freeze any actor with either bit or the dead bit set.
	 */
	static final int SY = 512;
	static final int DS = 1024;

	/**
	 * Key -6 sets beginAttack; it is cleared when the current target dies or leaves the drawn set,
	 * unless autoAttack is on.
	 */
	static boolean beginAttack;
	static boolean autoAttack;

	/**
	 * Pixel the local player is heading to in the current step, written by useMoveUD, useMoveRL
	 * and stepAlongPath (for meInfo only) and read by walkFinish, autoMove and autoIos; being one
	 * shared pair, it tracks only one actor.
	 */
	static int nextX;
	static int nextY;
	static boolean unStop;

	static boolean havaHorse = false;//游戏中是否有马

	/** 怪物活动范围 **/
	static short discover_w = 2;
	/**
	 * Both bounds are passed to GameFunction.nextInt in setPosition idle state 1 as random offsets
	 * from a monster's origin column and row.
	 */
	static short discover_h = 2;


	/** 下一个攻击目标 **/
	static Vector nextTargetUs = new Vector(10);


	/**
	 * Narrows type and picId to bytes, so values outside -128..127 wrap.
	 */
	static void initUserStep(UserStep us, int type, int id, int picId) {
		us.type = (byte) type;
		us.id = id;
		us.picID = (byte) picId;
	}

	static final byte[] weaptype = {5, 6, 3, 4}; /**武器类型*/
	byte shineTime;
	/**
	 * While true, the next getNearRole swaps tempnearUser into nearUser and resets players that
	 * were not in the previous list; that pass then clears it.
	 */
	static boolean flashNearPlay = true;

	/**
	 * Changing the mounted flag calls stop so the standing pose matches the new state; the weapon
	 * fields are then rebuilt from pic1, and pic2 of 4 or more adds a weapon glow effect.
	 */
	static void initArmpic(UserStep us, byte pic1, byte pic2, byte saddle, boolean horse) {
		us.saddle = saddle;
		if (us.isOnHorse != horse) {
			us.isOnHorse = horse;
			stop(us);
		}
		// Masking with 0xff reads the byte as 0..255, so a stored byte of -110 is treated as 146.
		int p1 = pic1 & 0xff;
		if (p1 == 0) {
			us.weap = 0;
		} else {
			int num = 0, quality = 0;
			// Ids 145..208 form eight bands of eight; each band fixes profession, camp, a base
			// weapon number and a base quality, and ids outside the bands leave both bases at
			// zero.
			if (p1 >= 145 && p1 <= 152) {
				us.profession = 1;
				us.camp = 0;
				num = 60;
				quality = 10;
			} else if (p1 >= 153 && p1 <= 160) {
				us.profession = 0;
				us.camp = 1;
				num = 30;
				quality = 19;
			} else if (p1 >= 161 && p1 <= 168) {
				us.profession = 0;
				us.camp = 0;
				num = 50;
				quality = 1;
			} else if (p1 >= 169 && p1 <= 176) {
				us.profession = 1;
				us.camp = 1;
				num = 40;
				quality = 28;
			} else if (p1 >= 177 && p1 <= 184) {
				us.profession = 2;
				us.camp = 1;
				num = 70;
				quality = 19;
			} else if (p1 >= 185 && p1 <= 192) {
				us.profession = 2;
				us.camp = 0;
				num = 80;
				quality = 1;
			} else if (p1 >= 193 && p1 <= 200) {
				us.profession = 3;
				us.camp = 0;
				num = 90;
				quality = 1;
			} else if (p1 >= 201 && p1 <= 208) {
				us.profession = 3;
				us.camp = 1;
				num = 100;
				quality = 10;
			}
			// The eight ids of a band collapse to four weapon steps: p1 = 147 gives (2 + 1) / 2 =
			// 1, so weap = 61; p1 = 152 gives (7 + 1) / 2 = 4, so weap = 64.
			us.weap = (byte) ((num + (((p1 - 145) % 8) + 1) / 2));
			if (pic2 < 4) {
				us.weapPZ = null;
			} else {
				// Quality rises by 3 per pic2 level above 4, e.g. base 10 with pic2 = 5 gives 13;
				// weapPZ[1] then adds the paint direction (0, 1 or 2), giving one frame per
				// facing.
				us.quality = (byte) (quality + (3 * (pic2 - 4)));
				if (us.weapPZ == null)
					us.weapPZ = new byte[4];
				us.weapPZ[0] = 9;
				us.weapPZ[1] = (byte) (us.quality + getPaintDirect(us.aimD));
				us.weapPZ[2] = 0;
				us.weapPZ[3] = 0;
			}
		}
	}

	/**
	 * Every type other than monster and skill, including nearInfo and meInfo, loads from the
	 * player resource folder and cache.
	 */
	static synchronized NeedActionData getNd(int type, int picId) {
		if (type == monstInfo) {
			return NeedActionData.getNAD("/mo/", picId, NeedActionData.needADmonst);
		} else if (type == skillInfo) {
			return NeedActionData.getNAD("/sk/", picId, NeedActionData.needADskill);
		} else {
			return NeedActionData.getNAD("/gb/", picId, NeedActionData.needADman);
		}
	}

	static void paintMan(Graphics g, UserStep us, int x, int y,
						 int clipX, int clipY, boolean flipX, byte direct) {
		// A queued role action takes precedence over the per-type pose drawing below.
		if (!us.roleVector.isEmpty()) {      // 角色动作
			drawAction(g, us, x, y, clipX, clipY, us.roleVector, direct, false);
		} else if (us.type == npcInfo) {   //npc 贴图
			Image img = null;
			// NPC picture ids of plus or minus 1 or 33 share map cell image 91; other ids load an
			// NPC image keyed by picID % 100.
			if (GameFunction.abs(us.picID) == 1 || GameFunction.abs(us.picID) == 33) {
				img = GameMap.getCellImage(91);
			} else {
				img = GameFunction.getImage(us.picID % 100, Npc.npcCache, "/npc/");
			}
			if (img != null) {
				int w = img.getWidth(), h = img.getHeight();
				// On the map matching sjwarMapID an NPC whose isnpcshow is set is not drawn at
				// all, and isnpcred 1 or 2 adds one of two marker images above it.
				if (MyCanvas.secenMap.mapId == MyCanvas.sjwarMapID) {
					if (!us.isnpcshow) {
						g.drawImage(img, x - w / 2, y - h + 5, 0);
						Image img1 = null;
						if (us.isnpcred == 1) {
							img1 = GameUI.leaderImage;
						} else if (us.isnpcred == 2) {
							img1 = GameUI.leader1Image;
						}
						if (img1 != null) {
							g.drawImage(img1, x - w / 2 + 11, y - h + 5 - 9, 0);
						}
					}
				} else {
					g.drawImage(img, x - w / 2, y - h + 5, 0);
				}
			}
		} else if (us.type == meInfo || us.type == nearInfo) {  //玩家人物状态

			// Each profession has 14 action slots and slot 4 is the death pose, e.g. profession 2
			// gives index 32; a living actor still holding that index is returned to standing by
			// stop.
			if ((us.status & dead) == dead) { // 玩家死亡
				us.isOnHorse = false;
				us.ActionIndex = (byte) (us.profession * 14 + 4);
			} else if (us.ActionIndex == (byte) (us.profession * 14 + 4)) {
				stop(us);
			}

			if (us.isOnHorse) {//玩家骑马状态
				// Mounted actors use horse resource 10, or 11 when horseface is 17, 18 or 19, and
				// are drawn with horseDir instead of direct.
				int htype = 10;
				if (!((us.horseface < 17) || (us.horseface > 19))) htype = 11;
				ActionPaint.paint(g, getNd(us.type, htype),
						us, x, y, clipX, clipY, flipX, us.horseDir);
			} else {
				ActionPaint.paint(g, getNd(us.type, us.picID),
						us, x, y, clipX, clipY, flipX, direct);
			}
		} else if (us.type == monstInfo) { //怪物的动作
			// A dead monster loses its path and blinks: shineTime rises each paint, the body is
			// drawn for counts up to 5 and then only on even counts, and at 20 the monster is
			// hidden through noshow with status reset.
			if ((us.status & dead) == dead) {
				if (!us.paths.isEmpty()) {
					us.paths.removeAllElements();
					stop(us);
				}
				us.shineTime++;
				if (us.shineTime % 2 == 0 || us.shineTime <= 5) {
					ActionPaint.paint(g, getNd(us.type, us.picID),
							us, x, y, clipX, clipY, flipX, direct);
				}

				// While any monster is dead on screen, the GameUI continueSK list is emptied every
				// frame.
				GameUI.continueSK.removeAllElements();
				Mineral m = GameMap.getMonster(us.id);//取得该怪物
				if (m != null) {
					// If the local player was targeting this monster, the target and its selection
					// are dropped here.
					if (UserInfo.mysefus.targetUs != null && UserInfo.mysefus.targetUs.id == m.id) {
						if (!autoAttack) {
							beginAttack = false;
						}
						UserInfo.mysefus.targetUs.isSelected = false;
						UserInfo.mysefus.targetUs = null;
					}
					if (us.shineTime >= 20) {       //怪物死亡且不显示
						us.status = 0;
						us.shineTime = 0;

						m.noshow = true;
					}
				}
			} else {
				ActionPaint.paint(g, getNd(us.type, us.picID),
						us, x, y, clipX, clipY, flipX, direct);
			}
		}

		// The weapon glow is drawn after the body and not while mounted; byte 1 is refreshed so it
		// follows the direction being drawn.
		if (us.weap != 0 && us.weapPZ != null && !us.isOnHorse) {           //武器的特效
			us.weapPZ[1] = (byte) (us.quality + getPaintDirect(direct));
			ActionPaint.paintElse(g, skillInfo, (byte) 9, -1, -1, -1, us.weapPZ,
					null, x, y, clipX, clipY, flipX, direct);
		}
	}


	/**
	 * 画出人物
	 *
	 * @param g
	 * @param us
	 * @param x
	 * @param y
	 * @param clipX
	 * @param clipY
	 * @param flipX
	 * @param direct
	 */
	static void paint(Graphics g, UserStep us, int x, int y,
					  int clipX, int clipY, boolean flipX, byte direct) {

		// Server skills are replayed only when the actor has no path and no skill is playing;
		// after taking the head, removeVector trims a backlog of 8 or more by the five oldest.
		if (us.paths.isEmpty() && !us.serverSkills.isEmpty() &&
				us.skillVector.isEmpty()) {
			setAction(us, ((Byte) us.serverSkills.elementAt(0)).byteValue());
			us.serverSkills.removeElementAt(0);
			removeVector(us.serverSkills);
		}

		// The running skill id sits in byte 4 of the head effect; ids 3, 2 and 11 are drawn before
		// the body, any other skill after it.
		byte skid = -1;    //技能
		if (!us.skillVector.isEmpty()) {
			byte[] si = (byte[]) us.skillVector.elementAt(0);
			skid = si[4];
		}

		// NPCs get no foot shadow.
		if (us.type != npcInfo) {                  //脚底阴影
			g.drawImage(GameUI.yz, x - 12, y - 6, 0);
		}

		// A selected actor gets ring effect lightIndex2; an unselected local player gets
		// lightIndex1.
		if (us.isSelected) {
			ActionPaint.paintElse(g, skillInfo, (byte) 1, -1, -1, -1, GameSkill.lightIndex2,
					null, x, y, clipX, clipY, flipX, (byte) 1);
		} else if (us.type == meInfo) {
			ActionPaint.paintElse(g, skillInfo, (byte) 1, -1, -1, -1, GameSkill.lightIndex1,
					null, x, y, clipX, clipY, flipX, (byte) 1);
		}

		if (skid == 3 || skid == 2 || skid == 11) {
			drawAction(g, us, x, y, clipX, clipY, us.skillVector, direct, true);  //画出技能效果图
		}

		paintMan(g, us, x, y, clipX, clipY, flipX, direct);


		// Default name color for players when none of the later rules applies.
		String guildName = "";
		int color = 0x000BE7F1;

		if (us.type == meInfo) {

			// The local player's paint refreshes UserInfo flags every frame from its target's
			// status bits and its own status bits.
			if (us.targetUs != null && (us.targetUs.status & 0x00000800) == 2048) {
				UserInfo.skContinue = true;//连续技能
			} else {
				UserInfo.skContinue = false;
			}
			if (((us.status & 8) == 8) || ((us.status & 0x10) == 16) ||
					((us.status & 0x20) == 32) || ((us.status & 0x40) == 64)) {
				UserInfo.skZou = true;//走动技能
			} else {
				UserInfo.skZou = false;
			}
			if (us.targetUs != null) {
				if (us.targetUs.type == nearInfo) {                     //近处的人物
					// For a nearby player the target's hp is copied from its UserInfo record
					// before the thresholds below are tested.
					UserInfo ui = UserInfo.getUserInfomation(us.targetUs.id);
					us.targetUs.hp = ui.hp;
					us.targetUs.maxhp = ui.maxHp;
				}

				// Integer thresholds: with maxhp 1000, sk34 is set below 750 and sk14 below 250.
				if (us.targetUs.hp < (us.targetUs.maxhp * 3 / 4)) {
					UserInfo.sk34 = true;
				} else {
					UserInfo.sk34 = false;
				}
				if (us.targetUs.hp < (us.targetUs.maxhp / 4)) {
					UserInfo.sk14 = true;
				} else {
					UserInfo.sk14 = false;
				}
			} else {
				UserInfo.sk34 = false;
				UserInfo.sk14 = false;
			}


			if (us.targetUs != null && (us.targetUs.status & 0x00040000) == 262144) {
				UserInfo.skContinue1 = true;
			} else {
				UserInfo.skContinue1 = false;
			}
			// GameUI.qulity picks the line above the name: 1 shows the guild name, 3 the title,
			// each wrapped in brackets and only when non-empty.
			if (GameUI.qulity == 1 && !MyCanvas.myself.guildname.equals("")) {
				guildName = "【" + MyCanvas.myself.guildname + "】";
			} else if (GameUI.qulity == 3 && !MyCanvas.myself.title.equals("")) {
				guildName = "【" + MyCanvas.myself.title + "】";
			}

			// The visible name is copied from the account record only when names are being shown
			// or the actor is selected.
			if (GameUI.qulity > 0 || us.isSelected) {
				us.name = MyCanvas.myself.username;
			}
		} else if (us.type == nearInfo) {
			if (GameUI.qulity == 1 && !UserInfo.getUserInfomation(us.id).guildname.equals("")) {
				guildName = "【" + UserInfo.getUserInfomation(us.id).guildname + "】";
			} else if (GameUI.qulity == 3 && !UserInfo.getUserInfomation(us.id).title.equals("")) {
				guildName = "【" + UserInfo.getUserInfomation(us.id).title + "】";
			}
			if (GameUI.qulity > 0 || us.isSelected) {
				us.name = UserInfo.getUserInfomation(us.id).username;
			}
			if (us.isOurTeam) {
				color = 0x00FF33FF;
			}
		} else if (us.type == monstInfo) {
			us.name = Mineral.getName(us.nameIndex);
			color = 0x00FFFFFF;
		} else if (us.type == npcInfo) {
			color = 0x0000FF00;
		} else {
			color = 0x00FFFFFF;
		}

		// Later assignments win: red name overrides selected yellow, which overrides the type
		// colors.
		if (us.isSelected) {
			color = 0x00FFFF00;
		}
		if (us.redName) {
			color = 0x00FF0000;
		}

		// The name sits 45 action units above the feet, 20 more when mounted, and the guild or
		// title line one font height higher.
		if (us.isSelected || GameUI.qulity == 2 || GameUI.qulity == 3 ||
				(GameUI.qulity == 1 && (us.type == meInfo || us.type == nearInfo))) {
			int add = MyCanvas.action_mul * 45;
			if (us.isOnHorse) {
				add += MyCanvas.action_mul * 20;
			}
			// The current font is saved and restored so later drawing keeps its font.
			Font f = g.getFont();
			Font ff = GameFunction.small_Font;
			if (MyCanvas.SQ == 2) {
				ff = GameFunction.small_Font1;
			}
			g.setFont(ff);
			GameFunction.drawString(g, us.name, x, y - add - GameFunction.fontHeight,
					Graphics.HCENTER | Graphics.TOP, color);
			if (GameUI.qulity == 3 || GameUI.qulity == 1) {
				GameFunction.drawString(g, guildName, x, y - add - 2 * GameFunction.fontHeight,
						Graphics.HCENTER | Graphics.TOP, color);
			}
			g.setFont(f);
		}

		if ((us.isSelected
				|| GameUI.qulity == 2 || GameUI.qulity == 3) &&
				(us.type == monstInfo || (us.type == npcInfo && us.hp > 0))) {

			// The hp bar is 40 px wide and filled in proportion: hp 30 of maxhp 120 fills 30 * 40
			// / 120 = 10 px.
			GameFunction.drawRectD(g, x - 40 / 2, y - 45 - GameFunction.fontHeight - 5, us.hp * 40 / us.maxhp, 40, 2, 0);

		}

		// Status buffs are drawn every frame from the slots that setbuff fills.
		drawBuffDown(g, us, x, y, clipX, clipY);

		// NPC task state 0..3 selects one of four icons drawn above the head; other states draw
		// none.
		if (us.type == npcInfo) {
			if (us.state == 0) {
				g.drawImage(Npc.taskState[0], x - Npc.taskState[0].getWidth() / 2, y - MyCanvas.action_mul * 65 - GameFunction.fontHeight, 0);
			} else if (us.state == 2) {
				g.drawImage(Npc.taskState[2], x - Npc.taskState[2].getWidth() / 2, y - MyCanvas.action_mul * 65 - GameFunction.fontHeight, 0);
			} else if (us.state == 1) {
				g.drawImage(Npc.taskState[1], x - Npc.taskState[1].getWidth() / 2, y - MyCanvas.action_mul * 65 - GameFunction.fontHeight, 0);
			} else if (us.state == 3) {
				g.drawImage(Npc.taskState[3], x - Npc.taskState[3].getWidth() / 2, y - MyCanvas.action_mul * 65 - GameFunction.fontHeight, 0);
			}
		} else if (us.type == meInfo || us.type == nearInfo) {
			// In battlefield mode the side marker is placed beside the name, half the name width
			// to the right when names are shown.
			if (us.inBattlefield) {
				int y1 = y - MyCanvas.action_mul * 45 - (GameFunction.fontHeight + GameUI.leaderImage.getHeight()) / 2;
				if (us.isOnHorse) {
					y1 = y1 - MyCanvas.action_mul * 20;
				}
				int w = x;
				if (us.isSelected || GameUI.qulity == 2 || GameUI.qulity == 3 ||
						(GameUI.qulity == 1 && (us.type == meInfo || us.type == nearInfo))) {
					w += GameFunction.m_Font.stringWidth(us.name) / 2;
				}
				if (us.isRed) {
					g.drawImage(GameUI.leaderImage, w, y1, 0);
				} else {
					g.drawImage(GameUI.leader1Image, w, y1, 0);
				}
			}
		}


		// Each floating number entry is drawn and aged by drawAttackImage, which removes it once
		// it has risen far enough.
		if (!us.removeHp.isEmpty()) {
			for (int i = 0; i < us.removeHp.size(); ++i) {
				drawAttackImage(g, us, i, (int[]) us.removeHp.elementAt(i),
						x, y - MyCanvas.action_mul * 40);
			}
		}

		// Skills other than 3, 2 and 11 are drawn over the body.
		if (!(skid == 3 || skid == 2 || skid == 11)) {
			drawAction(g, us, x, y, clipX, clipY, us.skillVector, direct, true);//画出技能图
		}

		// Only the head buff action is drawn per frame; paintElse receives the vector itself.
		if (!us.buffVector.isEmpty()) {//效果动作
			byte[] ad = (byte[]) us.buffVector.elementAt(0);
			ActionPaint.paintElse(g, skillInfo, ad[0], -1, -1, -1,
					ad, us.buffVector, x, y, clipX, clipY, true, (byte) 1);
			removeVector(us.buffVector);
		}

		// Hit effects are drawn last, and the same call releases deferred hp changes.
		drawAttacked(g, us, x, y, clipX, clipY, us.attackedVector);//被攻击动作

	}

	/**
	 * Draws every non-null slot of the buff array that setbuff maintains.
	 */
	static void drawBuffDown(Graphics g, UserStep us, int x, int y, int clipX, int clipY) {
		if (us.buff != null) {
			for (int i = 0; i < us.buff.length; ++i) {
				if (us.buff[i] != null) {
					ActionPaint.paintElse(g, skillInfo, us.buff[i][0], -1, -1, -1,
							us.buff[i], null, x, y, clipX, clipY, true, (byte) 1);
				}
			}
		}
	}

	/**
	 * Trims a backlog only once it reaches 8 entries, dropping the five oldest, so 9 entries
	 * become 4 while 7 stay untouched.
	 */
	static void removeVector(Vector v) {
		if (v.size() >= 8) {
			for (int i = 0; i < 5; i++) {
				v.removeElementAt(0);
			}
		}
	}

	/**
	 * 收到攻击的动作
	 *
	 * @param g
	 * @param us
	 * @param x
	 * @param y
	 * @param clipX
	 * @param clipY
	 * @param attackedVector
	 */
	static void drawAttacked(Graphics g, UserStep us, int x, int y, int clipX, int clipY, Vector attackedVector) {
		// The head hit effect is drawn and the queue trimmed; ad stays null when there is none.
		byte[] ad = null;
		if (!attackedVector.isEmpty()) {
			ad = (byte[]) attackedVector.elementAt(0);
			ActionPaint.paintElse(g, skillInfo, ad[0], -1, -1, -1, ad,
					attackedVector, x, y, clipX, clipY, true, (byte) 1);
			removeVector(attackedVector);
		}

		// One deferred hp change is released when no hit effect is playing or the head effect's
		// bytes 2 and 3 are equal; the entry is {owner, {hp loss, status, type, idKind}} as built
		// by setSkill.
		if ((ad == null || ad[3] == ad[2]) && !(us.tempRemoveHp == null) &&
				!us.tempRemoveHp.isEmpty()) {
			Object[] oi = (Object[]) us.tempRemoveHp.elementAt(0);
			int[] hi = (int[]) oi[1];
			if (hi[2] == meInfo || hi[2] == nearInfo) {
				UserInfo ui = (UserInfo) oi[0];
				UserStep npcUS = getNearUserStep(ui.userid);
				if (npcUS == null) {
					// A player no longer in the near cache leaves the entry queued and nothing is
					// released this frame.
					return;
				} else {
					cutHp(ui, hi[0], (short) hi[1], true);
				}
			} else if (hi[2] == npcInfo) {
				cutHp((Npc) oi[0], hi[0], (short) hi[1], true);
			} else if (hi[2] == monstInfo) {
				cutHp((Mineral) oi[0], hi[0], (short) hi[1], true);
			}
			// After dispatching by type, the released entry is dropped and any backlog trimmed.
			us.tempRemoveHp.removeElementAt(0);
			removeVector(us.tempRemoveHp);
		}
	}

	/**
	 * buff 显示
	 *
	 * @param us
	 */
	static void setbuff(UserStep us) {

		// Each status bit owns a fixed slot of us.buff, 0 through 5, so the array needs at least
		// six entries; a set bit fills its slot once from a template, a clear bit empties it.
		if ((us.status & SY) == SY) {
			getSkillAction(us, 0, GameSkill.HXJbuf);
		} else {
			us.buff[0] = null;
		}
		if ((us.status & 0x00000800) == 2048) {
			getSkillAction(us, 1, GameSkill.PJQSbuf);
		} else {
			us.buff[1] = null;
		}

		if ((us.status & 0x00002000) == 8192) {
			getSkillAction(us, 2, GameSkill.PFSbuf);
		} else {
			us.buff[2] = null;

		}

		if ((us.status & 0x00004000) == 16384) {
			getSkillAction(us, 3, GameSkill.HDSbuff);
		} else {
			us.buff[3] = null;
		}

		if ((us.status & 0x00001000) == 4096) {
			getSkillAction(us, 4, GameSkill.HYYQbuf);
		} else {
			us.buff[4] = null;
		}

		if ((us.status & DS) == DS) {
			getSkillAction(us, 5, GameSkill.QLSbuf);
		} else {
			us.buff[5] = null;
		}

	}

	/**
	 * The slot is filled only when empty, so an effect already playing is not restarted by
	 * repeated status updates; the copy goes into a new 4-byte array.
	 */
	static void getSkillAction(UserStep us, int index, byte[] cache) {
		if (us.buff[index] == null) {
			us.buff[index] = new byte[4];
			for (int i = 0; i < cache.length; ++i) {
				us.buff[index][i] = cache[i];
			}
		}
	}

	/**
	 * 画出动作图片
	 *
	 * @param g
	 * @param us
	 * @param x
	 * @param y
	 * @param clipX
	 * @param clipY
	 * @param vector
	 * @param direct
	 * @param skill
	 */
	static void drawAction(Graphics g, UserStep us, int x, int y,
						   int clipX, int clipY, Vector vector, byte direct, boolean skill) {
		// Only the head entry is drawn, and only when its first byte is non-negative; paintElse
		// receives the vector and may consume entries.
		if (vector.isEmpty()) {
			return;
		}
		byte[] ad = (byte[]) vector.elementAt(0);
		if (ad[0] >= 0) {
			if (!skill) {
				ActionPaint.paintElse(g, us.type, us.picID, us.weap, us.saddle, us.horseface,
						ad, vector, x, y, clipX, clipY, true, direct);
			} else {
				ActionPaint.paintElse(g, skillInfo, ad[0], -1, -1, -1, ad,
						vector, x, y, clipX, clipY, true, direct);
			}
		}
		// When a role action queue has emptied, the actor returns to its standing pose.
		if (vector.isEmpty() && !skill) {
			stop(us);
		}
	}


	/**
	 * 释放技能
	 *
	 * @param us
	 * @param sid
	 */
	static void testSkill(UserStep us, int sid) {
		// Ids beyond the skill table are ignored.
		if (sid > GameSkill.skillObejct.length - 1) {
			return;
		}
		// Sends request 11 as {target id, target type, skill id}: type-2 skills go to the target,
		// with meInfo reported as nearInfo; type-1 skills go to the local player; type-4 skills go
		// to the player unless a player target is selected. Other skill types send nothing.
		if (GameSkill.skillType[sid] == 2) {
			byte type = us.targetUs.type;
			if (type == meInfo) {
				type = nearInfo;
			}
			MyCanvas.queueRequest(new int[]{us.targetUs.id,
					type, sid}, 11);
		} else if (GameSkill.skillType[sid] == 1) {
			MyCanvas.queueRequest(new int[]{MyCanvas.myself.userid,
					nearInfo, sid}, 11);
		} else if (GameSkill.skillType[sid] == 4) {
			if (us.targetUs == null || (us.targetUs.type == monstInfo ||
					us.targetUs.type == npcInfo)) {
				MyCanvas.queueRequest(new int[]{MyCanvas.myself.userid,
						nearInfo, sid}, 11);
			} else {
				byte type = us.targetUs.type;
				if (type == meInfo) {
					type = nearInfo;
				}
				MyCanvas.queueRequest(new int[]{us.targetUs.id,
						type, sid}, 11);
			}
		}
	}

	/**
	 * 设置 目标位置 由 i 和 j 决定
	 *
	 * @param p
	 * @param i
	 * @param j
	 * @param direct
	 * @param map
	 */
	static void setPath(UserStep p, byte i, byte j, byte direct, GameMap map) {
		// Tile row and column give the cell index width * i + j, e.g. width 20, i = 3, j = 5 gives
		// 65; the pixel position is then read from the map for that cell.
		p.aimI = i;
		p.aimJ = j;
		p.aimN = (short) (map.Ios_width * p.aimI + p.aimJ);
		p.aimD = direct;
		int[] xy = map.computeIntXY(p.aimN);
		p.x = xy[0];
		p.y = xy[1];
	}

	/**
	 * 设置 目标位置
	 *
	 * @param p
	 * @param n
	 * @param direct
	 * @param map
	 */
	static void setPath(UserStep p, int n, byte direct, GameMap map) {
		// Inverse of the row/column form: n = 65 on a width-20 map gives row 3, column 5.
		p.aimN = n;
		p.aimD = direct;
		p.aimI = (byte) (n / map.Ios_width);
		p.aimJ = (byte) (n % map.Ios_width);
		int[] xy = map.computeIntXY(p.aimN);
		p.x = xy[0];
		p.y = xy[1];
	}

	/**
	 * 设置 目标位置
	 *
	 * @param p
	 * @param x
	 * @param y
	 * @param direct
	 * @param map
	 */
	static void setPath(UserStep p, int x, int y, byte direct, GameMap map) {
		// Takes pixels as given and derives row, column and cell index from them, narrowing row
		// and column to bytes.
		p.x = x;
		p.y = y;
		p.aimD = direct;
		p.aimI = (byte) map.getI(x, y);
		p.aimJ = (byte) map.getJ(x, y);
		p.aimN = (short) (p.aimI * map.Ios_width + p.aimJ);
	}

	/**
	 * 停止，设为站立动作
	 *
	 * @param us
	 */
	static void stop(UserStep us) {
		// Monsters stand at the paint direction index; mounted players use index 0; other players
		// use direction + 5 + profession * 14, e.g. aimD 1 and profession 1 give 1 + 5 + 14 = 20.
		if (us.type == monstInfo) {
			us.ActionIndex = (byte) (getPaintDirect(us.aimD) + 0);
		} else {
			if (us.isOnHorse) {
				us.ActionIndex = 0;
			} else {
				us.ActionIndex = (byte) (getPaintDirect(us.aimD) + 5 + us.profession * 14);
			}
		}
	}

	/**
	 * 人物走向的方向
	 *
	 * @param us
	 */
	static void setAimD(UserStep us) {
		// Faces the target along the axis with the larger gap: offsets x = -30, y = 10 give right
		// (4); horseDir is only updated for left and right.
		if (us.targetUs != null) {
			int x = us.x - us.targetUs.x;
			int y = us.y - us.targetUs.y;
			if (GameFunction.abs(x) > GameFunction.abs(y)) {
				if (x > 0) {
					us.aimD = 3;
					us.horseDir = 3;
				} else {
					us.aimD = 4;
					us.horseDir = 4;
				}
			} else {
				if (y > 0) {
					us.aimD = 1;
				} else {
					us.aimD = 2;
				}
			}
		}
	}

	/**
	 * 人物的方向  上 下 左 右
	 *
	 * @param dx
	 * @return
	 */
	static byte getPaintDirect(byte dx) {
		// Maps facing to a frame row: up 1 to 1, down 2 to 0, left and right both to 2, and any
		// other value to 0.
		byte pdx = 0;
		switch (dx) {
			case 1:
				pdx = 1;
				break;
			case 2:
				pdx = 0;
				break;
			case 3:
			case 4:
				pdx = 2;
				break;

		}

		return pdx;
	}

	/**
	 * 设置技能的状态
	 *
	 * @param us
	 * @param sid
	 */
	static void setAction(UserStep us, int sid) {
		// Facing is updated first so the skill is added with the current direction.
		setAimD(us);
		GameSkill.addSRNum(us, sid, getPaintDirect(us.aimD));
	}

	/**
	 * 判断是否达到目标位置，是就返回真
	 *
	 * @param us
	 * @return
	 */
	static boolean walkFinish(UserStep us) {
		// Position is compared only when step is a multiple of 4; a step of 6 gives 6 % 4 = 2, so
		// the step is always reported finished.
		boolean finish = true;
		if (us.step % 4 == 0) {
			if (us.x != nextX || us.y != nextY) {
				finish = false;
			}
		}
		return finish;
	}


	/**
	 * 走动的状态
	 *
	 * @param us
	 */
	static void autoMove(UserStep us) {
		// Snaps any axis within one step of the goal, then moves along a single axis per call, x
		// before y.
		if (GameFunction.abs(us.x - nextX) < us.step) {
			us.x = nextX;
		}
		if (GameFunction.abs(us.y - nextY) < us.step) {
			us.y = nextY;
		}
		if (us.x < nextX) {
			us.x += us.step;
		} else if (us.x > nextX) {
			us.x -= us.step;
		} else if (us.y < nextY) {
			us.y += us.step;
		} else if (us.y > nextY) {
			us.y -= us.step;
		}
	}

	/**
	 * 走动状态
	 *
	 * @param us
	 */
	static void autoIos(UserStep us) {
		// Moves both axes in one call, y at half the x rate, which gives the 2:1 diagonal; y snaps
		// when within half a step.
		if (GameFunction.abs(us.x - nextX) < us.step) {
			us.x = nextX;
		}
		if (GameFunction.abs(us.y - nextY) < us.step / 2) {
			us.y = nextY;
		}
		if (us.x < nextX) {
			us.x += us.step;
		} else if (us.x > nextX) {
			us.x -= us.step;
		}
		if (us.y < nextY) {
			us.y += us.step / 2;
		} else if (us.y > nextY) {
			us.y -= us.step / 2;
		}
	}

	/**
	 * 上下方向的移动，前提能够走的通
	 *
	 * @param map
	 * @param us
	 */
	static void useMoveUD(GameMap map, UserStep us) {
		// Starts one up or down step for the local player and records its end pixel in nextX and
		// nextY; a false result from compareNtoP for a checked cell is what lets a sliding move go
		// ahead.
		short dy = 0;
		if (us.aimD == 2) {             //下
			dy = (short) us.step;
		} else if (us.aimD == 1) { //上
			dy = (short) -us.step;
		}

		short n = map.computeIntN(us.x, us.y);   //人物所在位置 n
		int i = n / map.Ios_width; // 获取当前的行位置
		int j = n % map.Ios_width; // 获取当前的列
		short Lmind = -1;

		// At the two extreme corners facing outward nothing moves.
		if (i == 0 && j == 0 && us.aimD == 1) {            //角落位置
			// 在最上面的点
		} else if (i == map.Ios_height - 1 && j == map.Ios_width - 1
				&& us.aimD == 2) {     //角落位置
			// 在最里面的点
		} else if ((i == 0 && us.aimD == 1) || (j == (map.Ios_width - 1) && us.aimD == 2)) {    //   如果在最边缘  无法向前再走
			// On the top row facing up or the last column facing down, the move becomes a diagonal
			// slide left: a full step in x and half a step in y.
			short nn = n;
			if (us.aimD == 1) {
				nn = (short) (n - 1);
			} else if (us.aimD == 2) {
				nn = (short) (n + map.Ios_width - 1);
			}
			boolean b = map.compareNtoP(nn);
			if (!b) {
				if (dy > 0) {
					nextY = us.y + us.step / 2;
				} else {
					nextY = us.y - us.step / 2;
				}
				us.horseDir = 3;
				nextX = us.x - us.step;
				us.y += dy / 2;
				us.x -= us.step;
			}
		} else if ((i == map.Ios_height - 1 && us.aimD == 2) || (j == 0 && us.aimD == 1)) {
			short nn = n;
			if (us.aimD == 1) {
				nn = (short) (n - map.Ios_width);
			} else if (us.aimD == 2) {
				nn = (short) (n - map.Ios_width + 1);
			}
			boolean b = map.compareNtoP(nn);
			if (!b) {
				if (dy > 0) {
					nextY = us.y + us.step / 2;
				} else {
					nextY = us.y - us.step / 2;
				}
				us.horseDir = 4;
				nextX = us.x + us.step;
				us.y += dy / 2;
				us.x += us.step;
			}
		} else {
			// Elsewhere the cell one step ahead is looked up; a true result there makes the code
			// test two neighbouring cells and slide toward the side whose test is false.
			if (us.aimD == 2) {
				Lmind = map.computeIntN(us.x, us.y + us.step);
			} else if (us.aimD == 1) {
				Lmind = map.computeIntN(us.x, us.y - us.step);
			}
			if (map.compareNtoP(Lmind)) {
				boolean b = false, b1 = false;
				if (us.aimD == 2) {
					b = map.compareNtoP((short) (Lmind - 1));
					b1 = map.compareNtoP((short) (Lmind - map.Ios_width));
				} else if (us.aimD == 1) {
					b1 = map.compareNtoP((short) (Lmind + 1));
					b = map.compareNtoP((short) (Lmind + map.Ios_width));
				}
				if (!b && b1) {
					if (dy > 0) {
						nextY = us.y + us.step / 2;
					} else {
						nextY = us.y - us.step / 2;
					}
					us.horseDir = 3;
					nextX = us.x - us.step;
					us.y += dy / 2;
					us.x -= us.step;
				} else if (b && !b1) {
					if (dy > 0) {
						nextY = us.y + us.step / 2;
					} else {
						nextY = us.y - us.step / 2;
					}
					us.horseDir = 4;
					nextX = us.x + us.step;
					us.y += dy / 2;
					us.x += us.step;
				} else if (!b && !b1) {
					if (us.step % 4 != 0) {
						int[] Lmindxy = map.computeIntXY(Lmind);
						if (us.x > Lmindxy[0]) {
							if (dy > 0) {
								nextY = us.y + us.step / 2;
							} else {
								nextY = us.y - us.step / 2;
							}
							us.horseDir = 4;
							nextX = us.x + us.step;
							us.y += dy / 2;
							us.x += us.step;
						} else if (us.x < Lmindxy[0]) {
							if (dy > 0) {
								nextY = us.y + us.step / 2;
							} else {
								nextY = us.y - us.step / 2;
							}
							us.horseDir = 3;
							nextX = us.x - us.step;
							us.y += dy / 2;
							us.x -= us.step;
						}
					}
				}

			} else {
				// A false result for the ahead cell allows a plain full vertical step.
				if (dy > 0) {
					nextY = us.y + us.step;
				} else {
					nextY = us.y - us.step;
				}
				us.y += dy;
			}
		}
	}


	/**
	 * 水平方向移动
	 *
	 * @param map
	 * @param us
	 */
	static void useMoveRL(GameMap map, UserStep us) {
		// Horizontal counterpart of useMoveUD; a facing other than left or right gives dx = 0.
		short dx = 0;
		if (us.aimD == 3) {
			dx = (short) -us.step;
		} else if (us.aimD == 4) {
			dx = (short) us.step;
		} else {
			dx = 0;
		}
		short n = map.computeIntN(us.x, us.y);
		int i = n / map.Ios_width; // 获取当前的行位置
		int j = n % map.Ios_width; // 获取当前的列

		short Rmind = -1;
		if (i == 0 && j == map.Ios_width - 1 && us.aimD == 4) {
			// 在最右边
		} else if (i == map.Ios_height - 1 && j == 0 && us.aimD == 3) {
			// 在最左边
		} else if ((i == 0 && us.aimD == 4) || (j == 0 && us.aimD == 3)) {
			// On the top row facing right or the first column facing left, the move also goes half
			// a step down.
			boolean b = map.compareNtoP(n);
			if (!b) {
				if (dx > 0) {
					nextX = us.x + us.step;
				} else {
					nextX = us.x - us.step;
				}
				nextY = us.y + us.step / 2;
				us.y += us.step / 2;
				us.x += dx;
			}
		} else if ((i == map.Ios_height - 1 && us.aimD == 3) || (j == map.Ios_width - 1 && us.aimD == 4)) {
			// On the bottom row facing left or the last column facing right, the move also goes
			// half a step up.
			boolean b = map.compareNtoP((short) (n - map.Ios_width - 1));
			if (!b) {
				if (dx > 0) {
					nextX = us.x + us.step;
				} else {
					nextX = us.x - us.step;
				}
				nextY = us.y - us.step / 2;
				us.y -= us.step / 2;
				us.x += dx;
			}
		} else {
			// The cell one step sideways is tested, then the cell below or beside it and the one
			// above or beside it, depending on direction, to choose an up or down slide.
			Rmind = map.computeIntN(us.x + dx, us.y);

			boolean b = map.compareNtoP(Rmind);
			boolean b1 = false, b2 = false;
			if (us.aimD == 4) {
				b1 = map.compareNtoP((short) (Rmind + map.Ios_width));
				b2 = map.compareNtoP((short) (Rmind - 1));
			} else if (us.aimD == 3) {
				b1 = map.compareNtoP((short) (Rmind + 1));
				b2 = map.compareNtoP((short) (Rmind - map.Ios_width));
			}
			if (b) {
				if (b1 && !b2) {
					if (dx > 0) {
						nextX = us.x + us.step;
					} else {
						nextX = us.x - us.step;
					}
					nextY = us.y - us.step / 2;
					us.y -= us.step / 2;
					us.x += dx;
				} else if (!b1 && b2) {
					if (dx > 0) {
						nextX = us.x + us.step;
					} else {
						nextX = us.x - us.step;
					}
					nextY = us.y + us.step / 2;
					us.y += us.step / 2;
					us.x += dx;
				} else if (!b1 && !b2) {
					// With both neighbour tests false, the slide direction comes from whether y is
					// below or above the vertical middle of that cell; equal y or a step divisible
					// by 4 means no move.
					if (us.step % 4 != 0) {
						int[] Rmindxy = map.computeIntXY(Rmind);
						if (us.y > Rmindxy[1] + GameMap.Ios_cell_h / 2) {
							if (dx > 0) {
								nextX = us.x + us.step;
							} else {
								nextX = us.x - us.step;
							}
							nextY = us.y + us.step / 2;
							us.y += us.step / 2;
							us.x += dx;
						} else if (us.y < Rmindxy[1] + GameMap.Ios_cell_h / 2) {
							if (dx > 0) {
								nextX = us.x + us.step;
							} else {
								nextX = us.x - us.step;
							}
							nextY = us.y - us.step / 2;
							us.y -= us.step / 2;
							us.x += dx;
						}
					}
				}
			} else {
				if (dx > 0) {
					nextX = us.x + us.step;
				} else {
					nextX = us.x - us.step;
				}
				us.x += dx;
			}
		}


	}

	/**
	 * 四边形地图的走动方式  上下左右按下去走动
	 *
	 * @param key
	 * @param us
	 * @param map
	 */

	static void setUserMove(int key, UserStep us, GameMap map) {

	    // An actor with DS, SY or dead set cannot move: it stands and is re-anchored to its
	    // current pixel.
	    if ((us.status & DS) == DS || (us.status & SY) == SY
				|| (us.status & dead) == dead) {
			stop(us); // 人物不能动
			setPath(us, us.x, us.y, us.aimD, MyCanvas.secenMap);
			return;
		}
		switch (key) {                               //上键
			case -1:
				// Each arrow key either starts a new step when the last one finished, setting pose
				// and facing, or continues it: along one axis when already aligned, diagonally
				// otherwise.
				if (walkFinish(us)) {
					if (us.isOnHorse) {
						us.ActionIndex = 1;
					} else {
						us.ActionIndex = 1;
					}
					us.aimD = 1;
					useMoveUD(map, us);
				} else {
					if (us.x == nextX || us.y == nextY) {
						autoMove(us); // 移动人物
					} else {
						autoIos(us);
					}
				}
				break;
			case -2:                                    //下键
				if (walkFinish(us)) {
					if (us.isOnHorse) {
						us.ActionIndex = 1;
					} else {
						us.ActionIndex = 0;
					}
					us.aimD = 2;
					useMoveUD(map, us);
				} else {
					if (us.x == nextX || us.y == nextY) {
						autoMove(us);
					} else {
						autoIos(us);
					}
				}
				break;
			case -3:                                   //左键
				if (walkFinish(us)) {
					if (us.isOnHorse) {
						us.ActionIndex = 1;
					} else {
						us.ActionIndex = 2;
					}
					us.horseDir = 3;
					us.aimD = 3;
					useMoveRL(map, us);
				} else {
					if (us.x == nextX || us.y == nextY) {
						autoMove(us);
					} else {
						autoIos(us);
					}
				}
				break;
			case -4:                                    //右键
				if (walkFinish(us)) {
					if (us.isOnHorse) {
						us.ActionIndex = 1;
					} else {
						us.ActionIndex = 2;
					}
					us.horseDir = 4;
					us.aimD = 4;
					useMoveRL(map, us);
				} else {
					if (us.x == nextX || us.y == nextY) {
						autoMove(us);
					} else {
						autoIos(us);
					}
				}
				break;
			// Key -6 dismounts with request 85, clears the path and starts an attack; skill ids of
			// 500 or more go to UiManage.addSkill, lower ids to testSkillCool.
			case -6:
				if (us.isOnHorse) {
					us.isOnHorse = false;
					MyCanvas.request(null, 85);
				}
				us.paths.removeAllElements();
				beginAttack = true;
				if (us.skillID >= 500) {
					UiManage.addSkill(us.skillID);
				} else {
					UiManage.testSkillCool(us.skillID);
				}
				break;
			default:
				// With no key and no path, an unfinished step is completed and the actor stands
				// once it ends.
				if (us.paths.isEmpty()) {
					if (us.x != nextX && us.y != nextY) {
						autoIos(us);
					} else {
						autoMove(us);  //自动移动
					}
					if (walkFinish(us)) {
						stop(us);
					}
				}

				break;
		}
		// Step length is set at each step end from the local player's mount state: 8 or 6 times
		// action_mul.
		if (walkFinish(us)) {//当一步走完时
			if (UserInfo.mysefus.isOnHorse) {
				us.step = (byte) (8 * MyCanvas.action_mul);
			} else {
				us.step = (byte) (6 * MyCanvas.action_mul);
			}
		}
		// Tile, row and cell index are re-derived from the pixel after every call.
		setPath(us, us.x, us.y, us.aimD, map);
	}

	static int[] getNearRole(UserStep me, GameMap map, Vector npcs,
							 Vector minerals) {
		// The swap happens only on a flagged pass; nearUser then refers to the same vector as
		// tempnearUser.
		if (flashNearPlay) {
			oldnearUser = nearUser;
			nearUser = tempnearUser;
		}

		drawUser.removeAllElements(); // 清空画出的角色

		for (int i = 0; i < nearUser.size(); i++) {
			UserStep us = (UserStep) nearUser.elementAt(i);
			if (flashNearPlay) {
				// A player new to the list starts at full hp and mana with no status, buffs or red
				// name, standing on its reported tile I, J.
				if (!oldnearUser.contains(us)) {// 新进入附近的角色
					UserInfo ui = UserInfo.getUserInfomation(us.id);
					ui.hp = ui.maxHp;
					ui.NL = ui.maxNL;
					us.hp = ui.hp;
					us.status = 0;
					us.redName = false;
					ui.status = us.status;
					setbuff(us);
					stop(us);
					setPath(us, us.I, us.J, us.aimD, MyCanvas.secenMap);
				}
			}
			addDrawUser(us);
			// An idle player whose position and reported tile are both off-screen jumps to that
			// tile; otherwise a path to it is requested. Team members following a leader are
			// skipped by both.
			if (us.paths.isEmpty()) {
				int[] xy = MyCanvas.secenMap.computeIntXY(us.I, us.J);
				if (!GameFunction.Contain(us.x, us.y, 32, 48, GameFunction.screenX, GameFunction.screenY, GameFunction.SW, GameFunction.SH)
						&& !GameFunction.Contain(xy[0], xy[1], 32, 48, GameFunction.screenX, GameFunction.screenY, GameFunction.SW, GameFunction.SH)) {

					if ((!us.isOurTeam) ||
							(us.isOurTeam && (us.isTeamLeader || !us.isFollow))) {
						stop(us);
						setPath(us, us.I, us.J, us.aimD, MyCanvas.secenMap);
					}
				} else {

					if ((!us.isOurTeam) ||
							(us.isOurTeam && (us.isTeamLeader || !us.isFollow))) {
						FindPath.getPath(us.aimI, us.aimJ, us.I, us.J, us.paths);
						// A nearby player for which no path was found jumps straight to its
						// reported tile.
						if (us.type == nearInfo) {
							if ((us.aimI != us.I || us.aimJ != us.J)
									&& us.paths.isEmpty()) {
								setPath(us, us.I, us.J, us.aimD, MyCanvas.secenMap);
							}
						}
					}
				}
			}
			stepAlongPath(us, map);

		}
		// The vector that was the previous list is emptied so the next flagged pass starts fresh.
		if (flashNearPlay) {
			oldnearUser.removeAllElements();
			flashNearPlay = false;
		}

		// A player target that is not in drawUser is dropped.
		if (UserInfo.mysefus.targetUs != null && UserInfo.mysefus.
				targetUs.type == nearInfo) {
			if (drawUser.indexOf(UserInfo.mysefus.targetUs) == -1) {
				UserInfo.mysefus.targetUs.isSelected = false;
				UserInfo.mysefus.targetUs = null;
				if (!autoAttack) {
					beginAttack = false;
				}
			}
		}




		// Monster targets that left the nearby list are dropped; a dead monster that is off-screen
		// is hidden.
		for (int i = 0; i < minerals.size(); i++) {
			Mineral m = (Mineral) minerals.elementAt(i);
			if (!m.noshow) {
				if (m.us.targetUs != null && m.us.targetUs.type == nearInfo) {
					if (nearUser.indexOf(m.us.targetUs) == -1) {
						m.us.targetUs = null;
					}
				}
				stepAlongPath(m.us, map);
				if (!addDrawUser(m.us)) {
					if ((m.us.status & dead) == dead) {
						m.noshow = true;
					}
				}
			}

		}


		// On the sjwar map, NPCs with isnpcshow set are left out of the drawn set.
		if (npcs != null) {
			for (int i = 0; i < npcs.size(); i++) {
				Npc n = (Npc) npcs.elementAt(i);
				if (MyCanvas.secenMap.mapId == MyCanvas.sjwarMapID) {
					if (!n.us.isnpcshow) {
						addDrawUser(n.us);
					}
				} else {
					addDrawUser(n.us);
				}
			}
		}

		// The local player is added last, and a target that lost its selection is cleared.
		addDrawUser(me);
		if (me.targetUs != null) {
			if (me.targetUs.isSelected == false) {
				me.targetUs = null;
			}
		}
		int[] i = bodyTaxi(drawUser);
		return i;
	}


	/**
	 * The 32x48 box is tested against the screen minus 32 px at the bottom; true means the actor
	 * was added to drawUser.
	 */
	static boolean addDrawUser(UserStep us) {
		boolean b = false;
		if (GameFunction.Contain(us.x, us.y, 32, 48,
				GameFunction.screenX, GameFunction.screenY,
				GameFunction.SW, GameFunction.SH - 32)) {
			// On screen, NPCs rebuild their menu and monsters run one setPosition tick; selection
			// is cleared except on the local player's target.
			if (us.type == npcInfo) {
				Npc n = GameMap.getNpc(us.id);
				if (n != null) {
					n.initMenu();
				}
			} else if (us.type == monstInfo) {
				setPosition(MyCanvas.secenMap, us);
			}
			drawUser.addElement(us);
			if (us != UserInfo.mysefus.targetUs) {
				us.isSelected = false;
			}
			b = true;
		} else {
			// Off screen, a monster keeps chasing while its target is within 7 tiles of the
			// monster's origin in both axes, otherwise it drops the target.
			if (us.type == monstInfo && us.targetUs != null) {
				if (GameFunction.abs(us.targetUs.aimJ - us.or_j) <= 7 &&
						GameFunction.abs(us.targetUs.aimI - us.or_i) <= 7) {
					setPosition(MyCanvas.secenMap, us);
				} else {
					us.targetUs = null;
				}
			}
			// Before the queues are cleared, the status from the last deferred hp entry is applied
			// so it is not lost.
			if (us.tempRemoveHp != null && !us.tempRemoveHp.isEmpty()) {
				us.status = (short) ((int[]) ((Object[]) us.tempRemoveHp.
						lastElement())[1])[1];
			}
			us.serverSkills.removeAllElements();
			us.skillVector.removeAllElements();
			us.buffVector.removeAllElements();
			us.attackedVector.removeAllElements();
			us.roleVector.removeAllElements();
			us.removeHp.removeAllElements();
			us.tempRemoveHp.removeAllElements();
			us.isSelected = false;
		}
		return b;
	}


	/** 画在地图上 (x, y) 处的角色、怪物或 NPC（自己除外），没有时为 null */
	static UserStep userAt(int x, int y) {
		// Scans from the most recently added actor backwards; the hit box is 32x52 action units,
		// starting 16 left of and 48 above the feet.
		for (int i = drawUser.size() - 1; i >= 0; i--) {
			UserStep us = (UserStep) drawUser.elementAt(i);
			if (us != UserInfo.mysefus && GameFunction.Contain(x, y, 1, 1, us.x - 16 * MyCanvas.action_mul,
					us.y - 48 * MyCanvas.action_mul, 32 * MyCanvas.action_mul, 52 * MyCanvas.action_mul)) {
				return us;
			}
		}
		return null;
	}

	/**
	 * Maps an Integer user id to that nearby player's UserStep; read by getNearUserStep.
	 */
	static Cache NearUserCache = new Cache();
	static Vector oldnearUser = new Vector();
	static Vector tempnearUser = new Vector();
	static Vector nearUser = new Vector();
	/**
	 * Rebuilt from scratch by each getNearRole call.
	 */
	static Vector drawUser = new Vector();

	/**
	 * 按位置排序，返回绘制顺序
	 *
	 * @param vr
	 */
	public static int[] bodyTaxi(Vector vr) {
		// Each row is {index in vr, cell index aimN, pixel y}; the result lists vr indices in
		// drawing order.
		int[][] VInfo = new int[vr.size()][3];
		for (int i = 0; i < VInfo.length; i++) {
			UserStep us = (UserStep) vr.elementAt(i);
			VInfo[i][0] = i;
			VInfo[i][1] = us.aimN;
			VInfo[i][2] = us.y;
		}
		return array_taxi(VInfo);
	}


	/**
	 * [0][0]---0 人物的遍历位置
	 * [0][1]---1 用于进行排序
	 * [0][2]---2 人物的坐标y
	 *
	 * @param a
	 * @return
	 */
	public static int[] array_taxi(int[][] a) {
		int i, j;
		int[] t;
		int arrayNum = a.length;

		// Exchange sort, ascending by cell index and then by y. Keys A(40, 100), B(40, 90), C(12,
		// 300) are reordered to C, B, A, so the result is [2, 1, 0].
		for (i = 0; i < arrayNum - 1; i++) {          //上面的参数进行交换
			for (j = i + 1; j < arrayNum; j++) {
				if ((a[i][1] > a[j][1])
						|| (a[i][1] == a[j][1]
						&& a[i][2] >= a[j][2])
						|| (a[i][1] == a[j][1]
						&& a[i][2] == a[j][2]
						&& a[i][1] >= a[j][1])) {

					t = a[i];
					a[i] = a[j];
					a[j] = t;
				}
			}
		}
		int[] taxiArr = new int[arrayNum];
		for (int x = 0; x < arrayNum; ++x) {
			taxiArr[x] = a[x][0];
		}
		return taxiArr;
	}


	/**
	 * 根据路径算法获取需要去的点的像素点
	 * 设置路径
	 *
	 * @param us
	 * @param map
	 */
	static void stepAlongPath(UserStep us, GameMap map) {
		// Any exception thrown during the step is caught and ignored.
		try {
			// A frozen actor loses its path, stands and is re-anchored to its pixel.
			if ((us.status & DS) == DS || (us.status & SY) == SY
					|| (us.status & dead) == dead) {
				if (!us.paths.isEmpty()) {
					us.paths.removeAllElements();
				}
				stop(us); // 人物不能动
				setPath(us, us.x, us.y, us.aimD, MyCanvas.secenMap);
				return;
			}

			if (us.paths != null && !us.paths.isEmpty()) {
				// The path head is a cell index; its goal pixel is the cell position plus half a
				// cell height, and for the local player it is also copied into nextX and nextY.
				int tempi = ((Integer) us.paths.elementAt(0)).intValue();
				us.aimN = (short) tempi;
				int[] xy = map.computeIntXY(tempi);
				xy[1] = xy[1] + GameMap.Ios_cell_h / 2;
				if (us.type == meInfo) {     //就是自己
					nextX = xy[0];
					nextY = xy[1];
				}
				// While x is still at least a step away, y moves only half a step, giving a 2:1
				// diagonal: step 6 moves x by 6 and y by 3.
				int s = us.step;
				if (GameFunction.abs(us.x - xy[0]) >= us.step) {
					s = us.step / 2;
				}
				// Horizontal moves set facing and walk pose (monster 5, mounted 1, otherwise 2);
				// within one step x snaps to the goal.
				if (xy[0] > us.x && GameFunction.abs(us.x - xy[0]) >= us.step) {
					us.horseDir = 4;
					us.aimD = 4;
					if (us.type == monstInfo) {
						us.ActionIndex = 5;
					} else {
						if (us.isOnHorse) {
							us.ActionIndex = 1;
						} else {
							us.ActionIndex = 2;
						}
					}
					us.x = us.x + us.step;
				} else if (xy[0] < us.x && GameFunction.abs(us.x - xy[0]) >= us.step) {
					us.horseDir = 3;
					us.aimD = 3;
					if (us.type == monstInfo) {
						us.ActionIndex = 5;
					} else {
						if (us.isOnHorse) {
							us.ActionIndex = 1;
						} else {
							us.ActionIndex = 2;
						}
					}
					us.x = us.x - us.step;
				} else {
					us.x = xy[0];
				}

				// Facing and pose change on vertical moves only when s is a full step, i.e. when x
				// is already aligned.
				if (xy[1] > us.y && GameFunction.abs(us.y - xy[1]) >= s) {
					if (s == us.step) {
						us.aimD = 2;
						if (us.type == monstInfo) {
							us.ActionIndex = 3;
						} else {
							if (us.isOnHorse) {
								us.ActionIndex = 1;
							} else {
								us.ActionIndex = 0;
							}
						}
					}
					us.y = us.y + s;
				} else if (xy[1] < us.y && GameFunction.abs(us.y - xy[1]) >= s) {
					if (s == us.step) {
						us.aimD = 1;
						if (us.type == monstInfo) {
							us.ActionIndex = 4;
						} else {
							if (us.isOnHorse) {
								us.ActionIndex = 1;
							} else {
								us.ActionIndex = 1;
							}
						}
					}
					us.y = us.y - s;
				} else {
					us.y = xy[1];
				}

				// Within one step on x and s on y, the cell counts as reached and is popped.
				if (GameFunction.abs(us.x - xy[0]) < us.step &&
						GameFunction.abs(us.y - xy[1]) < s) {
					us.paths.removeElementAt(0);              //表示走到了该点

					if (us.paths.isEmpty()) {

						us.frameIndex = 0;
						stop(us); // 返回站立状态
						// When the local player arrives after choosing an NPC, an NPC within 2
						// tiles in both axes is selected, the player faces up and Game_Key is set
						// to -5; the choice flag is cleared whether or not one is found.
						if (us.type == meInfo && GameUI.chioceNpc) {
							for (int i = 0; i < map.npcs.size(); ++i) {
								Npc n = (Npc) MyCanvas.secenMap.npcs.elementAt(i);
								us.aimI = (byte) map.getI(us.x, us.y);
								us.aimJ = (byte) map.getJ(us.x, us.y);

								if (GameFunction.abs(n.x - us.aimJ) <= 2 &&
										GameFunction.abs(n.y - us.aimI) <= 2) {
									us.aimD = 1;
									if (us.targetUs != null) {
										us.targetUs.isSelected = false;
									}
									n.us.isSelected = true;
									us.targetUs = n.us; // 选择的npc
									stop(us);
									MyCanvas.Game_Key = -5;
									break;
								}
							}
							GameUI.chioceNpc = false;
						}
					}
				}
				setPath(us, us.x, us.y, us.aimD, map);
			}

			// With no path left, the local player asks for a new one to FindPath.finalID unless
			// already within one tile of it, in which case finalID is reset to -1.
			if (us.paths.isEmpty()) {                //自动寻路
				if (us.type == meInfo) {
					if (FindPath.finalID > -1) {
						if (GameFunction.abs(us.aimI - (byte) (FindPath.finalID / map.Ios_width)) <= 1 &&
								GameFunction.abs(us.aimJ - (byte) (FindPath.finalID % map.Ios_width)) <= 1) {
							FindPath.finalID = -1;
						} else {
							System.out.println("FindPath.finalID=" + FindPath.finalID);
							FindPath.getPath(us.aimN, FindPath.finalID, us.paths);
						}
					}
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 通向走向那个位置
	 * 根据不同状态选择还不去
	 * 用于怪物的走动
	 *
	 * @param map
	 * @param us
	 */
	static void setPosition(GameMap map, UserStep us) {
		// Monster AI states: 0 idle, 1 plan a chase, 2 chasing, 3 returning to origin. A target
		// switches idle to chasing at step 4.
		int aimn = us.aimN;
		switch (us.monstState) {
			case 0:            //看是否选中目标
				if (us.targetUs != null) {
					us.monstState = 1;//追伐
					us.step = 4;
					us.wait = 0;
					us.paths.removeAllElements();
					break;
				}
				// Idle sub-states: 0 heads home and moves to 3; 1 may pick a random wander cell; 2
				// waits for the path to end; 3 waits 20 idle ticks. Shifting right by 3 turns a
				// value below 16 into 0 or 1.
				switch (us.state) {
					case 0:
						stop(us);
						FindPath.getPath(us.aimN, us.or_n, us.paths);
						us.state = 3;
						break;

					case 1:
						if (us.ismove) {
							int ai = us.or_j + GameFunction.nextInt(discover_w);
							int aj = us.or_i + GameFunction.nextInt(discover_h);
							FindPath.getPath(aj, ai, us.aimI, us.aimJ, us.paths);
						}

						us.state = 2;
						break;
					case 2:
						if (us.paths == null || us.paths.isEmpty()) {
							us.state = (byte) (GameFunction.nextIntAbs(14) >> 3);
						}
						break;
					case 3: {
						if (us.paths.isEmpty()) {
							us.wait++;
						}
						if (us.wait == 20) {
							us.wait = 0;
							us.state = (byte) (GameFunction.nextIntAbs(14) >> 3);
						}
					}
					break;
					default:
						us.state = 0;
						break;
				}
				break;
			case 1: {                   //追击目标
				if (us.targetUs != null) {
					// id % 3 and the target's quadrant pick one of eight cells around the target,
					// so monsters spread out: id 7 gives 1, and a monster left of and above the
					// target then uses 4.
					us.aroundDir = us.id % 3;
					if (us.x < us.targetUs.x) {//左边
						if (us.y < us.targetUs.y) {
							if (us.aroundDir == 0) {
								us.aroundDir = 0;
							} else if (us.aroundDir == 1) {
								us.aroundDir = 4;
							} else {
								us.aroundDir = 2;
							}
						} else {
							if (us.aroundDir == 0) {
								us.aroundDir = 1;
							} else if (us.aroundDir == 1) {
								us.aroundDir = 5;
							} else {
								us.aroundDir = 2;
							}
						}
					} else {                 //右
						if (us.y < us.targetUs.y) {
							if (us.aroundDir == 0) {
								us.aroundDir = 0;
							} else if (us.aroundDir == 1) {
								us.aroundDir = 7;
							} else {
								us.aroundDir = 3;
							}
						} else {
							if (us.aroundDir == 0) {
								us.aroundDir = 1;
							} else if (us.aroundDir == 1) {
								us.aroundDir = 6;
							} else {
								us.aroundDir = 3;
							}
						}
					}
					aimn = us.aimN;
					short npcN = map.computeIntN(us.targetUs.x, us.targetUs.y);
					// If that cell is not available (negative), any walkable neighbour of the
					// target's cell is used.
					int npcAroundN = FindPath.getAroudP(npcN, us.aroundDir % 8);
					if (npcAroundN < 0) {
						npcAroundN = FindPath.walkableNeighbor(npcN);
					}

					// A path is requested only when the monster is more than one cell away on
					// either axis.
					if (GameFunction.abs(us.x - us.targetUs.x) > GameMap.Ios_cell_w ||
							GameFunction.abs(us.y - us.targetUs.y) > GameMap.Ios_cell_h) {
						FindPath.getPath(aimn, npcAroundN, us.paths);
					}
				}
				us.monstState = 2;
				break;
			}
			case 2:
				if (us.targetUs != null) {
					// The leash: a target more than 7 tiles from the monster's origin is dropped.
					if (GameFunction.abs(us.targetUs.aimJ - us.or_j) > 7 ||
							GameFunction.abs(us.targetUs.aimI - us.or_i) > 7) {
						us.targetUs = null;

					}
				}
				if (us.targetUs != null) {
					// An exhausted path replans on the next tick; reaching within one cell stops
					// the monster and also replans.
					if (us.paths.isEmpty()) {
						us.monstState = 1;
					}
					if (GameFunction.abs(us.x - us.targetUs.x) <= GameMap.Ios_cell_w &&
							GameFunction.abs(us.y - us.targetUs.y) <= GameMap.Ios_cell_h) {
						us.paths.removeAllElements();
						stop(us);
						us.monstState = 1;
					}
				} else {
					// With no target, the monster paths home to its origin cell.
					FindPath.getPath(us.aimN, us.or_n, us.paths);   //返回出生点
					us.monstState = 3;
				}
				break;
			// Back home it becomes idle at step 2 and, if alive, is re-initialised through its
			// Mineral.
			case 3:
				if (us.paths.isEmpty()) {
					us.monstState = 0;
					us.step = 2;
					if ((dead != ((us.status) & dead))) {  //未死亡时
						GameMap.getMonster(us.id).init(map);    //重新初始化
					}
				}
				break;
		}


	}

	/**
	 * 人物被攻击的数值
	 *
	 * @param g
	 * @param us
	 * @param index
	 * @param hi
	 * @param x
	 * @param y
	 */
	static void drawAttackImage(Graphics g, UserStep us, int index,
								int[] hi, int x, int y) {
		// hi is {value, rise, flags}; the digit count includes a minus sign, so value 25 gives
		// "-25", length 3.
		int len = Integer.toString(-hi[0]).length();//int 转化成 string
		// Rise grows by 2 per frame; once past 20 the entry is marked -1 and removed in this same
		// call.
		if (hi[1] > 20) {
			hi[0] = -1;
			hi[1] = 0;
		} else {
			hi[1] += 2;
		}

		int dy = y - hi[1];
		int h = MyCanvas.action_mul * 16;
		int w = MyCanvas.action_mul * 11;

		// Size depends on kind and age: heal 11x16, critical (flag bit 0) 12x15 then 14x18, normal
		// 9x10 then 10x12, switching at rise 10, all times action_mul.
		if (hi[0] < 0) {           //加血
			w = MyCanvas.action_mul * 11;
			h = MyCanvas.action_mul * 16;
		} else if ((hi[2] & 1) == 1) {    //暴击
			if (hi[1] < 10) {
				w = MyCanvas.action_mul * 12;
				h = MyCanvas.action_mul * 15;
			} else {
				w = MyCanvas.action_mul * 14;
				h = MyCanvas.action_mul * 18;
			}
		} else {     //普通攻击
			if (hi[1] < 10) {
				w = MyCanvas.action_mul * 9;
				h = MyCanvas.action_mul * 10;
			} else {
				w = MyCanvas.action_mul * 10;
				h = MyCanvas.action_mul * 12;
			}

		}
		// Centres the number: 3 digits of width 10 shift x left by 15.
		if (len != 0) {
			x -= len * w / 2;
		}

		dy = dy - h;
		// Zero draws MISS; negative values draw as heals with the sign removed; positive values
		// pick critical or normal images by flags and age.
		if (hi[0] == 0) {
			GameFunction.drawString(g, "MISS", x, dy, Graphics.TOP | Graphics.HCENTER, 0x00FFFFFF);
		} else if (hi[0] == -1) {
			us.removeHp.removeElementAt(index);
			removeVector(us.removeHp);
		} else if (hi[0] < 0) {
			GameFunction.drawNumImage(g, GameUI.hxNumImage, -hi[0], x, dy, w, h, 0);//加血显示
		} else {
			if ((hi[2] & 1) == 1) {//暴击
				if (hi[1] < 10) {
					GameFunction.drawNumImage(g, GameUI.bjsNumImage, -hi[0], x, dy, w, h, 0);//减血显示
				} else {
					GameFunction.drawNumImage(g, GameUI.bjbNumImage, -hi[0], x, dy, w, h, 0);//减血显示
				}
			} else {
				if (hi[1] < 10) {
					GameFunction.drawNumImage(g, GameUI.attsNumImage, -hi[0], x, dy, w, h, 0);//减血显示
				} else {
					GameFunction.drawNumImage(g, GameUI.attbNumImage, -hi[0], x, dy, w, h, 0);//减血显示
				}
			}
		}
	}


	/**
	 * 走动的方向
	 *
	 * @param us
	 * @param x
	 * @param y
	 */
	static void walk(UserStep us, int x, int y, GameMap map) {

		// Moves a following actor toward pixel (x, y) by a quarter cell width per axis, e.g. 16 px
		// with 64-px cells, snapping when within that distance.
		int dx;
		int dy;

		boolean flag = false; // 判断人物是否过屏幕边界

		int sx = us.x;
		int sy = us.y;
		int sw = GameMap.Ios_cell_w / 2;


		// A goal more than one screen away on either axis makes the actor jump there and take the
		// leader's facing.
		if (GameFunction.abs(x - sx) > GameFunction.SW ||
				GameFunction.abs(y - sy) > GameFunction.SH) {
			flag = true; // 如果过屏幕边界修改
		}

		if (!flag) {
			if ((x - sx) > 0) {
				dx = 1;
			} else if ((x - sx) < 0) {
				dx = -1;
			} else {
				dx = 0;
			}

			if ((y - sy) > 0) {
				dy = 1;
			} else if ((y - sy) < 0) {
				dy = -1;
			} else {
				dy = 0;
			}

			if (GameFunction.abs(x - sx) > 0) {         //x方向存在差值
				if (GameFunction.abs(x - sx) > sw / 2) {
					us.x = us.x + (dx * sw) / 2;  // 在x 方向移动人物
				} else {
					us.x = x; // 目标x
				}
			}

			if (GameFunction.abs(y - sy) > 0) { // y方向存在差值
				if (GameFunction.abs(y - sy) > sw / 2) {
					us.y = us.y + (dy * sw) / 2;
				} else {
					us.y = y;
				}
			}

			// 人物移动

			if (dx == 0) {
				if (dy > 0) {
					us.aimD = 2;
					if (us.isOnHorse) {
						us.ActionIndex = 1;
					} else {
						us.ActionIndex = 0;
					}
				} else if (dy < 0) {
					us.aimD = 1;
					if (us.isOnHorse) {
						us.ActionIndex = 1;
					} else {
						us.ActionIndex = 1;
					}
				}
			} else {
				if (dx > 0) {
					us.aimD = 4;
					us.horseDir = 4;
					if (us.isOnHorse) {
						us.ActionIndex = 1;
					} else {
						us.ActionIndex = 2;
					}
				} else if (dx < 0) {
					us.aimD = 3;
					us.horseDir = 3;
					if (us.isOnHorse) {
						us.ActionIndex = 1;
					} else {
						us.ActionIndex = 2;
					}
				}
			}

			// When it has stopped, it takes the leader's facing and stands, once the leader is
			// idle and nothing is playing.
			if (dx == 0 && dy == 0) {
				if (MyCanvas.leaderUs != null && MyCanvas.leaderUs.paths.isEmpty() &&
						us.skillVector.isEmpty() && us.roleVector.isEmpty()) {
					us.aimD = MyCanvas.leaderUs.aimD;
					stop(us);
				}
			}

			setPath(us, us.x, us.y, us.aimD, map);
			// The screen is recentred on the local player after every step.
			GameFunction.setScreen(UserInfo.mysefus.x, UserInfo.mysefus.y, map);
		}else {
			// 人物过边界
			us.x = x;
			us.y = y;
			us.aimD = MyCanvas.leaderUs.aimD;
			// Jumping the local player recentres the screen and resets the map's last drawn tile
			// markers.
			if (us == UserInfo.mysefus) {
				GameFunction.setScreen(us.x, us.y, MyCanvas.secenMap);
				GameMap.m_lastTileX = -1;
				GameMap.m_lastTileY = -1;
			}
		}
	}

	/**
	 * 设置技能
	 *
	 * @param u
	 * @param sid      技能id
	 * @param hp       自己的血量
	 * @param NL       蓝
	 * @param status   状态
	 * @param idKind   技能类型
	 * @param attackId
	 * @param sort
	 * @param sucess   是否成功
	 */
	static void setSkill(UserInfo u, int sid, int hp, int NL, int status,
                         int idKind, int attackId, int sort, boolean sucess) {
		// Only players found through getNearUserStep are updated. Hp loss is old hp minus new: 500
		// to 420 queues 80.
		UserStep us = getNearUserStep(u.userid);
		if (us != null) {
			setSkillAction(us, sid, idKind, u.hp - hp);
			// Damage is shown only when the local player attacked with sort 0 or is the one hit; a
			// zero loss with status bit 0x02 queues {0, 0, 0}, which drawAttackImage shows as
			// MISS.
			if ((sort == 0 && attackId == MyCanvas.myself.userid)
					|| us == UserInfo.mysefus) {
				if (idKind != 0) {
					if (u.hp - hp != 0) {
						us.tempRemoveHp.addElement(new Object[]{u,
								new int[]{u.hp - hp, status, us.type, idKind}});//hp
					} else {
						if ((status & 0x02) == 2) {
							us.removeHp.addElement(new int[]{0, 0, 0});
						}
					}
				} else if (idKind == 0) {
					if (u.hp - hp != 0) {
						us.tempRemoveHp.addElement(new Object[]{u,
								new int[]{u.hp - hp, status, us.type, idKind}});
					}
				}

			}
			// Targets struck by type-2 skills from the local player or leader, and successful
			// idKind-0 casters, join nextTargetUs, capped at 10 by dropping the oldest; the caster
			// case also marks a red name and posts a warning message.
			if (sid > -1 && GameSkill.skillType[sid] == 2) {
				if (sucess && sort == 0 && (attackId ==
						MyCanvas.myself.userid ||
						(MyCanvas.leaderUs != null &&
								attackId == MyCanvas.leaderUs.id))) {

					if (us != UserInfo.mysefus && us != MyCanvas.leaderUs &&
							!nextTargetUs.contains(us)) {
						if (nextTargetUs.size() > 9) {
							nextTargetUs.removeElementAt(0);
						}
						nextTargetUs.addElement(us);
					}
				} else if (sucess && idKind == 0 &&
						!nextTargetUs.contains(us)) {
					if (nextTargetUs.size() > 9) {
						nextTargetUs.removeElementAt(0);
					}
					nextTargetUs.addElement(us);
					if (!us.inBattlefield && !us.redName) {
						us.redName = true;
						MyCanvas.showChatMessage.autoSetMessage(u.username +
								" 正在攻击你！", 0x00FF0000);
						GameFunction.setMessage(u.username + " 正在攻击你！", 0x00FFFFFF, GameUI.systemChat);
					}
				}
			}
			// An actor at zero hp leaves the target list.
			if (hp == 0) {
				nextTargetUs.removeElement(us);
			}

			// Records are updated only after the loss was computed from the old hp; maxHp is
			// raised if the new hp exceeds it.
			u.NL = NL;
			u.hp = hp;
			u.status = status;

			us.status = status;
			setbuff(us);
			if (u.maxHp < u.hp) {
				u.maxHp = u.hp;
			}
			us.hp = u.hp;
		}
	}

	/**
	 * Npc 的技能
	 */
	static void setSkill(Npc npc, int sid, int hp, int status, int idKind,
                         int attackId, int sort, boolean sucess) {

		// NPC variant: the same queuing and target-list rules, but damage is shown only for
		// attacks by the local player.
		setSkillAction(npc.us, sid, idKind, npc.us.hp - hp);
		if (sort == 0 && attackId == MyCanvas.myself.userid) {
			if (idKind != 0) {
				if (npc.us.hp - hp != 0) {
					npc.us.tempRemoveHp.addElement(new Object[]{npc, new int[]{npc.us.hp - hp, status, npc.us.type, idKind}});
				} else {
					if ((status & 0x02) == 2) {
						npc.us.removeHp.addElement(new int[]{0, 0, 0});
					}
				}
			}
		}
		if (sucess && sort == 0 && (attackId == MyCanvas.myself.userid ||
				(MyCanvas.leaderUs != null && attackId == MyCanvas.leaderUs.id))) {
			if (!nextTargetUs.contains(npc.us)) {
				if (nextTargetUs.size() > 9) {
					nextTargetUs.removeElementAt(0);
				}
				nextTargetUs.addElement(npc.us);
			}
		} else if (sucess && idKind == 0 && !nextTargetUs.contains(npc.us)) {
			if (nextTargetUs.size() > 9) {
				nextTargetUs.removeElementAt(0);
			}
			nextTargetUs.addElement(npc.us);
		}
		if (hp == 0) {
			nextTargetUs.removeElement(npc.us);
		}

		npc.us.status = status;
		// An NPC that dies on the sjwar map is hidden, and the local player's selection of it is
		// dropped.
		if ((npc.us.status & dead) == dead &&
				MyCanvas.secenMap.mapId == MyCanvas.sjwarMapID) {
			npc.us.isnpcshow = true;
			if (UserInfo.mysefus.targetUs != null &&
					(UserInfo.mysefus.targetUs == npc.us ||
							UserInfo.mysefus.targetUs.id == npc.us.id)) {
				npc.us.isSelected = false;
				UserInfo.mysefus.targetUs = null;
			}
		}
		setbuff(npc.us);
		npc.us.hp = hp;
	}


	/**
	 * 怪物技能
	 *
	 * @param m
	 * @param sid
	 * @param hp
	 * @param status
	 * @param idKind
	 * @param attackId
	 * @param sort
	 * @param sucess
	 */
	static void setSkill(Mineral m, int sid, int hp, int status, int idKind,
                         int attackId, int sort, boolean sucess) {
		// Skill id -2 revives a monster: blink counter and status reset, shown again, with a blood
		// effect queued.
		if (sid == -2) {
			m.us.shineTime = 0;
			status = 0;
			m.noshow = false;
			GameSkill.addSkill(m.us.skillVector, GameSkill.addBlood,
					(byte) 0, (byte) 0, (byte) 0);
		} else {
			setSkillAction(m.us, sid, idKind, m.us.hp - hp);
		}

		if (sort == 0 && attackId == MyCanvas.myself.userid) {
			if (idKind != 0) {
				if (m.us.hp - hp != 0) {
					m.us.tempRemoveHp.addElement(new Object[]{m, new int[]{m.us.hp - hp, status, m.us.type, idKind}});//hp
				} else {
					if ((status & 0x02) == 2) {
						m.us.removeHp.addElement(new int[]{0, 0, 0});
					}
				}
			}
		}
		if (sucess && sort == 0 && (attackId == MyCanvas.myself.userid ||
				(MyCanvas.leaderUs != null && attackId == MyCanvas.leaderUs.id))) {
			if (!nextTargetUs.contains(m.us)) {
				if (nextTargetUs.size() > 9) {
					nextTargetUs.removeElementAt(0);
				}

				nextTargetUs.addElement(m.us);
			}
		} else if (sucess && idKind == 0 && !nextTargetUs.contains(m.us)) {
			if (nextTargetUs.size() > 9) {
				nextTargetUs.removeElementAt(0);
			}
			nextTargetUs.addElement(m.us);
		}
		if (hp == 0) {
			nextTargetUs.removeElement(m.us);
		}


		m.us.status = status;


		setbuff(m.us);
		m.us.hp = hp;
	}

	/**
	 * 设置技能动作
	 *
	 * @param us
	 * @param sid      技能的Id
	 * @param idKind   技能的类型
	 * @param hp1      失去的血量
	 */
	static void setSkillAction(UserStep us, int sid, int idKind, int hp1) {

		// With idKind 0 the skill is queued in serverSkills for paint to replay, except that the
		// local player only queues ids 81 and 121..123; those ids are also kept out of skillID.
		if (idKind == 0 && (us.type != meInfo || sid == 81 || (sid >= 121 && sid <= 123))) {
			if (!(sid == 81 || (sid >= 121 && sid <= 123))) {
				us.skillID = sid;
			}
			if (sid > -1) {
				us.serverSkills.addElement(new Byte((byte) sid));
			}
		} else if (idKind != 0) {
			if (sid > -1 && GameSkill.skillType[sid] == 1) {
				byte[] bi = (byte[]) ((Object[]) GameSkill.skillObejct[sid])[0];
				us.buffVector.addElement(bi);
			}
			if (hp1 > 0) {
				GameSkill.addSkill(us.attackedVector, GameSkill.SKattacked,
						(byte) 0, (byte) 0, (byte) -1);
			}

		}

	}


	/**
	 * UserInfomation减血
	 *
	 * @param u
	 * @param hp
	 * @param status
	 * @param sucess
	 */
	static void cutHp(UserInfo u, int hp, int status, boolean sucess) {
		// Pushes a floating number {hp, rise 0, status} only for a player that is nearby and only
		// when sucess is set.
		UserStep us = getNearUserStep(u.userid);
		if (us != null) {
			if (sucess) {
				us.removeHp.addElement(new int[]{hp, 0, status});
			}
		}
	}

	/**
	 * npc 减血
	 *
	 * @param n
	 * @param hp
	 * @param heard
	 * @param sucess
	 */
	static void cutHp(Npc n, int hp, int heard, boolean sucess) {
		if (sucess) {
			n.us.removeHp.addElement(new int[]{hp, 0, heard});
		}

	}

	static void cutHp(Mineral m, int hp, int heard, boolean sucess) {
		if (sucess) {
			m.us.removeHp.addElement(new int[]{hp, 0, heard});
		}

	}


	/**
	 * The local player's own id resolves to UserInfo.mysefus; other ids are looked up in
	 * NearUserCache, giving null when absent.
	 */
	static UserStep getNearUserStep(int id) {
		UserStep us = null;
		if (id == MyCanvas.myself.userid) {
			us = UserInfo.mysefus;
		} else {
			Integer integer = new Integer(id);
			Object o = NearUserCache.get(integer);

			if (o == null) {
				us = null;
			} else {
				us = (UserStep) o;
			}
		}
		return us;
	}

}

/*
 * Builds a one-field text entry screen for the game and writes what the user types back into
 * shared game state. mytext reads the input-slot table from GameUI.inputK, picks the title, input
 * constraints, maximum length and starting text from the current UI type and the slot tag, then
 * adds commands and shows the form. commandAction handles OK by storing the text in the field for
 * that screen and slot, CANCEL by going back to the canvas, and screen commands by opening the
 * emoticon or bag menu or sending chat on a channel. The static index carries the slot tag from
 * mytext to commandAction. setChat sends chat text through setString and clipString and sends it
 * only if the result still fits 40 characters.
 */
package com.talvevan.xiayi1;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * One form instance is cleared and refilled on each mytext call, so its items reflect only the
 * latest call.
 */
public class Mytext extends Form implements CommandListener {

	/**
	 * The title starts empty because mytext sets it each time the form is shown; the midlet
	 * argument is not used.
	 */
	public Mytext(MIDlet midlet) {
		super("");

	}   

	/**
	 * These hold the most recently created commands; commandAction tells commands apart by type
	 * and label, not by which object it receives.
	 */
	static Command okcmd;
	static Command facecmd;
	static Command rolecmd;
	static Command bagcmd;
	static Command earthcmd;
	static Command areacmd;
	static Command bhcmd;
	static Command teamcmd;
	static Command backcmd;
	static Command worldcmd;
	static Command teacmd;

	/**
	 * The field currently on the form; mytext sets it and commandAction reads the typed text from
	 * it.
	 */
	TextField text;

	/**
	 * Element 0 of each inputK entry: the tag of each input slot, which is compared with the tag
	 * to find which slot is being edited.
	 */
	static int[] s_index;
	/**
	 * Element 1 of each inputK entry, used by types 131 and 132 as the message-vector row to
	 * overwrite.
	 */
	static int[] y_index;
	/**
	 * The tag passed to the last mytext call, kept so commandAction knows which slot the text
	 * belongs to.
	 */
	static int index = 0;

	/**
	 * text1 is used for free-text entry and text2 for numeric entry; both must hold TextField
	 * objects before mytext runs, because the form appends them directly.
	 */
	static TextField text1 = null;
	static TextField text2 = null;

	/**
	 * Configures and shows the form for the slot identified by tag. The screen comes from
	 * GameUI.gameUi.type, or from the verification flags on MyCanvas when those are set.
	 */
	static void mytext(int tag, Mytext form) {
		int constraints = TextField.ANY;
		int maxSize = 50;
		String string = "";
		// Rebuilt on every call to match inputK's size. Each entry must be an Object[] holding two
		// Integers; for example, entries [5,2] and [7,3] give s_index {5,7} and y_index {2,3}.
		// Cases that read s_index[k] need at least k+1 entries.
		s_index = new int[GameUI.inputK.size()];
		y_index = new int[GameUI.inputK.size()];
		for (int i = 0; i < s_index.length; i++) {
			Object[] ot = (Object[]) GameUI.inputK.elementAt(i);
			s_index[i] = ((Integer) ot[0]).intValue();
			y_index[i] = ((Integer) ot[1]).intValue();
		}

		// These defaults (any text, 50 characters, empty, generic title) remain for any type or
		// tag that no case below matches.
		String title = "信息编辑";

		// When the error message is up and a verification input is pending, this branch replaces
		// the whole per-screen switch with an 8-character code entry.
		if (MyCanvas.initGameErrorMessage
				&& (MyCanvas.xyInput || MyCanvas.yzInput)) {
			constraints = TextField.ANY;
			maxSize = 8;
			string = "";
			title = "输入验证码";
		} else {
			// The UI type picks the screen. Inside a case, comparing tag with s_index picks the
			// slot, and a slot no branch matches keeps the defaults.
			switch (GameUI.gameUi.type) {

			case 18:
				if (tag == s_index[0]) {
					constraints = TextField.NUMERIC;// 数字
					maxSize = 2;
					string = "";
					title = "输入等级";
				} else if (tag == s_index[1]) {
					constraints = TextField.ANY;
					maxSize = 50;
					string = "";
					title = "输入物品名称";
				}

				break;
			case 35:// 邮件收支
				if (tag == s_index[0]) {
					title = "付款收货";
					maxSize = 8;
					// The field is prefilled with the stored amount when there is one; it is
					// numeric either way.
					if (GameUI.getPostMoney != "") {
						constraints = TextField.NUMERIC;// 数字
						string = GameUI.getPostMoney;
					} else {
						constraints = TextField.NUMERIC;// 数字
					}
				}

				break;

			// The 40-character limit on the chat entry screens matches the cap setChat checks
			// before sending.
			case 70:
			case 163:
				constraints = TextField.ANY;
				maxSize = 40;
				string = "";
				title = "信息编辑";
				break;

			// Two digits cap the count at 99, which also fits the byte that commandAction casts it
			// to before capping it at the stack amount.
			case 93:
			case 96:
			case 97:
				constraints = TextField.NUMERIC;// 数字
				maxSize = 2;
				string = "";
				title = "输入数字";
				break;
			case 98:
				constraints = TextField.NUMERIC;// 数字
				maxSize = 8;
				string = "";
				title = "输入价格";
				break;
			case 103:
				if (tag == s_index[0]) {
					constraints = TextField.NUMERIC;// 数字
					maxSize = 8;
					string = "";
					title = "输入起拍价(总价)";
				} else if (tag == s_index[1]) {
					constraints = TextField.NUMERIC;// 数字
					maxSize = 8;
					string = "";
					title = "输入一口价(总价)";
				} else {
					constraints = TextField.NUMERIC;// 数字
					maxSize = 8;
					string = "";
					title = "信息编辑";
				}
				break;

			case 139:
				// The title comes from element 1 of gameUi.object, and the field is prefilled with
				// the last value stored for this screen.
				title = (String) ((Object[]) GameUI.gameUi.object)[1];
				string = GameUI.publicInputString;
				// This parent type selects single-key entry: 134 when SQ is 1, otherwise 279;
				// parent type 178 selects it too.
				int chatType1 = MyCanvas.SQ == 1 ? 134 : 279;
				if (GameUI.gameUi.parent.type == chatType1 || GameUI.gameUi.parent.type == 178) {
					// Only the first character is kept so the prefill fits the 1-character limit.
					// For example, a stored "3键" shows as "3", and commandAction adds "键" back to
					// the new input.
					string = string.length() > 0 ? string.substring(0, 1)
							: string;
					constraints = TextField.NUMERIC;// 数字
					maxSize = 1;
					// Leaving here skips the guild-name check below, so single-key entry keeps its
					// 1-character limit.
					break;
				}
				// The guild-name prompt gets a 5-character limit; other prompts on this screen
				// keep 50.
				if (title.equals("帮会名称：")) {
					constraints = TextField.ANY;
					maxSize = 5;
				}
				break;
			case 205:
				// This local index hides the static index inside this case. GameUI.gameObject must
				// be an Integer that is a valid position in continueString.
				int index = ((Integer) GameUI.gameObject).intValue();
				string = GameUI.continueString[index];
				constraints = TextField.ANY;
				maxSize = 4;
				title = "设置连续技名称";
				break;
			case 237:
				constraints = TextField.ANY;
				// Only slot 0 is set up; other tags keep the defaults of any text and 50
				// characters.
				if (tag == s_index[0]) {
					title = "邮件内容";
					maxSize = 50;
					if (GameUI.postWords != "") {
						constraints = TextField.ANY;
						string = GameUI.postWords;
					} else {
						constraints = TextField.ANY;
					}
				}

				break;
			case 43:
			case 41:
				constraints = TextField.NUMERIC;// 数字
				maxSize = 2;
				string = "";
				title = "输入数字";
				break;
			case 301:// 激活码
				// The entry is prefilled with the stored serial number, so reopening it lets the
				// user edit an earlier entry.
				constraints = TextField.ANY;
				maxSize = 50;
				string = GameUI.SerialNumber;
				title = "激活码";
				break;
			case 152:// 添加帖子
				// The title slot allows 16 characters and the body slot 50; only the body slot
				// gets the emoticon command further down.
				if (tag == s_index[0]) {
					constraints = TextField.ANY;
					maxSize = 16;
					string = GameUI.BBSTitle;
					title = "标题";
				} else if (tag == s_index[1]) {
					constraints = TextField.ANY;
					maxSize = 50;
					string = GameUI.BBSString;
					title = "发布信息";
				}
				break;
			case 260: // 约战
				// Every slot on this screen is limited to 10 characters; an unmatched tag gets the
				// generic title but keeps that limit.
				constraints = TextField.ANY;
				maxSize = 10;
				if (tag == s_index[0]) {
					string = GameUI.freewartitle;
					title = "约战标题";
				} else if (tag == s_index[1]) {
					string = GameUI.freewartime;
					title = "约战时间";
				} else if (tag == s_index[2]) {
					string = GameUI.freewargold;
					title = "金额";
				} else if (tag == s_index[3]) {
					string = GameUI.freewarshare;
					title = "分红比例";
				} else if (tag == s_index[4]) {
					string = GameUI.freewarpassword;
					title = "口令";
				} else {
					constraints = TextField.ANY;
					string = "";
					title = "信息编辑";
				}
				break;
			case 264:
				// These are the same shared fields as the last two slots of type 260, but here
				// each allows 50 characters.
				constraints = TextField.ANY;
				maxSize = 50;
				if (tag == s_index[0]) {
					string = GameUI.freewarshare;
					title = "分红比例";
				} else if (tag == s_index[1]) {
					string = GameUI.freewarpassword;
					title = "口令";
				}
				break;
			case 233:
				constraints = TextField.NUMERIC;// 数字
				maxSize = 8;
				string = "";
				title = "输入竞标价(总价)";
				break;
			case 131:
			case 132:
				// Slot 0 accepts up to 6 digits because commandAction divides it by 1000 and
				// clamps the result to 1..150; slot 1 is clamped to 1..99.
				if (tag == s_index[0]) {
					constraints = TextField.NUMERIC;// 数字
					maxSize = 6;
					string = "";
					title = "输入数字";
				} else if (tag == s_index[1]) {
					constraints = TextField.NUMERIC;// 数字
					maxSize = 2;
					string = "";
					title = "输入数字";
				}

				break;
			case 194:// 注册昵称
				constraints = TextField.ANY;
				maxSize = 5;
				string = GameUI.nickname;
				title = "昵称";
				break;
			case 196:// 注册验证码
				constraints = TextField.ANY;
				maxSize = 50;
				string = GameUI.VerificationCode;
				title = "验证码";
				break;
			case 197:// 充值卡
				constraints = TextField.ANY;
				maxSize = 50;
				if (tag == s_index[0]) {
					string = GameUI.SerialNumber;
					title = "序列号/卡号";
				} else if (tag == s_index[1]) {
					string = GameUI.CardPassword;
					title = "充值卡密码";
				}
				break;

			case 246:
				// The 16-character limit applies to every tag here, but only slot 0 gets a title
				// and prefill.
				maxSize = 16;
				if (tag == s_index[0]) {
					string = GameUI.orSecret;
					title = "输入旧密码";
					constraints = TextField.ANY;
				}
				break;
			case 208:// 修改密码
				// Old password and two new-password slots, each prefilled with its stored value so
				// reopening a slot keeps what was typed.
				maxSize = 16;
				if (tag == s_index[0]) {
					string = GameUI.orSecret;
					title = "输入旧密码";
					constraints = TextField.ANY;
				} else if (tag == s_index[1]) {
					string = GameUI.newSecret1;
					title = "输入新密码";
					constraints = TextField.ANY;
				} else if (tag == s_index[2]) {
					string = GameUI.newSecret2;
					title = "输入新密码";
					constraints = TextField.ANY;
				}
				break;

			case 245:// 修改密码
				maxSize = 16;
				if (tag == s_index[0]) {
					string = GameUI.newSecret1;
					title = "输入新密码";
					constraints = TextField.ANY;
				} else if (tag == s_index[1]) {
					string = GameUI.newSecret2;
					title = "输入新密码";
					constraints = TextField.ANY;
				}
				break;
			case 243:
				constraints = TextField.NUMERIC;// 数字
				maxSize = 8;
				string = "";
				title = "支付金钱";
				// The field is prefilled with the stored payment amount when one exists.
				if (!GameUI.exMoney[0].equals("")) {
					constraints = TextField.NUMERIC;// 数字
					string = GameUI.exMoney[0];
				} else {
					constraints = TextField.NUMERIC;// 数字
				}
				break;
			case 48:// 帮会发布
				constraints = TextField.ANY;
				maxSize = 50;
				string = "";
				title = "帮会信息";
				break;
			case 236:
				if (tag == s_index[0]) {
					title = "赠送金钱";
					maxSize = 8;
					if (GameUI.sendPostMoney != "") {
						constraints = TextField.NUMERIC;// 数字
						string = GameUI.sendPostMoney;
					} else {
						constraints = TextField.NUMERIC;// 数字
					}
				}
				break;
			case 191:
			case 192:
				// Account and password slots first. constraints is then reset to any text, so the
				// phone slot below must set numeric after that line to take effect.
				if (tag == s_index[0]) {
					string = GameUI.loginName;
					title = "游戏账号";
					maxSize = 16;
				} else if (tag == s_index[1]) {
					string = GameUI.password;
					title = "游戏密码";
					maxSize = 16;
				} else {
					maxSize = 50;
					string = "";
					title = "信息编辑";
				}
				constraints = TextField.ANY;
				// Only type 191 has extra slots, and their layout depends on the slot count. With
				// 3 entries slot 2 is the phone number; with 4 entries slot 2 is the nickname and
				// slot 3 the phone number (11 digits).
				if (GameUI.gameUi.type == 191) {
					if (GameUI.inputK.size() == 3) {
						if (tag == s_index[2]) {
							string = GameUI.PhoneNumber;
							title = "手机号码";
							maxSize = 11;
							constraints = TextField.NUMERIC;
						}
					} else if (GameUI.inputK.size() == 4) {
						if (tag == s_index[2]) {
							string = GameUI.nickname;
							title = "昵称";
							maxSize = 5;
							constraints = TextField.ANY;
						} else if (tag == s_index[3]) {
							string = GameUI.PhoneNumber;
							title = "手机号码";
							maxSize = 11;
							constraints = TextField.NUMERIC;
						}
					}
				}

				break;

			}
		}
		// deleteAll drops the previous field and any verification image, so only what this call
		// appends remains on the form.
		form.setTitle(title);
		form.deleteAll();
		// The two shared fields are reused, so any earlier text is overwritten by setString below.
		if (constraints == TextField.NUMERIC) {
			form.text = text2;
		} else {
			form.text = text1;
		}
		form.append(form.text);
		// The limit is set before the text. A prefill longer than maxSize would make setString
		// throw IllegalArgumentException, so stored values must fit their slot's limit.
		form.text.setMaxSize(maxSize);
		form.text.setString(string);

		// Saved for commandAction, which runs later on the OK command and must know which slot
		// this text belongs to.
		index = tag;

		// Verification mode adds only OK. The verification image goes below the field only when a
		// code image exists and yzInput is set.
		if (MyCanvas.initGameErrorMessage) {
			okcmd = new Command("确定", Command.OK, 1);
			form.addCommand(okcmd);
			if (MyCanvas.yzInput && GameUI.Imageyz != null) {
				form.append(GameUI.Imageyz);
			}
		} else {
			// The chat entry screen gets send-to-channel commands instead of OK. Each channel
			// appears only when its setting, guild rank or team state allows it, and the friend
			// command is labeled with the friend's username so commandAction can match it by
			// label.
			if (GameUI.gameUi.type == 163) {
				facecmd = new Command("表情", Command.SCREEN, 1);
				bagcmd = new Command("包裹", Command.SCREEN, 1);
				earthcmd = new Command("全球频道", Command.SCREEN, 1);
				form.addCommand(facecmd);
				form.addCommand(bagcmd);
				form.addCommand(earthcmd);
				if (GameUI.chatFriend != null) {
					rolecmd = new Command(GameUI.chatFriend.username, Command.SCREEN,
							1);
					form.addCommand(rolecmd);
				}
				if (MyCanvas.setSystem[6]) {
					areacmd = new Command("区域频道", Command.SCREEN, 1);
					form.addCommand(areacmd);
				}
				if (MyCanvas.setSystem[7]) {
					worldcmd = new Command("世界频道", Command.SCREEN, 1);
					form.addCommand(worldcmd);
				}
				if (MyCanvas.guildGrade != 0) {
					if (MyCanvas.setSystem[8]) {
						bhcmd = new Command("帮会频道", Command.SCREEN, 1);
						form.addCommand(bhcmd);
					}
				}
				if (UserInfo.mysefus.inTeam) {
					teamcmd = new Command("小队频道", Command.SCREEN, 1);
					form.addCommand(teamcmd);
				}
				if (MyCanvas.setSystem[9]) {
					teacmd = new Command("阵营频道", Command.SCREEN, 1);
					form.addCommand(teacmd);
				}

			} else if (GameUI.gameUi.type == 70) {
				facecmd = new Command("表情", Command.SCREEN, 1);
				bagcmd = new Command("包裹", Command.SCREEN, 1);
				form.addCommand(facecmd);
				form.addCommand(bagcmd);
			} else if (GameUI.gameUi.type == 152 && tag == s_index[1]) {
				facecmd = new Command("表情", Command.SCREEN, 1);
				form.addCommand(facecmd);
			}
			// Every screen except the chat entry one confirms with OK.
			if (GameUI.gameUi.type != 163) {
				okcmd = new Command("确定", Command.OK, 1);
				form.addCommand(okcmd);
			}

		}
		// Back is always present. The form is its own listener, so all three command types reach
		// commandAction.
		backcmd = new Command("返回", Command.CANCEL, 1);
		form.addCommand(backcmd);
		form.setCommandListener(form);
		((Tribe) Tribe.getInstance()).setCurrent(form);

	}

	/**
	 * Dispatches on command type. OK saves the text for the current screen and slot, CANCEL
	 * returns, and SCREEN commands are matched by label.
	 */
	@Override
	public void commandAction(Command c, Displayable d) {
		int type = c.getCommandType();
		if (type == Command.OK) {
			int n = 0;
			// Verification input overwrites the second-to-last message row; for example, with 5
			// rows it replaces row 3.
			if (MyCanvas.initGameErrorMessage
					&& (MyCanvas.xyInput || MyCanvas.yzInput)) {
				MyCanvas.inputNum = text.getString();
				MyCanvas.showErrorMessage.messageVector.setElementAt(
						"<输入文字" + MyCanvas.inputNum + ">",
						MyCanvas.showErrorMessage.messageVector.size() - 2);
				((Tribe) Tribe.getInstance()).setCurrent(Tribe.myCanvas);
			} else {
				// Each case stores the text and most reinitialise the menu. Cases that return
				// early on empty input leave this form on screen; the others fall through to
				// showing the canvas.
				switch (GameUI.gameUi.type) {
				case 18:
					if (index == s_index[0]) {
						GameUI.SerialNumber = text.getString();
					} else if (index == s_index[1]) {
						GameUI.VerificationCode = text.getString();
					}
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 35:// 邮件收支
					if (index == s_index[0]) {
						GameUI.getPostMoney = text.getString();
					}
					GameUI.gameUi.state = 0;
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 43:
				case 41:
					// The number is parsed, cast to byte and capped at the amount in the selected
					// stack, then written to the last message row. For example, typing 12 with 5
					// in the stack stores 5 and shows "<输入数字5>".
					if (text.getString().length() != 0) {
						Object[] object = (Object[]) GameUI.gameUi.object;
						GamePack pack = (GamePack) object[1];
						GameFunction.tempack.amount = (byte) Integer
								.parseInt(text.getString());
						if (GameFunction.tempack.amount > pack.amount) {
							GameFunction.tempack.amount = pack.amount;
						}
						n = GameFunction.CutMessage.messageVector.size() - 1;
						String s = "<输入数字"
								+ String.valueOf(GameFunction.tempack.amount)
								+ ">";
						GameFunction.CutMessage.messageVector.setElementAt(s, n);
					} else {
						return;
					}
					break;

				case 70:
					// Goes back two menu states before sending the private message. With no chat
					// friend nothing is sent, but the canvas is still shown.
					if (GameUI.chatFriend != null) {
						UiManage.game_Back_MenuState();
						UiManage.game_Back_MenuState();
						setChat(GameUI.privateChat, GameUI.chatFriend.id,
								text.getString());
					}
					break;
				case 93:
					// Same parse, byte cast and cap at the stack amount as types 41 and 43,
					// recorded in the last message row.
					if (text.getString().length() != 0) {
						Object[] object = (Object[]) GameUI.gameUi.object;
						GamePack pack = (GamePack) object[1];
						GameFunction.tempack.amount = (byte) Integer
								.parseInt(text.getString());
						if (GameFunction.tempack.amount > pack.amount) {
							GameFunction.tempack.amount = pack.amount;
						}
						n = GameFunction.CutMessage.messageVector.size() - 1;
						String s = "<输入数字"
								+ String.valueOf(GameFunction.tempack.amount)
								+ ">";
						GameFunction.CutMessage.messageVector.setElementAt(s, n);
					} else {
						return;
					}
					break;
				case 96:
				case 97:
					// Same handling again: parse, byte cast, cap at the stack amount, then
					// overwrite the last message row.
					if (text.getString().length() != 0) {
						Object[] object = (Object[]) GameUI.gameUi.object;
						GamePack pack = (GamePack) object[1];
						GameFunction.tempack.amount = (byte) Integer
								.parseInt(text.getString());
						if (GameFunction.tempack.amount > pack.amount) {
							GameFunction.tempack.amount = pack.amount;
						}
						n = GameFunction.CutMessage.messageVector.size() - 1;
						String s = "<输入数字"
								+ String.valueOf(GameFunction.tempack.amount)
								+ ">";
						GameFunction.CutMessage.messageVector.setElementAt(s, n);
					} else {
						return;
					}
					break;
				case 103:
					if (index == s_index[0]) {
						GameUI.getPostMoney = text.getString();
					} else if (index == s_index[1]) {
						GameUI.sendPostMoney = text.getString();
					}

					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;

				case 98:
					// The price is stored as typed; 8 digits always fit an int.
					if (text.getString().length() != 0) {
						GameFunction.tempack.item.tprice = Integer
								.parseInt(text.getString());
						n = GameFunction.CutMessage.messageVector.size() - 1;
						String s = "<输入数字"
								+ String.valueOf(GameFunction.tempack.item.tprice)
								+ ">";
						GameFunction.CutMessage.messageVector.setElementAt(s, n);
					} else {
						return;
					}
					break;
				case 131:
				case 132:
					if (text.getString().length() != 0) {
						// The price is kept in thousands. Typing 2500 stores 2 and shows 2000;
						// typing 500 gives 0, raised to 1, which shows 1000; typing 999999 gives
						// 999, cut to 150, which shows 150000. The row written is y_index[0].
						if (index == s_index[0]) {
							GameFunction.tempack.item.price = Integer
									.parseInt(text.getString()) / 1000;
							if (GameFunction.tempack.item.price < 1) {
								GameFunction.tempack.item.price = 1;
							} else if (GameFunction.tempack.item.price > 150) {
								GameFunction.tempack.item.price = 150;
							}
							String s = "<输入数字"
									+ String
											.valueOf(GameFunction.tempack.item.price * 1000)
									+ ">";
							GameFunction.CutMessage.messageVector.setElementAt(
									s, y_index[0]);
						} else if (index == s_index[1]) {
							// The quantity is clamped to 1..99 and shown in row y_index[1].
							GameFunction.tempack.i = Integer.parseInt(text
									.getString());
							if (GameFunction.tempack.i < 1) {
								GameFunction.tempack.i = 1;
							} else if (GameFunction.tempack.i > 99) {
								GameFunction.tempack.i = 99;
							}
							String s = "<输入数字"
									+ String
											.valueOf(GameFunction.tempack.i)
									+ ">";
							GameFunction.CutMessage.messageVector.setElementAt(
									s, y_index[1]);
						}

					} else {
						return;
					}
					break;
				case 48:
					// Guild text goes straight to request 138 with talk type -4 and a "gmm"
					// prefix, skipping the setString and clipString conversion used for chat.
					MyCanvas.request(new Object[] { new Integer(-4),
							"gmm" + text.getString() }, 138);
					break;
				case 139:
					// Mirrors the single-key check in mytext. Adding "键" only when something was
					// typed means empty input keeps the previous value.
					int chatType = MyCanvas.SQ == 1 ? 134 : 279;
					if (GameUI.gameUi.parent.type == chatType || GameUI.gameUi.parent.type == 178) {
						String s1 = text.getString();
						if (s1.length() > 0)
							GameUI.publicInputString = s1 + "键";
					} else {
						GameUI.publicInputString = text.getString();
					}
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 205:
					int continueIndex = ((Integer) GameUI.gameObject).intValue();
					GameUI.continueString[continueIndex] = text.getString();
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 237:
					if (index == s_index[0]) {
						GameUI.postWords = text.getString();
					}
					GameUI.gameUi.state = 0;
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 246:
					if (index == s_index[0]) {
						GameUI.orSecret = text.getString();
					}
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 208:// 修改密码
					if (index == s_index[0]) {
						GameUI.orSecret = text.getString();
					} else if (index == s_index[1]) {
						GameUI.newSecret1 = text.getString();
					} else if (index == s_index[2]) {
						GameUI.newSecret2 = text.getString();
					}
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 245:// 修改密码
					if (index == s_index[0]) {
						GameUI.newSecret1 = text.getString();
					} else if (index == s_index[1]) {
						GameUI.newSecret2 = text.getString();
					}
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 152:
					if (index == s_index[0]) {
						GameUI.BBSTitle = text.getString();
					} else if (index == s_index[1]) {
						GameUI.BBSString = text.getString();
					}
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 260:
					if (index == s_index[0]) {
						GameUI.freewartitle = text.getString();
					} else if (index == s_index[1]) {
						GameUI.freewartime = text.getString();
					} else if (index == s_index[2]) {
						GameUI.freewargold = text.getString();
					} else if (index == s_index[3]) {
						GameUI.freewarshare = text.getString();
					} else if (index == s_index[4]) {
						GameUI.freewarpassword = text.getString();
					}
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 264:
					if (index == s_index[0]) {
						GameUI.freewarshare = text.getString();
					} else if (index == s_index[1]) {
						GameUI.freewarpassword = text.getString();
					}
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 236:
					if (index == s_index[0]) {
						GameUI.sendPostMoney = text.getString();
					}
					GameUI.gameUi.state = 0;
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				// Only the nickname is stored; unlike most cases the menu is not reinitialised.
				case 194:
					GameUI.nickname = text.getString();// 注册账号昵称
					break;
				case 196:
					GameUI.VerificationCode = text.getString();// 注册验证码
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				// Slot layout matches mytext, including the 3-slot and 4-slot variants of type
				// 191.
				case 191:
				case 192:
					if (index == s_index[0]) {
						GameUI.loginName = text.getString();
					} else if (index == s_index[1]) {
						GameUI.password = text.getString();
					}
					if (GameUI.gameUi.type == 191) {
						if (GameUI.inputK.size() == 3) {
							if (index == s_index[2]) {
								GameUI.PhoneNumber = text.getString();
							}
						} else if (GameUI.inputK.size() == 4) {
							if (index == s_index[2]) {
								GameUI.nickname = text.getString();
							} else if (index == s_index[3]) {
								GameUI.PhoneNumber = text.getString();
							}
						}
					}
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 243:
					GameUI.exMoney[0] = text.getString();
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 233:
					GameUI.publicInputString = text.getString();
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 301:
					GameUI.SerialNumber = text.getString();
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				case 197:
					if (index == s_index[0]) {
						GameUI.SerialNumber = text.getString();
					} else if (index == s_index[1]) {
						GameUI.CardPassword = text.getString();
					}
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				// Nested on the option screen's type: the text goes into that screen's password
				// fields, and both the option menu and the current menu are reinitialised.
				case 276:// 修改密码
					switch (MyCanvas.optionUi.type) {
					case 246:
						if (index == s_index[0]) {
							GameUI.orSecret = text.getString();
						}
						UiManage.init_Menu(MyCanvas.optionUi, MyCanvas.optionUi.type);
						break;

					case 245:// 修改密码
						if (index == s_index[0]) {
							GameUI.newSecret1 = text.getString();
						} else if (index == s_index[1]) {
							GameUI.newSecret2 = text.getString();
						}
						UiManage.init_Menu(MyCanvas.optionUi, MyCanvas.optionUi.type);
						break;

					case 208:
						if (index == s_index[0]) {
							GameUI.orSecret = text.getString();
						} else if (index == s_index[1]) {
							GameUI.newSecret1 = text.getString();
						} else if (index == s_index[2]) {
							GameUI.newSecret2 = text.getString();
						}
						UiManage.init_Menu(MyCanvas.optionUi, MyCanvas.optionUi.type);
						break;

					}
					UiManage.init_Menu(GameUI.gameUi, GameUI.gameUi.type);
					break;
				}
				((Tribe) Tribe.getInstance()).setCurrent(Tribe.myCanvas);
			}

		} else if (type == Command.CANCEL) {
			// Cancelling the private-message entry goes back one menu state, where OK goes back
			// two.
			if (GameUI.gameUi.type == 70) {
				UiManage.game_Back_MenuState();
			}
			((Tribe) Tribe.getInstance()).setCurrent(Tribe.myCanvas);
		} else if (type == Command.SCREEN) {
			// Labels are compared in order, so the friend's username is tested before any channel
			// label. Channel commands set the chat tab and send with talk type -3, -4, -5, -1, -7
			// or -10; the canvas is shown only when setChat actually sends.
			String name = c.getLabel();
			if (name.equals("表情")) {
				UiManage.game_To_menuState(273, null);
				((Tribe) Tribe.getInstance()).setCurrent(Tribe.myCanvas);
			} else if (name.equals("包裹")) {
				// The form is stored in GameUI.gameObject before the bag menu opens.
				UiManage.game_To_menuState(198, null);
				GameUI.gameObject = this;
				((Tribe) Tribe.getInstance()).setCurrent(Tribe.myCanvas);
			} else if (GameUI.chatFriend != null && name.equals(GameUI.chatFriend.username)) {
				GameUI.gameUi.x_Index = GameUI.privateChat;
				setChat(GameUI.privateChat, GameUI.chatFriend.id, text.getString());
			} else if (name.equals("区域频道")) {
				GameUI.gameUi.x_Index = GameUI.publicChat;
				setChat(GameUI.publicChat, -3, text.getString());
			}

			else if (name.equals("世界频道")) {
				GameUI.gameUi.x_Index = GameUI.publicChat;
				setChat(GameUI.publicChat, -4, text.getString());
			}

			else if (name.equals("帮会频道")) {
				GameUI.gameUi.x_Index = GameUI.historyChat;
				setChat(GameUI.historyChat, -5, text.getString());
			}
			else if (name.equals("小队频道")) {
				GameUI.gameUi.x_Index = GameUI.teamChat;
				setChat(GameUI.teamChat, -1, text.getString());
			} else if (name.equals("阵营频道")) {
				GameUI.gameUi.x_Index = GameUI.publicChat;
				setChat(GameUI.publicChat, -7, text.getString());
			}
			else if (name.equals("全球频道")) {
				GameUI.gameUi.x_Index = GameUI.publicChat;
				setChat(GameUI.publicChat, -10, text.getString());
			}
		}

	}

	/**
	 * Turns raw chat text into message markup. Every '<' and '>' becomes '[' and ']'; then, from
	 * the start, a bracketed number becomes an item-picture token and a bracketed "表情" plus a
	 * number below 30 becomes an emoticon token. The first bracketed part that matches neither
	 * rule stops the scan, and its brackets stay square.
	 */
	static String setString(String temp, int lenghtMax) {
		String temp1, temp2;
		int a = temp.indexOf("<");
		int b = temp.indexOf(">");
		String temp0 = temp;
		// 符号替换
		for (int i = 1; a != -1; i++) {
			if (i > 100) {
				MyCanvas.messageVectorADD(-1, 1, "chatshow0 error while break;", -1);
				break;
			}
			temp1 = temp0.substring(0, a);
			temp2 = temp0.substring(a + 1, temp0.length());
			temp0 = temp1 + "[" + temp2;
			a = temp0.indexOf("<");
		}
		for (int i = 1; b != -1; i++) {
			if (i > 100) {
				MyCanvas.messageVectorADD(-1, 1, "chatshow1 error while break;", -1);
				break;
			}
			temp1 = temp0.substring(0, b);
			temp2 = temp0.substring(b + 1, temp0.length());
			temp0 = temp1 + "]" + temp2;
			b = temp0.indexOf(">");
		}
		int a1 = temp0.indexOf("[");
		int b1 = temp0.indexOf("]");
		// a1 and b1 are the first '[' and ']'; after each expansion the search continues at b1+1
		// in the rewritten string.
		for (int i = 1; a1 != -1 && b1 != -1; i++) {
			if (i > 100) {
				MyCanvas.messageVectorADD(-1, 1, "chatshow2 error while break;", -1);
				break;
			}
			String s = temp0.substring(a1 + 1, b1);
			// A number here is an index into Item.packV; an index past the end stops expansion.
			// For example, "hi[3]" becomes "hi<图片1201>" if entry 3 holds item id 1201.
			if (GameFunction.testNum(s)) { // 物品图片
				int tempi = Integer.parseInt(s);
				if (tempi >= Item.packV.size()) {
					break;
				}
				GamePack pack = (GamePack) Item.packV.elementAt(tempi);
				temp1 = temp0.substring(0, a1);
				temp2 = String.valueOf(pack.item.id);
				// The 4 counts the markup characters around the id. If the token would push the
				// text past lenghtMax, temp1 stays the prefix only, so the text is cut at the
				// token.
				if (temp1.length() + 4 + temp2.length() <= lenghtMax) {
					temp1 = temp1 + "<图片" + temp2 + ">" +temp0.substring(b1 + 1, temp0.length());
				}
				a1 = temp1.indexOf("[", b1 + 1);
				if (a1 != 0) {
					b1 = temp1.indexOf("]", a1 + 1);
				}
				temp0 = temp1;
			} else if (s.length() > 2 && s.substring(0, 2).equals("表情")) {
				s = s.substring(2, s.length());
				if (GameFunction.testNum(s)) {
					int x = Integer.parseInt(s);
					temp1 = temp0.substring(0, a1);
					// Emoticon numbers 30 and above stop expansion; the same 4-character markup
					// count and cut-off apply as for pictures.
					if (x < 30) { // 表情
						temp2 = s;
						if (temp1.length() + 4 + temp2.length() <= lenghtMax) {
							temp1 = temp1 + "<表情" + x + ">"
									+ temp0.substring(b1 + 1, temp0.length());
						}
						a1 = temp1.indexOf("[", b1 + 1);
						if (a1 != 0) {
							b1 = temp1.indexOf("]", a1 + 1);
						}
						temp0 = temp1;
					} else {
						break;
					}
				} else {
					break;
				}

			} else {
				break;
			}
		}
		return temp0;
	}

	/**
	 * Full-width brackets become spaces, so the length does not change.
	 */
	static String clipString(String str) {
		String string = str.replace('【', ' ');
		string = string.replace('】', ' ');
		return string;
	}

	/**
	 * Sets the chat tab, clears that tab's upgrade flag and resets the selection, then converts
	 * the text. Conversion can make it longer: "[3]" is 3 characters but "<图片1201>" is 8. If the
	 * result is over 40 characters nothing is sent and the display stays as it is.
	 */
	static void setChat(int type, int talkType, String talkString) {
		GameUI.chatType = type;
		GameFunction.chatUpgrade[type] = false;
		GameUI.gameUi.s_Index = 0;
		talkString = clipString(setString(talkString, 40));
		if (talkString.length() <= 40) {
			MyCanvas.request(new Object[] { new Integer(talkType), talkString },
					138);
			((Tribe) Tribe.getInstance()).setCurrent(Tribe.myCanvas);
		}

	}

}

package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

import javax.microedition.lcdui.Font;

@RunWith(GameTestRunner.class)
public class ChatTest {
	/** The lines a chat channel of the game shows */
	static String shown(int channel) {
		return GameFunction.ChatMessage[channel].messageVector.toString();
	}

	/** The text of a chat line the second player got (138: i8 channel, i32 colour, GS text) */
	static String line(DataInputStream in) throws Exception {
		// Skips the channel byte and the colour int, 1 + 4 = 5 bytes.
		in.skip(5);
		return MyCanvas.readString(in);
	}

	/** A chat box at this height and of this width, in the chat's font (GameFunction.small_Font) */
	static ShowMessage box(int y, int w) {
		return new ShowMessage(10, y, w, 60, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	}

	@Test
	public void aLineTakesWhatStartsItEvenWhenThatIsWiderThanTheBox() {
		String name = "<角色一二三四五六七八九十,7>";
		// A line is never left empty: a name tag wider than 140 px still goes whole onto the first
		// line.
		assertEquals("a name wider than the chat strip at 320x240", name, box(0, 140).getMessage(140, name + "：嗨")[0]);
		// At 16 px the colour tag and 【 are what start the first line.
		assertEquals("the 16 px chat strip of a portrait 240x320", "<颜色ffff66>【", box(0, 16).getMessage(16, "<颜色ffff66>【世界】" + name)[0]);
	}

	@Test
	public void aLineAboveTheFirstSpeakerLeftIsOfTheSpeakerWhoseFirstLineWentAway() {
		ShowMessage m = box(100, 600);
		// Only three lines are kept, so a fourth drops the oldest.
		m.max = 3;
		m.setMessage("【世界】<角色乙,7>：第一行\r\n第二行");
		m.setMessage("【世界】<角色丙,8>：嗨");
		m.setMessage("【世界】<角色丁,9>：好"); // four lines: 乙's first goes, his second is line 0
		m.y_index = 0;
		// y_index 0 picks the top line, which still maps to 乙 (id 7) though his name tag has gone.
		m.getFriend();
		assertEquals(7, GameUI.chatFriend.id);
	}

	@Test
	public void worldAndPrivateLinesReachTheOtherSide() throws Exception {
		GameHost host = GameHost.inWorld(800, 480, "聊天甲");
		OtherPlayer other = new OtherPlayer("liaotian2", "聊天乙", 10, 6);
		int me = MyCanvas.myself.userid;

		other.request(138, -4, "大家好");
		host.waitFor(() -> shown(GameUI.publicChat).contains("大家好"));
		// A world line reads 【世界】, the speaker's tag with name and role id, then the text.
		assertTrue(shown(GameUI.publicChat).contains("【世界】<角色聊天乙," + other.roleId + ">：大家好"));

		// The 聊天 button in the bottom-left corner of the 800x480 screen.
		host.tap(5, 475); // the 聊天 button
		host.waitFor(() -> GameUI.gameUi.type == 163);
		host.key(-6); // 回复
		host.waitMs(300);
		host.type(0, "你好");
		host.command("世界频道");
		assertEquals("【世界】<角色聊天甲," + me + ">：你好", line(other.pushed(138)));

		other.request(138, me, "悄悄话");
		host.waitFor(() -> shown(GameUI.privateChat).contains("悄悄话"));
		assertTrue(shown(GameUI.privateChat).contains("<角色聊天乙," + other.roleId + ">对你说：悄悄话"));
		host.key(-4);
		host.key(-4); // the private channel
		host.key(-5);
		host.key(-5); // on the line of the other: its popup (164)
		host.waitFor(() -> GameUI.gameUi.type == 164);
		host.key(-5); // 密语
		host.waitMs(300);
		host.type(0, "回你");
		host.command("确定");
		assertEquals("<角色聊天甲," + me + ">对你说：回你", line(other.pushed(138)));
		host.waitFor(() -> shown(GameUI.privateChat).contains("回你"));
		// After the whisper the chat screen 163 is still open.
		assertEquals(163, GameUI.gameUi.type);
		other.close();
		host.stop();
	}
}

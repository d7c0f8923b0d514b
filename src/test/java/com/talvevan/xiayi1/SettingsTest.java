/*
 * Saves the login name, password and second URL with fileSave(1) under one activity, then destroys
 * it and clears the fields. A new activity then checks that fileLoad(1) restores them.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(GameTestRunner.class)
public class SettingsTest {
	@Test
	public void loginSettingsOutliveANewActivity() {
		ActivityController<Tribe> first = Robolectric.buildActivity(Tribe.class).create();
		MyCanvas.fileLoad(1);
		UserInfo.loginName = "xiake01";
		UserInfo.passWord = "mima";
		MyCanvas.Urls[1] = "game.example:8897/1.0.0.0.0.0.0.0/game";
		MyCanvas.fileSave(1);
		first.destroy();

		UserInfo.loginName = "";
		UserInfo.passWord = "";
		MyCanvas.Urls[1] = "";
		Robolectric.buildActivity(Tribe.class).create();
		MyCanvas.fileLoad(1);
		assertEquals("xiake01", UserInfo.loginName);
		// The password is read back through GameUI.password rather than UserInfo.passWord.
		assertEquals("mima", GameUI.password);
		assertEquals("game.example:8897/1.0.0.0.0.0.0.0/game", MyCanvas.Urls[1]);
	}
}

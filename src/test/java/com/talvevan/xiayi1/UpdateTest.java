package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import javax.microedition.midlet.MIDlet;

import server.Update;

@RunWith(GameTestRunner.class)
public class UpdateTest {
	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		Update.offer("1.24.0.2");
		try {
			GameHost host = GameHost.atTitle();
			host.waitFor(() -> !MyCanvas.messageVector.isEmpty());
			assertEquals("the version box", -17, ((Message) MyCanvas.messageVector.firstElement()).cmd);
			host.key(-6);
			host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			// With no version offered, the download cannot succeed, which tests that 开始更新 can be
			// pressed again after a failure.
			Update.offer(null); // the site is down: the download fails, and can be started again
			host.button("开始更新");
			host.waitMs(1000);
			host.button("取消下载");
			Update.offer("1.24.0.2");
			// Ending the MIDlet before the retry checks that the download still runs after the
			// game has ended.
			MIDlet.notifyDestroyed(); // as the game's end does
			host.waitMs(300);
			host.button("开始更新");
			host.waitFor(host::ended);

			Dialog download = ShadowDialog.getLatestDialog();
			assertEquals(100, ((ProgressBar) download.findViewById(R.id.update_progress)).getProgress());
			Intent install = shadowOf(host.activity()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(Update.SIZE, new File(install.getData().getPath()).length());
			assertTrue("in the app's own storage", install.getData().getPath().startsWith(host.activity().getExternalFilesDir(null).getPath()));
			host.stop();
		} finally {
			// Clearing the offer in finally keeps later tests from starting with an update
			// pending, even when an assertion fails.
			Update.offer(null);
		}
	}
}

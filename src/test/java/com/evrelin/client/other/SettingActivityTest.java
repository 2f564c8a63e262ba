/*
 * Tests the update check on the settings screen reached from the 我的 tab. If the server's versions
 * entry equals the installed 1.0, it shows 已是最新版本 and saves nothing. A newer version is saved
 * under the VersionResult key, and the next app start shows an upgrade dialog from it. upgrade
 * presses 立即升级, waits for any HomeActivity.DownloadThread and checks the saved update is cleared.
 * A forced update hides 稍后升级 and keeps its dialog shown.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.evrelin.AppTestBase;
import com.evrelin.base.vo.VersionResult;
import com.evrelin.client.common.BaseApplication;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.uitl.UtilKumi;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingActivityTest extends AppTestBase {

	/**
	 * The saved update response is stored under the simple name of VersionResult.
	 */
	private final String key = VersionResult.class.getSimpleName();

	/** Clicks 立即升级 and waits for the download to end. */
	private void upgrade(AlertDialog d) throws InterruptedException {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// The download runs on its own thread, so every live DownloadThread is joined for up to 10
		// s before the asserts. Thread.getAllStackTraces is used because it covers all live
		// threads.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof HomeActivity.DownloadThread) {
				t.join(10000);
			}
		}
		assertEquals("", UtilKumi.getPreference(key));
	}

	@Test
	public void checkSavesTheUpdateAndNextStartDownloadsIt() throws Exception {
		// the download needs the device's storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeActivity home = startApp();
		home.findViewById(R.id.activity_main_me).performClick();
		settle();
		home.findViewById(R.id.activity_user_set_img).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, i).setup().get();
		// the server's file is the installed version 1.0: nothing to offer
		server.db.getAsJsonObject("versions").addProperty("version", "1.0");
		s.findViewById(R.id.tv_content).performClick();
		settle();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals("", UtilKumi.getPreference(key));
		server.db.getAsJsonObject("versions").addProperty("version", "1.1");
		s.findViewById(R.id.tv_content).performClick();
		settle();
		assertEquals("发现新版本，下次启动时更新", ShadowToast.getTextOfLatestToast());
		// The saved response holds the download url, which names a .apk file.
		assertTrue(UtilKumi.getPreference(key).contains("kumi.apk"));

		startApp();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("稍后升级", d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		upgrade(d);
		// After the download, the apkDownload folder exists but holds no apk file, and no activity
		// has been started.
		File apk = new File(BaseApplication.DIRECTORY_PICTURES, "apkDownload/apkDownload.apk");
		assertTrue(apk.getParentFile().exists());
		assertFalse(apk.exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void forcedUpdateHasOneButtonAndStays() throws Exception {
		// The saved response has mustUpdate 1 and a file url, so startApp shows the forced dialog
		// without asking the server.
		UtilKumi.savePreference(key, "{\"code\":0,\"success\":{\"new_version_file_url\":"
				+ "\"http://app-host.example/app/kumi.apk\",\"mustUpdate\":\"1\",\"message\":\"必须升级\"}}");
		startApp();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		// a second tap while the first download runs
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		upgrade(d);
		// Even after two taps on the upgrade button, the forced dialog is still showing.
		assertTrue(d.isShowing());
	}
}

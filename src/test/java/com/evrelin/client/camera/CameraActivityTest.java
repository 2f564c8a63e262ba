/*
 * Follows an avatar change from start to finish. The user taps the avatar on the me tab and picks
 * take-photo in the dialog. CameraActivity requests a capture, the home screen starts a crop on
 * its result, and the cropped image is uploaded. Each hand-off is driven with receiveResult
 * because no camera or crop app runs under Robolectric. The app is then started again to check
 * that the server refresh keeps the uploaded avatar.
 */
package com.evrelin.client.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.evrelin.AppTestBase;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.uitl.UtilFileManage;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class CameraActivityTest extends AppTestBase {

	@Test
	public void photoIsCroppedUploadedAndSaved() {
		loginAs("1");
		HomeActivity home = startApp();
		home.findViewById(R.id.activity_main_me).performClick();
		settle();
		home.findViewById(R.id.activity_user_touxiang_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera_taking_pic_layout).performClick();
		Intent toCamera = shadowOf(home).getNextStartedActivityForResult().intent;
		// The name extra fixes the file the photo goes to, which is checked next as the capture's
		// EXTRA_OUTPUT.
		assertEquals("touxiang.jpg", toCamera.getStringExtra("name"));

		CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
		IntentForResult capture = shadowOf(cam).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(Uri.fromFile(new File(AppData.UserImageFile, "touxiang.jpg")),
				capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The capture returns no data intent, and CameraActivity still finishes with RESULT_OK,
		// relying on the file it named.
		shadowOf(cam).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertTrue(cam.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());

		shadowOf(home).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(cam).getResultIntent());
		Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries the cropped bitmap in the data extra, and the home screen
		// uploads it.
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		// The upload runs asynchronously. The cached users.php1 file gaining the upload address
		// shows that the updated user record was saved.
		await(() -> String.valueOf(UtilFileManage.readSDData(AppData.filePath, "users.php1"))
				.contains("http://e.app.example/app/upload/1_"));
		assertTrue(AppData.vo.getUser_img().startsWith("http://e.app.example/app/upload/1_"));

		// the next start refreshes the user from the server, which keeps the new avatar
		RuntimeEnvironment.getApplication().onCreate();
		startApp();
		assertTrue(AppData.vo.getUser_img().startsWith("http://e.app.example/app/upload/1_"));
	}
}

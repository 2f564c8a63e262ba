/*
 * Takes a photo with the system camera into a file under AppData.UserImageFile named by the name
 * extra, then finishes, setting RESULT_OK only if the camera reported success.
 */
package com.evrelin.client.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.example.kumi.R;

import java.io.File;

/**
 * 拍照：用系统相机把照片存到 AppData.UserImageFile 下的 name
 */
public class CameraActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("拍照");
		// Only the first creation launches the camera; after a recreation the pending result still
		// arrives, and launching again would open a second camera.
		if (savedInstanceState == null) {
			File file = new File(AppData.UserImageFile, getIntent().getStringExtra("name"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent());
		}
		// Finishes on every result, so a cancelled capture returns the default canceled result.
		finish();
	}
}

package com.evrelin.client.camera;

import android.os.Bundle;

import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 拍照
 */
public class CameraActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("拍照");
	}
}

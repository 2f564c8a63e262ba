/*
 * Shows a screen titled 时光 that uses the plain activity_plain layout and the base activity's title
 * bar.
 */
package com.evrelin.client.time;

import android.os.Bundle;

import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 时光
 */
public class TimeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("时光");
	}
}

/*
 * Shows the shared plain layout under a fixed title bar text and adds no other behaviour.
 */
package com.evrelin.ui.activity;

import android.os.Bundle;

import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 我的活动
 */
public class UserAcActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("我的活动");
	}
}

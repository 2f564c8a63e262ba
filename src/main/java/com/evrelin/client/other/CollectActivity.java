/*
 * Shows the plain layout titled "我的收藏", with no other content or data loading.
 */
package com.evrelin.client.other;

import android.os.Bundle;

import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 我的收藏
 */
public class CollectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("我的收藏");
	}
}

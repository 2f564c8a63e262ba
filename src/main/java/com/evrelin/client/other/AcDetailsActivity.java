package com.evrelin.client.other;

import android.os.Bundle;

import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 活动详情
 */
public class AcDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("活动详情");
	}
}

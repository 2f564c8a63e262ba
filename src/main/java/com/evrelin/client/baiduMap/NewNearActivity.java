package com.evrelin.client.baiduMap;

import android.os.Bundle;

import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 附近
 */
public class NewNearActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("附近");
	}
}

/*
 * Shows the electronic coupon screen as a plain layout with its title bar set; nothing else
 * happens here.
 */
package com.evrelin.client.shopping;

import android.os.Bundle;

import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 电子券
 */
public class ElectronicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("电子券");
	}
}

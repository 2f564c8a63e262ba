/*
 * Shows the plain page titled "优惠券说明" and fills tv_content with the coupon_rules string.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.widget.TextView;

import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 优惠券说明
 */
public class CouponBriefActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("优惠券说明");
		((TextView) findViewById(R.id.tv_content)).setText(R.string.coupon_rules);
	}
}

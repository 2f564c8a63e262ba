package com.evrelin.client.buy;

import android.os.Bundle;

import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 支付结果
 */
public class BuyResultActivity extends BaseActivity {

	public static final int RESULT_CODE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("支付结果");
	}
}

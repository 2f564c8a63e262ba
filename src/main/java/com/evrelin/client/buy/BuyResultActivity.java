/*
 * Payment result screen that reuses the details layout: it hides the image, shows a fixed success
 * text and turns the button into a done button.
 */
package com.evrelin.client.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 支付结果：完成后带 exit=true 返回 RESULT_CODE，购买的各页面随之关闭
 */
public class BuyResultActivity extends BaseActivity {

	public static final int RESULT_CODE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		setTitleBar("支付结果");
		((TextView) findViewById(R.id.tv_content)).setText("支付成功");
		findViewById(R.id.img).setVisibility(View.GONE);
		Button btn = (Button) findViewById(R.id.btn);
		btn.setText("完成");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns RESULT_CODE with exit set to true, so the starting page can tell
				// completion apart from a back press, which leaves the default canceled result.
				setResult(RESULT_CODE, new Intent().putExtra("exit", true));
				finish();
			}
		});
	}
}

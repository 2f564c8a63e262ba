/*
 * Takes a phone number and checks it with CouponSendActivity.isMobile. A valid number is posted
 * with the current uid through BindPhoneManager. On success the cached user info gets the new
 * number, the caller receives RESULT_OK and the screen closes. An invalid number only shows a
 * toast.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.manager.BindPhoneManager;
import com.example.kumi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机：服务器和 AppData 的用户都记下新号码，然后返回
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText phone_edt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone);
		setTitleBar("绑定手机");
		phone_edt = (EditText) findViewById(R.id.phone_edt);
		findViewById(R.id.btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Final so the success callback stores exactly the number that was sent.
		final String tel = phone_edt.getText().toString();
		if (!CouponSendActivity.isMobile(tel)) {
			showToast("请输入正确手机号");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", AppData.uid);
		map.put("tel", tel);
		showLoadDialog();
		ActionController.postDate(this, BindPhoneManager.class, map, new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// The local copy changes only after the server confirms.
				AppData.getUserInfoVO().setTel(tel);
				showToast("绑定成功");
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}

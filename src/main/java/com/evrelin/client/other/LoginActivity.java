/*
 * Collects a phone number and password, checks that neither is empty, and posts a signed login
 * request through LoginManager. On success the returned user becomes AppData.vo and its uid
 * becomes AppData.uid. The uid is saved to shared preferences, and the whole response is written
 * as JSON to a file named from the login path plus the uid. Then the screen closes.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.manager.LoginManager;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.example.kumi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone, et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitleBar("登录");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The phone number is trimmed but the password is not, so spaces in the password are kept.
		String tel = et_phone.getText().toString().trim();
		String password = et_password.getText().toString();
		if (TextUtils.isEmpty(tel)) {
			showToast("请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// _t_ is the current Unix time in seconds, as text. _s_ is the MD5 of the login path
		// joined with that time and a fixed suffix, so each request carries a timestamped
		// signature.
		String _t_ = System.currentTimeMillis() / 1000 + "";
		String _s_ = "/" + ServiceCodes.SERVICE_PATH_TO_LOGIN + ":" + _t_ + ":kumi";
		map.put("_t_", _t_);
		map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
		map.put("act", "1");
		map.put("tel", tel);
		map.put("password", password);
		showLoadDialog();
		ActionController.postDate(this, LoginManager.class, map, new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				LoginResult lr = (LoginResult) result;
				AppData.vo = lr.getSuccess();
				// The uid must be set first, because the preference write and the file name both
				// use it.
				AppData.uid = AppData.vo.getUid();
				UtilSPutil.getInstance(LoginActivity.this).setString("uid", AppData.uid);
				UtilFileManage.writeSDData(AppData.filePath, ServiceCodes.SERVICE_PATH_TO_LOGIN + AppData.uid,
						UtilGsonTransform.toJson(lr));
				// No result code is set; the previous screen sees the login only through AppData
				// and the saved uid.
				finish();
			}
		});
	}
}

/*
 * Settings screen with a single "check update" entry. A tap shows the loading dialog and posts
 * device info to VersionManager. A reply that carries a new version file URL is saved as JSON in
 * preferences for the next launch; any other reply just tells the user the app is up to date.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrelin.base.vo.VersionResult;
import com.evrelin.client.common.DeviceInfo;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.manager.VersionManager;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilKumi;
import com.example.kumi.R;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("设置");
		// The plain layout's content text view serves as the clickable "check update" entry.
		TextView tv_check = (TextView) findViewById(R.id.tv_content);
		tv_check.setText("检查更新");
		tv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkVersion();
			}
		});
	}

	/**
	 * 检查更新：有新版本时存下来，下次启动时提示
	 */
	private void checkVersion() {
		showLoadDialog();
		// The second argument to DeviceInfo.getDeviceInfo picks which device info map is built for
		// this request. VersionManager parses the reply as a VersionResult, so the cast in
		// onSuccess holds.
		ActionController.postDate(this, VersionManager.class, DeviceInfo.getDeviceInfo(this, 1),
				new BaseResultListener(this) {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						VersionResult vr = (VersionResult) result;
						// Both checks are needed. A null success payload or an empty URL both
						// count as "no new version", so nothing is stored in that case.
						if (vr.getSuccess() != null
								&& !TextUtils.isEmpty(vr.getSuccess().getNew_version_file_url())) {
							// The key is the simple class name "VersionResult". The whole result
							// is stored as JSON, which lets launch code read it back with
							// UtilGsonTransform.fromJson.
							UtilKumi.savePreference(VersionResult.class.getSimpleName(),
									UtilGsonTransform.toJson(vr));
							showToast("发现新版本，下次启动时更新");
						} else {
							showToast("已是最新版本");
						}
					}
				});
	}
}

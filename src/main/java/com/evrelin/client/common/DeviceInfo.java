/*
 * Collects device facts for a startup report as a string map: the caller's type, the OS name and
 * release, the model, the Android ID and the app version name.
 */
package com.evrelin.client.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动统计要带的设备信息
 */
public class DeviceInfo {

	public static Map<String, String> getDeviceInfo(Context context, int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type + "");
		map.put("os", "android");
		map.put("os_version", Build.VERSION.RELEASE);
		map.put("model", Build.MODEL);
		// Appending an empty string turns a null ID into the text null rather than storing a null
		// value.
		map.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "");
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			map.put("version", info.versionName + "");
		} catch (Exception e) {
			// A failed lookup still leaves a version key, set to an empty string.
			map.put("version", "");
		}
		return map;
	}
}

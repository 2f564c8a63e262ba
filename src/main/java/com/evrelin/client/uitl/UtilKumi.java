/*
 * Small helpers for app preferences in the "kumi" file, the storage state, dp to px conversion and
 * the text of distances and amounts. They rely on BaseApplication.context being set before they
 * are called.
 */
package com.evrelin.client.uitl;

import android.content.Context;
import android.os.Environment;

import com.evrelin.client.common.BaseApplication;

import java.text.DecimalFormat;

public class UtilKumi {

	public static String getPreference(String key) {
		// A missing key returns "" rather than null.
		return BaseApplication.context.getSharedPreferences("kumi", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void savePreference(String key, String value) {
		// commit writes synchronously on the calling thread before returning.
		BaseApplication.context.getSharedPreferences("kumi", Context.MODE_PRIVATE).edit().putString(key, value)
				.commit();
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int dip2px(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
		// 1.5 gives 15.5, which becomes 15.
		return (int) (dp * BaseApplication.context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 米数转成显示的距离：不到 1000 米显示米，否则保留一位小数的千米 */
	public static String distance(long m) {
		// For example, 999 gives "999m".
		if (m < 1000) {
			return m + "m";
		}
		// For example, 1340 gives "1.3km"; exactly 1000 gives "1.0km".
		return new DecimalFormat("0.0").format(m / 1000.0) + "km";
	}

	/** 金额保留两位小数 */
	public static String ToPaint(double money) {
		// Always two decimals; for example, 12.5 gives "12.50".
		return new DecimalFormat("0.00").format(money);
	}
}

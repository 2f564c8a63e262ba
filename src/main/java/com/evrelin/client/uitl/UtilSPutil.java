/*
 * Wraps the "kumi" shared preferences file for string reads and writes, the same file that
 * UtilKumi uses.
 */
package com.evrelin.client.uitl;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilSPutil {

	private SharedPreferences sp;

	private UtilSPutil(Context context) {
		// Using the application context means the wrapper never keeps an activity alive.
		sp = context.getApplicationContext().getSharedPreferences("kumi", Context.MODE_PRIVATE);
	}

	public static UtilSPutil getInstance(Context context) {
		// Each call builds a new wrapper over the same preferences file.
		return new UtilSPutil(context);
	}

	public String getString(String key) {
		// A missing key returns "" rather than null.
		return sp.getString(key, "");
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}

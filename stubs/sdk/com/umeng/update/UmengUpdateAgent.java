/*
 * Stand-in for the Umeng update agent (an outside update service, not rebuilt here): it finds
 * no update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void update(Context context) {
	}
}

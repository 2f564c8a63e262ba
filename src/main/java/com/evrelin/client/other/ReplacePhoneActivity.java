/*
 * Reuses the phone binding screen as it is. Only the title changes, and it is set after the
 * parent's onCreate so that it overrides the parent's title.
 */
package com.evrelin.client.other;

import android.os.Bundle;

/**
 * 更换手机：和绑定一样，换一个标题
 */
public class ReplacePhoneActivity extends BindingPhoneActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("更换手机");
	}
}

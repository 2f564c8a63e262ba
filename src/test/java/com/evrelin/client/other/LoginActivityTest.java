/*
 * Tests login opened from the 我的 tab's login entry with action 0. Correct credentials finish the
 * screen and store uid 1 in shared preferences, AppData.uid and AppData.vo, and write a file
 * users.php1 under AppData.filePath that contains the phone number. An empty field or a wrong
 * password keeps the screen open with a toast and stores no uid.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evrelin.AppTestBase;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilSPutil;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	/** 我的 -> 登录 -> LoginActivity, as the app opens it. */
	private LoginActivity openLogin() {
		HomeActivity home = startApp();
		home.findViewById(R.id.activity_main_me).performClick();
		settle();
		home.findViewById(R.id.activity_user_login_layout).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// The default of -1 separates a missing action extra from the expected 0.
		assertEquals(0, intent.getIntExtra("action", -1));
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * Fills both fields, taps login and settles so the login request finishes before the asserts.
	 */
	private void login(LoginActivity a, String tel, String password) {
		((EditText) a.findViewById(R.id.et_phone)).setText(tel);
		((EditText) a.findViewById(R.id.et_password)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
		settle();
	}

	@Test
	public void loginStoresTheUserAndReturns() {
		LoginActivity a = openLogin();
		login(a, "13800000001", "123456");
		assertTrue(a.isFinishing());
		assertEquals("1", UtilSPutil.getInstance(a).getString("uid"));
		assertEquals("1", AppData.uid);
		assertEquals("张三", AppData.vo.getName());
		assertTrue(UtilFileManage.readSDData(AppData.filePath, "users.php1").contains("13800000001"));
	}

	@Test
	public void emptyFieldOrWrongPasswordStays() {
		LoginActivity a = openLogin();
		// One screen serves all three attempts: empty phone, empty password, then a wrong
		// password. Each must show its own toast, and none may finish the screen.
		login(a, "", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		login(a, "13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login(a, "13800000001", "654321");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The stored uid reads as an empty string when no login has succeeded.
		assertEquals("", UtilSPutil.getInstance(a).getString("uid"));
	}
}

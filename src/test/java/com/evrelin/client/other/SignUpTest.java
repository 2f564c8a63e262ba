/*
 * Robolectric tests of signing up for an activity. From its detail screen, the button opens the
 * sign-up form when logged in or the login screen when logged out. The form checks both fields
 * before sending, and the server's db is then read to see what it stored. Each screen is built
 * from the intent the previous one started.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.example.kumi.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTestBase {

	/**
	 * Opens the detail screen of activity a2 and taps its button; the caller logs in first or not,
	 * and that decides what the tap starts.
	 */
	private AcDetailsActivity details() {
		startApp();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AcDetailsActivity.class).putExtra("id", "a2");
		AcDetailsActivity d = Robolectric.buildActivity(AcDetailsActivity.class, i).setup().get();
		settle();
		d.findViewById(R.id.btn).performClick();
		return d;
	}

	/**
	 * Fills both fields and taps the layout that serves as the submit button.
	 */
	private static void submit(SignUpActivity s, String name, String phone) {
		((EditText) s.findViewById(R.id.activity_sign_up_name_edt)).setText(name);
		((EditText) s.findViewById(R.id.activity_sign_up_phone_edt)).setText(phone);
		s.findViewById(R.id.activity_sign_up_layout).performClick();
	}

	@Test
	public void detailsThenSignUp() {
		loginAs("1");
		AcDetailsActivity d = details();
		assertTrue(((TextView) d.findViewById(R.id.tv_content)).getText().toString().startsWith("西湖自然观察"));
		Intent i = shadowOf(d).getNextStartedActivity();
		SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class, i).setup().get();
		// The form comes prefilled with 13800000001, the same number the sign-up then submits.
		assertEquals("13800000001", ((EditText) s.findViewById(R.id.activity_sign_up_phone_edt)).getText().toString());
		submit(s, "王五", "13800000001");
		settle();
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		JsonObject reg = server.db.getAsJsonArray("signups").get(0).getAsJsonObject();
		// Joined into one string so a single assertion checks the activity id, user id and name of
		// the first stored sign-up.
		assertEquals("a2 1 王五", reg.get("id").getAsString() + " " + reg.get("uid").getAsString() + " "
				+ reg.get("name").getAsString());
	}

	@Test
	public void loggedOutOpensLogin() {
		AcDetailsActivity d = details();
		assertEquals("请登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyFieldsAreRefusedAndAFailureKeepsTheForm() {
		loginAs("1");
		startApp();
		// Activity id x9, which the server refuses with 活动不存在 below.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class).putExtra("id", "x9");
		SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class, i).setup().get();
		submit(s, "", "13800000001");
		// There is no settle() before these checks, so the empty-field toasts come from the form
		// itself before any request.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		submit(s, "王五", "");
		assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
		submit(s, "王五", "13800000001");
		settle();
		assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
		// A refused sign-up leaves the form open with its submit layout enabled for another try.
		assertTrue(!s.isFinishing() && s.findViewById(R.id.activity_sign_up_layout).isEnabled());
	}
}

package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

	private AcDetailsActivity details(String id) {
		startApp();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AcDetailsActivity.class).putExtra("id", id);
		AcDetailsActivity d = Robolectric.buildActivity(AcDetailsActivity.class, i).setup().get();
		settle();
		return d;
	}

	@Test
	public void detailsThenSignUp() {
		loginAs("1");
		AcDetailsActivity d = details("a2");
		assertTrue(((TextView) d.findViewById(R.id.tv_content)).getText().toString().startsWith("西湖自然观察"));
		d.findViewById(R.id.btn).performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(SignUpActivity.class.getName(), i.getComponent().getClassName());
		SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class, i).setup().get();
		assertEquals("13800000001", ((EditText) s.findViewById(R.id.activity_sign_up_phone_edt)).getText().toString());
		((EditText) s.findViewById(R.id.activity_sign_up_name_edt)).setText("王五");
		s.findViewById(R.id.activity_sign_up_layout).performClick();
		settle();
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		JsonObject reg = server.db.getAsJsonArray("signups").get(0).getAsJsonObject();
		assertEquals("a2 1 王五 13800000001", reg.get("id").getAsString() + " " + reg.get("uid").getAsString() + " "
				+ reg.get("name").getAsString() + " " + reg.get("tel").getAsString());
	}

	@Test
	public void loggedOutOpensLogin() {
		AcDetailsActivity d = details("a1");
		d.findViewById(R.id.btn).performClick();
		assertEquals("请登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyFieldsAreRefusedAndAFailureKeepsTheForm() {
		loginAs("1");
		startApp();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class).putExtra("id", "x9");
		SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class, i).setup().get();
		s.findViewById(R.id.activity_sign_up_layout).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.activity_sign_up_name_edt)).setText("王五");
		((EditText) s.findViewById(R.id.activity_sign_up_phone_edt)).setText("");
		s.findViewById(R.id.activity_sign_up_layout).performClick();
		assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
		assertFalse(server.db.has("signups"));
		((EditText) s.findViewById(R.id.activity_sign_up_phone_edt)).setText("13800000001");
		s.findViewById(R.id.activity_sign_up_layout).performClick();
		settle();
		assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		assertTrue(s.findViewById(R.id.activity_sign_up_layout).isEnabled());
	}
}

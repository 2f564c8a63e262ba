/*
 * Tests giving coupons away. All selected coupons go from CouponActivity's edit mode to
 * CouponSendActivity. That screen checks the phone number, asks in a dialog, and on confirm moves
 * the usable coupons to the user with that number in server.db. Failures show 转赠失败 and leave the
 * screen open. owner reads a coupon's uid straight from the server data, so ownership is checked
 * at the source.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.example.kumi.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CouponSendActivityTest extends AppTestBase {

	/**
	 * Returns the uid of the coupon with this id, or null when no coupon has it.
	 */
	private String owner(String id) {
		for (JsonElement e : server.db.getAsJsonArray("coupons")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject().get("uid").getAsString();
			}
		}
		return null;
	}

	/**
	 * Builds the screen from the intent, types the number and taps send. A valid number makes it
	 * show the confirm dialog, which confirm then accepts through btn_ok and settles.
	 */
	private CouponSendActivity send(Intent i, String tel) {
		CouponSendActivity s = Robolectric.buildActivity(CouponSendActivity.class, i).setup().get();
		((EditText) s.findViewById(R.id.edit)).setText(tel);
		s.findViewById(R.id.activity_sign_up_layout).performClick();
		return s;
	}

	private void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		settle();
	}

	@Test
	public void sendAllSelectedToFriend() {
		loginAs("1");
		CouponActivity a = CouponActivityTest.open(startApp());
		settle();
		a.edit.performClick();
		a.all_select.performClick();
		a.btm_right_btn.performClick();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;

		CouponSendActivity s = send(i, "13900000002");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) d.findViewById(R.id.tv_content)).getText().toString().contains("13900000002"));
		confirm();
		assertEquals("转赠成功", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		assertEquals(200, shadowOf(s).getResultCode());
		// the usable ones are 李四's now; used and expired ones stay
		assertEquals("2", owner("c1"));
		assertEquals("2", owner("c6"));
		assertEquals("1", owner("c3"));
		assertEquals("1", owner("c8"));

		// The 200 result is delivered to CouponActivity as if the send screen had returned it. The
		// list leaves edit mode and reloads, now holding only the 4 coupons left to user 1,
		// starting with c3.
		shadowOf(a).receiveResult(i, 200, null);
		settle();
		assertFalse(a.isEdit);
		assertEquals(4, a.adapter.getCount());
		assertEquals("c3", a.data.success.list.get(0).id);
	}

	@Test
	public void phoneRuleAndFailures() {
		// Eleven-digit numbers starting 138, 185, 177, 147 and 181 pass; 10 and 12 digits fail.
		assertTrue(CouponSendActivity.isMobile("13800000001"));
		assertTrue(CouponSendActivity.isMobile("18512345678"));
		assertTrue(CouponSendActivity.isMobile("17712345678"));
		assertTrue(CouponSendActivity.isMobile("14712345678"));
		assertTrue(CouponSendActivity.isMobile("18112345678"));
		assertFalse(CouponSendActivity.isMobile("1380000000"));
		assertFalse(CouponSendActivity.isMobile("138000000012"));

		Intent i = new Intent().putExtra("id", "c1");
		loginAs("1");
		// Comparing with the dialog shown before the send proves that a rejected number opens no
		// new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		CouponSendActivity s = send(i, "12800000001");
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(before == ShadowDialog.getLatestDialog());

		s = send(i, "13700000000"); // nobody has it
		confirm();
		assertEquals("转赠失败", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		assertEquals("1", owner("c1"));

		s = send(new Intent().putExtra("id", "c9"), "13900000002"); // 李四's own
		confirm();
		assertEquals("转赠失败", ShadowToast.getTextOfLatestToast());
		assertEquals("2", owner("c9"));

		// Toasts are cleared with the server down, so the 转赠失败 read next must come from this
		// attempt.
		server.stop();
		ShadowToast.reset();
		s = send(i, "13900000002");
		confirm();
		assertEquals("转赠失败", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
	}
}

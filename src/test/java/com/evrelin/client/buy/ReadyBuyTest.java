/*
 * Robolectric tests of checkout. fromCart logs in user 1, walks from the me tab to the cart and
 * its settle button, and builds the order screen from the intent the cart started. The first test
 * covers a missing WeChat, choosing and clearing coupons, and a failed then successful Alipay
 * payment. It also checks the result chain that closes all three screens. The second test covers a
 * missing phone number blocking payment, and binding a number. PayTask.setPaidForTest picks the
 * payment outcome, and unpaid resets it after each test so one test's setting cannot leak into the
 * next.
 */
package com.evrelin.client.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evrelin.AppTestBase;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.BindingPhoneActivity;
import com.evrelin.client.other.CouponSelectActivity;
import com.evrelin.client.shopping.ShoppingTrolleyActivity;
import com.example.kumi.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ReadyBuyTest extends AppTestBase {

	private ShoppingTrolleyActivity cart;
	private Intent started;
	private ActivityController<ReadyBuyActivity> ctl;
	private ReadyBuyActivity rb;

	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
	}

	/** 我的 -> 购物车 -> 结算: two rows, 200.00元. */
	private void fromCart() {
		loginAs("1");
		HomeActivity home = startApp();
		home.findViewById(R.id.activity_main_me).performClick();
		settle();
		home.findViewById(R.id.shopping_layout).performClick();
		cart = Robolectric.buildActivity(ShoppingTrolleyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		settle();
		cart.findViewById(R.id.btn).performClick();
		settle();
		started = shadowOf(cart).getNextStartedActivity();
		// The controller is kept so phoneIsMaskedAndBoundBeforePaying can run pause and resume on
		// the same screen.
		ctl = Robolectric.buildActivity(ReadyBuyActivity.class, started).setup();
		settle();
		rb = ctl.get();
	}

	/**
	 * Joins the texts of the given views with single spaces so one assertion checks several fields
	 * in order. tel_number and total_money give, for example, "138****0001 200.00元".
	 */
	private String text(int... ids) {
		String s = "";
		for (int id : ids) {
			s += (s.isEmpty() ? "" : " ") + ((TextView) rb.findViewById(id)).getText();
		}
		return s;
	}

	@Test
	public void payWithCouponUnpaidThenPaid() {
		fromCart();
		assertEquals(2, ((LinearLayout) rb.findViewById(R.id.content)).getChildCount());
		// The phone is masked to the first three and last four digits, the total is the two cart
		// rows together, and 2 is the number of usable coupons.
		assertEquals("138****0001 200.00元 2", text(R.id.tel_number, R.id.total_money, R.id.coupon_num));
		rb.findViewById(R.id.btn_buy).performClick();
		// This first buy attempt comes before zfb_select is clicked, and it stops at a toast
		// saying WeChat is not installed.
		assertEquals("您未安装微信，无法支付", ShadowToast.getTextOfLatestToast());

		rb.findViewById(R.id.coupon_layout).performClick();
		Intent select = shadowOf(rb).getNextStartedActivity();
		assertEquals(CouponSelectActivity.class.getName(), select.getComponent().getClassName());
		assertEquals(2, ((ArrayList<?>) select.getSerializableExtra("data")).size());
		// Result code 200 with cid c1 stands for the coupon screen returning that coupon: 200.00
		// minus c1's discount leaves 190.00.
		shadowOf(rb).receiveResult(select, 200, new Intent().putExtra("cid", "c1"));
		assertEquals("190.00元", text(R.id.total_money));
		// An empty result intent clears the selection and brings the total back to the full
		// 200.00.
		shadowOf(rb).receiveResult(select, 200, new Intent());
		assertEquals("200.00元 未选择 总额：200.00元", text(R.id.total_money, R.id.select_coupon, R.id.total_coupon_money));
		// Coupon c2 is worth 15, so 200.00 - 15 = 185.00, and the breakdown lists the 15.0
		// discount.
		shadowOf(rb).receiveResult(select, 200, new Intent().putExtra("cid", "c2"));
		assertEquals("185.00元 15元优惠券 总额：200.00元   优惠减：15.0元",
				text(R.id.total_money, R.id.select_coupon, R.id.total_coupon_money));

		rb.findViewById(R.id.zfb_select).performClick();
		rb.findViewById(R.id.btn_buy).performClick();
		// Payment finishes off the main thread, so the test waits for the failure toast instead of
		// asserting at once.
		await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// Orders index 6 is taken to be the order this checkout created in the seeded data. Its
		// status, coupon id and coupon price show that the order was stored with c2 even though
		// payment failed.
		JsonObject order = server.db.getAsJsonArray("orders").get(6).getAsJsonObject();
		assertEquals("支付失败 1 c2 15", ShadowToast.getTextOfLatestToast() + " " + order.get("status").getAsString() + " "
				+ order.get("pid").getAsString() + " " + order.get("cprice").getAsString());

		PayTask.setPaidForTest(true);
		rb.findViewById(R.id.btn_buy).performClick();
		// The result screen starts asynchronously. peek waits without consuming the intent, and
		// getNextStartedActivity then takes it.
		await(() -> shadowOf(rb).peekNextStartedActivity() != null);
		Intent i = shadowOf(rb).getNextStartedActivity();
		BuyResultActivity done = Robolectric.buildActivity(BuyResultActivity.class, i).setup().get();
		done.findViewById(R.id.btn).performClick();
		// Results are passed back by hand, each screen's code and intent to its caller, because
		// activities built separately do not deliver results to each other. All three finishing
		// shows the chain closes the whole purchase flow.
		shadowOf(rb).receiveResult(i, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shadowOf(cart).receiveResult(started, shadowOf(rb).getResultCode(), shadowOf(rb).getResultIntent());
		assertTrue(done.isFinishing() && rb.isFinishing() && cart.isFinishing());
	}

	@Test
	public void phoneIsMaskedAndBoundBeforePaying() {
		fromCart();
		// Clearing the cached phone and cycling pause/resume is what makes the screen show the
		// unbound state.
		AppData.getUserInfoVO().setTel("");
		ctl.pause().resume();
		assertEquals("暂无绑定 去绑定", text(R.id.tel_number, R.id.tel_bind_breif));
		rb.findViewById(R.id.btn_buy).performClick();
		assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
		rb.findViewById(R.id.tel_bind_breif).performClick();
		Intent i = shadowOf(rb).getNextStartedActivity();
		assertEquals(BindingPhoneActivity.class.getName(), i.getComponent().getClassName());
		BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, i).setup().get();
		EditText edt = (EditText) bind.findViewById(R.id.phone_edt);
		// Ten digits is rejected locally with a toast. The eleven-digit number that follows is
		// accepted and sent to the server.
		edt.setText("1370000000");
		bind.findViewById(R.id.btn).performClick();
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		edt.setText("13700000003");
		bind.findViewById(R.id.btn).performClick();
		settle();
		// The first stored user record receives the new number, so the binding reached the
		// server's data.
		assertEquals("13700000003", server.db.getAsJsonArray("users").get(0).getAsJsonObject().get("tel").getAsString());
		shadowOf(rb).receiveResult(i, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		ctl.pause().resume();
		// The new number shows through the same mask: first three and last four digits.
		assertEquals("137****0003 绑定新手机号码", text(R.id.tel_number, R.id.tel_bind_breif));
	}
}

/*
 * Robolectric tests of the order detail screen, reached from the 我的 tab through an order list.
 * detail() opens it for a list entry and row and returns its controller. A test can then change
 * the server's orders and pause and resume the screen to make it load again. text() reads several
 * views at once, and ticket() reads one ticket row's state. Together they check texts and buttons
 * for paid, unpaid and other statuses.
 */
package com.evrelin.client.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.buy.ReadyBuyActivity;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OrderTest extends AppTestBase {

	private HomeActivity home;
	private OrderDetailActivity d;

	/** 我的 -> an order list -> the order in the row. */
	private ActivityController<OrderDetailActivity> detail(int entry, int row) {
		loginAs("1");
		home = startApp();
		home.findViewById(R.id.activity_main_me).performClick();
		settle();
		home.findViewById(entry).performClick();
		OrderActivity list = Robolectric.buildActivity(OrderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		settle();
		((ListView) list.findViewById(R.id.list)).performItemClick(null, row, 0);
		ActivityController<OrderDetailActivity> ctl = Robolectric.buildActivity(OrderDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		settle();
		d = ctl.get();
		return ctl;
	}

	private String text(int... ids) {
		String s = "";
		for (int id : ids) {
			View v = d.findViewById(id);
			// Hidden views read as -, so "- KM20251201" means the state view is not shown.
			s += (s.isEmpty() ? "" : " ") + (v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() : "-");
		}
		return s;
	}

	private String ticket(int n) {
		return ((TextView) ((ViewGroup) d.findViewById(R.id.ele_layout)).getChildAt(n).findViewById(R.id.state)).getText()
				.toString();
	}

	private String next() {
		// Each call takes the next started activity off the queue, so two calls check two clicks
		// in order.
		return shadowOf(d).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void paidOrderWithTicketsAndCoupon() {
		detail(R.id.order_nopay_layout, 0);
		assertEquals("1张未使用", ((TextView) home.findViewById(R.id.ele_num)).getText().toString());
		assertEquals("交易成功 KM20251202 已支付 再次购买", text(R.id.state, R.id.order_id, R.id.pay_state, R.id.gopay));
		// Total, coupon and amount paid: 198.00 - 20 = 178.00.
		assertEquals("198.00元 -20元 178.00元", text(R.id.order_pay, R.id.order_coupon_money, R.id.order_coupon_pay));
		assertEquals("未使用 已使用", ticket(0) + " " + ticket(1));
		d.findViewById(R.id.order_img).performClick();
		d.findViewById(R.id.gopay).performClick();
		assertEquals(ContentDetailsActivity.class.getName(), next());
		// Both the image and the button lead to the goods' detail screen.
		assertEquals(ContentDetailsActivity.class.getName(), next());
	}

	@Test
	public void unpaidOrderGoesToPay() {
		detail(R.id.order_pay_layout, 0);
		assertEquals("- KM20251201 尚未支付 去支付", text(R.id.state, R.id.order_id, R.id.pay_state, R.id.gopay));
		// An unpaid order hides the tickets section.
		assertEquals(View.GONE, d.findViewById(R.id.ele_layout_ll).getVisibility());
		d.findViewById(R.id.gopay).performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(ReadyBuyActivity.class.getName(), i.getComponent().getClassName());
		StBean bean = ((CreateOrderResult) i.getSerializableExtra("Data")).success;
		assertEquals("o1 136.00", bean.id + " " + bean.totalprice);
	}

	@Test
	public void statusTexts() {
		ActivityController<OrderDetailActivity> ctl = detail(R.id.order_nopay_layout, 2);
		// The server's order at index 3 is the one that row 2 opened; its remark shows only after
		// a reload in the loop.
		server.db.getAsJsonArray("orders").get(3).getAsJsonObject().addProperty("remark", "带两位家长");
		assertEquals("已退款 再次购买 已过期", text(R.id.pay_state, R.id.gopay) + " " + ticket(0));
		String[][] cases = { { "2", "交易关闭 重新购买" }, { "5", "尚未支付 去支付" }, { "6", "交易关闭 再次购买" },
				{ "8", "订单失效 -" }, { "7", "- -" } };
		for (String[] c : cases) {
			server.db.getAsJsonArray("orders").get(3).getAsJsonObject().addProperty("status", c[0]);
			// Pausing and resuming makes the screen load the order again with its new status;
			// status 7 reads "- -", so both views are hidden.
			ctl.pause().resume();
			settle();
			assertEquals(c[1], text(R.id.pay_state, R.id.gopay));
		}
		assertEquals("备注：带两位家长", text(R.id.order_other));
	}
}

package com.evrelin.client.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

	/** 我的 -> the order list (finished or not) -> the order in the row. */
	private ActivityController<OrderDetailActivity> detail(int entry, int row) {
		loginAs("1");
		home = startApp();
		home.findViewById(R.id.activity_main_me).performClick();
		settle();
		home.findViewById(entry).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		OrderActivity list = Robolectric.buildActivity(OrderActivity.class, i).setup().get();
		settle();
		ListView lv = (ListView) list.findViewById(R.id.list);
		lv.performItemClick(null, row, 0);
		i = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), i.getComponent().getClassName());
		ActivityController<OrderDetailActivity> ctl = Robolectric.buildActivity(OrderDetailActivity.class, i).setup();
		settle();
		return ctl;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void paidOrderWithTicketsAndCoupon() {
		OrderDetailActivity d = detail(R.id.order_nopay_layout, 0).get();
		assertEquals("1张未使用", text(home.findViewById(R.id.ele_num), R.id.ele_num));
		View root = d.getWindow().getDecorView();
		assertEquals("KM20251202 已支付 再次购买", text(root, R.id.order_id) + " " + text(root, R.id.pay_state) + " "
				+ text(root, R.id.gopay));
		assertEquals(View.VISIBLE, d.findViewById(R.id.state).getVisibility());
		assertEquals("198.00元 -20元 178.00元", text(root, R.id.order_pay) + " " + text(root, R.id.order_coupon_money) + " "
				+ text(root, R.id.order_coupon_pay));
		ViewGroup ele = (ViewGroup) d.findViewById(R.id.ele_layout);
		assertEquals("未使用 已使用", text(ele.getChildAt(0), R.id.state) + " " + text(ele.getChildAt(1), R.id.state));
		d.findViewById(R.id.order_img).performClick();
		assertEquals(ContentDetailsActivity.class.getName(), next(d));
		d.findViewById(R.id.gopay).performClick();
		assertEquals(ContentDetailsActivity.class.getName(), next(d));
	}

	@Test
	public void unpaidOrderGoesToPay() {
		OrderDetailActivity d = detail(R.id.order_pay_layout, 0).get();
		View root = d.getWindow().getDecorView();
		assertEquals("KM20251201 尚未支付 去支付", text(root, R.id.order_id) + " " + text(root, R.id.pay_state) + " "
				+ text(root, R.id.gopay));
		assertEquals(View.GONE, d.findViewById(R.id.state).getVisibility());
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
		View root = ctl.get().getWindow().getDecorView();
		assertEquals("已退款 再次购买 已过期", text(root, R.id.pay_state) + " " + text(root, R.id.gopay) + " "
				+ text(((ViewGroup) root.findViewById(R.id.ele_layout)).getChildAt(0), R.id.state));
		String[][] cases = { { "2", "交易关闭 重新购买" }, { "5", "尚未支付 去支付" }, { "6", "交易关闭 再次购买" }, { "8", "订单失效 " } };
		for (String[] c : cases) {
			server.db.getAsJsonArray("orders").get(3).getAsJsonObject().addProperty("status", c[0]);
			ctl.pause().resume();
			settle();
			String gopay = root.findViewById(R.id.gopay).getVisibility() == View.VISIBLE ? text(root, R.id.gopay) : "";
			assertEquals(c[1], text(root, R.id.pay_state) + " " + gopay);
		}
		server.db.getAsJsonArray("orders").get(3).getAsJsonObject().addProperty("status", "7");
		ctl.pause().resume();
		settle();
		assertEquals(View.GONE, root.findViewById(R.id.pay_state).getVisibility());
	}
}

package com.evrelin.client.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.buy.ReadyBuyActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CreateOrderTest extends AppTestBase {

	private CreateOrderActivity open(String goods) {
		loginAs("1");
		startApp();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ContentDetailsActivity.class).putExtra("id", goods);
		ContentDetailsActivity d = Robolectric.buildActivity(ContentDetailsActivity.class, i).setup().get();
		settle();
		d.findViewById(R.id.btn).performClick();
		i = shadowOf(d).getNextStartedActivity();
		assertEquals(CreateOrderActivity.class.getName(), i.getComponent().getClassName());
		CreateOrderActivity c = Robolectric.buildActivity(CreateOrderActivity.class, i).setup().get();
		settle();
		return c;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The n-th spec of the second level (row by row). */
	private static View spec2(CreateOrderActivity c, int n) {
		ViewGroup rows = (ViewGroup) c.findViewById(R.id.ll_gg_content_2);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			if (n < row.getChildCount()) {
				return row.getChildAt(n);
			}
			n -= row.getChildCount();
		}
		return null;
	}

	@Test
	public void goodsToCartAndOrder() {
		CreateOrderActivity c = open("g3");
		assertEquals("日期 票种", text(c, R.id.sp_gg_1) + " " + text(c, R.id.sp_gg_2));
		assertEquals("99.00元 200", text(c, R.id.money_unit) + " " + text(c, R.id.shop_total));
		assertEquals("2", text(c, R.id.add_buy_tv));
		c.findViewById(R.id.up).performClick();
		c.findViewById(R.id.up).performClick();
		assertEquals("3 297.00元", text(c, R.id.number) + " " + text(c, R.id.shop_total_monney));
		c.findViewById(R.id.tv_join_buy).performClick();
		settle();
		assertEquals("3", text(c, R.id.add_buy_tv));
		c.findViewById(R.id.add_buy_layout).performClick();
		assertEquals(ShoppingTrolleyActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		c.findViewById(R.id.tv_add_order).performClick();
		settle();
		Intent i = shadowOf(c).getNextStartedActivity();
		assertEquals(ReadyBuyActivity.class.getName(), i.getComponent().getClassName());
		StBean order = ((CreateOrderResult) i.getSerializableExtra("Data")).success;
		assertEquals("s991 3 99.00 297.00 1", server.db.getAsJsonArray("cart").get(3).getAsJsonObject().get("sid").getAsString()
				+ " " + order.num + " " + order.unitprice + " " + order.totalprice + " " + order.status);
		assertEquals(2, order.coupon.total);
	}

	@Test
	public void numberStaysWithin20AndTheStock() {
		CreateOrderActivity c = open("g3");
		c.findViewById(R.id.down).performClick();
		assertEquals("1", text(c, R.id.number));
		for (int i = 0; i < 20; i++) {
			c.findViewById(R.id.up).performClick();
		}
		assertEquals("20 1980.00元", text(c, R.id.number) + " " + text(c, R.id.shop_total_monney));
		assertEquals("每人最多可以买20份哦~", ShadowToast.getTextOfLatestToast());
		spec2(c, 1).performClick();
		assertEquals("5 49.00元 245.00元", text(c, R.id.number) + " " + text(c, R.id.money_unit) + " "
				+ text(c, R.id.shop_total_monney));
		c.findViewById(R.id.up).performClick();
		assertEquals("5", text(c, R.id.number));
		assertEquals("商品数量超过库存无法购买", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Robolectric tests of the order form reached from goods g3's detail screen: choosing an option
 * and a count, adding to the cart and placing the order. open() logs in, walks to the form and
 * keeps it in c, which text() and click() read. The shown total is the unit price times the count,
 * and the count is capped at 20 and at the chosen option's stock. The server's answer to the order
 * decides whether the payment screen opens.
 */
package com.evrelin.client.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.buy.ReadyBuyActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreateOrderTest extends AppTestBase {

	private CreateOrderActivity c;

	/** Goods g3: 12月20日 成人票 99.00 (stock 200) or 儿童票 49.00 (stock 5). */
	private void open() {
		loginAs("1");
		startApp();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ContentDetailsActivity.class).putExtra("id", "g3");
		ContentDetailsActivity d = Robolectric.buildActivity(ContentDetailsActivity.class, i).setup().get();
		settle();
		d.findViewById(R.id.btn).performClick();
		i = shadowOf(d).getNextStartedActivity();
		assertEquals(CreateOrderActivity.class.getName(), i.getComponent().getClassName());
		c = Robolectric.buildActivity(CreateOrderActivity.class, i).setup().get();
		settle();
	}

	private String text(int... ids) {
		String s = "";
		for (int id : ids) {
			// Joins the texts with single spaces; for example, number and shop_total_monney give
			// "3 297.00元".
			s += (s.isEmpty() ? "" : " ") + ((TextView) c.findViewById(id)).getText();
		}
		return s;
	}

	private void click(int id, int times) {
		for (int i = 0; i < times; i++) {
			c.findViewById(id).performClick();
		}
	}

	@Test
	public void goodsToCartAndOrder() {
		open();
		// Before any choice, this reads the spec labels, the first option's 99.00 and stock 200,
		// and add_buy_tv at 2, which the join below raises to 3.
		assertEquals("日期 票种 99.00元 200 2", text(R.id.sp_gg_1, R.id.sp_gg_2, R.id.money_unit, R.id.shop_total, R.id.add_buy_tv));
		click(R.id.up, 2);
		// Two taps up from 1 give 3, and 3 × 99.00 = 297.00.
		assertEquals("3 297.00元", text(R.id.number, R.id.shop_total_monney));
		click(R.id.tv_join_buy, 1);
		settle();
		assertEquals("3", text(R.id.add_buy_tv));
		// The new entry is appended as the fourth in the server's cart.
		assertEquals("s991", server.db.getAsJsonArray("cart").get(3).getAsJsonObject().get("sid").getAsString());
		click(R.id.add_buy_layout, 1);
		assertEquals(ShoppingTrolleyActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		click(R.id.tv_add_order, 1);
		settle();
		Intent i = shadowOf(c).getNextStartedActivity();
		assertEquals(ReadyBuyActivity.class.getName(), i.getComponent().getClassName());
		StBean order = ((CreateOrderResult) i.getSerializableExtra("Data")).success;
		assertEquals("3 99.00 297.00 1 2", order.num + " " + order.unitprice + " " + order.totalprice + " " + order.status + " "
				+ order.coupon.total);
	}

	@Test
	public void numberStaysWithin20AndTheStock() {
		open();
		click(R.id.down, 1);
		assertEquals("1", text(R.id.number));
		// From 1, the 19th tap reaches 20 and the 20th is refused with the limit toast; 20 × 99.00
		// = 1980.00.
		click(R.id.up, 20);
		assertEquals("20 1980.00元", text(R.id.number, R.id.shop_total_monney));
		assertEquals("每人最多可以买20份哦~", ShadowToast.getTextOfLatestToast());
		((ViewGroup) ((ViewGroup) c.findViewById(R.id.ll_gg_content_2)).getChildAt(0)).getChildAt(1).performClick();
		// The tap above picks the second option of the second spec, 49.00 with stock 5, which
		// clamps 20 down to 5: 5 × 49.00 = 245.00.
		assertEquals("5 49.00元 245.00元", text(R.id.number, R.id.money_unit, R.id.shop_total_monney));
		click(R.id.up, 1);
		assertEquals("5", text(R.id.number));
		assertEquals("商品数量超过库存无法购买", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedOrderTellsTheUser() {
		open();
		server.db.getAsJsonArray("articles").forEach(e -> {
			if (e.getAsJsonObject().get("id").getAsString().equals("g3")) {
				// Only the server's data loses this stock, while the loaded form still shows it
				// available, so only the order request can refuse it.
				e.getAsJsonObject().getAsJsonObject("shopping").getAsJsonArray("list").get(0).getAsJsonObject()
						.getAsJsonArray("list").get(0).getAsJsonObject().addProperty("surcounts", "0");
			}
		});
		click(R.id.tv_add_order, 1);
		// A dialog shows while the request is pending; the refusal closes it and starts no screen.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		settle();
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(c).getNextStartedActivity());
	}
}

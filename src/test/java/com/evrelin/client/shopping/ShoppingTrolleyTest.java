/*
 * Robolectric test of the cart opened from the 我的 tab. Checking out turns its two entries into one
 * order, passes it to the next screen and removes them from the server's cart. After a reload, the
 * cart shows as empty and checkout is refused.
 */
package com.evrelin.client.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.home.HomeActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ShoppingTrolleyTest extends AppTestBase {

	@Test
	public void cartChecksOutIntoOneOrder() {
		loginAs("1");
		HomeActivity home = startApp();
		home.findViewById(R.id.activity_main_me).performClick();
		settle();
		home.findViewById(R.id.shopping_layout).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		ActivityController<ShoppingTrolleyActivity> ctl = Robolectric.buildActivity(ShoppingTrolleyActivity.class, i).setup();
		ShoppingTrolleyActivity cart = ctl.get();
		settle();
		TextView tv = (TextView) cart.findViewById(R.id.tv_content);
		assertEquals("合计：200.00元 2", tv.getText() + " " + ((ListView) cart.findViewById(R.id.list)).getCount());
		cart.findViewById(R.id.btn).performClick();
		settle();
		ShoppingTrolleyResult.TrolleyVO vo = ((ShoppingTrolleyResult) shadowOf(cart).getNextStartedActivity()
				.getSerializableExtra("Data")).getSucess();
		assertEquals("o7 200.00 2 儿童票 1", vo.id + " " + vo.totalprice + " " + vo.list.size() + " " + vo.list.get(1).name + " "
				+ vo.list.get(1).num);
		// One cart entry is left in the server's db after checkout.
		assertEquals(1, server.db.getAsJsonArray("cart").size());

		// Pause and resume reload the now-empty cart.
		ctl.pause().resume();
		settle();
		cart.findViewById(R.id.btn).performClick();
		settle();
		// With the cart empty, the total's view and the checkout toast both read 購物车是空的.
		assertEquals("购物车是空的 购物车是空的", tv.getText() + " " + ShadowToast.getTextOfLatestToast());
	}
}

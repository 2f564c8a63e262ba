/*
 * Tests the 我的 tab in both login states. Logged in as user 1, it shows the name, points, message
 * dot, unused coupon count and weekly recommendation, and its entries open the picture screen and
 * a web page. Logged out, every entry starts LoginActivity and shows a toast. loginAs has to run
 * before mine, because mine starts the app.
 */
package com.evrelin.client.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.LoginActivity;
import com.evrelin.client.other.MinePicActivity;
import com.evrelin.ui.activity.WebViewActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserFragmentTest extends AppTestBase {

	private HomeActivity home;

	/**
	 * Starts the app, taps the me tab and settles so the fragment is shown, then returns the
	 * UserFragment's view or null. It also stores the activity in home, which click needs, so mine
	 * must run before any click.
	 */
	private View mine() {
		home = startApp();
		home.findViewById(R.id.activity_main_me).performClick();
		settle();
		for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof UserFragment) {
				return f.getView();
			}
		}
		return null;
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private Intent click(View v, int id) {
		v.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void loggedInShowsCountsAndOpensScreens() {
		loginAs("1");
		View v = mine();
		assertEquals(View.VISIBLE, v.findViewById(R.id.activity_user_login_yes).getVisibility());
		assertEquals("张三", text(v, R.id.activity_user_name));
		assertEquals("120", text(v, R.id.tv_jf));
		assertEquals(View.VISIBLE, v.findViewById(R.id.msg_point).getVisibility());
		assertEquals("4张未使用", text(v, R.id.coupun_num));
		assertEquals("本周推荐：亲子烘焙课", text(v, R.id.recomment_tv));

		Intent pic = click(v, R.id.recomment_layout);
		// The intent from the recommendation tap is built into a real MinePicActivity, to check
		// that the text reaches that screen.
		MinePicActivity p = Robolectric.buildActivity(MinePicActivity.class, pic).setup().get();
		assertEquals("本周推荐：亲子烘焙课", text(p.getWindow().getDecorView(), R.id.tv_content));

		Intent web = click(v, R.id.dh_img);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("积分商城", web.getStringExtra("title"));
		// The url carries uid=1, the user logged in by loginAs("1").
		assertTrue(web.getStringExtra("url").contains("shopindex.php?uid=1&"));
	}

	@Test
	public void loggedOutEntriesAskForLogin() {
		View v = mine();
		assertEquals(View.VISIBLE, v.findViewById(R.id.activity_user_login_no).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.activity_user_login_yes).getVisibility());
		int[] entries = { R.id.activity_user_info_layout, R.id.activity_user_msg_layout,
				R.id.activity_user_coupon_layout, R.id.activity_user_ac_layout, R.id.electronic_layout,
				R.id.shopping_layout, R.id.order_pay_layout, R.id.order_nopay_layout };
		for (int id : entries) {
			// Clearing toasts before each tap makes sure the toast read belongs to this entry and
			// not to an earlier one.
			ShadowToast.reset();
			Intent i = click(v, id);
			assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
			assertEquals("请登录!", ShadowToast.getTextOfLatestToast());
		}
	}
}

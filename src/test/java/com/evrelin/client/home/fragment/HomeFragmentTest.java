/*
 * Robolectric tests of the home tab, each started through startApp and run against the test server
 * whose JSON data sits in server.db. They cover the ad pager and its dots, the article and topic
 * rows, taps on headers and rows, the cached-then-network delivery of HomeManager, a failed
 * pull-to-refresh, and auto-scrolling. The static helpers find the HomeFragment's view among the
 * activity's support fragments and read from it the dot count, the list inside the pull-to-refresh
 * wrapper and the data row count. Other tests reuse pull to drag a list down.
 */
package com.evrelin.client.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.evrelin.AppTestBase;
import com.evrelin.base.vo.HomeResult;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.manager.HomeManager;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.evrelin.client.view.viewpager.AutoScrollViewPager;
import com.example.kumi.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragmentTest extends AppTestBase {

	/**
	 * Returns the view of the first HomeFragment among the attached support fragments, or null
	 * when there is none. dots, list and rows use the result without a check, so they throw
	 * NullPointerException if the home tab is not present.
	 */
	static View home(HomeActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) {
				return f.getView();
			}
		}
		return null;
	}

	static int dots(HomeActivity a) {
		return ((android.view.ViewGroup) home(a).findViewById(R.id.activity_home_pager_index)).getChildCount();
	}

	static ListView list(HomeActivity a) {
		return ((PullToRefreshListView) home(a).findViewById(R.id.listview)).getRefreshableView();
	}

	static int rows(HomeActivity a) {
		// The list carries header views, so its adapter is a HeaderViewListAdapter. Unwrapping it
		// counts only the data rows: 16 articles plus 3 topics with the default data, and not the
		// two headers.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * getNextStartedActivity consumes the intent it returns, so each call yields the activity
	 * started by this click, or null if the click started none.
	 */
	private Intent click(HomeActivity a, View v) {
		v.performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void showsAdsRowsAndOpensTaps() {
		HomeActivity a = startApp();
		assertEquals(6, dots(a));
		assertEquals("杭州", ((TextView) home(a).findViewById(R.id.tv_city)).getText().toString());
		ListView lv = list(a);
		// the refresh header and the home header, then 16 articles and 3 topics
		assertEquals(2, lv.getHeaderViewsCount());
		assertEquals(16 + 3, rows(a));
		// Item positions include the two headers. 2 + 16 is the first row after the 16 articles,
		// which is topic t1. 2 + 12 is data row 12, an entry that opens goods g1.
		lv.performItemClick(null, 2 + 16, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SpecialListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("t1", i.getStringExtra("id"));
		lv.performItemClick(null, 2 + 12, 0);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(ContentDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("g1", i.getStringExtra("id"));
		// header images: re[0] is an activity, re[1] a topic
		i = click(a, home(a).findViewById(R.id.home_huodong));
		assertEquals(AcDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("a2", i.getStringExtra("id"));
		i = click(a, home(a).findViewById(R.id.home_zhuanti));
		assertEquals(SpecialListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("t2", i.getStringExtra("id"));
		// the shown ad is the first one, a goods item
		AutoScrollViewPager pager = (AutoScrollViewPager) home(a).findViewById(R.id.activity_home_pager);
		// The pager keeps neighbouring pages as children too. The page on screen is the one whose
		// left edge equals the pager's current scroll offset.
		View shown = null;
		for (int k = 0; k < pager.getChildCount(); k++) {
			if (pager.getChildAt(k).getLeft() == pager.getScrollX()) {
				shown = pager.getChildAt(k);
			}
		}
		i = click(a, shown);
		assertEquals(ContentDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("g1", i.getStringExtra("id"));
	}

	@Test
	public void managerSendsCachedCopyThenNetwork() {
		HomeActivity a = startApp();
		// The ads are cut to one only after startup has loaded all 6. Then the first delivery (6)
		// can only come from what was stored before, and the second (1) from the server, which
		// gives the expected order [6, 1].
		JsonArray ads = server.db.getAsJsonArray("ads");
		while (ads.size() > 1) {
			ads.remove(1);
		}
		final List<Integer> got = new ArrayList<Integer>();
		ActionController.postDate(a, HomeManager.class, new HashMap<String, String>(), new BaseResultListener(a) {
			@Override
			public void onSuccess(Object result) {
				got.add(((HomeResult) result).getSucess().getAdData().size());
			}
		});
		// A single delivery would leave got at size 1, so the test waits for both before
		// comparing.
		await(() -> got.size() == 2);
		assertEquals("[6, 1]", got.toString());
	}

	@Test
	public void failedLoadEndsThePull() {
		HomeActivity a = startApp();
		PullToRefreshListView plv = (PullToRefreshListView) home(a).findViewById(R.id.listview);
		// With the server down, the pull must start a refresh and then end it through the failure
		// path.
		server.stop();
		pull(plv);
		// Still refreshing right after the release shows the drag itself triggered the reload.
		assertTrue(plv.isRefreshing());
		await(() -> !plv.isRefreshing());
		assertFalse(plv.isRefreshing());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		// the rows loaded before stay
		assertEquals(16 + 3, rows(a));
	}

	@Test
	public void autoScrollsOnlyWithSeveralAds() {
		HomeActivity a = startApp();
		AutoScrollViewPager pager = (AutoScrollViewPager) home(a).findViewById(R.id.activity_home_pager);
		int first = pager.getCurrentItem();
		// The pager starts at item 600. Idling the main looper for 5000 ms then moves it forward
		// by exactly one item.
		assertEquals(600, first);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(first + 1, pager.getCurrentItem());
		// a reload with one ad: one dot, and the pager stays
		JsonArray ads = server.db.getAsJsonArray("ads");
		while (ads.size() > 1) {
			ads.remove(1);
		}
		PullToRefreshListView plv = (PullToRefreshListView) home(a).findViewById(R.id.listview);
		pull(plv);
		await(() -> !plv.isRefreshing());
		assertEquals(1, dots(a));
		// 9000 ms is longer than the 5000 ms that gave one step before, so an unchanged item shows
		// that auto-scrolling stopped once only one ad was left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
		assertEquals(first + 1, pager.getCurrentItem());
	}

	/** A finger drags the list down from its top and lets go. */
	static void pull(PullToRefreshListView plv) {
		// All four events share the down time t, with event times 50 ms apart. At x 100 the finger
		// goes from y 10 to 400 to 800 and is lifted at 800, so the release happens where the drag
		// ended.
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		float[] ys = { 10, 400, 800, 800 };
		for (int k = 0; k < actions.length; k++) {
			plv.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, actions[k], 100, ys[k], 0));
		}
	}
}

/*
 * Tests the coupon list reached from the 我的 tab. It covers pages of ten, loading more by pulling
 * up at the end and reloading by pulling down at the top, row styles by kind and state, the rules
 * screen, a failed load-more, and edit mode selection that starts CouponSendActivity for a result.
 * open and tap are static because CouponSelectActivityTest and CouponSendActivityTest reuse them.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.example.kumi.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CouponActivityTest extends AppTestBase {

	/** Logged in as 张三, from the 我的 tab's coupon entry. */
	static CouponActivity open(HomeActivity home) {
		// The caller must log in first: when logged out, the coupon entry starts LoginActivity and
		// the class name assertion fails. Idling the main looper lets the me tab's fragment appear
		// before its coupon entry is tapped.
		home.findViewById(R.id.activity_main_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.activity_user_coupon_layout).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(CouponActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(CouponActivity.class, i).setup().get();
	}

	static void tap(ListView lv, int position) {
		// performItemClick takes a list position that counts headers, while getChildAt takes an
		// index among the visible children. Subtracting the first visible position maps one to the
		// other. For a row off screen the view passed is null.
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, 0);
	}

	/**
	 * Goes down at from, moves halfway, moves to to and lifts there, with events 10 ms apart, then
	 * settles. from > to drags upward, which loads more at the end; from < to drags downward,
	 * which reloads at the top.
	 */
	private void pull(PullToRefreshListView v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, to, 0));
		settle();
	}

	/** A finger's scroll to the end (dy > 0) or the top (dy < 0). */
	private void scroll(ListView lv, int dy) {
		// Thirty scrollListBy steps of dy move the list far enough to reach its end or its top.
		// The short idle then lets scroll callbacks run.
		for (int k = 0; k < 30; k++) {
			lv.scrollListBy(dy);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private int bg(View row) {
		// Returns the resource id that the row's root_layout background was created from, so a
		// style can be compared by drawable id.
		return shadowOf(row.findViewById(R.id.root_layout).getBackground()).getCreatedFromResId();
	}

	/** Gives 张三 12 coupons: two pages. */
	private void moreCoupons() {
		// Each copy keeps every field of the first coupon, including its owner, and only gets a
		// new id, c17 to c20. The ten-row first page then leaves 2 rows for the second page.
		for (int n = 17; n <= 20; n++) {
			JsonObject c = server.db.getAsJsonArray("coupons").get(0).getAsJsonObject().deepCopy();
			c.addProperty("id", "c" + n);
			server.db.getAsJsonArray("coupons").add(c);
		}
	}

	@Test
	public void listPagesStylesAndOpensRules() {
		moreCoupons();
		loginAs("1");
		CouponActivity a = open(startApp());
		settle();
		ListView lv = a.listView.getRefreshableView();
		assertEquals(10, a.adapter.getCount());
		assertEquals("c1", a.data.success.list.get(0).id);

		scroll(lv, 100);
		pull(a.listView, 300, 50);
		// Load-more appends: 10 + 2 = 12. The pull-down right after replaces the list with the
		// first page again, giving 10.
		assertEquals(12, a.adapter.getCount());
		scroll(lv, -100);
		pull(a.listView, 50, 300);
		assertEquals(10, a.adapter.getCount());

		// 全场 usable, 全场 used, 专场 usable (rows 0, 2 and 8 of page 1: rid 0 first)
		View row = a.adapter.getView(0, null, lv);
		assertEquals(R.drawable.bg_coupon_universal, bg(row));
		assertEquals(View.GONE, row.findViewById(R.id.select).getVisibility());
		row = a.adapter.getView(2, null, lv);
		assertEquals(R.drawable.bg_coupon_invalid, bg(row));
		assertEquals(View.VISIBLE, row.findViewById(R.id.stopimg).getVisibility());
		assertEquals(R.drawable.bg_coupon_special, bg(a.adapter.getView(8, null, lv)));

		a.top_layout.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		CouponBriefActivity brief = Robolectric.buildActivity(CouponBriefActivity.class, i).setup().get();
		assertTrue(((TextView) brief.findViewById(R.id.tv_content)).getText().toString().contains("专场券"));
	}

	@Test
	public void failedLoadMoreEndsThePullAndKeepsThePage() throws Exception {
		moreCoupons();
		loginAs("1");
		CouponActivity a = open(startApp());
		settle();
		ListView lv = a.listView.getRefreshableView();
		// The server is stopped before the load-more, so that pull has to fail, end the refresh
		// and keep the first 10 rows.
		server.stop();
		scroll(lv, 100);
		pull(a.listView, 300, 50);
		assertFalse(a.listView.isRefreshing());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		// After the restart, the extra coupons are added again before the retry. The retried page
		// is appended after the 10 kept rows, giving 12.
		startServer();
		moreCoupons();
		pull(a.listView, 300, 50);
		assertEquals(12, a.adapter.getCount());
		assertEquals("c8", a.data.success.list.get(11).id);
	}

	@Test
	public void editModeTicksUsableRowsPastTwoHeaders() {
		loginAs("1");
		CouponActivity a = open(startApp());
		settle();
		ListView lv = a.listView.getRefreshableView();
		a.edit.performClick();
		assertEquals(View.VISIBLE, a.bottom_layout.getVisibility());
		assertEquals("取消", a.edit.getText().toString());

		// The list has two headers, so position 2 is data row 0 (c1). Tapping used c3 changes
		// nothing, and tapping c2 a second time removes it again.
		tap(lv, 2); // c1, usable
		tap(lv, 4); // c3, used: stays
		tap(lv, 3); // c2, usable
		assertEquals("c1,c2", a.adapter.getSelectIds());
		assertTrue(a.btm_right_btn.isEnabled());
		tap(lv, 3);
		assertEquals("c1", a.adapter.getSelectIds());

		a.btm_right_btn.performClick();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// The send screen is started for result with request code 100, and the selected ids go in
		// the id extra as one comma-joined string.
		assertEquals(100, r.requestCode);
		assertEquals(CouponSendActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals("c1", r.intent.getStringExtra("id"));

		a.all_select.performClick();
		// The first tap on all_select selects 8 ids. The second clears the selection, leaving an
		// empty id string.
		assertEquals(8, a.adapter.getSelectIdArray().size());
		a.all_select.performClick();
		assertEquals("", a.adapter.getSelectIds());
	}
}

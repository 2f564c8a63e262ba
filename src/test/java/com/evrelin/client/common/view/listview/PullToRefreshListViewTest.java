/*
 * Robolectric tests of PullToRefreshListView built in code rather than from layout XML. list()
 * gives it a two-item adapter, a listener that logs down and up refreshes into calls, and a fixed
 * 480x800 layout, so touch coordinates land on real positions. drag fakes a finger path: one down,
 * two moves and an up. The tests check that the refresh header is the list's only built-in header.
 * They also check how pull distance, a refresh in progress and the mode decide which refreshes
 * fire.
 */
package com.evrelin.client.common.view.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private final List<String> calls = new ArrayList<String>();

	private PullToRefreshListView list() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView v = new PullToRefreshListView(a, null);
		v.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		v.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		a.setContentView(v);
		// Measuring and laying out by hand gives the view its size, since no window drives layout
		// in this test.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		return v;
	}

	private void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		// The halfway move makes the drag arrive in two steps, so the view sees movement before
		// the end point.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400 + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
	}

	@Test
	public void refreshHeaderIsTheOnlyOwnHeader() {
		PullToRefreshListView v = list();
		v.getRefreshableView().addHeaderView(new View(v.getContext()));
		// One refresh header plus the added view gives 2 headers, so data item a sits at position
		// 2.
		assertEquals(2, v.getRefreshableView().getHeaderViewsCount());
		assertEquals("a", v.getRefreshableView().getItemAtPosition(2));
	}

	@Test
	public void onlyAPullPastTheHeaderRefreshesAndEachEndFollowsTheMode() {
		PullToRefreshListView v = list();
		// A 40 px pull is too short to refresh. The 400 px pull that follows goes past the header
		// and fires a pull-down refresh.
		drag(v, 40);
		assertTrue(calls.isEmpty());
		drag(v, 400);
		assertEquals("[down]", calls.toString());
		// While that refresh is still running, another pull fires nothing until onRefreshComplete
		// ends it.
		drag(v, 400);
		assertEquals("[down]", calls.toString());
		v.onRefreshComplete();
		// In the starting mode a pull up fires nothing; after setMode(BOTH) the same drag fires
		// up.
		drag(v, -400);
		assertEquals("[down]", calls.toString());
		v.setMode(PullToRefreshBase.Mode.BOTH);
		drag(v, -400);
		assertEquals("[down, up]", calls.toString());
	}
}

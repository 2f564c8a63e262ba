/*
 * Switches to the found tab, taps its 活动 image and builds the started AcListActivity. It then
 * checks the 12 rows loaded from the server. After renaming the first article on the server, two
 * drags on the list must show the new title, and the list must no longer be refreshing.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.adapter.AcListAdapter;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AcListActivityTest extends AppTestBase {

	@Test
	public void activityListShowsActivitiesAndPullReloadsThem() {
		HomeActivity a = startApp();
		a.findViewById(R.id.activity_main_found).performClick();
		settle();
		// After the tab switch, the fragment at index 1 is taken as the found tab's. The intent
		// started by its image tap is then built into a real AcListActivity.
		a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.home_huodong).performClick();
		AcListActivity l = Robolectric.buildActivity(AcListActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		settle();
		assertEquals("活动", ((TextView) l.findViewById(R.id.title)).getText().toString());
		PullToRefreshListView list = l.findViewById(R.id.listView1);
		AcListAdapter adapter = (AcListAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter())
				.getWrappedAdapter();
		List<AcBean> rows = adapter.getData();
		assertEquals(12, rows.size());
		assertEquals("亲子烘焙课", rows.get(0).getTitle());

		// The server data changes only after the first load, so the new title can appear only
		// through a reload.
		server.db.getAsJsonArray("articles").get(0).getAsJsonObject().addProperty("title", "亲子烘焙课（加场）");
		// the first drag brings the list to its top, the second pulls
		for (int drag = 0; drag < 2; drag++) {
			// Each drag goes down at y 10, moves in 100-pixel steps from 110 to 610, and lifts at
			// 610. All events of a drag share one time stamp.
			long now = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			for (int y = 110; y <= 610; y += 100) {
				list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 610, 0));
		}
		settle();
		assertEquals("亲子烘焙课（加场）", adapter.getData().get(0).getTitle());
		assertEquals(false, list.isRefreshing());
	}
}

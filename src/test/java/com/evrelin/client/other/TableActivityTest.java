/*
 * Robolectric tests of a column's article list, opened from the 发现 tab. They cover what the rows
 * show, loading more by pulling past the end, reloading by pulling from the top, and reordering or
 * filtering through two popups. openColumn sets the shared fields t and list that every other
 * helper reads, so it runs first in each test. The server db is edited before openColumn so that
 * the first request already sees the change, and the list's Mode shows whether loading more is
 * still offered (BOTH) or only refresh (PULL_FROM_START).
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.common.view.listview.PullToRefreshBase.Mode;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.adapter.AcListAdapter;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class TableActivityTest extends AppTestBase {

	private TableActivity t;
	private PullToRefreshListView list;

	/** From the 发现 tab, taps the column cell and opens the screen it asks for. */
	private void openColumn(int cell) {
		HomeActivity a = startApp();
		a.findViewById(R.id.activity_main_found).performClick();
		settle();
		View found = a.getSupportFragmentManager().getFragments().get(1).getView();
		((ViewGroup) found.findViewById(R.id.tab_layout1)).getChildAt(cell).performClick();
		t = Robolectric.buildActivity(TableActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		settle();
		list = t.findViewById(R.id.listView1);
	}

	private List<AcBean> rows() {
		// The list has a header, so its adapter is a HeaderViewListAdapter; unwrapping it gives
		// every row loaded, not only the rows laid out.
		return ((AcListAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter())
				.getData();
	}

	private View row(int i) {
		// Child 0 is the header, and child indices count from the first visible view, so this
		// holds only while the list sits at its top.
		return list.getRefreshableView().getChildAt(i + 1);
	}

	/** A finger drag on the list from y to y + dy, in steps of 100 px. */
	private void drag(float y, float dy) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		// For dy = -600 this sends moves at y - 100 through y - 600, six in all; a |dy| under 100
		// sends none.
		for (int d = 100; d <= Math.abs(dy); d += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y + Math.signum(dy) * d, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	/** As a finger would: scrolls to the top (dy > 0) or the end (dy < 0), lets the list be laid out again (as when an image lands), then pulls on. */
	private void pull(float dy) {
		list.getViewRootImpl().touchModeChanged(true);
		// For pull(-600), this is a 3000 px drag up from y 400 to reach the end, followed below by
		// a 600 px pull from the same spot.
		drag(dy > 0 ? 10 : 400, dy * 5);
		list.getRefreshableView().requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		drag(dy > 0 ? 10 : 400, dy);
		settle();
	}

	private void choose(int layout, int position) {
		t.findViewById(layout).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pw.getContentView()).performItemClick(null, position, position);
		// Position and id are both the item index, and a choice must close the popup.
		assertFalse(pw.isShowing());
		settle();
	}

	/** Puts all 16 articles in column 1: two pages. */
	private void allInColumnOne() {
		// The tests then open cell 0, which lists all 16 in pages of 10.
		server.db.getAsJsonArray("articles").forEach(e -> e.getAsJsonObject().addProperty("column", "1"));
	}

	@Test
	public void columnListsItsArticlesAndOpensDetails() {
		openColumn(1);
		assertEquals(3, rows().size());
		assertEquals("儿童剧《小王子》", ((TextView) row(0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("5.2km", ((TextView) row(1).findViewById(R.id.tv_range)).getText().toString());
		row(2).findViewById(R.id.acNode).performClick();
		Intent i = shadowOf(t).getNextStartedActivity();
		assertEquals(ContentDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("g2", i.getStringExtra("id"));
	}

	@Test
	public void badgeFollowsHottype() {
		openColumn(1);
		// Expected badge per row: hot, none (0, so the mark must be GONE), then new.
		int[] marks = { R.drawable.list_chaetosema_hot, 0, R.drawable.list_chaetosema_new };
		for (int i = 0; i < 3; i++) {
			ImageView mark = row(i).findViewById(R.id.iv_mark);
			assertEquals(marks[i] == 0 ? View.GONE : View.VISIBLE, mark.getVisibility());
			if (marks[i] != 0) {
				assertEquals(marks[i], shadowOf(mark.getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void pagingOfferedOnlyWhileTotalExceedsRowsHeld() {
		allInColumnOne();
		openColumn(0);
		assertEquals(10, rows().size());
		assertEquals(Mode.BOTH, list.getMode());
		pull(-600);
		assertEquals(16, rows().size());
		assertEquals("g4", rows().get(15).getId());
		// With all 16 held, the pull from the end is withdrawn and only refresh is left.
		assertEquals(Mode.PULL_FROM_START, list.getMode());
		pull(600);
		// Refreshing reloads page one, dropping back to 10 rows and offering more again.
		assertEquals(10, rows().size());
		assertEquals(Mode.BOTH, list.getMode());
	}

	@Test
	public void failedLoadMoreEndsThePullAndKeepsThePage() throws Exception {
		allInColumnOne();
		openColumn(0);
		// Stopping the server makes the load-more request fail, yet the pull must end with the 10
		// rows kept.
		server.stop();
		pull(-600);
		assertFalse(list.isRefreshing());
		assertEquals(10, rows().size());
		startServer();
		// Repeated after startServer so that the server now answering also has all 16 articles in
		// column one.
		allInColumnOne();
		pull(-600);
		assertEquals(16, rows().size());
		assertEquals("g4", rows().get(15).getId());
	}

	@Test
	public void popupChoiceReloadsPageOne() {
		allInColumnOne();
		openColumn(0);
		pull(-600);
		// Position 2 of the order popup; in the server's paixu list that index is 价格最高, price high
		// to low, which puts a11 first.
		choose(R.id.order_layout, 2);
		assertEquals(10, rows().size());
		assertEquals("a11", rows().get(0).getId());
		pull(-600);
		assertEquals(16, rows().size());
		// Page two ends on the cheapest row, 0.00, as a high-to-low order gives.
		assertEquals("0.00", rows().get(15).getPrice());
		// Position 1 is 热门 in the shaixuan list, giving 7 hot articles still led by a11, so the
		// chosen order is kept; with all 7 held, only refresh is offered.
		choose(R.id.filter_layout, 1);
		assertEquals(7, rows().size());
		assertEquals("a11", rows().get(0).getId());
		assertEquals(Mode.PULL_FROM_START, list.getMode());
	}
}

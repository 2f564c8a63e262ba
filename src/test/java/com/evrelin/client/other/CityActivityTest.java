/*
 * Tests choosing a city. The home city label opens CityActivity. Picking list position 1 finishes
 * that screen, sets AppData.currCity to 上海 and raises AppData.isRefresh. Resuming home then
 * reloads it with that city and clears the flag. One topic is deleted on the server first, so the
 * reload shows up as 16 + 2 rows instead of the 16 + 3 loaded at start.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CityActivityTest extends AppTestBase {

	@Test
	public void choosingCityReloadsHomeWithIt() {
		// startApp(), keeping the controller so the home screen can be paused and resumed
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		settle();
		HomeActivity a = home.get();
		a.findViewById(R.id.tv_city).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(CityActivity.class.getName(), i.getComponent().getClassName());
		// Pausing home now and resuming it later gives the same pause and resume cycle as
		// returning from the city screen.
		home.pause();

		CityActivity city = Robolectric.buildActivity(CityActivity.class, i).setup().get();
		// The city list has no id of its own here, so it is taken as the last child of the parent
		// that holds tv_content.
		ViewGroup root = (ViewGroup) city.findViewById(R.id.tv_content).getParent();
		ListView cities = (ListView) root.getChildAt(root.getChildCount() - 1);
		assertEquals(5, cities.getCount());
		// The topic is removed before the pick, so only a reload started by the new city can give
		// 2 topics.
		server.db.getAsJsonArray("topics").remove(2);
		cities.performItemClick(null, 1, 0);
		assertTrue(city.isFinishing());
		assertEquals("上海", AppData.currCity);
		assertTrue(AppData.isRefresh);

		home.resume();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		// The reload finishes asynchronously, so the test waits for the row count before checking
		// the label and the flag.
		await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 16 + 2);
		assertEquals(16 + 2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("上海", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
		assertFalse(AppData.isRefresh);
	}
}

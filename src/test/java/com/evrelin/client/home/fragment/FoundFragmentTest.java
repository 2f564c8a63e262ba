/*
 * Tests the found tab against the stub server's found data. The tab shows two rows of four
 * category tabs, banner images, a liked list and fixed entries, and each opens a screen through an
 * intent. tap clicks a view and returns the next started intent, or null if the click started
 * nothing. The second test edits the server data before start-up to show that banners without a
 * matching item open nothing.
 */
package com.evrelin.client.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.home.HomeActivity;
import com.example.kumi.R;
import com.google.gson.JsonArray;

import org.junit.Test;

public class FoundFragmentTest extends AppTestBase {

	private HomeActivity a;

	private Intent tap(View v) {
		v.performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void foundTabShowsItsDataAndOpensEachEntry() {
		a = startApp();
		a.findViewById(R.id.activity_main_found).performClick();
		settle();
		// Fragment index 1 is taken to be the found fragment after its tab is clicked.
		View found = a.getSupportFragmentManager().getFragments().get(1).getView();
		ViewGroup row1 = found.findViewById(R.id.tab_layout1);
		ViewGroup row2 = found.findViewById(R.id.tab_layout2);
		assertEquals(4, row1.getChildCount());
		assertEquals("手工", ((TextView) row1.getChildAt(0).findViewById(R.id.tv)).getText().toString());
		assertEquals("科普", ((TextView) row2.getChildAt(3).findViewById(R.id.tv)).getText().toString());

		// A category tab starts TableActivity with that tab's id and title as extras.
		Intent i = tap(row2.getChildAt(1));
		assertEquals("com.evrelin.client.other.TableActivity", i.getComponent().getClassName());
		assertEquals("6", i.getStringExtra("id"));
		assertEquals("运动", i.getStringExtra("title"));

		i = tap(found.findViewById(R.id.yuer_img));
		assertEquals("http://le.app.example/p/yuer.php", i.getStringExtra("url"));
		// The opposite defaults given to getBooleanExtra make each of these assertions fail if the
		// isShare extra is missing: yuer must be shareable and gouwu2 must not.
		assertTrue(i.getBooleanExtra("isShare", false));
		i = tap(found.findViewById(R.id.gouwu2));
		assertEquals("http://le.app.example/p/gouwu2.php", i.getStringExtra("url"));
		assertFalse(i.getBooleanExtra("isShare", true));

		RecyclerView likes = found.findViewById(R.id.recyclerView);
		assertEquals(4, likes.getAdapter().getItemCount());
		// Liked items at positions 0 and 1 open different detail screens, each with the item's id.
		i = tap(likes.findViewHolderForAdapterPosition(0).itemView);
		assertEquals("com.evrelin.client.other.AcDetailsActivity", i.getComponent().getClassName());
		assertEquals("a1", i.getStringExtra("id"));
		i = tap(likes.findViewHolderForAdapterPosition(1).itemView);
		assertEquals("com.evrelin.client.other.ContentDetailsActivity", i.getComponent().getClassName());
		assertEquals("g1", i.getStringExtra("id"));

		assertEquals("com.evrelin.client.other.AcListActivity",
				tap(found.findViewById(R.id.home_huodong)).getComponent().getClassName());
		assertEquals("com.evrelin.client.baiduMap.NewNearActivity",
				tap(found.findViewById(R.id.near_layout)).getComponent().getClassName());
	}

	@Test
	public void bannersMissingFromTheDataOpenNothing() {
		// Removing gouwu entry 1 and emptying yuer's list before start-up leaves the gouwu2 and
		// yuer banners without data, while gouwu1 keeps its entry.
		server.db.getAsJsonObject("found").getAsJsonArray("gouwu").remove(1);
		server.db.getAsJsonObject("found").getAsJsonObject("yuer").add("list", new JsonArray());
		a = startApp();
		a.findViewById(R.id.activity_main_found).performClick();
		settle();
		View found = a.getSupportFragmentManager().getFragments().get(1).getView();
		assertEquals(4, ((ViewGroup) found.findViewById(R.id.tab_layout1)).getChildCount());
		// A null intent means the click started no activity at all.
		assertNull(tap(found.findViewById(R.id.yuer_img)));
		assertNull(tap(found.findViewById(R.id.gouwu2)));
		assertEquals("http://le.app.example/p/gouwu1.php", tap(found.findViewById(R.id.gouwu1)).getStringExtra("url"));
	}
}

/*
 * Robolectric tests of the nearby-activities screen, reached the way a user does from the home
 * screen's found tab. openNear drives that navigation and keeps the screen and its list. choose
 * taps a row and reads one field of the dialog that opens. The expectations rest on the stub
 * server's seeded data: twelve rows sorted by distance, with the first row priced at zero.
 */
package com.evrelin.client.baiduMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.baiduMap.dialog.AcDialog;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.AcDetailsActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NewNearActivityTest extends AppTestBase {

	private NewNearActivity n;
	private ListView list;

	private void openNear() {
		HomeActivity a = startApp();
		a.findViewById(R.id.activity_main_found).performClick();
		settle();
		// Fragment index 1 is taken to be the found tab's fragment once that tab has been clicked;
		// its near_layout starts the nearby screen.
		a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.near_layout).performClick();
		// The intent recorded from the click is replayed into a real NewNearActivity so the screen
		// gets the same extras the app would pass.
		n = Robolectric.buildActivity(NewNearActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		settle();
		list = n.findViewById(R.id.listView1);
	}

	/** Chooses the row and answers the dialog's text at the id. */
	private String choose(int position, int id) {
		// performItemClick with a null view still runs the list's item-click listener, which opens
		// the dialog read on the next line.
		list.performItemClick(null, position, position);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void nearbyListsNearestFirstAndTheDialogOpensDetails() {
		openNear();
		assertEquals(12, list.getAdapter().getCount());
		// Each item is the name followed by a distance label. Row 0 is the nearest and row 11 the
		// farthest, which confirms the ascending order.
		assertEquals("亲子烘焙课  <3m", list.getAdapter().getItem(0));
		assertEquals("星空露营  <31.3km", list.getAdapter().getItem(11));
		assertEquals("亲子烘焙课", choose(0, R.id.tv_title));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof AcDialog && d.isShowing());
		assertEquals("<3m", ((TextView) d.findViewById(R.id.tv_range)).getText().toString());
		// Tapping the dialog body opens details for the chosen activity, carried as the id extra.
		d.findViewById(R.id.acNode).performClick();
		Intent i = shadowOf(n).getNextStartedActivity();
		assertEquals(AcDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("a1", i.getStringExtra("id"));
	}

	@Test
	public void onlyZeroPriceShowsFree() {
		openNear();
		// Row 6 has a nonzero price, so the new and old prices both show. Row 1 is zero-priced, so
		// its new price shows the free label and the old price is hidden.
		assertEquals("80.00", choose(6, R.id.tv_new_price));
		assertEquals("120.00", choose(6, R.id.tv_old_price));
		assertEquals("免费", choose(1, R.id.tv_new_price));
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_old_price).getVisibility());
	}
}

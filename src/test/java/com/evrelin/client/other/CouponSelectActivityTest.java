/*
 * Tests the coupon picker. It is opened with a Bundle holding a chosen cid and a slice of the
 * server's coupons. At most one usable coupon is selected at a time: a second tap clears it, and
 * used coupons ignore taps. Confirming finishes with result 200 and the cid. A section title shows
 * only on the first row of each coupon kind.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.base.vo.CouponBean;
import com.example.kumi.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class CouponSelectActivityTest extends AppTestBase {

	/** As ReadyBuyActivity opens it: the chosen cid and the order's coupons. */
	private CouponSelectActivity open(String cid, int from, int to) {
		// Parses the whole coupons array with Gson, then passes the slice [from, to) under data.
		// It is copied into an ArrayList because the subList view is not Serializable.
		CouponBean[] all = new Gson().fromJson(server.db.get("coupons"), CouponBean[].class);
		Bundle b = new Bundle();
		b.putString("cid", cid);
		b.putSerializable("data", new ArrayList<CouponBean>(Arrays.asList(all).subList(from, to)));
		return Robolectric.buildActivity(CouponSelectActivity.class, new Intent().putExtras(b)).setup().get();
	}

	private String title(CouponSelectActivity a, int pos) {
		TextView t = (TextView) a.adaper.getView(pos, null, null).findViewById(R.id.title);
		// Returns the title text only when it is visible, and null otherwise. Null convertView and
		// parent make each call inflate a new row.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
	}

	@Test
	public void tapTogglesOneUsableCouponAndConfirmReturnsIt() {
		CouponSelectActivity a = open(null, 0, 8);
		ListView lv = a.listView.getRefreshableView();
		// The picker's list has one header, so list position n is adapter row n - 1. Position 6 is
		// therefore c6, checked through adapter row 5.
		CouponActivityTest.tap(lv, 1); // c1: one header before the rows
		assertEquals("c1", a.selectCid);
		CouponActivityTest.tap(lv, 2);
		assertEquals("c2", a.selectCid);
		CouponActivityTest.tap(lv, 2);
		assertNull(a.selectCid);
		CouponActivityTest.tap(lv, 3); // c3 used
		assertNull(a.selectCid);
		CouponActivityTest.tap(lv, 6); // c6
		assertEquals(R.drawable.select, shadowOf(((android.widget.ImageView) a.adaper.getView(5, null, lv)
				.findViewById(R.id.select)).getDrawable()).getCreatedFromResId());

		a.findViewById(R.id.right).performClick();
		assertTrue(a.isFinishing());
		assertEquals(200, shadowOf(a).getResultCode());
		// The returned cid is the last selection, c6, not the c2 that was cleared.
		assertEquals("c6", shadowOf(a).getResultIntent().getStringExtra("cid"));
	}

	@Test
	public void sectionTitles() {
		CouponSelectActivity a = open("c2", 0, 8);
		// In slice 0 to 8, the 全场 title sits on row 0 and the 专场 title on row 4, the first of that
		// kind. Starting the slice at 4 moves the 专场 title to row 0.
		assertEquals("--------全场券--------", title(a, 0));
		assertNull(title(a, 1));
		assertEquals("--------专场券--------", title(a, 4));
		assertNull(title(a, 5));
		a = open(null, 4, 8); // only 专场券
		assertEquals("--------专场券--------", title(a, 0));
		assertNull(title(a, 1));
	}
}

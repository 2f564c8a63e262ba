/*
 * Tests what a launch with a remembered user does. It refreshes the user from the server into
 * AppData.vo and a cached file, and posts exactly one stats record. It also shows a notice about
 * unread coupons, whose button opens the coupon list.
 */
package com.evrelin.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.CouponActivity;
import com.evrelin.client.uitl.UtilFileManage;
import com.example.kumi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartLoggedInTest extends AppTestBase {

	@Test
	public void startRefreshesTheUserAndSendsStats() {
		loginAs("1");
		// vo is null before start-up, so the name checked next can only come from the refresh made
		// while starting.
		assertNull(AppData.vo);
		startApp();
		assertEquals("张三", AppData.vo.getName());
		assertNotNull(UtilFileManage.readSDData(AppData.filePath, "users.php1"));
		JsonArray counts = server.db.getAsJsonArray("counts");
		assertEquals(1, counts.size());
		JsonObject stats = counts.get(0).getAsJsonObject();
		// The stats record names the os and includes a device id.
		assertEquals("android", stats.get("os").getAsString());
		assertNotNull(stats.get("device_id"));
	}

	@Test
	public void unreadCouponsShowTheNotice() {
		loginAs("1");
		HomeActivity a = startApp();
		Dialog d = ShadowDialog.getLatestDialog();
		// The notice text carries the count of coupons, 2 in the seeded data.
		assertEquals("您获得了2张优惠券", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
		d.findViewById(R.id.btn_cancle).performClick();
		assertEquals(CouponActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}

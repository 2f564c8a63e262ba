/*
 * Checks that the search button on home starts SearchActivity. Then it builds each of the thirteen
 * listed screens directly from a plain Intent with no extras, and requires a non-empty title and a
 * back button that finishes the screen. The class name is the assertion message, so a failure
 * names the screen.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.shopping.ElectronicActivity;
import com.evrelin.client.time.TimeActivity;
import com.evrelin.ui.activity.UserAcActivity;
import com.evrelin.ui.activity.YuerListActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The screens the app only opens show a title bar whose back button closes them. */
public class PlainScreensTest extends AppTestBase {

	@Test
	public void openWithTitleAndBack() {
		HomeActivity home = startApp();
		home.findViewById(R.id.searchBtn).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// Only the search screen is reached through home. The others are built straight from a
		// class Intent.
		Class<?>[] screens = { SearchActivity.class, ClassifyActivity.class, SpecialListActivity.class,
				RcListActivity.class, TimeActivity.class, YuerListActivity.class, CollectActivity.class,
				InfoActivity.class, MessageActivity.class, RegisterActivity.class, ElectronicActivity.class,
				UserAcActivity.class, CouponBriefActivity.class };
		for (Class<?> cls : screens) {
			// The cast is unchecked because buildActivity needs a Class of an Activity type, while
			// the array holds Class<?>.
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) cls, new Intent(home, cls)).setup().get();
			assertTrue(cls.getSimpleName(), ((TextView) a.findViewById(R.id.title)).getText().length() > 0);
			a.findViewById(R.id.back).performClick();
			assertTrue(cls.getSimpleName(), a.isFinishing());
		}
	}
}

/*
 * Robolectric tests of the home screen's bottom tabs and back-key exit, without the stub-server
 * base class. start builds the activity and drains the main looper so posted work finishes. shown
 * returns the first fragment that is not hidden, which is how the tests tell which tab is on
 * screen. The tab tests check the current tab's text colour, that the current tab cannot be
 * clicked while the others can, and that one menu entry starts hidden.
 */
package com.evrelin.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evrelin.client.home.fragment.FoundFragment;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.home.fragment.UserFragment;
import com.example.kumi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity start() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private Fragment shown(HomeActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Only the first visible fragment is returned, so this check relies on one tab
			// fragment being shown at a time.
			if (!f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void startsOnHomeTab() {
		HomeActivity a = start();
		assertTrue(shown(a) instanceof HomeFragment);
		assertEquals(a.getResources().getColor(R.color.menu_txt_color),
				((TextView) a.findViewById(R.id.home_txt)).getCurrentTextColor());
		assertEquals(View.GONE, a.findViewById(R.id.activity_main_ac).getVisibility());
	}

	@Test
	public void tabsSwitchFragments() {
		HomeActivity a = start();
		a.findViewById(R.id.activity_main_found).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(a) instanceof FoundFragment);
		// The current tab is made unclickable while the other tabs stay clickable.
		assertFalse(a.findViewById(R.id.activity_main_found).isClickable());
		assertTrue(a.findViewById(R.id.activity_main_home).isClickable());
		a.findViewById(R.id.activity_main_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(a) instanceof UserFragment);
		assertEquals(a.getResources().getColor(R.color.menu_txt_color_default),
				((TextView) a.findViewById(R.id.found_txt)).getCurrentTextColor());
	}

	@Test
	public void backTwiceExits() {
		HomeActivity a = start();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Idling three seconds lets the first press lapse, so the next press counts as a first
		// press again and does not exit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		// A second press inside the window finishes the activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}

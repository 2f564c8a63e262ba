/*
 * Robolectric tests of the web page screen, opened either from a home pager ad of type 99 or by an
 * intent with title, url and isShare extras. The screen loads the url and shows the title. Its
 * share button is hidden when opened from the ad and shown when isShare is true. Sharing starts a
 * chooser around an ACTION_SEND intent whose text holds the title and url.
 */
package com.evrelin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.base.vo.AdBean;
import com.evrelin.client.home.HomeActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends AppTestBase {

	@Test
	public void webAdOpensItsPage() {
		HomeActivity a = startApp();
		// the ad before the first one (a neighbour page, already built) is the web page ad
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.activity_home_pager);
		View web = null;
		for (int k = 0; k < pager.getChildCount(); k++) {
			// Each pager page carries its AdBean as the view tag; the last page of type 99 is the
			// one kept.
			if (((AdBean) pager.getChildAt(k).getTag()).getType() == 99) {
				web = pager.getChildAt(k);
			}
		}
		web.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
		assertEquals("http://le.app.example/p/winter.php",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// Opened from the ad, the page hides its share button.
		assertEquals(View.GONE, page.findViewById(R.id.share).getVisibility());
	}

	@Test
	public void shareShowsOnlyWhenAskedAndSendsTitleAndUrl() {
		Intent i = new Intent(Intent.ACTION_VIEW).putExtra("title", "育儿")
				.putExtra("url", "http://le.app.example/p/yuer.php").putExtra("isShare", true);
		// setClassName aims the intent at the screen inside the app package com.example.kumi.
		i.setClassName("com.example.kumi", WebViewActivity.class.getName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
		assertEquals("育儿", ((TextView) page.findViewById(R.id.title)).getText().toString());
		View share = page.findViewById(R.id.share);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("育儿"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://le.app.example/p/yuer.php"));
	}
}

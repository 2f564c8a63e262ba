/*
 * Opens the url extra in an in-app WebView with JavaScript enabled and titles the screen with the
 * title extra. When the isShare extra is true, it also shows a share button. That button sends the
 * title and address as plain text to whichever app the user picks.
 */
package com.evrelin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 网页：extra title 为标题，url 为地址；isShare 为 true 时可分享标题和地址
 */
public class WebViewActivity extends BaseActivity {

	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		setTitleBar(title);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps page navigation inside this WebView instead of handing
		// links to an outside browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
		View share = findViewById(R.id.share);
		// The share view is only made visible here; without isShare it keeps the visibility set in
		// the layout.
		if (getIntent().getBooleanExtra("isShare", false)) {
			share.setVisibility(View.VISIBLE);
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, title);
					// The text is the title, one space, then the address; a title of Park gives
					// "Park " followed by the url.
					intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
					startActivity(Intent.createChooser(intent, "分享"));
				}
			});
		}
	}
}

/*
 * Fills the title text and loads the URL in the WebView, both from the launching intent's extras.
 * The intent must carry extras, since bundle is used without a null check.
 */
package com.cat.simulation;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the page at the "url" extra under its "title".
 */
public class WebActivity extends BaseClass {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.textWebTitle)).setText(bundle.getString("title"));
		WebView webView = (WebView) findViewById(R.id.webView);
		// With a WebViewClient set, links open inside this WebView instead of being handed to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(bundle.getString("url"));
	}
}

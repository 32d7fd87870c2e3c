/*
 * Shows an ad's landing page as a title bar above a WebView filling the rest of the screen. The
 * URL and title arrive as Intent extras, and the layout is built in code rather than from XML.
 * Back steps through the WebView's history before closing. onDestroy releases the WebView.
 */
package com.bravonor.adsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 广告落地页：以WebView打开 bravonor_adUrl，标题为 bravonor_adTitle
 */
public class AppActivity extends Activity {

    /**
     * Kept as a field because onKeyDown and onDestroy both need the view created in onCreate.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be missing; a missing title gives an empty title bar and a missing URL
        // leaves the page blank.
        String url = getIntent().getStringExtra("bravonor_adUrl");
        String title = getIntent().getStringExtra("bravonor_adTitle");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(18);
        // 12 dp converted to pixels, e.g. 36 px at density 3.0, so the padding looks the same on
        // every screen.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        // JavaScript and DOM storage are enabled for landing pages that need them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 页面内的跳转留在本页打开
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 makes the WebView take all the space left under the title.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history, and closes the activity
        // only on the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}

/*
 * Opens a WebView that loads the URL passed in the intent, under the title passed with it, with
 * JavaScript and DOM storage turned on. Back first steps through the page's history and only then
 * closes the screen. The WebView is destroyed together with the activity.
 */
package com.norlerix.smurfsengineer;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norlerix.smurfsengineer.base.BaseActivity;

/**
 * Shows a web page (extra URL_KEY) under a title (extra TITLE), e.g. a banner's detail page.
 */
public class WebViewActivity extends BaseActivity {
    public static final String URL_KEY = "url";
    public static final String TITLE = "title";

    private WebView webView;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra(TITLE);
        // A missing title extra shows as empty text.
        tvTitle.setText(title == null ? "" : title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so it also walks back through the
                // page history before closing.
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(URL_KEY);
        // Without a URL extra the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Back goes through the page history first.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView before the activity itself is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}

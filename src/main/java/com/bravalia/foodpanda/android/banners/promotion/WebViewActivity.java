/*
 * Loads the URL from the "urlToLoadInWebView" extra in a WebView with JavaScript and DOM storage
 * on, and closes at once when the URL is null or empty. The WebViewClient shows the progress bar
 * while a page loads. When the page finishes it hides the bar and copies the page's non-empty
 * title into the toolbar. Back first walks the WebView's history, and closes the screen with the
 * slide-out animation only when there is no page to go back to.
 */
package com.bravalia.foodpanda.android.banners.promotion;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;

/**
 * Shows the web page of a banner (extra "urlToLoadInWebView").
 */
public class WebViewActivity extends FoodpandaActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setupToolbar(true, true);

        String url = getIntent().getStringExtra("urlToLoadInWebView");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // A page without a title keeps the previous toolbar title instead of blanking it.
                if (getSupportActionBar() != null && !TextUtils.isEmpty(view.getTitle())) {
                    getSupportActionBar().setTitle(view.getTitle());
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // webView is null when onCreate returned early for a missing URL, so back then falls
        // through to closing the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
        applyExitTransition();
    }
}

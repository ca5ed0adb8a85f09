/*
 * Loads the "url" extra in a WebView with JavaScript and DOM storage enabled, and sends each
 * navigation the page attempts through handleResultUrl. A URL that leaves the start page's host
 * and path and has query parameters ends the screen with RESULT_OK and those parameters. Any other
 * URL loads in place. A missing URL, or back with no page history left, ends with RESULT_CANCELED.
 */
package com.bravalia.foodpanda.android.vendorProducts.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;

import java.util.HashMap;

/**
 * Shows a vendor's custom location page ("url": Vendor.customLocationUrl). The page ends by opening a URL whose
 * query holds the chosen location (e.g. vendorId); those parameters are returned as the "params" map.
 * Leaving the page without a choice cancels.
 */
public class WebViewLocatorActivity extends FoodpandaActivity {

    private WebView webView;
    /**
     * Kept so each navigation's host and path can be compared with the start page.
     */
    private String startUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startUrl = getIntent().getStringExtra("url");
        // An empty or absent extra finishes before setContentView, so webView stays null, and
        // onBackPressed checks for that.
        if (TextUtils.isEmpty(startUrl)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_web_view_locator);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new LocatorClient());
        webView.loadUrl(startUrl);
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first, and only with none left does it cancel.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * A location was chosen when the page leaves its own address for one that carries query parameters.
     */
    private boolean handleResultUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri start = Uri.parse(startUrl);
        // sameHost is true only when host and path both equal the start URL's. For example, a
        // target with the start page's host and path plus ?vendorId=7 still loads in place. The
        // same host with another path plus ?vendorId=7 returns {vendorId=7}.
        boolean sameHost = TextUtils.equals(uri.getHost(), start.getHost()) && TextUtils.equals(uri.getPath(), start.getPath());
        if (sameHost || uri.getQueryParameterNames().isEmpty()) {
            return false;
        }
        HashMap<String, String> params = new HashMap<>();
        // Each name keeps a single value, since getQueryParameter returns the first one when a
        // name repeats.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        Intent data = new Intent();
        // HashMap is Serializable, so the map travels as a Serializable extra under "params".
        data.putExtra("params", params);
        setResult(Activity.RESULT_OK, data);
        finish();
        // Returning true stops the WebView from loading the result URL itself.
        return true;
    }

    private class LocatorClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleResultUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress view shows for each page load and is hidden again in onPageFinished.
            showView(R.id.progress);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideView(R.id.progress);
        }
    }
}

/*
 * Shows the country's self-help site in a web view. buildUrl builds the start URL from the stored
 * self-help base URL, a page path and optional order parameters. Links to other hosts open outside
 * the app. Page actions come through NativeBridge into onWebViewAction, and activity results are
 * passed on to LiveChatHelper.
 */
package com.bravalia.foodpanda.android.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.LiveChatHelper;

/**
 * The help pages (the country's self-help site) in a web view: opened from the profile ("extra_page" home)
 * and from order tracking, which adds "order_code", "order_id" and "payment_type" so the page is about
 * that order. A page may ask for the live chat through {@link NativeBridge} ("live_chat", the note as data).
 */
public class FoodpandaSupportActivity extends FoodpandaActivity implements ToastListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        setupToolbar(true, true);
        setTitle(R.string.support);

        WebView webView = findViewById(R.id.webView);
        // JavaScript must be enabled, or the page could not call the bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String target) {
                // Links on the self-help host stay in the view (false). Any other host, or a link
                // without one, goes to an ACTION_VIEW intent.
                String host = Uri.parse(FoodpandaApplication.getCartStorage().getSelfHelpUrl()).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(target).getHost())) return false;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                return true;
            }
        });
        webView.addJavascriptInterface(new NativeBridge(this), "FoodpandaNativeBridge");

        // When offline, nothing is loaded and only the error is shown.
        if (CommonUtils.isNetworkAvailable(this)) {
            webView.loadUrl(buildUrl(getIntent()));
        } else {
            showError(null, R.string.no_internet_connection, getClass().getSimpleName());
        }
    }

    private static String buildUrl(Intent intent) {
        // With no extra_page, order code "A1" and order id 5, the path gets "home" and the query
        // order_code=A1&order_id=5. The order id falls back to 0, and it is sent only with a
        // non-empty order code. payment_type is added on its own.
        String page = intent.getStringExtra("extra_page");
        Uri.Builder builder = Uri.parse(FoodpandaApplication.getCartStorage().getSelfHelpUrl()).buildUpon()
                .appendPath(TextUtils.isEmpty(page) ? "home" : page);
        String orderCode = intent.getStringExtra("order_code");
        if (!TextUtils.isEmpty(orderCode)) {
            builder.appendQueryParameter("order_code", orderCode)
                    .appendQueryParameter("order_id", String.valueOf(intent.getIntExtra("order_id", 0)));
        }
        String paymentType = intent.getStringExtra("payment_type");
        if (!TextUtils.isEmpty(paymentType)) {
            builder.appendQueryParameter("payment_type", paymentType);
        }
        return builder.build().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to LiveChatHelper.onPermissionResult, whatever its request code.
        LiveChatHelper.onPermissionResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onWebViewAction(String url, String urlAction) {
        // Only "live_chat" is handled, with the page's data passed to the chat; other actions are
        // ignored. NativeBridge posts the call to the main thread.
        if ("live_chat".equals(url)) {
            LiveChatHelper.startLiveChat(this, urlAction);
        }
    }
}

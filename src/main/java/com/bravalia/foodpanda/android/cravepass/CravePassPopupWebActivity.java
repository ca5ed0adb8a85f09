/*
 * Shows the Crave Pass page in a WebView and turns the actions it raises into navigation. onCreate
 * reads the cp_state and url extras, loads the page and logs an analytics event. loadUrlOnWebView
 * attaches a NativeBridge only when the URL is the Crave Pass page. The overridden onWebViewAction
 * closes the screen or starts the phone-number or login flow depending on cpState.
 * onActivityResult then finishes with RESULT_OK once any of those flows returns RESULT_OK, and
 * back presses walk the WebView history before cancelling.
 */
package com.bravalia.foodpanda.android.cravepass;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.about.activities.AboutPageDetailActivity;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.login.activities.PhoneNumberActivity;
import com.bravalia.foodpanda.android.olaLogin.NewOlaLoginActivity;
import com.bravalia.foodpanda.android.olaLogin.OlaFpLoginActivity;
import com.bravalia.foodpanda.android.split.SplitTreatments;
import com.bravalia.foodpanda.android.support.NativeBridge;
import com.bravalia.foodpanda.android.support.ToastListener;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;

public class CravePassPopupWebActivity extends FoodpandaActivity implements ToastListener {
    public static final String className = CravePassPopupWebActivity.class.getName();
    /**
     * Read from the cp_state extra with a default of 0; every action switch below branches on it.
     */
    private int cpState;
    /**
     * Stays null unless the first URL passed isCravePassPage; its presence also turns on external
     * link handling.
     */
    private NativeBridge nativeBridge;
    @BindView(R.id.webView) WebView mWebView;
    private PopupWebViewClient webViewClient;
    /**
     * The request codes are compile-time constants, so they can serve as case labels in
     * onActivityResult; they must stay distinct.
     */
    private final int loginRequestCode = 1;
    private final int phoneRequestCode = 2;
    private final int olaRequestCode = 3;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        ButterKnife.bind(this);
        // JavaScript must be on for the page to call the interface added below, and LOAD_NO_CACHE
        // makes each visit fetch the page afresh.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        cpState = getIntent().getIntExtra("cp_state", 0);
        loadUrlOnWebView(getIntent().getStringExtra("url"));
        AnalyticsTracker.trackCpEvent("CP-home", "CP.popup.loaded", CommonUtils.getCravePassStateLabel(cpState), "Crave Pass Popup", "cp_popup");
    }

    private void loadUrlOnWebView(String url) {
        Log.d("CPPopupWebActivity", "loadUrlOnWebView: " + url);
        // Without a network, the page is not loaded and an error is shown instead, leaving no
        // client or bridge attached.
        if (CommonUtils.isNetworkAvailable(this)) {
            webViewClient = new PopupWebViewClient(this) {
                @Override public boolean shouldOverrideUrlLoading(WebView view, String target) {
                    if (super.shouldOverrideUrlLoading(view, target)) return true;
                    // Pages without the bridge navigate freely inside the WebView; on the bridged
                    // page, any other link away from the Crave Pass page is handed to an outside
                    // app with ACTION_VIEW.
                    if (nativeBridge == null || isCravePassPage(target)) return false;
                    CravePassPopupWebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                    return true;
                }
            };
            mWebView.setWebViewClient(webViewClient);
            // The check runs on the initial URL only, before loading, so a page reached later
            // never gets the bridge.
            if (isCravePassPage(url)) {
                nativeBridge = new NativeBridge(this);
                mWebView.addJavascriptInterface(nativeBridge, "FoodpandaNativeBridge");
            }
            mWebView.loadUrl(url);
        } else showError(null, R.string.no_internet_connection, className);
    }

    private boolean isCravePassPage(String url) {
        if (url == null) return false;
        // Scheme and host are compared ignoring case and the path exactly, so query strings such
        // as cp_status do not matter. A null URL, or one lacking a scheme, host or path, does not
        // match.
        Uri expected = Uri.parse(System.getProperty("foodpanda.crave_pass_url", "https://web-assets.example/android/crave-pass-android.html"));
        Uri actual = Uri.parse(url);
        return expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getPath().equals(actual.getPath());
    }

    @Override public void onBackPressed() {
        // A back press first steps back in the page history and only cancels the screen when there
        // is none.
        if (mWebView.canGoBack()) mWebView.goBack();
         else finishWithResult(RESULT_CANCELED);
    }

    /**
     * Uses the same treatment mapping as CravePassHelper.routeLoginVariation, but starts the login
     * for a result under olaRequestCode.
     */
    private void routeLoginVariant(String treatment) {
        AppState appState = AppState.getInstance();
        switch(treatment) {
            case "off":
            default:
                openOlaFpLogin();
                break;
            case "VariationA":
                openNewOlaLogin(appState.getZone(), appState.getArea());
                break;
            case "VariationB":
                openNewOlaLogin(appState.getAddressLine(), appState.getPostalCode());
                break;
        }
    }

    private void openNewOlaLogin(String line1, String line2) {
        Intent intent = new Intent(this, NewOlaLoginActivity.class);
        intent.putExtra("primary_text_message", line1);
        intent.putExtra("secondary_text_message", line2);
        startActivityForResult(intent, olaRequestCode);
    }

    private void openOlaFpLogin() {
        startActivityForResult(new Intent(this, OlaFpLoginActivity.class), olaRequestCode);
    }

    @Override public void onWebViewAction(String url, String urlAction) {
        // url holds the action name. On close, states 1, 2 and 6 finish with no result, states 3–5
        // finish with RESULT_CANCELED, and any other state, such as 0, leaves the screen open.
        switch (url) {
            case "crave_pass_webview_cta_close":
                AnalyticsTracker.trackCpEvent("CP-home", "CP.popup.close", CommonUtils.getCravePassStateLabel(cpState), "Crave Pass Popup", "cp_popup");
                switch (cpState) {
                    case 1:
                    case 2:
                        finish();
                        break;
                    case 3:
                    case 4:
                    case 5:
                        finishWithResult(RESULT_CANCELED);
                        break;
                    case 6:
                        finish();
                        break;
                }
                break;
            case "crave_pass_webview_cta_click":
                AnalyticsTracker.trackCpEvent("CP-home", "CP.popup.unlock", CommonUtils.getCravePassStateLabel(cpState), "Crave Pass Popup", "cp_popup");
                // On the call to action, states 1 and 2 just finish, 3 and 4 open the phone number
                // screen, 5 opens a login, and any other state does nothing.
                switch (cpState) {
                    case 1:
                    case 2:
                        finish();
                        break;
                    case 3:
                    case 4:
                        startActivityForResult(new Intent(this, PhoneNumberActivity.class), phoneRequestCode);
                        break;
                    case 5:
                        if (FoodpandaApplication.getCartStorage().isEnableOlaSdk()) {
                            routeLoginVariant(SplitTreatments.getTreatment("login_communication"));
                        } else {
                            Intent vfIntent = new Intent(CravePassPopupWebActivity.this, LoginActivity.class);
                            vfIntent.putExtra("sms_verification_needed", true);
                            startActivityForResult(vfIntent, loginRequestCode);
                        }
                        break;
                }
                break;
            case "tnc_click":
                openAboutPage();
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from one of the three flows closes this screen with RESULT_OK; a
        // cancelled flow returns the user to the page.
        switch (requestCode) {
            case loginRequestCode:
                if (resultCode == RESULT_OK) finishWithResult(RESULT_OK);
                break;
            case phoneRequestCode:
                if (resultCode == RESULT_OK) finishWithResult(RESULT_OK);
                break;
            case olaRequestCode:
                if (resultCode == RESULT_OK) finishWithResult(RESULT_OK);
                break;
        }
    }

    private void openAboutPage() {
        // Started without a result, so returning from the terms page leaves this screen as it was.
        Intent intent = new Intent(this, AboutPageDetailActivity.class);
        intent.putExtra("fetch_content", true);
        startActivity(intent);
    }

    @Override protected void onStop() {
        super.onStop();
    }
}

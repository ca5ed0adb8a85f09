package com.bravalia.foodpanda.android.support;

/**
 * Receives the actions that a web page sends through {@link NativeBridge}.
 */
public interface ToastListener {

    /**
     * @param url       the action name, e.g. "crave_pass_webview_cta_close", "crave_pass_webview_cta_click", "tnc_click"
     * @param urlAction an optional argument of the action (may be null)
     */
    void onWebViewAction(String url, String urlAction);
}

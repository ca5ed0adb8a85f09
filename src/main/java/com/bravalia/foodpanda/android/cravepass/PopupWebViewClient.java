package com.bravalia.foodpanda.android.cravepass;

import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * WebViewClient for the CP Popup, holding the activity weakly
 */

public class PopupWebViewClient extends WebViewClient {
    /**
     * The activity is held weakly so this client does not keep a finished activity in memory.
     */
    private WeakReference<CravePassPopupWebActivity> activityRef;

    public PopupWebViewClient(CravePassPopupWebActivity activity) {
        activityRef = new WeakReference<>(activity);
    }
}

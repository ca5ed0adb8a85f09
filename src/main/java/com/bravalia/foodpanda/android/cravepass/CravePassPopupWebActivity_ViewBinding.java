/*
 * Binds and clears the WebView field of CravePassPopupWebActivity using ButterKnife. The
 * constructor finds R.id.webView in the given view and assigns it to mWebView, failing if the view
 * is missing or not a WebView. unbind drops both references, and a second call throws
 * IllegalStateException because the target is already null.
 */
package com.bravalia.foodpanda.android.cravepass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

/**
 * Allow bindings to webView {@see CravePassPopupWebActivity}
 */
public class CravePassPopupWebActivity_ViewBinding implements Unbinder {
    private CravePassPopupWebActivity target;

    @UiThread public CravePassPopupWebActivity_ViewBinding(CravePassPopupWebActivity target, View source) {
        this.target = target;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    }

    @CallSuper @Override public void unbind() {
        CravePassPopupWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mWebView = null;
    }
}

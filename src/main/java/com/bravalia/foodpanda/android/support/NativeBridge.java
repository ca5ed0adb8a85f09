package com.bravalia.foodpanda.android.support;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

/**
 * JavaScript bridge of the app's web pages, added as "FoodpandaNativeBridge". The page calls
 * {@code FoodpandaNativeBridge.onAction("crave_pass_webview_cta_click")} (or
 * {@code onActionWithData(action, data)}); the action reaches the listener on the main thread.
 */
public class NativeBridge {

    private final WeakReference<ToastListener> listenerRef;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NativeBridge(ToastListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @JavascriptInterface
    public void onAction(String action) {
        onActionWithData(action, null);
    }

    @JavascriptInterface
    public void onActionWithData(final String action, final String data) {
        if (action == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onWebViewAction(action, data);
                }
            }
        });
    }
}

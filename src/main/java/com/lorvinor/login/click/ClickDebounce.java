/*
 * Forwards a click to the listener only while OlaLoginManager.INSTANCE.isActive() returns true;
 * otherwise the click is dropped.
 */
package com.lorvinor.login.click;

import android.view.View;

import com.lorvinor.login.OlaLoginManager;

public abstract class ClickDebounce {
    public static void debounceClick(DebounceClickListener listener, View view) {
        if (OlaLoginManager.INSTANCE.isActive()) {
            listener.loginDebounceOnClick(view);
        }
    }
}

/*
 * Receives clicks that ClickDebounce passes on; also a TrackedClickListener.
 */
package com.lorvinor.login.click;

import android.view.View;

import common.click.TrackedClickListener;

public interface DebounceClickListener extends TrackedClickListener {

    void loginDebounceOnClick(View view);
}

/*
 * Binds a click on the activity's rootView view to AddProductActivity.onClick through a debouncing
 * listener, and unbind releases both the view and the activity reference.
 */
package com.bravalia.foodpanda.android.vendorProducts.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class AddProductActivity_ViewBinding implements Unbinder {
    private AddProductActivity activity;
    private View rootView;

    @UiThread
    public AddProductActivity_ViewBinding(final AddProductActivity target,
                                          View source) {
        this.activity = target;
        // The layout must contain rootView; the description string names the target method in the
        // error raised when it is missing.
        rootView = Utils.findRequiredView(source, R.id.rootView, "method 'onClick'");
        // The debouncing listener drops clicks that arrive in quick succession, so one tap
        // triggers one back action.
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of silently doing nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}

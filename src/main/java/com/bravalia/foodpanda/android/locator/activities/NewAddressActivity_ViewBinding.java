/*
 * Connects the saveAddress view of NewAddressActivity to onNewAddressClick on top of the base
 * class bindings, and detaches that listener again in unbind.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class NewAddressActivity_ViewBinding extends BaseAddressActivity_ViewBinding {
    private NewAddressActivity target;
    private View saveAddressView;

    public NewAddressActivity_ViewBinding(final NewAddressActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView throws, naming the bound method in its message, if the layout lacks a
        // saveAddress view.
        View view = Utils.findRequiredView(source, R.id.saveAddress, "method 'onNewAddressClick'");
        this.saveAddressView = view;
        // The debouncing listener drops rapid repeat taps; onNewAddressClick also disables the
        // button once a request is sent.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewAddressClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws. Otherwise the target reference, the click listener and the
        // stored view are cleared before the base bindings.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.saveAddressView.setOnClickListener(null);
        this.saveAddressView = null;
        super.unbind();
    }
}

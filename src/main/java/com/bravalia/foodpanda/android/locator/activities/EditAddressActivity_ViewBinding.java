/*
 * Connects the saveAddress view of EditAddressActivity to onEditAddressClick on top of the base
 * class bindings, and removes that listener again in unbind.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class EditAddressActivity_ViewBinding extends BaseAddressActivity_ViewBinding {
    private EditAddressActivity target;
    private View saveAddressView;

    public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView throws, naming the bound method in its message, if the layout has no
        // saveAddress view.
        View view = Utils.findRequiredView(source, R.id.saveAddress, "method 'onEditAddressClick'");
        this.saveAddressView = view;
        // The debouncing listener drops rapid repeat taps, which limits duplicate edit requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditAddressClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws. Otherwise the target is cleared, the listener is detached, and
        // the base bindings are released last.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.saveAddressView.setOnClickListener(null);
        this.saveAddressView = null;
        super.unbind();
    }
}

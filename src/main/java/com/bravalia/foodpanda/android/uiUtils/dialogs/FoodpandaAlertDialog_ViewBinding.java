/*
 * Connects the alert dialog's positive and negative buttons to its click methods; this is the
 * Unbinder that ButterKnife.bind returns to the dialog. unbind clears both click listeners and
 * drops every held reference.
 */
package com.bravalia.foodpanda.android.uiUtils.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class FoodpandaAlertDialog_ViewBinding implements Unbinder {

    private FoodpandaAlertDialog target;

    private View positiveButton;
    private View negativeButton;

    @UiThread
    public FoodpandaAlertDialog_ViewBinding(final FoodpandaAlertDialog target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the source view, naming the bound
        // method in its message.
        positiveButton = Utils.findRequiredView(source, R.id.positiveButton, "method 'onPositiveClick'");
        // The debouncing listener drops further clicks that arrive before the previous one has
        // finished being handled.
        positiveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveClick();
            }
        });
        negativeButton = Utils.findRequiredView(source, R.id.negativeButton, "method 'onNegativeClick'");
        negativeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodpandaAlertDialog target = this.target;
        // A null target marks the bindings as already released, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        positiveButton.setOnClickListener(null);
        positiveButton = null;
        negativeButton.setOnClickListener(null);
        negativeButton = null;
    }
}

/*
 * Finds the seven views of one past-order row inside the inflated item and stores each one, cast
 * to its expected type, in a field of the order view holder; a missing or mistyped view fails at
 * once in the constructor. unbind undoes this by nulling each field, and it clears the target
 * reference first so that a second call is refused.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class PastOrderAdapter$OrderViewHolder_ViewBinding implements Unbinder {
    private PastOrderAdapter.OrderViewHolder target;

    @UiThread
    public PastOrderAdapter$OrderViewHolder_ViewBinding(PastOrderAdapter.OrderViewHolder target, View source) {
        this.target = target;
        target.mVendorIcon = Utils.findRequiredViewAsType(source, R.id.vendorIcon, "field 'mVendorIcon'", AppCompatImageView.class);
        target.mVendorName = Utils.findRequiredViewAsType(source, R.id.vendorName, "field 'mVendorName'", AppCompatTextView.class);
        target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.orderTime, "field 'mOrderTime'", AppCompatTextView.class);
        target.mOrderSummary = Utils.findRequiredViewAsType(source, R.id.orderSummary, "field 'mOrderSummary'", AppCompatTextView.class);
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", AppCompatTextView.class);
        // The heading is bound as a plain ViewGroup because the adapter only sets its tag and its
        // click listener.
        target.mOrderHeading = Utils.findRequiredViewAsType(source, R.id.orderHeading, "field 'mOrderHeading'", ViewGroup.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PastOrderAdapter.OrderViewHolder target = this.target;
        // A null target means unbind has already run, so a repeated call throws instead of
        // silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mVendorIcon = null;
        target.mVendorName = null;
        target.mOrderTime = null;
        target.mOrderSummary = null;
        target.mTotal = null;
        target.mOrderHeading = null;
        target.mStatus = null;
    }
}

/*
 * Binds the views of one vendor item into a ViewAllVendorViewHolder's fields and sends clicks on
 * the item view to its onItemClick handler. The constructor looks up each view by id in the source
 * view and stores it on the holder; the item view is also kept here so its listener can be removed
 * later. unbind reverses this, nulling every bound field and detaching the listener, and works
 * once per binding.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ViewAllVendorViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind call fail.
     */
    private ViewAllVendorViewHolder target;

    /**
     * Held separately because unbind clears target.itemView before it detaches this view's
     * listener.
     */
    private View viewItemView;

    @UiThread
    public ViewAllVendorViewHolder_ViewBinding(final ViewAllVendorViewHolder target, View source) {
        this.target = target;

        View view;
        // Throws if no view with this id exists; the description string goes into that error
        // message.
        view = Utils.findRequiredView(source, android.R.id.content, "field 'itemView' and method 'onItemClick'");
        target.itemView = view;
        viewItemView = view;
        // The debouncing listener drops taps that arrive before the previous click has been
        // handled, so a quick double tap calls onItemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        // Each lookup also checks the view's type and throws on a missing id or a wrong type.
        target.vendorLogo = Utils.findRequiredViewAsType(source, R.id.vendorLogo, "field 'vendorLogo'", AppCompatImageView.class);
        target.discountStrip = Utils.findRequiredViewAsType(source, R.id.discountTag, "field 'discountStrip'", AppCompatTextView.class);
        target.adStrip = Utils.findRequiredViewAsType(source, R.id.tvMenu, "field 'adStrip'", AppCompatTextView.class);
        target.newVendorStrip = Utils.findRequiredViewAsType(source, R.id.tvNewVendor, "field 'newVendorStrip'", AppCompatTextView.class);
        target.vendorName = Utils.findRequiredViewAsType(source, R.id.vendorName, "field 'vendorName'", AppCompatTextView.class);
        target.vendorRating = Utils.findRequiredViewAsType(source, R.id.vendorRating, "field 'vendorRating'", AppCompatTextView.class);
        target.deliveryTime = Utils.findRequiredViewAsType(source, R.id.deliveryTime, "field 'deliveryTime'", AppCompatTextView.class);
        target.vendorBudgetAndCuisines = Utils.findRequiredViewAsType(source, R.id.vendorBudgetAndCuisines, "field 'vendorBudgetAndCuisines'", AppCompatTextView.class);
        target.expressDelivery = Utils.findRequiredViewAsType(source, R.id.expressDelivery, "field 'expressDelivery'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewAllVendorViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemView = null;
        target.vendorLogo = null;
        target.discountStrip = null;
        target.adStrip = null;
        target.newVendorStrip = null;
        target.vendorName = null;
        target.vendorRating = null;
        target.deliveryTime = null;
        target.vendorBudgetAndCuisines = null;
        target.expressDelivery = null;

        // Removing the listener drops the anonymous class's reference to the holder.
        viewItemView.setOnClickListener(null);
        viewItemView = null;
    }
}

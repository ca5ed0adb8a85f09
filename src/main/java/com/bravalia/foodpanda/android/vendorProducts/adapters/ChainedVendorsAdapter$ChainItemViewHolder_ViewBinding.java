/*
 * Binds a ChainedVendorsAdapter.ChainItemViewHolder's express-delivery icon and its four text
 * views (address, short info, discount and rating) to views found under a source view. It also
 * routes debounced clicks on the R.id.chainItem view to onVendorClicked. unbind reverses all of
 * this and can run only once.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ChainedVendorsAdapter$ChainItemViewHolder_ViewBinding implements Unbinder {
    private ChainedVendorsAdapter.ChainItemViewHolder target;
    /**
     * Kept so that unbind can detach the listener from the same view.
     */
    private View clickableView;

    @UiThread
    public ChainedVendorsAdapter$ChainItemViewHolder_ViewBinding(final ChainedVendorsAdapter.ChainItemViewHolder target, View source) {
        this.target = target;

        View view;
        target.expressDelivery = Utils.findRequiredViewAsType(source, R.id.expressDelivery, "field 'expressDelivery'", ImageView.class);
        target.vendorAddress = Utils.findRequiredViewAsType(source, R.id.vendorAddress, "field 'vendorAddress'", AppCompatTextView.class);
        target.shortInfo = Utils.findRequiredViewAsType(source, R.id.shortInfo, "field 'shortInfo'", AppCompatTextView.class);
        target.discountInfo = Utils.findRequiredViewAsType(source, R.id.discountInfo, "field 'discountInfo'", AppCompatTextView.class);
        target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", AppCompatTextView.class);
        // The click is bound to the chainItem view, so onVendorClicked receives that view and
        // reads its tags.
        view = Utils.findRequiredView(source, R.id.chainItem, "method 'onVendorClicked'");
        clickableView = view;
        // Repeated rapid taps are collapsed to one, so only one event is posted per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onVendorClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChainedVendorsAdapter.ChainItemViewHolder target = this.target;
        // A second unbind throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.expressDelivery = null;
        target.vendorAddress = null;
        target.shortInfo = null;
        target.discountInfo = null;
        target.rating = null;

        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}

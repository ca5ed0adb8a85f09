/*
 * Binds the views shared by every vendor card to the fields of a
 * ForYouAdapter.BaseVendorViewHolder, and releases them again later. The constructor looks up each
 * view under the passed root by resource id and stores it on the holder, so the root must already
 * hold the inflated vendor layout. unbind clears the same fields and may run only once per
 * binding. ForYouAdapter$ChainedVendorViewHolder_ViewBinding extends this class and reuses its
 * constructor and unbind for these common fields.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$BaseVendorViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.BaseVendorViewHolder target;

    @UiThread
    public ForYouAdapter$BaseVendorViewHolder_ViewBinding(ForYouAdapter.BaseVendorViewHolder target, View view) {
        this.target = target;
        // Each ButterKnife lookup throws if the id is missing under view or the view found is not
        // of the given class; the quoted text names the field in that error.
        target.vendorIcon = Utils.findRequiredViewAsType(view, R.id.vendorIcon, "field 'vendorIcon'", AppCompatImageView.class);
        target.rating = Utils.findRequiredViewAsType(view, R.id.rating, "field 'rating'", TextView.class);
        target.advertisement = Utils.findRequiredViewAsType(view, R.id.advertisement, "field 'advertisement'", TextView.class);
        target.newVendorSymbol = Utils.findRequiredViewAsType(view, R.id.newVendorSymbol, "field 'newVendorSymbol'", TextView.class);
        target.vendorName = Utils.findRequiredViewAsType(view, R.id.vendorName, "field 'vendorName'", TextView.class);
        target.cuisines = Utils.findRequiredViewAsType(view, R.id.cuisines, "field 'cuisines'", TextView.class);
        target.reviews = Utils.findRequiredViewAsType(view, R.id.reviews, "field 'reviews'", TextView.class);
        target.shortInfo = Utils.findRequiredViewAsType(view, R.id.shortInfo, "field 'shortInfo'", TextView.class);
        target.expressDelivery = Utils.findRequiredViewAsType(view, R.id.expressDelivery, "field 'expressDelivery'", ImageView.class);
        // minOrderAmount is filled from R.id.discountInfo, not from an id of its own name, so
        // renaming the field or the layout id must keep this pairing.
        target.minOrderAmount = Utils.findRequiredViewAsType(view, R.id.discountInfo, "field 'minOrderAmount'", TextView.class);
        target.discountText = Utils.findRequiredViewAsType(view, R.id.discountText, "field 'discountText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local before nulling the field lets the lines below still clear the
        // holder's views, while a second call finds null and throws.
        ForYouAdapter.BaseVendorViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vendorIcon = null;
        target.rating = null;
        target.advertisement = null;
        target.newVendorSymbol = null;
        target.vendorName = null;
        target.cuisines = null;
        target.reviews = null;
        target.shortInfo = null;
        target.expressDelivery = null;
        target.minOrderAmount = null;
        target.discountText = null;
    }
}

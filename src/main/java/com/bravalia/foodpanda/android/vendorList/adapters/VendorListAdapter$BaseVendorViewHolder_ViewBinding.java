/*
 * Connects the views of one vendor row to the fields of a BaseVendorViewHolder and later releases
 * them. The constructor finds each view by resource ID inside the given root view and stores it on
 * the holder, and unbind sets every one of those fields back to null. The stored holder reference
 * doubles as a flag, so a second unbind fails. Subclass binders for other vendor rows run this
 * constructor first and this unbind last.
 */
package com.bravalia.foodpanda.android.vendorList.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class VendorListAdapter$BaseVendorViewHolder_ViewBinding implements Unbinder {
  private VendorListAdapter.BaseVendorViewHolder target;

  @UiThread
  public VendorListAdapter$BaseVendorViewHolder_ViewBinding(VendorListAdapter.BaseVendorViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if source has no view with this ID or the view is not of the
    // given class; the quoted text names the field in that error.
    target.vendorIcon = Utils.findRequiredViewAsType(source, R.id.vendorIcon, "field 'vendorIcon'", AppCompatImageView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", TextView.class);
    target.advertisement = Utils.findRequiredViewAsType(source, R.id.advertisement, "field 'advertisement'", TextView.class);
    target.newVendorSymbol = Utils.findRequiredViewAsType(source, R.id.newVendorSymbol, "field 'newVendorSymbol'", TextView.class);
    target.vendorName = Utils.findRequiredViewAsType(source, R.id.vendorName, "field 'vendorName'", TextView.class);
    target.cuisines = Utils.findRequiredViewAsType(source, R.id.cuisines, "field 'cuisines'", TextView.class);
    target.reviews = Utils.findRequiredViewAsType(source, R.id.reviews, "field 'reviews'", TextView.class);
    target.shortInfo = Utils.findRequiredViewAsType(source, R.id.shortInfo, "field 'shortInfo'", TextView.class);
    target.expressDelivery = Utils.findRequiredViewAsType(source, R.id.expressDelivery, "field 'expressDelivery'", ImageView.class);
    // minOrderAmount is filled from the view with ID discountInfo, so renaming either must keep
    // this pairing.
    target.minOrderAmount = Utils.findRequiredViewAsType(source, R.id.discountInfo, "field 'minOrderAmount'", TextView.class);
    target.discountText = Utils.findRequiredViewAsType(source, R.id.discountText, "field 'discountText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VendorListAdapter.BaseVendorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind throw at the check above instead
    // of running again.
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

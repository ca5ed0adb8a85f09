/*
 * Binds the closed-vendors header row by finding the closedRestaurantsHeader text view inside the
 * row's root view and storing it on the holder; unbind nulls that field again. The stored holder
 * reference marks whether the binding is still live.
 */
package com.bravalia.foodpanda.android.vendorList.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class VendorListAdapter$ClosedVendorsHeaderViewHolder_ViewBinding implements Unbinder {
  private VendorListAdapter.ClosedVendorsHeaderViewHolder target;

  @UiThread
  public VendorListAdapter$ClosedVendorsHeaderViewHolder_ViewBinding(VendorListAdapter.ClosedVendorsHeaderViewHolder target,
      View source) {
    this.target = target;

    target.closedRestaurantsHeader = Utils.findRequiredViewAsType(source, R.id.closedRestaurantsHeader, "field 'closedRestaurantsHeader'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VendorListAdapter.ClosedVendorsHeaderViewHolder target = this.target;
    // A second unbind throws because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closedRestaurantsHeader = null;
  }
}

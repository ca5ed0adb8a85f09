/*
 * Binds the past-vendors row, which holds a header text, a nested RecyclerView and a view-all
 * view, to PastVendorsViewHolder fields, and nulls all three in unbind. No click listeners are set
 * here, so unbind only clears fields.
 */
package com.bravalia.foodpanda.android.vendorList.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class VendorListAdapter$PastVendorsViewHolder_ViewBinding implements Unbinder {
  private VendorListAdapter.PastVendorsViewHolder target;

  @UiThread
  public VendorListAdapter$PastVendorsViewHolder_ViewBinding(VendorListAdapter.PastVendorsViewHolder target,
      View source) {
    this.target = target;

    // The header and list come from the IDs categoryNameView and contentRecyclerView rather than
    // IDs matching the field names, so the row layout must supply views of these types under those
    // IDs.
    target.pastVendorsHeader = Utils.findRequiredViewAsType(source, R.id.categoryNameView, "field 'pastVendorsHeader'", AppCompatTextView.class);
    target.vendorsReyclerView = Utils.findRequiredViewAsType(source, R.id.contentRecyclerView, "field 'vendorsReyclerView'", RecyclerView.class);
    target.viewAllView = Utils.findRequiredView(source, R.id.viewAllView, "field 'viewAllView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VendorListAdapter.PastVendorsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pastVendorsHeader = null;
    target.vendorsReyclerView = null;
    target.viewAllView = null;
  }
}

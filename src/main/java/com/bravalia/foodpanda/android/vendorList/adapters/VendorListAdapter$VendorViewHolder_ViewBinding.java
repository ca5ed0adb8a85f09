/*
 * Binds a plain vendor row. The base binder fills the shared vendor fields, and this class adds a
 * click listener on vendorItem that forwards to onVendorClicked. Unlike the chained-row binder it
 * binds no extra field, so its own state is just the holder and the clicked view.
 */
package com.bravalia.foodpanda.android.vendorList.adapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class VendorListAdapter$VendorViewHolder_ViewBinding extends VendorListAdapter$BaseVendorViewHolder_ViewBinding {
  private VendorListAdapter.VendorViewHolder target;

  private View vendorItemView;

  @UiThread
  public VendorListAdapter$VendorViewHolder_ViewBinding(final VendorListAdapter.VendorViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vendorItem, "method 'onVendorClicked'");
    vendorItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVendorClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VendorListAdapter.VendorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is removed before super.unbind clears the shared fields; any later unbind
    // throws.
    vendorItemView.setOnClickListener(null);
    vendorItemView = null;

    super.unbind();
  }
}

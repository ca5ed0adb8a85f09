/*
 * Binds a chained-vendor row. The base binder fills the shared vendor fields, then this class adds
 * chainCount and routes taps on the vendorItem view to the holder's onVendorClicked. It keeps that
 * view so unbind can detach the listener before handing off to the base unbind.
 */
package com.bravalia.foodpanda.android.vendorList.adapters;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class VendorListAdapter$ChainedVendorViewHolder_ViewBinding extends VendorListAdapter$BaseVendorViewHolder_ViewBinding {
  private VendorListAdapter.ChainedVendorViewHolder target;

  private View vendorItemView;

  @UiThread
  public VendorListAdapter$ChainedVendorViewHolder_ViewBinding(final VendorListAdapter.ChainedVendorViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.chainCount = Utils.findRequiredViewAsType(source, R.id.chainCount, "field 'chainCount'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vendorItem, "method 'onVendorClicked'");
    vendorItemView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap calls onVendorClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVendorClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VendorListAdapter.ChainedVendorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chainCount = null;

    vendorItemView.setOnClickListener(null);
    vendorItemView = null;

    // The base unbind runs last and has its own already-cleared check, but this class's check
    // fires first.
    super.unbind();
  }
}

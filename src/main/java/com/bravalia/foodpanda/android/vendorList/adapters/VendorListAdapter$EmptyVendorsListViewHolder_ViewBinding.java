/*
 * Attaches the empty-list placeholder view of its row to EmptyVendorsListViewHolder and detaches
 * it in unbind, which may run only once per binding.
 */
package com.bravalia.foodpanda.android.vendorList.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class VendorListAdapter$EmptyVendorsListViewHolder_ViewBinding implements Unbinder {
  private VendorListAdapter.EmptyVendorsListViewHolder target;

  @UiThread
  public VendorListAdapter$EmptyVendorsListViewHolder_ViewBinding(VendorListAdapter.EmptyVendorsListViewHolder target,
      View source) {
    this.target = target;

    // Plain findRequiredView is used because the field is a bare View, so no class check or cast
    // happens; it still fails if emptyVendorListView is absent.
    target.emptyVendorsListView = Utils.findRequiredView(source, R.id.emptyVendorListView, "field 'emptyVendorsListView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VendorListAdapter.EmptyVendorsListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyVendorsListView = null;
  }
}

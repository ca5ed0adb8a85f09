/*
 * Looks up the open-vendors header text view by ID in the row's root view, assigns it to
 * OpenVendorsHeaderViewHolder, and clears it again in unbind.
 */
package com.bravalia.foodpanda.android.vendorList.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class VendorListAdapter$OpenVendorsHeaderViewHolder_ViewBinding implements Unbinder {
  private VendorListAdapter.OpenVendorsHeaderViewHolder target;

  @UiThread
  public VendorListAdapter$OpenVendorsHeaderViewHolder_ViewBinding(VendorListAdapter.OpenVendorsHeaderViewHolder target,
      View source) {
    this.target = target;

    target.openVendorsHeader = Utils.findRequiredViewAsType(source, R.id.openVendorsHeader, "field 'openVendorsHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VendorListAdapter.OpenVendorsHeaderViewHolder target = this.target;
    // Throws rather than returning quietly if unbind already ran, since target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openVendorsHeader = null;
  }
}

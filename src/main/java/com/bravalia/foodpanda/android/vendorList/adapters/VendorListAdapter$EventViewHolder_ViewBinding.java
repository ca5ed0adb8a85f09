/*
 * Fills the event text view of an event row into EventViewHolder and clears it on unbind; a second
 * unbind throws IllegalStateException.
 */
package com.bravalia.foodpanda.android.vendorList.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class VendorListAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private VendorListAdapter.EventViewHolder target;

  @UiThread
  public VendorListAdapter$EventViewHolder_ViewBinding(VendorListAdapter.EventViewHolder target, View source) {
    this.target = target;

    // Fails with an error naming field 'event' if the row has no TextView with ID event.
    target.event = Utils.findRequiredViewAsType(source, R.id.event, "field 'event'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VendorListAdapter.EventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.event = null;
  }
}

/*
 * Fills the confirm row holder's time and description text fields from its item view and clears
 * them on unbind.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class OrderTrackingAdapter$OrderConfirmHolder_ViewBinding implements Unbinder {
  private OrderTrackingAdapter.OrderConfirmHolder target;

  @UiThread
  public OrderTrackingAdapter$OrderConfirmHolder_ViewBinding(
      OrderTrackingAdapter.OrderConfirmHolder target, View source) {
    this.target = target;

    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'mTimeText'", TextView.class);
    // The description field reads id txtDescription, so the layout must use that id rather than
    // one matching the field name.
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingAdapter.OrderConfirmHolder target = this.target;
    // Only the first unbind succeeds; after it, target is null and this check throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeText = null;
    target.mDescription = null;
  }
}

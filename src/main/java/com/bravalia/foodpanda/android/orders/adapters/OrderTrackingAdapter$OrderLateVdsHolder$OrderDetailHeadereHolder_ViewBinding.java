/*
 * Binds the single main_container LinearLayout of the nested detail-header holder to mContainer
 * and clears it on unbind.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class OrderTrackingAdapter$OrderLateVdsHolder$OrderDetailHeadereHolder_ViewBinding implements Unbinder {
  private OrderTrackingAdapter.OrderLateVdsHolder.OrderDetailHeadereHolder target;

  @UiThread
  public OrderTrackingAdapter$OrderLateVdsHolder$OrderDetailHeadereHolder_ViewBinding(
      OrderTrackingAdapter.OrderLateVdsHolder.OrderDetailHeadereHolder target, View source) {
    this.target = target;

    // The id is main_container, not a name matching the field; a layout without it, or with a view
    // other than a LinearLayout there, throws IllegalStateException.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingAdapter.OrderLateVdsHolder.OrderDetailHeadereHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, target is null, so a second unbind fails at the check above.
    this.target = null;

    target.mContainer = null;
  }
}

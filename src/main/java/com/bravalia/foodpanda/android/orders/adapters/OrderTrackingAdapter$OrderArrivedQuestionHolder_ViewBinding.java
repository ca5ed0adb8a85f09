/*
 * Wires the yes and no buttons of the arrived-question row holder from its item view and drops
 * both references on unbind.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class OrderTrackingAdapter$OrderArrivedQuestionHolder_ViewBinding implements Unbinder {
  private OrderTrackingAdapter.OrderArrivedQuestionHolder target;

  @UiThread
  public OrderTrackingAdapter$OrderArrivedQuestionHolder_ViewBinding(
      OrderTrackingAdapter.OrderArrivedQuestionHolder target, View source) {
    this.target = target;

    // Both buttons must be AppCompatButton instances; a missing id or another view type throws
    // IllegalStateException while the holder is built.
    target.mYes = Utils.findRequiredViewAsType(source, R.id.yes, "field 'mYes'", AppCompatButton.class);
    target.mNo = Utils.findRequiredViewAsType(source, R.id.no, "field 'mNo'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingAdapter.OrderArrivedQuestionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind throws at the check above instead
    // of clearing twice.
    this.target = null;

    target.mYes = null;
    target.mNo = null;
  }
}

/*
 * Binds the message, heading and rate button of the nested rate holder and releases them on
 * unbind.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class OrderTrackingAdapter$OrderLateVdsHolder$OrderRateHolder_ViewBinding implements Unbinder {
  private OrderTrackingAdapter.OrderLateVdsHolder.OrderRateHolder target;

  @UiThread
  public OrderTrackingAdapter$OrderLateVdsHolder$OrderRateHolder_ViewBinding(
      OrderTrackingAdapter.OrderLateVdsHolder.OrderRateHolder target, View source) {
    this.target = target;

    // The message must be an AppCompatTextView while the heading only needs to be a TextView, so
    // the two ids accept different widget types.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", AppCompatTextView.class);
    target.mHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'mHeading'", TextView.class);
    // The button is read from rate_button; a missing id or a view that isn't an AppCompatButton
    // throws IllegalStateException.
    target.mRateButton = Utils.findRequiredViewAsType(source, R.id.rate_button, "field 'mRateButton'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingAdapter.OrderLateVdsHolder.OrderRateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mHeading = null;
    target.mRateButton = null;
  }
}

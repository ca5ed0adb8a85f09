/*
 * Binds the bullet, heading, message and create-order button of the cancel row holder nested in
 * the late-order holder, and nulls them on unbind.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class OrderTrackingAdapter$OrderLateVdsHolder$OrderCancelHolder_ViewBinding implements Unbinder {
  private OrderTrackingAdapter.OrderLateVdsHolder.OrderCancelHolder target;

  @UiThread
  public OrderTrackingAdapter$OrderLateVdsHolder$OrderCancelHolder_ViewBinding(
      OrderTrackingAdapter.OrderLateVdsHolder.OrderCancelHolder target, View source) {
    this.target = target;

    // The bullet is fetched with no type check, so it accepts any view, whereas the status row
    // binding casts its bullet to AppCompatImageView.
    target.mBullet = Utils.findRequiredView(source, R.id.bullet, "field 'mBullet'");
    target.mHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'mHeading'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    // createOrder must be an AppCompatButton; any other view type under that id throws while
    // binding.
    target.createOrder = Utils.findRequiredViewAsType(source, R.id.createOrder, "field 'createOrder'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingAdapter.OrderLateVdsHolder.OrderCancelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a repeated unbind into an exception rather than a silent no-op.
    this.target = null;

    target.mBullet = null;
    target.mHeading = null;
    target.mMessage = null;
    target.createOrder = null;
  }
}

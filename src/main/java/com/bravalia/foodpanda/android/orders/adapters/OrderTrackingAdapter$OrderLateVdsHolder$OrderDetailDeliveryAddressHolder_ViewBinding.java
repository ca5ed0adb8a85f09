/*
 * Binds the time and address labels of the nested delivery-address holder, both as
 * AppCompatTextView, and clears them on unbind.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class OrderTrackingAdapter$OrderLateVdsHolder$OrderDetailDeliveryAddressHolder_ViewBinding implements Unbinder {
  private OrderTrackingAdapter.OrderLateVdsHolder.OrderDetailDeliveryAddressHolder target;

  @UiThread
  public OrderTrackingAdapter$OrderLateVdsHolder$OrderDetailDeliveryAddressHolder_ViewBinding(
      OrderTrackingAdapter.OrderLateVdsHolder.OrderDetailDeliveryAddressHolder target, View source) {
    this.target = target;

    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'mTimeText'", AppCompatTextView.class);
    // mtxtAddress here and mTxtAddress in the detail holder read the same txtAddress id but are
    // separate fields in separate holders.
    target.mtxtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'mtxtAddress'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingAdapter.OrderLateVdsHolder.OrderDetailDeliveryAddressHolder target = this.target;
    // unbind works once per instance: the null check throws on a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeText = null;
    target.mtxtAddress = null;
  }
}

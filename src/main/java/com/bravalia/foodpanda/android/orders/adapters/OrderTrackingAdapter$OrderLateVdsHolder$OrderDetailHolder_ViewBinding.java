/*
 * Binds the ten views of the nested order-detail holder. These are a nested RecyclerView, the
 * address card and its text, an arrow image, the details group, a message, and the refund layout
 * with its status, price and message labels. The constructor resolves all of them at once, so each
 * id must exist in the inflated item layout whichever parts the row later shows. unbind nulls
 * every field in the same order and refuses a second call.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class OrderTrackingAdapter$OrderLateVdsHolder$OrderDetailHolder_ViewBinding implements Unbinder {
  private OrderTrackingAdapter.OrderLateVdsHolder.OrderDetailHolder target;

  @UiThread
  public OrderTrackingAdapter$OrderLateVdsHolder$OrderDetailHolder_ViewBinding(
      OrderTrackingAdapter.OrderLateVdsHolder.OrderDetailHolder target, View source) {
    this.target = target;

    // The inner RecyclerView is only looked up here; this constructor sets no adapter or layout
    // manager on it.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycler'", RecyclerView.class);
    target.mTxtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'mTxtAddress'", AppCompatTextView.class);
    // The address card is kept as a plain View with no cast, so any widget under addressCard is
    // accepted.
    target.mAddressCard = Utils.findRequiredView(source, R.id.addressCard, "field 'mAddressCard'");
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", AppCompatImageView.class);
    target.mOrderDetails = Utils.findRequiredViewAsType(source, R.id.orderDetails, "field 'mOrderDetails'", ViewGroup.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", AppCompatTextView.class);
    // All four refund views are required, so the layout must carry them whatever the row displays.
    target.mRefundStatusLayout = Utils.findRequiredViewAsType(source, R.id.refundStatusLayout, "field 'mRefundStatusLayout'", RelativeLayout.class);
    target.mRefundStatus = Utils.findRequiredViewAsType(source, R.id.refundStatus, "field 'mRefundStatus'", AppCompatTextView.class);
    target.mRefundPrice = Utils.findRequiredViewAsType(source, R.id.refundPrice, "field 'mRefundPrice'", AppCompatTextView.class);
    target.mRefundMessage = Utils.findRequiredViewAsType(source, R.id.refundMessage, "field 'mRefundMessage'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingAdapter.OrderLateVdsHolder.OrderDetailHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mTxtAddress = null;
    target.mAddressCard = null;
    target.arrow = null;
    target.mOrderDetails = null;
    target.mMessage = null;
    target.mRefundStatusLayout = null;
    target.mRefundStatus = null;
    target.mRefundPrice = null;
    target.mRefundMessage = null;
  }
}

/*
 * Binds the timer container and the minutes-left label of the image-timer row holder from its item
 * view, and nulls both fields on unbind so the holder no longer points at those views.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class OrderTrackingAdapter$ImageTimerViewHolder_ViewBinding implements Unbinder {
  private OrderTrackingAdapter.ImageTimerViewHolder target;

  @UiThread
  public OrderTrackingAdapter$ImageTimerViewHolder_ViewBinding(
      OrderTrackingAdapter.ImageTimerViewHolder target, View source) {
    this.target = target;

    target.mTimerContainer = Utils.findRequiredViewAsType(source, R.id.timerContainer, "field 'mTimerContainer'", ViewGroup.class);
    // This minutes label must be an AppCompatTextView; a view of another type under minutesLeft
    // fails the cast and throws.
    target.mMinutesLeft = Utils.findRequiredViewAsType(source, R.id.minutesLeft, "field 'mMinutesLeft'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingAdapter.ImageTimerViewHolder target = this.target;
    // A second unbind on the same instance throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimerContainer = null;
    target.mMinutesLeft = null;
  }
}

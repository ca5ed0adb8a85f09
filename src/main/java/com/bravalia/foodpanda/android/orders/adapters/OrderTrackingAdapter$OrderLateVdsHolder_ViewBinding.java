/*
 * Binds the late-order holder's ripple background, heading, message, contact-vendor label and call
 * button, and clears all five on unbind. These fields belong to this holder alone; the holders
 * nested inside it bind through their own binding classes.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.skyfishjy.library.RippleBackground;

public class OrderTrackingAdapter$OrderLateVdsHolder_ViewBinding implements Unbinder {
  private OrderTrackingAdapter.OrderLateVdsHolder target;

  @UiThread
  public OrderTrackingAdapter$OrderLateVdsHolder_ViewBinding(
      OrderTrackingAdapter.OrderLateVdsHolder target, View source) {
    this.target = target;

    target.mRippleBackground = Utils.findRequiredViewAsType(source, R.id.rippleBackground, "field 'mRippleBackground'", RippleBackground.class);
    target.mHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'mHeading'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mContactVendor = Utils.findRequiredViewAsType(source, R.id.contactVendor, "field 'mContactVendor'", TextView.class);
    // The call button must be an AppCompatImageButton; any other view under call_button throws
    // while binding.
    target.mCallButton = Utils.findRequiredViewAsType(source, R.id.call_button, "field 'mCallButton'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingAdapter.OrderLateVdsHolder target = this.target;
    // target also serves as the bound flag: null means unbind already ran, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRippleBackground = null;
    target.mHeading = null;
    target.mMessage = null;
    target.mContactVendor = null;
    target.mCallButton = null;
  }
}

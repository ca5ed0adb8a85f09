/*
 * Binds five views of the late-order row holder that has a call button: ripple background,
 * call-rider label, message, call button and notify-us label. All five are released on unbind.
 * Lookups run in the order written, so the first missing or mistyped id stops binding with an
 * IllegalStateException and leaves the later fields unset.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.skyfishjy.library.RippleBackground;

public class OrderTrackingAdapter$OrderLateFpdsHolder_ViewBinding implements Unbinder {
  private OrderTrackingAdapter.OrderLateFpdsHolder target;

  @UiThread
  public OrderTrackingAdapter$OrderLateFpdsHolder_ViewBinding(
      OrderTrackingAdapter.OrderLateFpdsHolder target, View source) {
    this.target = target;

    target.mRippleBackground = Utils.findRequiredViewAsType(source, R.id.rippleBackground, "field 'mRippleBackground'", RippleBackground.class);
    // Field mcallRider keeps its lower-case spelling; renaming it in the holder means changing
    // this assignment and the quoted name together.
    target.mcallRider = Utils.findRequiredViewAsType(source, R.id.callRider, "field 'mcallRider'", AppCompatTextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", AppCompatTextView.class);
    target.mCallButton = Utils.findRequiredViewAsType(source, R.id.call_button, "field 'mCallButton'", AppCompatImageButton.class);
    // The id here is notifyUS while the field is notifyUs; the lookup goes by the id only.
    target.notifyUs = Utils.findRequiredViewAsType(source, R.id.notifyUS, "field 'notifyUs'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingAdapter.OrderLateFpdsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRippleBackground = null;
    target.mcallRider = null;
    target.mMessage = null;
    target.mCallButton = null;
    target.notifyUs = null;
  }
}

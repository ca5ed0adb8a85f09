/*
 * Looks up the views a status row's holder needs inside its item view, stores them in the holder's
 * fields, and clears those fields again on unbind. The constructor does all nine lookups at once.
 * A layout missing any id, or holding a view of the wrong type, therefore fails while the holder
 * is built rather than later in the holder's own code. The target reference also records whether
 * the bindings are live, so unbind can tell a second call apart.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.skyfishjy.library.RippleBackground;

public class OrderTrackingAdapter$DefaultStatusViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind; null means the bindings were already
   * cleared.
   */
  private OrderTrackingAdapter.DefaultStatusViewHolder target;

  @UiThread
  public OrderTrackingAdapter$DefaultStatusViewHolder_ViewBinding(
      OrderTrackingAdapter.DefaultStatusViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent from source or its view can't be cast to the given class.
    target.mRippleBackground = Utils.findRequiredViewAsType(source, R.id.rippleBackground, "field 'mRippleBackground'", RippleBackground.class);
    target.mBullet = Utils.findRequiredViewAsType(source, R.id.bullet, "field 'mBullet'", AppCompatImageView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'mTimeText'", TextView.class);
    target.mHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'mHeading'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    // The divider is kept as a plain View, so any view type under that id is accepted.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mCircleProgressbar = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'mCircleProgressbar'", CircleProgressbar.class);
    target.mMinutesLeft = Utils.findRequiredViewAsType(source, R.id.minutesLeft, "field 'mMinutesLeft'", TextView.class);
    target.mMinutesText = Utils.findRequiredViewAsType(source, R.id.minutesText, "field 'mMinutesText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingAdapter.DefaultStatusViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above.
    this.target = null;

    target.mRippleBackground = null;
    target.mBullet = null;
    target.mTimeText = null;
    target.mHeading = null;
    target.mMessage = null;
    target.mDivider = null;
    target.mCircleProgressbar = null;
    target.mMinutesLeft = null;
    target.mMinutesText = null;
  }
}

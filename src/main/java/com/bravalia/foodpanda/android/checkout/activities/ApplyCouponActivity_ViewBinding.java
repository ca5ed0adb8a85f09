/*
 * Binds ApplyCouponActivity's coupon field, error line, error message and its apply and clear
 * buttons from a view tree, and sends taps on the two buttons to the activity's onClickApply and
 * onClickClear. The one-argument constructor binds against the activity's window decor view.
 * unbind reverses all of this and may run only once.
 */
package com.bravalia.foodpanda.android.checkout.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ApplyCouponActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ApplyCouponActivity target;

  /**
   * Kept apart from target.mApply so that unbind can still remove the click listener after the
   * activity's fields are nulled.
   */
  private View viewApply;

  private View viewClear;

  @UiThread
  public ApplyCouponActivity_ViewBinding(ApplyCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyCouponActivity_ViewBinding(final ApplyCouponActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the layout lacks the id or the view
    // has another type.
    target.mCoupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'mCoupon'", AppCompatEditText.class);
    target.mErrorLineView = Utils.findRequiredView(source, R.id.errorLine, "field 'mErrorLineView'");
    view = Utils.findRequiredView(source, R.id.apply, "field 'mApply' and method 'onClickApply'");
    target.mApply = Utils.castView(view, R.id.apply, "field 'mApply'", AppCompatButton.class);
    viewApply = view;
    // The debouncing listener ignores repeat taps that come in quick succession, so a burst of
    // taps does not run onClickApply several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApply(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onClickClear'");
    target.mClear = Utils.castView(view, R.id.clear, "field 'mClear'", AppCompatButton.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClear(v);
      }
    });
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'mErrorMessage'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyCouponActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoupon = null;
    target.mErrorLineView = null;
    target.mApply = null;
    target.mClear = null;
    target.mErrorMessage = null;

    viewApply.setOnClickListener(null);
    viewApply = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}

/*
 * Binds the applied-coupon row: three text fields (coupon info, amount, cashback message) and a
 * remove control whose debounced clicks call onRemoveCouponClick. Unbind clears the fields, then
 * detaches the listener from the stored view. A missing id or a view of the wrong type makes the
 * constructor throw, and a second unbind throws IllegalStateException.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$CouponAppliedViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.CouponAppliedViewHolder target;

  /**
   * The remove control has no holder field, so this reference is how unbind can reach it to clear
   * its listener.
   */
  private View view_removeCoupon;

  @UiThread
  public CartAdapter$CouponAppliedViewHolder_ViewBinding(final CartAdapter.CouponAppliedViewHolder target, View source) {
    this.target = target;

    View view;
    target.mCouponInfo = Utils.findRequiredViewAsType(source, R.id.couponInfo, "field 'mCouponInfo'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmount'", TextView.class);
    target.mCashbackMessage = Utils.findRequiredViewAsType(source, R.id.cashbackMessage, "field 'mCashbackMessage'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.removeCoupon, "method 'onRemoveCouponClick'");
    view_removeCoupon = view;
    // DebouncingOnClickListener drops further taps until the main thread re-enables clicks, so a
    // quick double tap calls onRemoveCouponClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveCouponClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.CouponAppliedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponInfo = null;
    target.mAmount = null;
    target.mCashbackMessage = null;

    view_removeCoupon.setOnClickListener(null);
    view_removeCoupon = null;
  }
}

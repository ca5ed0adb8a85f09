/*
 * Binds CartAdapter.ApplyCouponViewHolder's applyCoupon text field and sends taps on the
 * apply-coupon view to onApplyCouponClick. unbind nulls the field and removes the listener, and
 * throws if called twice.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$ApplyCouponViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.ApplyCouponViewHolder target;

  private View view_applyCoupon;

  @UiThread
  public CartAdapter$ApplyCouponViewHolder_ViewBinding(final CartAdapter.ApplyCouponViewHolder target, View source) {
    this.target = target;

    View view;
    // The applyCoupon field holds the view with id messageText, while the click listener below
    // goes on the separate view with id applyCoupon.
    target.applyCoupon = Utils.findRequiredViewAsType(source, R.id.messageText, "field 'applyCoupon'", AppCompatTextView.class);
    // That view has no field of its own, so it is kept only in view_applyCoupon, for unbind.
    view = Utils.findRequiredView(source, R.id.applyCoupon, "method 'onApplyCouponClick'");
    view_applyCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyCouponClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.ApplyCouponViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyCoupon = null;

    view_applyCoupon.setOnClickListener(null);
    view_applyCoupon = null;
  }
}

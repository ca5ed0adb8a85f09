/*
 * Wires the add-payment-mode button into an ExpressPaymentsAdapter.AddPaymentModeViewHolder when
 * the holder is built, and clears it again on unbind. Unbind can run only once, because a second
 * call finds target already null and throws IllegalStateException.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ExpressPaymentsAdapter$AddPaymentModeViewHolder_ViewBinding implements Unbinder {
  private ExpressPaymentsAdapter.AddPaymentModeViewHolder target;

  @UiThread
  public ExpressPaymentsAdapter$AddPaymentModeViewHolder_ViewBinding(ExpressPaymentsAdapter.AddPaymentModeViewHolder target,
      View source) {
    this.target = target;

    // Throws if the inflated layout has no AppCompatButton with this id; the quoted field name
    // only labels that error.
    target.addPaymentModeButton = Utils.findRequiredViewAsType(source, R.id.addPaymentMode, "field 'addPaymentModeButton'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressPaymentsAdapter.AddPaymentModeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addPaymentModeButton = null;
  }
}

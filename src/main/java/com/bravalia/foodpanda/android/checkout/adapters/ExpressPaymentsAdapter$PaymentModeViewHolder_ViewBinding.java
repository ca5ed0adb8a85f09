/*
 * Fills the seven view fields of an ExpressPaymentsAdapter.PaymentModeViewHolder from its item
 * view, then nulls every one of them on unbind. The adapter relies on these fields:
 * expressPayContainer takes the click listener, radioButton shows the selection, and the text and
 * image views receive the payment's name, balance, low-balance note, offer description and logo.
 * The stored target works as a single-use guard, so a repeated unbind throws IllegalStateException
 * instead of running again.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ExpressPaymentsAdapter$PaymentModeViewHolder_ViewBinding implements Unbinder {
  private ExpressPaymentsAdapter.PaymentModeViewHolder target;

  @UiThread
  public ExpressPaymentsAdapter$PaymentModeViewHolder_ViewBinding(ExpressPaymentsAdapter.PaymentModeViewHolder target,
      View source) {
    this.target = target;

    target.expressPayContainer = Utils.findRequiredViewAsType(source, R.id.expressPayItem, "field 'expressPayContainer'", ViewGroup.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioBtn, "field 'radioButton'", AppCompatRadioButton.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", AppCompatImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
    // The field balanceOrCard is bound to the view with id balance; the field name and the id do
    // not need to match.
    target.balanceOrCard = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balanceOrCard'", AppCompatTextView.class);
    target.lowBalanceDes = Utils.findRequiredViewAsType(source, R.id.lowBalanceDesc, "field 'lowBalanceDes'", AppCompatTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressPaymentsAdapter.PaymentModeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast.
    this.target = null;

    target.expressPayContainer = null;
    target.radioButton = null;
    target.logo = null;
    target.name = null;
    target.balanceOrCard = null;
    target.lowBalanceDes = null;
    target.description = null;
  }
}

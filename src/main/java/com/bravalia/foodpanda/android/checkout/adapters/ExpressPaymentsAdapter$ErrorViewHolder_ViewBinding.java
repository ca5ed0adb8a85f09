/*
 * Looks up the failure-message text view for an ExpressPaymentsAdapter.ErrorViewHolder and clears
 * that field on unbind. A second unbind throws IllegalStateException, since the first call has
 * already set target to null.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ExpressPaymentsAdapter$ErrorViewHolder_ViewBinding implements Unbinder {
  private ExpressPaymentsAdapter.ErrorViewHolder target;

  @UiThread
  public ExpressPaymentsAdapter$ErrorViewHolder_ViewBinding(ExpressPaymentsAdapter.ErrorViewHolder target,
      View source) {
    this.target = target;

    // Fails with an error naming this field if the view is missing or is not an AppCompatTextView.
    target.failureMessage = Utils.findRequiredViewAsType(source, R.id.failureMessage, "field 'failureMessage'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressPaymentsAdapter.ErrorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.failureMessage = null;
  }
}

/*
 * Connects a wallet transaction row to its layout by finding the description, time and amount text
 * views by id and storing them on the view holder. The `unbind` call nulls those three references
 * and marks the binding as used.
 */
package com.bravalia.foodpanda.android.account.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class FpWalletTransactionsAdapter$TransactionViewHolder_ViewBinding implements Unbinder {
  private FpWalletTransactionsAdapter.TransactionViewHolder target;

  @UiThread
  public FpWalletTransactionsAdapter$TransactionViewHolder_ViewBinding(
      FpWalletTransactionsAdapter.TransactionViewHolder target, View source) {
    this.target = target;

    // A missing view or a view of another type makes the lookup throw, and the error message names
    // the field.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", AppCompatTextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FpWalletTransactionsAdapter.TransactionViewHolder target = this.target;
    // After the first `unbind` the target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.time = null;
    target.amount = null;
  }
}

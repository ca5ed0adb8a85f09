/*
 * Binds a total row's amount and item name text views to its holder and nulls them on unbind. The
 * taxes-and-charges binding extends this class and relies on this constructor and this unbind to
 * handle those two fields. A missing id or a wrong view type throws.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$TotalViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.TotalViewHolder target;

  @UiThread
  public CartAdapter$TotalViewHolder_ViewBinding(final CartAdapter.TotalViewHolder target, View source) {
    this.target = target;
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmount'", TextView.class);
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'mItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.TotalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmount = null;
    target.mItemName = null;
  }
}

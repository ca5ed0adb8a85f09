/*
 * Fills the cart item holder's name, price and quantity text fields from its row view, and unbind
 * sets them back to null. findRequiredViewAsType throws if an id is missing from source or the
 * view is not a TextView; note that the quantity field reads the quantityPicker view.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$CartItemViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.CartItemViewHolder target;

  @UiThread
  public CartAdapter$CartItemViewHolder_ViewBinding(final CartAdapter.CartItemViewHolder target, View source) {
    this.target = target;
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'mItemName'", TextView.class);
    target.mItemPrice = Utils.findRequiredViewAsType(source, R.id.itemPrice, "field 'mItemPrice'", TextView.class);
    target.mQuantity = Utils.findRequiredViewAsType(source, R.id.quantityPicker, "field 'mQuantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.CartItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the null check above.
    this.target = null;

    target.mItemName = null;
    target.mItemPrice = null;
    target.mQuantity = null;
  }
}

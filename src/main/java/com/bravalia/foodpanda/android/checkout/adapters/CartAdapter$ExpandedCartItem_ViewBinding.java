/*
 * Binds an expanded cart item's name and quantity text views from its row, taking quantity from
 * the quantity id, and unbind nulls both. A missing id or a non-TextView throws during
 * construction. Unbind throws if the bindings were already cleared.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$ExpandedCartItem_ViewBinding implements Unbinder {
  private CartAdapter.ExpandedCartItem target;

  @UiThread
  public CartAdapter$ExpandedCartItem_ViewBinding(final CartAdapter.ExpandedCartItem target, View source) {
    this.target = target;
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'mItemName'", TextView.class);
    target.mQuantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.ExpandedCartItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemName = null;
    target.mQuantity = null;
  }
}

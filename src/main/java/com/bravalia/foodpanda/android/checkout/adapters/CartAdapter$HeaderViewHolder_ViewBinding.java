/*
 * Binds the single header text of a header row to its holder, throwing if the header id is missing
 * or is not a TextView, and unbind nulls it. Unbind runs once only, since the target is cleared
 * first and a repeat call throws.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.HeaderViewHolder target;

  @UiThread
  public CartAdapter$HeaderViewHolder_ViewBinding(final CartAdapter.HeaderViewHolder target, View source) {
    this.target = target;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}

/*
 * Binds the zig-zag image of its row to the holder as an AppCompatImageView and clears it on
 * unbind. Construction throws if the zigzag id is missing or is of another type, and unbind throws
 * if it is called twice.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$ZigZagViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.ZigZagViewHolder target;

  @UiThread
  public CartAdapter$ZigZagViewHolder_ViewBinding(final CartAdapter.ZigZagViewHolder target, View source) {
    this.target = target;
    target.mZigZag = Utils.findRequiredViewAsType(source, R.id.zigzag, "field 'mZigZag'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.ZigZagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZigZag = null;
  }
}

/*
 * Wires the edit-order control of a cart header row to its holder: the constructor finds the view
 * and routes debounced clicks to onEditOrderClick, and unbind detaches that listener. The
 * constructor is marked for the UI thread, and a second unbind call throws IllegalStateException
 * because the target is cleared on the first.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$CartHeaderViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.CartHeaderViewHolder target;

  /**
   * The control has no field on the holder, so this reference is how unbind reaches the same view
   * to remove its click listener.
   */
  private View view_editOrder;

  @UiThread
  public CartAdapter$CartHeaderViewHolder_ViewBinding(final CartAdapter.CartHeaderViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.editOrder, "method 'onEditOrderClick'");
    view_editOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditOrderClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.CartHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_editOrder.setOnClickListener(null);
    view_editOrder = null;
  }
}

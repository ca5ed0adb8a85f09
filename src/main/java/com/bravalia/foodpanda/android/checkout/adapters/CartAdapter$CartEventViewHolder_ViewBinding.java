/*
 * Binds CartAdapter.CartEventViewHolder's event text view from an item view, throwing if the id is
 * missing or the view is not a TextView. unbind nulls the field and throws on a second call.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$CartEventViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.CartEventViewHolder target;

  @UiThread
  public CartAdapter$CartEventViewHolder_ViewBinding(final CartAdapter.CartEventViewHolder target, View source) {
    this.target = target;
    target.event = Utils.findRequiredViewAsType(source, R.id.event, "field 'event'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.CartEventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.event = null;
  }
}

/*
 * Extends the total-row binding with an info icon: the superclass constructor binds amount and
 * item name first, then this one casts the info view to AppCompatImageView and sends its debounced
 * clicks to onInfoClick. Unbind releases the icon and its listener before calling the superclass
 * unbind, which clears the inherited fields.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$TaxesAndChargesViewHolder_ViewBinding extends CartAdapter$TotalViewHolder_ViewBinding {
  /**
   * Shadows the superclass's private target; each class clears its own copy in its own unbind, so
   * both null checks guard a repeat call.
   */
  private CartAdapter.TaxesAndChargesViewHolder target;

  private View view_info;

  @UiThread
  public CartAdapter$TaxesAndChargesViewHolder_ViewBinding(final CartAdapter.TaxesAndChargesViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.info, "field 'info' and method 'onInfoClick'");
    target.info = Utils.castView(view, R.id.info, "field 'info'", AppCompatImageView.class);
    view_info = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.TaxesAndChargesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info = null;

    view_info.setOnClickListener(null);
    view_info = null;

    super.unbind();
  }
}

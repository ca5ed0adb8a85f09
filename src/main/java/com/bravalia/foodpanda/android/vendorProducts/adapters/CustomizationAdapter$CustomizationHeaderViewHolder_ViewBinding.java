/*
 * Looks up the arrow, divider and name views of a customization header row and stores them in the
 * holder's fields. unbind nulls the same three fields. The custom-order binding extends this class
 * and calls this constructor and this unbind, so changes to these fields also affect custom-order
 * rows.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CustomizationAdapter$CustomizationHeaderViewHolder_ViewBinding implements Unbinder {
  private CustomizationAdapter.CustomizationHeaderViewHolder target;

  @UiThread
  public CustomizationAdapter$CustomizationHeaderViewHolder_ViewBinding(CustomizationAdapter.CustomizationHeaderViewHolder target, View source) {

    this.target = target;

    // The arrow must be an AppCompatImageView in the layout, or the typed lookup throws.
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", AppCompatImageView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'mItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizationAdapter.CustomizationHeaderViewHolder target = this.target;
    // A repeated unbind, including one reached through the custom-order subclass, stops here with
    // an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArrow = null;
    target.mDivider = null;
    target.mItemName = null;
  }
}

/*
 * Binds the three views of a CustomizationAdapter.CustomCheckViewHolder row with Butter Knife. The
 * constructor finds the check box, item name and price under the row view and stores them on the
 * holder, throwing if an id is missing or has the wrong type. unbind nulls them once, and a second
 * call throws.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CustomizationAdapter$CustomCheckViewHolder_ViewBinding implements Unbinder {
  private CustomizationAdapter.CustomCheckViewHolder target;

  @UiThread
  public CustomizationAdapter$CustomCheckViewHolder_ViewBinding(CustomizationAdapter.CustomCheckViewHolder target, View source) {

    // Only a constructor taking the row root exists here and no listeners are set, so unbind has
    // only fields to clear.
    this.target = target;

    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'mItemName'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizationAdapter.CustomCheckViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mItemName = null;
    target.mPrice = null;
  }
}

/*
 * Fills the divider, name, price and radio button fields of a radio-choice row from its row view,
 * and nulls them all on unbind. It stands alone and does not extend the header binding, so it
 * looks up its own divider and name views. A second unbind on the same instance throws.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CustomizationAdapter$CustomRadioViewHolder_ViewBinding implements Unbinder {
  private CustomizationAdapter.CustomRadioViewHolder target;

  @UiThread
  public CustomizationAdapter$CustomRadioViewHolder_ViewBinding(CustomizationAdapter.CustomRadioViewHolder target, View source) {

    this.target = target;

    // The divider is bound as a plain View, so any view type in the layout works. findRequiredView
    // throws an exception that names the field if the id is absent.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'mItemName'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    // findRequiredViewAsType also checks the type, so the radioButton id must be a RadioButton or
    // a subclass of it.
    target.mRadioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'mRadioButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizationAdapter.CustomRadioViewHolder target = this.target;
    // The target is set to null here. A repeated call therefore ends in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDivider = null;
    target.mItemName = null;
    target.mPrice = null;
    target.mRadioButton = null;
  }
}

/*
 * Binds the divider and Done button of the row that closes a customization choice, and clears both
 * references on unbind. Calling unbind twice throws, because the target is nulled on the first
 * call.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CustomizationAdapter$SelectionDoneViewHolder_ViewBinding implements Unbinder {
  private CustomizationAdapter.SelectionDoneViewHolder target;

  @UiThread
  public CustomizationAdapter$SelectionDoneViewHolder_ViewBinding(CustomizationAdapter.SelectionDoneViewHolder target, View source) {

    this.target = target;

    // The divider is untyped, so the layout can use any view for it.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDone = Utils.findRequiredViewAsType(source, R.id.done, "field 'mDone'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizationAdapter.SelectionDoneViewHolder target = this.target;
    // This guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDivider = null;
    target.mDone = null;
  }
}

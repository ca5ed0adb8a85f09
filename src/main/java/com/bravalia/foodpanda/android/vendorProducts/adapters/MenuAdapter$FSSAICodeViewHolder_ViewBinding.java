/*
 * Binds the code text and its ConstraintLayout container for the FSSAI row of the menu, and nulls
 * both on unbind. Both views are required, so the row layout must provide them with exactly these
 * types.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class MenuAdapter$FSSAICodeViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.FSSAICodeViewHolder target;

  @UiThread
  public MenuAdapter$FSSAICodeViewHolder_ViewBinding(MenuAdapter.FSSAICodeViewHolder target, View source) {
    this.target = target;

    target.fssaiCode = Utils.findRequiredViewAsType(source, R.id.fssaiCode, "field 'fssaiCode'", TextView.class);
    // The container is typed as ConstraintLayout. Changing the root type in the layout breaks this
    // lookup.
    target.fssaiLayout = Utils.findRequiredViewAsType(source, R.id.fssaiLayout, "field 'fssaiLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.FSSAICodeViewHolder target = this.target;
    // Only one unbind is allowed per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fssaiCode = null;
    target.fssaiLayout = null;
  }
}

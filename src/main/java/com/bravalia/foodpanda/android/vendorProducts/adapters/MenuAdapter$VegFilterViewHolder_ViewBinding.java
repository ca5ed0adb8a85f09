/*
 * Binds the veg filter switch of the menu, a SwitchCompat with id vegSwitch, to the holder's
 * mSwitch field. unbind clears the field and throws if it is called again.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class MenuAdapter$VegFilterViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.VegFilterViewHolder target;

  @UiThread
  public MenuAdapter$VegFilterViewHolder_ViewBinding(MenuAdapter.VegFilterViewHolder target, View source) {
    this.target = target;

    // The typed lookup fails if the layout uses a plain Switch instead of SwitchCompat.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.vegSwitch, "field 'mSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.VegFilterViewHolder target = this.target;
    // This guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
  }
}

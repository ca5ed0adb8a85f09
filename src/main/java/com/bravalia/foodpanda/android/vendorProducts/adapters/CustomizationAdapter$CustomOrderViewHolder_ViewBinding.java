/*
 * Binds the choice text of a custom-order row on top of the arrow, divider and name views that the
 * header binding superclass fills in. The constructor runs the superclass first, so the header
 * fields are set before mChoice. unbind clears mChoice and then passes the call up so that the
 * header fields are cleared as well.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CustomizationAdapter$CustomOrderViewHolder_ViewBinding extends CustomizationAdapter$CustomizationHeaderViewHolder_ViewBinding {
  private CustomizationAdapter.CustomOrderViewHolder target;

  @UiThread
  public CustomizationAdapter$CustomOrderViewHolder_ViewBinding(CustomizationAdapter.CustomOrderViewHolder target, View source) {
    // The superclass keeps its own target reference and binds the header views. A layout for this
    // row must therefore contain those ids too.
    super(target, source);

    this.target = target;

    target.mChoice = Utils.findRequiredViewAsType(source, R.id.choice, "field 'mChoice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizationAdapter.CustomOrderViewHolder target = this.target;
    // The target is nulled on the first call, so a second unbind fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChoice = null;

    // This must stay after the local clearing. The superclass then runs its own already-cleared
    // check and nulls the header fields.
    super.unbind();
  }
}

/*
 * Assigns GSTQuickMealDialog's three TextView fields from views found by id under a given root
 * view, and sets them back to null on unbind. ButterKnife's findRequiredViewAsType throws if an id
 * is missing or the view is not a TextView, so these ids must match the dialog's layout.
 */
package com.bravalia.foodpanda.android.quickmeal.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class GSTQuickMealDialog_ViewBinding implements Unbinder {
  private GSTQuickMealDialog target;

  @UiThread public GSTQuickMealDialog_ViewBinding(GSTQuickMealDialog target, View source) {
    this.target = target;

    target.txtDone = Utils.findRequiredViewAsType(source, R.id.txtDone, "field 'txtDone'", TextView.class);
    target.txtMealTotalGst = Utils.findRequiredViewAsType(source, R.id.txtMealTotalGst, "field 'txtMealTotalGst'", TextView.class);
    target.txtContainerFeeValue = Utils.findRequiredViewAsType(source, R.id.txtContainerFeeValue, "field 'txtContainerFeeValue'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    GSTQuickMealDialog target = this.target;
    // unbind works only once. The first call clears target, so any later call throws instead of
    // clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDone = null;
    target.txtMealTotalGst = null;
    target.txtContainerFeeValue = null;
  }
}

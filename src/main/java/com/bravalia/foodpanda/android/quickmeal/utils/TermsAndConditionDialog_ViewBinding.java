/*
 * Assigns TermsAndConditionDialog's three TextView fields from views found by id under a given
 * root view, and sets them back to null on unbind. findRequiredViewAsType throws if an id is
 * missing from the layout or the view is not a TextView.
 */
package com.bravalia.foodpanda.android.quickmeal.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class TermsAndConditionDialog_ViewBinding implements Unbinder {
  private TermsAndConditionDialog target;

  @UiThread public TermsAndConditionDialog_ViewBinding(TermsAndConditionDialog target, View source) {
    this.target = target;

    target.txtMoreTnc = Utils.findRequiredViewAsType(source, R.id.txtMoreTnc, "field 'txtMoreTnc'", TextView.class);
    target.txtOkay = Utils.findRequiredViewAsType(source, R.id.txtOkay, "field 'txtOkay'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    TermsAndConditionDialog target = this.target;
    // Only one unbind is allowed; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMoreTnc = null;
    target.txtOkay = null;
    target.txtDescription = null;
  }
}

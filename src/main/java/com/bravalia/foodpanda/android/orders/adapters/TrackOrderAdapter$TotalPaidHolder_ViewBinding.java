/*
 * Assigns the title, price, subtitle and line views of a total paid row to the matching
 * TotalPaidHolder fields, and unbind sets them back to null. The holder stays in target until
 * unbind, which throws IllegalStateException if target was already cleared.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class TrackOrderAdapter$TotalPaidHolder_ViewBinding implements Unbinder {
  private TrackOrderAdapter.TotalPaidHolder target;

  @UiThread
  public TrackOrderAdapter$TotalPaidHolder_ViewBinding(TrackOrderAdapter.TotalPaidHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    // The subtitle view sets this binding apart from the bill, discount and wallet bindings, which
    // find only title, price and line.
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
    target.mLine = Utils.findRequiredViewAsType(source, R.id.line, "field 'mLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackOrderAdapter.TotalPaidHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPrice = null;
    target.mSubTitle = null;
    target.mLine = null;
  }
}

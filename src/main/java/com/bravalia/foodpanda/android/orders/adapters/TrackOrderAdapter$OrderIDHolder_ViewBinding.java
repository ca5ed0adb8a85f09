/*
 * Looks up the title and line views of an order id row by id and stores them in an OrderIDHolder;
 * unbind drops the holder and nulls both fields, and throws if called again. Here line is read as
 * a TextView, matching the holder's declared field type.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class TrackOrderAdapter$OrderIDHolder_ViewBinding implements Unbinder {
  private TrackOrderAdapter.OrderIDHolder target;

  @UiThread
  public TrackOrderAdapter$OrderIDHolder_ViewBinding(TrackOrderAdapter.OrderIDHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mLine = Utils.findRequiredViewAsType(source, R.id.line, "field 'mLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackOrderAdapter.OrderIDHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLine = null;
  }
}

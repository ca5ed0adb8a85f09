/*
 * Binds a ProductHolder to its row. The constructor finds the veg type image, title, price and
 * line views under source and assigns them to the holder, and unbind resets all four to null. The
 * binding keeps the holder in target, so only the first unbind succeeds and any later one throws.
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

public class TrackOrderAdapter$ProductHolder_ViewBinding implements Unbinder {
  private TrackOrderAdapter.ProductHolder target;

  @UiThread
  public TrackOrderAdapter$ProductHolder_ViewBinding(TrackOrderAdapter.ProductHolder target,
      View source) {
    this.target = target;

    // The veg type view is read as an ImageView, while line in this row is a TextView.
    target.mImgVegType = Utils.findRequiredViewAsType(source, R.id.imgVegType, "field 'mImgVegType'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mLine = Utils.findRequiredViewAsType(source, R.id.line, "field 'mLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackOrderAdapter.ProductHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgVegType = null;
    target.mTitle = null;
    target.mPrice = null;
    target.mLine = null;
  }
}

/*
 * Binds the info holder's heading and text views from its item view, and on unbind drops the
 * holder and nulls both fields. Each lookup throws if the id is missing or the view has the wrong
 * type. A second unbind finds target already null and throws, so it must be called only once.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class NutritionInfoAdapter$NutritionInfoViewHolder_ViewBinding implements Unbinder {
  private NutritionInfoAdapter.NutritionInfoViewHolder target;

  @UiThread
  public NutritionInfoAdapter$NutritionInfoViewHolder_ViewBinding(
      NutritionInfoAdapter.NutritionInfoViewHolder target, View source) {
    this.target = target;

    target.nutritionHeading = Utils.findRequiredViewAsType(source, R.id.nutritionHeading, "field 'nutritionHeading'", AppCompatTextView.class);
    target.nutritionText = Utils.findRequiredViewAsType(source, R.id.nutritionText, "field 'nutritionText'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NutritionInfoAdapter.NutritionInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nutritionHeading = null;
    target.nutritionText = null;
  }
}

/*
 * Binds the header holder's two text views from its item view, and on unbind drops the holder and
 * nulls those fields. findRequiredViewAsType throws when an id is absent from the layout or the
 * view is not an AppCompatTextView. unbind works only once: a second call finds target already
 * null and throws.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class NutritionInfoAdapter$NutritionHeaderViewHolder_ViewBinding implements Unbinder {
  private NutritionInfoAdapter.NutritionHeaderViewHolder target;

  @UiThread
  public NutritionInfoAdapter$NutritionHeaderViewHolder_ViewBinding(
      NutritionInfoAdapter.NutritionHeaderViewHolder target, View source) {
    this.target = target;

    target.nutritionHeader = Utils.findRequiredViewAsType(source, R.id.nutritionHeader, "field 'nutritionHeader'", AppCompatTextView.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.ratingText, "field 'ratingText'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NutritionInfoAdapter.NutritionHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nutritionHeader = null;
    target.ratingText = null;
  }
}

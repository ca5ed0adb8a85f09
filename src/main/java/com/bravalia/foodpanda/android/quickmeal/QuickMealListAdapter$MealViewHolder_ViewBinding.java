/*
 * Looks up the nine views of a meal card by id when it is constructed and assigns them to the
 * holder's fields, then clears every field in unbind. Lookups throw if an id is missing from the
 * layout or its view has the wrong type. The holder's constructor runs this binding before it
 * attaches a click listener to the card, so the card field must be bound by then.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class QuickMealListAdapter$MealViewHolder_ViewBinding implements Unbinder {
  private QuickMealListAdapter.MealViewHolder target;

  @UiThread
  public QuickMealListAdapter$MealViewHolder_ViewBinding(
          QuickMealListAdapter.MealViewHolder target, View source) {
    this.target = target;

    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBanner'", ImageView.class);
    target.txtSoldOut = Utils.findRequiredViewAsType(source, R.id.txtSoldOut, "field 'txtSoldOut'", ImageView.class);
    target.imgFoodType = Utils.findRequiredViewAsType(source, R.id.imgFoodType, "field 'imgFoodType'", ImageView.class);
    // The id R.id.txtTitlle is bound into the field txtTitle; the layout must carry that exact id.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitlle, "field 'txtTitle'", AppCompatTextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", AppCompatTextView.class);
    target.txtPriceOld = Utils.findRequiredViewAsType(source, R.id.txtPriceOld, "field 'txtPriceOld'", AppCompatTextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", AppCompatTextView.class);
    // The holder registers its click listener on this card right after binding, so a failure here
    // stops the holder from being built.
    target.cardQuickMealLayout = Utils.findRequiredViewAsType(source, R.id.card_quick_meal_layout, "field 'cardQuickMealLayout'", CardView.class);
    target.mDishTag = Utils.findRequiredViewAsType(source, R.id.dishTag, "field 'mDishTag'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickMealListAdapter.MealViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind fail at the check above rather than touch
    // the holder again.
    this.target = null;

    target.imgBanner = null;
    target.txtSoldOut = null;
    target.imgFoodType = null;
    target.txtTitle = null;
    target.txtDescription = null;
    target.txtPriceOld = null;
    target.txtPrice = null;
    target.cardQuickMealLayout = null;
    target.mDishTag = null;
  }
}

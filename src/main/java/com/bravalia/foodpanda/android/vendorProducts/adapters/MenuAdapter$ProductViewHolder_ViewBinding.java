/*
 * Fills the nine view fields of a menu product row: image, name, description, veg marker, quantity
 * button, price, popular label, main layout and divider. unbind nulls every one of them. Each
 * lookup is required and typed, so the row layout must contain every id with a matching view type.
 * For example, quantityButton must be the app's MultiStatedQuantityButton and rlMain must be a
 * LinearLayout. Otherwise the constructor throws and names the field.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravalia.foodpanda.android.uiUtils.views.MultiStatedQuantityButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class MenuAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.ProductViewHolder target;

  @UiThread
  public MenuAdapter$ProductViewHolder_ViewBinding(MenuAdapter.ProductViewHolder target, View source) {
    this.target = target;

    target.mProductImage = Utils.findRequiredViewAsType(source, R.id.productImage, "field 'mProductImage'", ImageView.class);
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.productName, "field 'mProductName'", TextView.class);
    target.mProductDescription = Utils.findRequiredViewAsType(source, R.id.productDescription, "field 'mProductDescription'", TextView.class);
    // The veg marker and the product image are both ImageView fields taken from different ids.
    target.mVegOrNonVegView = Utils.findRequiredViewAsType(source, R.id.vegOrNonVeg, "field 'mVegOrNonVegView'", ImageView.class);
    target.mQuantityButton = Utils.findRequiredViewAsType(source, R.id.quantityButton, "field 'mQuantityButton'", MultiStatedQuantityButton.class);
    target.mProductPrice = Utils.findRequiredViewAsType(source, R.id.productPrice, "field 'mProductPrice'", TextView.class);
    // isPopular holds a TextView, not a flag, despite its name.
    target.isPopular = Utils.findRequiredViewAsType(source, R.id.isPopular, "field 'isPopular'", TextView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", LinearLayout.class);
    // The divider is the only field bound without a type check.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.ProductViewHolder target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductImage = null;
    target.mProductName = null;
    target.mProductDescription = null;
    target.mVegOrNonVegView = null;
    target.mQuantityButton = null;
    target.mProductPrice = null;
    target.isPopular = null;
    target.rlMain = null;
    // All nine fields bound in the constructor are cleared here, so a new view field needs a line
    // in both places.
    target.mDivider = null;
  }
}

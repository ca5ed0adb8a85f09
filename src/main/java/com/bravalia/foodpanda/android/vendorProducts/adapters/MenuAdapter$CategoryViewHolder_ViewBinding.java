/*
 * Binds the category name and category description text views of a menu category row. unbind sets
 * both to null again. Both ids must exist in the row layout as AppCompatTextView, or the lookup in
 * the constructor throws.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class MenuAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.CategoryViewHolder target;

  @UiThread
  public MenuAdapter$CategoryViewHolder_ViewBinding(MenuAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", AppCompatTextView.class);
    // The description is required like the name, so a layout without it fails at bind time, even
    // for a category with no description.
    target.categoryDescription = Utils.findRequiredViewAsType(source, R.id.categoryDescription, "field 'categoryDescription'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.CategoryViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategory = null;
    target.categoryDescription = null;
  }
}

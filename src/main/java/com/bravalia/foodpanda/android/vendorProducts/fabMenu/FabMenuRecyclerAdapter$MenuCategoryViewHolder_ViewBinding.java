/*
 * Looks up the category text view in a MenuCategoryViewHolder's row so that onBindViewHolder can
 * write the category name into it; unbind clears the field, and a second unbind throws.
 */
package com.bravalia.foodpanda.android.vendorProducts.fabMenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class FabMenuRecyclerAdapter$MenuCategoryViewHolder_ViewBinding implements Unbinder {
    private FabMenuRecyclerAdapter.MenuCategoryViewHolder target;

    @UiThread
    public FabMenuRecyclerAdapter$MenuCategoryViewHolder_ViewBinding(FabMenuRecyclerAdapter.MenuCategoryViewHolder target,
            View source) {
        this.target = target;

        // Required lookup: a row layout without fab_menu_category_tv fails here instead of leaving
        // a null field that setText would later hit.
        target.fab_menu_category_tv = Utils.findRequiredViewAsType(source, R.id.fab_menu_category_tv, "field 'fab_menu_category_tv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FabMenuRecyclerAdapter.MenuCategoryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fab_menu_category_tv = null;
    }
}

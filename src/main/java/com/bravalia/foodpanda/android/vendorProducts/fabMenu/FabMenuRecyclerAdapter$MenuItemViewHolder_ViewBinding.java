/*
 * Binds a product-row holder by looking up its name and count text views and routing taps on the
 * row's itemView to onItemClick. onItemClick then reads the tags set in onBindViewHolder and
 * returns the choice to the activity. unbind detaches the listener and nulls the fields, and it
 * throws if called twice.
 */
package com.bravalia.foodpanda.android.vendorProducts.fabMenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class FabMenuRecyclerAdapter$MenuItemViewHolder_ViewBinding implements Unbinder {
    private FabMenuRecyclerAdapter.MenuItemViewHolder target;

    private View itemClickView;

    @UiThread
    public FabMenuRecyclerAdapter$MenuItemViewHolder_ViewBinding(final FabMenuRecyclerAdapter.MenuItemViewHolder target, View source) {
        this.target = target;

        View view;
        target.fab_menu_count_tv = Utils.findRequiredViewAsType(source, R.id.fab_menu_count_tv, "field 'fab_menu_count_tv'", AppCompatTextView.class);
        target.fab_menu_item_tv = Utils.findRequiredViewAsType(source, R.id.fab_menu_item_tv, "field 'fab_menu_item_tv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.itemView, "method 'onItemClick'");
        itemClickView = view;
        // Debounced, so a quick second tap on the row does not call onItemClick again before the
        // first tap has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FabMenuRecyclerAdapter.MenuItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fab_menu_count_tv = null;
        target.fab_menu_item_tv = null;

        // Removing the listener drops its reference to the holder, so the released row can no
        // longer call into it.
        itemClickView.setOnClickListener(null);
        itemClickView = null;
    }
}

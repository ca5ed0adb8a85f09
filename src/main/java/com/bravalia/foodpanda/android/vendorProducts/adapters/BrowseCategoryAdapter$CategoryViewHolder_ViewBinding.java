/*
 * Binds a BrowseCategoryAdapter.CategoryViewHolder's name and count text views and its row click
 * to views found under a source view, and releases them again. The constructor looks each view up
 * by id and routes clicks on the R.id.itemView view to the holder's onItemClick. unbind clears the
 * fields and removes the listener, and it can run only once per binding.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class BrowseCategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
    private BrowseCategoryAdapter.CategoryViewHolder target;
    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View clickableView;

    @UiThread
    public BrowseCategoryAdapter$CategoryViewHolder_ViewBinding(final BrowseCategoryAdapter.CategoryViewHolder target, View source) {
        this.target = target;

        View view;
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", AppCompatTextView.class);
        target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.itemView, "method 'onItemClick'");
        clickableView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap fires onItemClick once
        // rather than several times.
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
        BrowseCategoryAdapter.CategoryViewHolder target = this.target;
        // The first unbind nulls target, so a second call fails here instead of touching fields
        // that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mName = null;
        target.mCount = null;

        // The listener is removed so the row view no longer holds this binding or the holder.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}

/*
 * Connects a CuisinesAdapterInSearch.ExploreCuisineViewHolder to its inflated row. It binds the
 * logo and title views and installs a debounced listener on the itemView that calls
 * OnClickCuisine. unbind nulls both fields, removes the listener and may be called only once per
 * binding.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

/**
 * Bindings for {@link CuisinesAdapterInSearch.ExploreCuisineViewHolder}
 */
public class CuisinesAdapterInSearch$ExploreCuisineViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a cleared target marks the binding as already released.
     */
    private CuisinesAdapterInSearch.ExploreCuisineViewHolder target;

    /**
     * Retained only so that unbind can detach the click listener from it.
     */
    private View clickView;

    @UiThread
    public CuisinesAdapterInSearch$ExploreCuisineViewHolder_ViewBinding(
            final CuisinesAdapterInSearch.ExploreCuisineViewHolder target, View source) {
        this.target = target;

        View view;
        target.cuisineLogo = Utils.findRequiredViewAsType(source, R.id.cuisineLogo, "field 'cuisineLogo'", AppCompatImageView.class);
        target.cuisineTitle = Utils.findRequiredViewAsType(source, R.id.cuisineTitle, "field 'cuisineTitle'", AppCompatTextView.class);
        // Throws if the layout lacks an itemView id, so a missing click target is reported while
        // binding.
        view = Utils.findRequiredView(source, R.id.itemView, "method 'OnClickCuisine'");
        clickView = view;
        // The debouncing listener drops taps that arrive too close together, so OnClickCuisine is
        // not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickCuisine(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CuisinesAdapterInSearch.ExploreCuisineViewHolder target = this.target;
        // A second unbind throws instead of silently repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cuisineLogo = null;
        target.cuisineTitle = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}

/*
 * Connects the order-again view holder's fields to the views in its item layout, and sends taps on
 * the root item view to the holder's click handler. The constructor looks up each required view by
 * id and fails if a view is absent or of the wrong type. unbind later clears those same fields and
 * removes the listener. It may run only once for each binding.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ExploreOrderAgainAdapter$ExploreOrderAgainViewHolder_ViewBinding implements Unbinder {
    private ExploreOrderAgainAdapter.ExploreOrderAgainViewHolder target;
    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View clickableView;

    @UiThread
    public ExploreOrderAgainAdapter$ExploreOrderAgainViewHolder_ViewBinding(final ExploreOrderAgainAdapter.ExploreOrderAgainViewHolder target, View source) {
        this.target = target;
        // The description string is only used in the error thrown when the id is missing from
        // source.
        View view = Utils.findRequiredView(source, R.id.itemView, "field 'itemView' and method 'onItemClick'");
        target.itemView = view;
        this.clickableView = view;
        // ButterKnife's debouncing listener ignores repeat clicks until the current one has been
        // handled, so a rapid double tap calls onItemClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
        target.vendorInfoView = Utils.findRequiredView(source, R.id.detailView, "field 'vendorInfoView'");
        target.vendorLogo = Utils.findRequiredViewAsType(source, R.id.vendorLogo, "field 'vendorLogo'", AppCompatImageView.class);
        target.discountStrip = Utils.findRequiredViewAsType(source, R.id.discountStrip, "field 'discountStrip'", AppCompatTextView.class);
        target.adStrip = Utils.findRequiredViewAsType(source, R.id.adStrip, "field 'adStrip'", AppCompatTextView.class);
        target.newVendorStrip = Utils.findRequiredViewAsType(source, R.id.newVendorStrip, "field 'newVendorStrip'", AppCompatTextView.class);
        target.vendorName = Utils.findRequiredViewAsType(source, R.id.vendorName, "field 'vendorName'", AppCompatTextView.class);
        target.vendorRating = Utils.findRequiredViewAsType(source, R.id.vendorRating, "field 'vendorRating'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExploreOrderAgainAdapter.ExploreOrderAgainViewHolder target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemView = null;
        target.vendorInfoView = null;
        target.vendorLogo = null;
        target.discountStrip = null;
        target.adStrip = null;
        target.newVendorStrip = null;
        target.vendorName = null;
        target.vendorRating = null;
        // Removing the listener drops the anonymous class's reference to target, so the view no
        // longer keeps the holder reachable.
        this.clickableView.setOnClickListener(null);
        this.clickableView = null;
    }
}

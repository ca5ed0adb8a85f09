/*
 * Connects a QuickMealAdapter.QuickMealViewHolder to its dish-card views. The constructor assigns
 * the dish image, dish name, vendor name, both prices, the veg marker, the sold-out card and the
 * dish tag. It then routes debounced taps on the quick-meal card to onQuickMealClicked. unbind
 * clears those fields and the card listener, and throws if the binding was already cleared.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class QuickMealAdapter$QuickMealViewHolder_ViewBinding implements Unbinder {
    private QuickMealAdapter.QuickMealViewHolder target;

    private View quickMealCardView;

    @UiThread
    public QuickMealAdapter$QuickMealViewHolder_ViewBinding(final QuickMealAdapter.QuickMealViewHolder target, View source) {
        this.target = target;

        target.mQuickMealLogo = Utils.findRequiredViewAsType(source, R.id.dishLogo, "field 'mQuickMealLogo'", AppCompatImageView.class);
        target.mQuickMealDishName = Utils.findRequiredViewAsType(source, R.id.dishName, "field 'mQuickMealDishName'", AppCompatTextView.class);
        target.mQuickMealVendorName = Utils.findRequiredViewAsType(source, R.id.vendorName, "field 'mQuickMealVendorName'", AppCompatTextView.class);
        target.mPriceBeforeDiscount = Utils.findRequiredViewAsType(source, R.id.priceBeforeDiscount, "field 'mPriceBeforeDiscount'", AppCompatTextView.class);
        target.mPriceAfterDiscount = Utils.findRequiredViewAsType(source, R.id.priceAfterDiscount, "field 'mPriceAfterDiscount'", AppCompatTextView.class);
        target.mVegOrNonVeg = Utils.findRequiredViewAsType(source, R.id.vegOrNonVeg, "field 'mVegOrNonVeg'", AppCompatImageView.class);
        // The sold-out badge is bound as a CardView, so the layout view with this id must be one,
        // or the lookup throws.
        target.mSoldOutImg = Utils.findRequiredViewAsType(source, R.id.soldOut, "field 'mSoldOutImg'", CardView.class);
        target.mDishTag = Utils.findRequiredViewAsType(source, R.id.dishTag, "field 'mDishTag'", AppCompatTextView.class);
        // Only the card's view is kept in a field, so that unbind can later remove its listener.
        quickMealCardView = Utils.findRequiredView(source, R.id.quickMealCard, "method 'onQuickMealClicked'");
        quickMealCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQuickMealClicked(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        QuickMealAdapter.QuickMealViewHolder _target = target;
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind call fails fast at the check
        // above.
        target = null;

        _target.mQuickMealLogo = null;
        _target.mQuickMealDishName = null;
        _target.mQuickMealVendorName = null;
        _target.mPriceBeforeDiscount = null;
        _target.mPriceAfterDiscount = null;
        _target.mVegOrNonVeg = null;
        _target.mSoldOutImg = null;
        _target.mDishTag = null;

        // Clearing the listener drops the anonymous listener's hold on the holder it captured as
        // target.
        quickMealCardView.setOnClickListener(null);
        quickMealCardView = null;

    }
}

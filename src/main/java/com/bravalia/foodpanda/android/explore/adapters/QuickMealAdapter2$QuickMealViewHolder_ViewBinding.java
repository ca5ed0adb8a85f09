/*
 * Binds a QuickMealViewHolder to the child views of one inflated quick-meal card. The constructor
 * finds each view by id, casts it to its widget type and stores it in a holder field. It then puts
 * a debounced click listener on the card that forwards to the holder's onQuickMealClicked. unbind
 * undoes this by nulling the same fields and removing the listener, and it may run only once per
 * binding.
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

public class QuickMealAdapter2$QuickMealViewHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and that null is how a second unbind call is detected.
     */
    private QuickMealAdapter2.QuickMealViewHolder target;

    /**
     * Kept only so unbind can remove the click listener, because the holder has no field for the
     * card view.
     */
    private View quickMealCardView;

    @UiThread
    public QuickMealAdapter2$QuickMealViewHolder_ViewBinding(final QuickMealAdapter2.QuickMealViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted string names the field in that error.
        target.mQuickMealLogo = Utils.findRequiredViewAsType(source, R.id.dishLogo, "field 'mQuickMealLogo'", AppCompatImageView.class);
        target.mQuickMealDishName = Utils.findRequiredViewAsType(source, R.id.dishName, "field 'mQuickMealDishName'", AppCompatTextView.class);
        target.mQuickMealVendorName = Utils.findRequiredViewAsType(source, R.id.vendorName, "field 'mQuickMealVendorName'", AppCompatTextView.class);
        target.timeEstimate = Utils.findRequiredViewAsType(source, R.id.timeEstimate, "field 'timeEstimate'", AppCompatTextView.class);
        target.mPriceBeforeDiscount = Utils.findRequiredViewAsType(source, R.id.priceBeforeDiscount, "field 'mPriceBeforeDiscount'", AppCompatTextView.class);
        target.mPriceAfterDiscount = Utils.findRequiredViewAsType(source, R.id.priceAfterDiscount, "field 'mPriceAfterDiscount'", AppCompatTextView.class);
        target.percentageDiscount = Utils.findRequiredViewAsType(source, R.id.percentageDiscount, "field 'percentageDiscount'", AppCompatTextView.class);
        target.mVegOrNonVeg = Utils.findRequiredViewAsType(source, R.id.vegOrNonVeg, "field 'mVegOrNonVeg'", AppCompatImageView.class);
        target.mSoldOutImg = Utils.findRequiredViewAsType(source, R.id.soldOut, "field 'mSoldOutImg'", CardView.class);
        target.mDishTag = Utils.findRequiredViewAsType(source, R.id.dishTag, "field 'mDishTag'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.quickMealCard, "method 'onQuickMealClicked'");
        quickMealCardView = view;
        // The debouncing listener drops rapid repeat taps, so one double tap does not open the
        // detail screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQuickMealClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickMealAdapter2.QuickMealViewHolder target = this.target;
        // The target is copied to a local before this.target is cleared, so its fields can still
        // be nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQuickMealLogo = null;
        target.mQuickMealDishName = null;
        target.mQuickMealVendorName = null;
        target.timeEstimate = null;
        target.mPriceBeforeDiscount = null;
        target.mPriceAfterDiscount = null;
        target.percentageDiscount = null;
        target.mVegOrNonVeg = null;
        target.mSoldOutImg = null;
        target.mDishTag = null;

        // Removing the listener also drops the anonymous listener's reference to the holder.
        quickMealCardView.setOnClickListener(null);
        quickMealCardView = null;
    }
}

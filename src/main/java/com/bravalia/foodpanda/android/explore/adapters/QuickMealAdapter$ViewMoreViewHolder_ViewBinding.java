/*
 * Connects a QuickMealAdapter.ViewMoreViewHolder to its layout. It binds the dish image and the
 * view-all text, and sends debounced taps on the viewAllQuickMeal view to onViewAllClick. unbind
 * clears both fields and the listener, and throws on a second call.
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

public class QuickMealAdapter$ViewMoreViewHolder_ViewBinding implements Unbinder {
    private QuickMealAdapter.ViewMoreViewHolder target;

    private View viewAllQuickMealView;

    @UiThread
    public QuickMealAdapter$ViewMoreViewHolder_ViewBinding(final QuickMealAdapter.ViewMoreViewHolder target, View source) {
        this.target = target;

        // The id dishLogo and the field name match the dish-card holder, but this binding looks
        // the view up in the view-more layout passed as source.
        target.mQuickMealLogo = Utils.findRequiredViewAsType(source, R.id.dishLogo, "field 'mQuickMealLogo'", AppCompatImageView.class);
        target.viewAll = Utils.findRequiredViewAsType(source, R.id.viewAll, "field 'viewAll'", AppCompatTextView.class);
        // findRequiredView throws if the layout has no viewAllQuickMeal id, so this click target
        // must exist.
        viewAllQuickMealView = Utils.findRequiredView(source, R.id.viewAllQuickMeal, "method 'onViewAllClick'");
        viewAllQuickMealView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewAllClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        QuickMealAdapter.ViewMoreViewHolder _target = target;
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.mQuickMealLogo = null;
        _target.viewAll = null;

        viewAllQuickMealView.setOnClickListener(null);
        viewAllQuickMealView = null;

    }
}

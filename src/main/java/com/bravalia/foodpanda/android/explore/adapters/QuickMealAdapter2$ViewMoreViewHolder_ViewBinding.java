/*
 * Binds a ViewMoreViewHolder to its card. The constructor fills the logo and label fields by id
 * and routes debounced clicks on the view-all area to onViewAllClick. unbind clears those fields
 * and the listener, and a second call throws.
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

public class QuickMealAdapter2$ViewMoreViewHolder_ViewBinding implements Unbinder {
    private QuickMealAdapter2.ViewMoreViewHolder target;

    private View viewAllQuickMealView;

    @UiThread
    public QuickMealAdapter2$ViewMoreViewHolder_ViewBinding(final QuickMealAdapter2.ViewMoreViewHolder target, View source) {
        this.target = target;

        View view;
        target.mQuickMealLogo = Utils.findRequiredViewAsType(source, R.id.dishLogo, "field 'mQuickMealLogo'", AppCompatImageView.class);
        target.viewAll = Utils.findRequiredViewAsType(source, R.id.viewAll, "field 'viewAll'", AppCompatTextView.class);
        // The string only names the handler method in the error raised when this id is missing.
        view = Utils.findRequiredView(source, R.id.viewAllQuickMeal, "method 'onViewAllClick'");
        viewAllQuickMealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewAllClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickMealAdapter2.ViewMoreViewHolder target = this.target;
        // A null target means unbind already ran, so clearing twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQuickMealLogo = null;
        target.viewAll = null;

        // Detaching the listener releases the anonymous class's hold on the holder.
        viewAllQuickMealView.setOnClickListener(null);
        viewAllQuickMealView = null;
    }
}

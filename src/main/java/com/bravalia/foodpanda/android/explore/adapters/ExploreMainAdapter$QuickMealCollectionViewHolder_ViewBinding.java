/*
 * Binds the quick-meal collection view holder to its background image, gradient view, two feature
 * texts, a nested RecyclerView for the meals and a ConstraintLayout guideline. unbind clears the
 * same six fields and then forgets the holder, and a second call throws.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ExploreMainAdapter$QuickMealCollectionViewHolder_ViewBinding implements Unbinder {
    private ExploreMainAdapter.QuickMealCollectionViewHolder target;

    @UiThread
    public ExploreMainAdapter$QuickMealCollectionViewHolder_ViewBinding(ExploreMainAdapter.QuickMealCollectionViewHolder target, View source) {
        this.target = target;

        target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.backgroundImage, "field 'mBackgroundImage'", AppCompatImageView.class);
        // Only this lookup skips the type cast, so the gradient may be any View subclass in the
        // layout.
        target.viewBgGradient = Utils.findRequiredView(source, R.id.viewBgGradient, "field 'viewBgGradient'");
        target.featureText1 = Utils.findRequiredViewAsType(source, R.id.featureText1, "field 'featureText1'", AppCompatTextView.class);
        target.featureText2 = Utils.findRequiredViewAsType(source, R.id.featureText2, "field 'featureText2'", AppCompatTextView.class);
        target.quickMealRecyclerView = Utils.findRequiredViewAsType(source, R.id.quickMealRecyclerView, "field 'quickMealRecyclerView'", RecyclerView.class);
        // The guideline comes from the id guideline and is typed as Guideline, so the layout's
        // view with that id must be a Guideline or binding throws.
        target.labelGuideline = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'labelGuideline'", Guideline.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExploreMainAdapter.QuickMealCollectionViewHolder target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackgroundImage = null;
        target.viewBgGradient = null;
        target.featureText1 = null;
        target.featureText2 = null;
        target.quickMealRecyclerView = null;
        target.labelGuideline = null;
    }
}

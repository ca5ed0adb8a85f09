/*
 * Binds the meals-not-available banner view holder to eight views of its row: two background
 * images, a gradient view, two feature texts, a top card, a title and a description. The views are
 * looked up once in the constructor and cleared together in unbind, which may run only once.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ExploreMainAdapter$MealsNotAvailableBannerViewHolder_ViewBinding implements Unbinder {
    private ExploreMainAdapter.MealsNotAvailableBannerViewHolder target;

    @UiThread
    public ExploreMainAdapter$MealsNotAvailableBannerViewHolder_ViewBinding(ExploreMainAdapter.MealsNotAvailableBannerViewHolder target, View source) {
        this.target = target;

        target.mUnavailableBannerBackground = Utils.findRequiredViewAsType(source, R.id.unavailableBannerBackground, "field 'mUnavailableBannerBackground'", AppCompatImageView.class);
        target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.backgroundImage, "field 'mBackgroundImage'", AppCompatImageView.class);
        // Kept as a plain View, so no type check is made on the gradient. Every other lookup here
        // also checks the widget class.
        target.viewBgGradient = Utils.findRequiredView(source, R.id.viewBgGradient, "field 'viewBgGradient'");
        target.mFeatureText1 = Utils.findRequiredViewAsType(source, R.id.featureText1, "field 'mFeatureText1'", AppCompatTextView.class);
        target.mFeatureText2 = Utils.findRequiredViewAsType(source, R.id.featureText2, "field 'mFeatureText2'", AppCompatTextView.class);
        target.mTopCard = Utils.findRequiredViewAsType(source, R.id.topCard, "field 'mTopCard'", CardView.class);
        // Field names carry an m prefix that the ids lack, so the id argument, not the field name,
        // must match the layout.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescription'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExploreMainAdapter.MealsNotAvailableBannerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here. Keep both lists in step when adding
        // a view.
        target.mUnavailableBannerBackground = null;
        target.mBackgroundImage = null;
        target.viewBgGradient = null;
        target.mFeatureText1 = null;
        target.mFeatureText2 = null;
        target.mTopCard = null;
        target.mTitle = null;
        target.mDescription = null;
    }
}

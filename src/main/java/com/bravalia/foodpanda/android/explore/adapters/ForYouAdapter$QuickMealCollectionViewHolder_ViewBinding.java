/*
 * Connects a ForYouAdapter.QuickMealCollectionViewHolder to its layout. It looks up six required
 * views in source: the background image, the gradient view, two feature texts, the inner
 * RecyclerView and a guideline. It assigns each one to the matching holder field. No click
 * handlers are wired here, so unbind only clears the same six fields, and it refuses a second
 * call.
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

public class ForYouAdapter$QuickMealCollectionViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.QuickMealCollectionViewHolder target;

    @UiThread
    public ForYouAdapter$QuickMealCollectionViewHolder_ViewBinding(ForYouAdapter.QuickMealCollectionViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if source lacks the id or the view is not of the given class, so the
        // layout must supply all six views with these types.
        target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.backgroundImage, "field 'mBackgroundImage'", AppCompatImageView.class);
        target.viewBgGradient = Utils.findRequiredView(source, R.id.viewBgGradient, "field 'viewBgGradient'");
        target.featureText1 = Utils.findRequiredViewAsType(source, R.id.featureText1, "field 'featureText1'", AppCompatTextView.class);
        target.featureText2 = Utils.findRequiredViewAsType(source, R.id.featureText2, "field 'featureText2'", AppCompatTextView.class);
        target.quickMealRecyclerView = Utils.findRequiredViewAsType(source, R.id.quickMealRecyclerView, "field 'quickMealRecyclerView'", RecyclerView.class);
        // The holder field labelGuideline is filled from the layout id guideline, not from an id
        // of the same name.
        target.labelGuideline = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'labelGuideline'", Guideline.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForYouAdapter.QuickMealCollectionViewHolder _target = target;
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.mBackgroundImage = null;
        _target.viewBgGradient = null;
        _target.featureText1 = null;
        _target.featureText2 = null;
        _target.quickMealRecyclerView = null;
        _target.labelGuideline = null;
    }
}

/*
 * Binds the banner RecyclerView of a ForYouAdapter.NewBannerViewHolder by id, and releases it on
 * unbind.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$NewBannerViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.NewBannerViewHolder target;

    @UiThread
    public ForYouAdapter$NewBannerViewHolder_ViewBinding(ForYouAdapter.NewBannerViewHolder target, View view) {
        this.target = target;
        // Only the reference is stored; the layout manager and adapter of this list are set
        // elsewhere.
        target.bannerRecycler = Utils.findRequiredViewAsType(view, R.id.bannerRecycler, "field 'bannerRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForYouAdapter.NewBannerViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.bannerRecycler = null;
    }
}

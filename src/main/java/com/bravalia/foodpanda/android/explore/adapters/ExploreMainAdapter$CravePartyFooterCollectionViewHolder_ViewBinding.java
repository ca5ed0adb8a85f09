/*
 * Binds the single divider image of a crave-party footer view holder from its row layout and
 * clears it again on unbind. It keeps the same bind-once, unbind-once rule as the other holder
 * bindings.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ExploreMainAdapter$CravePartyFooterCollectionViewHolder_ViewBinding implements Unbinder {
    private ExploreMainAdapter.CravePartyFooterCollectionViewHolder target;

    @UiThread
    public ExploreMainAdapter$CravePartyFooterCollectionViewHolder_ViewBinding(ExploreMainAdapter.CravePartyFooterCollectionViewHolder target, View source) {
        this.target = target;

        target.imgdivider = Utils.findRequiredViewAsType(source, R.id.imgDivider, "field 'imgdivider'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExploreMainAdapter.CravePartyFooterCollectionViewHolder target = this.target;
        // A null target means unbind already ran. The reference is cleared before the field, so a
        // second call fails here instead of touching the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgdivider = null;
    }
}

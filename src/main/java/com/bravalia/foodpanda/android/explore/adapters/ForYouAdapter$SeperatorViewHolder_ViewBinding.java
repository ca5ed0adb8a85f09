/*
 * Binds the single divider image of a ForYouAdapter.SeperatorViewHolder, which must exist in
 * source as an AppCompatImageView, and clears it again in unbind, which throws if called a second
 * time.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$SeperatorViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.SeperatorViewHolder target;

    @UiThread
    public ForYouAdapter$SeperatorViewHolder_ViewBinding(ForYouAdapter.SeperatorViewHolder target, View source) {
        this.target = target;

        // The layout id is imgDivider, while the holder field is imgdivider.
        target.imgdivider = Utils.findRequiredViewAsType(source, R.id.imgDivider, "field 'imgdivider'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForYouAdapter.SeperatorViewHolder _target = target;
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.imgdivider = null;
    }
}

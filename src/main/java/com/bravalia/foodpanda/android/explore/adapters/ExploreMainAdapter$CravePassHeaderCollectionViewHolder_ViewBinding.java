/*
 * Binds the crave-pass header view holder's call-to-action text and unlocked label, and routes
 * taps on the call-to-action to the holder's onCpStripClicked. The same view is stored in a holder
 * field and also kept here as clickableView, so unbind can detach its listener.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ExploreMainAdapter$CravePassHeaderCollectionViewHolder_ViewBinding implements Unbinder {
    private ExploreMainAdapter.CravePassHeaderCollectionViewHolder target;

    private View clickableView;

    @UiThread
    public ExploreMainAdapter$CravePassHeaderCollectionViewHolder_ViewBinding(final ExploreMainAdapter.CravePassHeaderCollectionViewHolder target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, so a missing txtEnablePass id
        // fails with a message naming both.
        view = Utils.findRequiredView(source, R.id.txtEnablePass, "field 'txtCPassCta' and method 'onCpStripClicked'");
        target.txtCPassCta = Utils.castView(view, R.id.txtEnablePass, "field 'txtCPassCta'", AppCompatTextView.class);
        clickableView = view;
        // The debouncing listener ignores further taps until its posted re-enable has run on the
        // main thread, so a quick double tap calls onCpStripClicked once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCpStripClicked(clickedView);
            }
        });
        target.txtUnlocked = Utils.findRequiredViewAsType(source, R.id.txtUnlocked, "field 'txtUnlocked'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExploreMainAdapter.CravePassHeaderCollectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCPassCta = null;
        target.txtUnlocked = null;

        // Removing the listener stops the anonymous class, which holds the holder, from calling
        // into it after unbind.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}

/*
 * Binds a ForYouAdapter.CravePassHeaderCollectionViewHolder. It stores the call-to-action text and
 * the unlocked text on the holder, and routes clicks on the call-to-action to the holder's
 * onCpStripClicked. unbind clears both fields and detaches the listener.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$CravePassHeaderCollectionViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.CravePassHeaderCollectionViewHolder target;
    private View clickedView;

    @UiThread
    public ForYouAdapter$CravePassHeaderCollectionViewHolder_ViewBinding(final ForYouAdapter.CravePassHeaderCollectionViewHolder target, View view) {
        this.target = target;
        // One lookup serves both as the field and as the click source; R.id.txtEnablePass is
        // stored as txtCPassCta.
        View view2 = Utils.findRequiredView(view, R.id.txtEnablePass, "field 'txtCPassCta' and method 'onCpStripClicked'");
        // castView throws if the found view is not an AppCompatTextView, so a layout change of
        // that view's type fails here when the binding is built.
        target.txtCPassCta = Utils.castView(view2, R.id.txtEnablePass, "field 'txtCPassCta'", AppCompatTextView.class);
        this.clickedView = view2;
        view2.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCpStripClicked(view);
            }
        });
        target.txtUnlocked = Utils.findRequiredViewAsType(view, R.id.txtUnlocked, "field 'txtUnlocked'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForYouAdapter.CravePassHeaderCollectionViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.txtCPassCta = null;
        target.txtUnlocked = null;
        // The listener is removed through clickedView, not through target.txtCPassCta, because
        // that field was nulled just above.
        this.clickedView.setOnClickListener(null);
        this.clickedView = null;
    }
}

/*
 * Binds the single header text view of a ForYouAdapter.ClosedVendorsHeaderViewHolder by id, and
 * unbind clears it, throwing on a second call.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$ClosedVendorsHeaderViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.ClosedVendorsHeaderViewHolder target;

    @UiThread
    public ForYouAdapter$ClosedVendorsHeaderViewHolder_ViewBinding(ForYouAdapter.ClosedVendorsHeaderViewHolder target, View view) {
        this.target = target;
        // The lookup throws if R.id.closedRestaurantsHeader is absent or is not an
        // AppCompatTextView.
        target.closedRestaurantsHeader = Utils.findRequiredViewAsType(view, R.id.closedRestaurantsHeader, "field 'closedRestaurantsHeader'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForYouAdapter.ClosedVendorsHeaderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.closedRestaurantsHeader = null;
    }
}

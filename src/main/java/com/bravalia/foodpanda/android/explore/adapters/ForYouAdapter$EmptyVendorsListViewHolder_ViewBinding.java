/*
 * Binds the one empty-list view of a ForYouAdapter.EmptyVendorsListViewHolder by id, and clears it
 * on unbind.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$EmptyVendorsListViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.EmptyVendorsListViewHolder target;

    @UiThread
    public ForYouAdapter$EmptyVendorsListViewHolder_ViewBinding(ForYouAdapter.EmptyVendorsListViewHolder target, View view) {
        this.target = target;
        // The view is kept as a plain View with no cast, and its id R.id.emptyVendorListView
        // differs from the field name by one letter.
        target.emptyVendorsListView = Utils.findRequiredView(view, R.id.emptyVendorListView, "field 'emptyVendorsListView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ForYouAdapter.EmptyVendorsListViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.emptyVendorsListView = null;
    }
}

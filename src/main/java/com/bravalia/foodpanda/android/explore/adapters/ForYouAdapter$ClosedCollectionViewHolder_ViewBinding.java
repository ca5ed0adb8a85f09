/*
 * Binds a ForYouAdapter.ClosedCollectionViewHolder to its title, its nested RecyclerView and a
 * filters layout by looking each one up by id under the row's root view. unbind nulls those three
 * fields and throws if it is called a second time.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$ClosedCollectionViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.ClosedCollectionViewHolder target;

    @UiThread
    public ForYouAdapter$ClosedCollectionViewHolder_ViewBinding(ForYouAdapter.ClosedCollectionViewHolder target, View view) {
        this.target = target;
        target.collectionTitle = Utils.findRequiredViewAsType(view, R.id.collectionTitle, "field 'collectionTitle'", TextView.class);
        // This is only a lookup; setting the layout manager and adapter of the nested list is left
        // to the holder's own code.
        target.closedCollectionRecycler = Utils.findRequiredViewAsType(view, R.id.closedCollectionRecycler, "field 'closedCollectionRecycler'", RecyclerView.class);
        target.filtersLayout = Utils.findRequiredViewAsType(view, R.id.filtersLayout, "field 'filtersLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForYouAdapter.ClosedCollectionViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.collectionTitle = null;
        target.closedCollectionRecycler = null;
        target.filtersLayout = null;
    }
}

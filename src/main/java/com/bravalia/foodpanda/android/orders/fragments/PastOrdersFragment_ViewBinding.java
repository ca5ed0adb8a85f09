/*
 * Fills the recycler view and swipe-refresh fields of PastOrdersFragment from its layout, and
 * nulls them again in unbind.
 */
package com.bravalia.foodpanda.android.orders.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class PastOrdersFragment_ViewBinding implements Unbinder {
    private PastOrdersFragment target;

    public PastOrdersFragment_ViewBinding(PastOrdersFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field in its message, if the id is missing or
        // the view is not of the requested class.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PastOrdersFragment target = this.target;
        // The local copy lets the fields be nulled after this.target is cleared; a second unbind
        // throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}

/*
 * Binds a generic collection header view holder to its category title, the RecyclerView that holds
 * its content and a view-all view. unbind clears all three fields and forgets the holder.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ExploreMainAdapter$GenericCollectionHeaderViewHolder_ViewBinding implements Unbinder {
    private ExploreMainAdapter.GenericCollectionHeaderViewHolder target;

    @UiThread
    public ExploreMainAdapter$GenericCollectionHeaderViewHolder_ViewBinding(ExploreMainAdapter.GenericCollectionHeaderViewHolder target, View source) {
        this.target = target;

        target.categoryName = Utils.findRequiredViewAsType(source, R.id.categoryNameView, "field 'categoryName'", AppCompatTextView.class);
        // The holder field name and the layout id differ (contentRecyclerView), so the id is the
        // one to keep in step with the layout.
        target.vendorReyclerView = Utils.findRequiredViewAsType(source, R.id.contentRecyclerView, "field 'vendorReyclerView'", RecyclerView.class);
        // This view is looked up as a plain View with no cast, so the layout may use any widget
        // type for this id.
        target.viewAllView = Utils.findRequiredView(source, R.id.viewAllView, "field 'viewAllView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ExploreMainAdapter.GenericCollectionHeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryName = null;
        target.vendorReyclerView = null;
        target.viewAllView = null;
    }
}

/*
 * Binds a ForYouAdapter.ChainedVendorViewHolder. The parent binding fills the base vendor fields
 * first, then this class adds the chain count view and sends clicks on the vendorItem view to the
 * holder's onVendorClicked. unbind clears this class's own field and listener before handing over
 * to the parent's unbind.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$ChainedVendorViewHolder_ViewBinding extends ForYouAdapter$BaseVendorViewHolder_ViewBinding {
    private ForYouAdapter.ChainedVendorViewHolder target;
    /**
     * Kept only so unbind can detach the click listener, because the vendorItem view is not stored
     * on the holder.
     */
    private View clickedView;

    @UiThread
    public ForYouAdapter$ChainedVendorViewHolder_ViewBinding(final ForYouAdapter.ChainedVendorViewHolder target, View view) {
        super(target, view);
        this.target = target;
        target.chainCount = Utils.findRequiredViewAsType(view, R.id.chainCount, "field 'chainCount'", AppCompatTextView.class);
        View view2 = Utils.findRequiredView(view, R.id.vendorItem, "method 'onVendorClicked'");
        this.clickedView = view2;
        // The debouncing listener ignores further taps until its posted re-enable runs on the main
        // thread, so a quick double tap calls onVendorClicked once.
        view2.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onVendorClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        ForYouAdapter.ChainedVendorViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.chainCount = null;
        this.clickedView.setOnClickListener(null);
        this.clickedView = null;
        // The parent's unbind keeps its own reference to the holder, so it still clears the base
        // fields even though this class's target is already null.
        super.unbind();
    }
}

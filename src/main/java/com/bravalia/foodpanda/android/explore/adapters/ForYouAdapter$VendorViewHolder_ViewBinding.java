/*
 * Extends the base vendor binding for ForYouAdapter.VendorViewHolder: the parent binds the shared
 * vendor fields, and this class adds a debounced click on the vendor item that calls
 * onVendorClicked.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$VendorViewHolder_ViewBinding extends ForYouAdapter$BaseVendorViewHolder_ViewBinding {
    private ForYouAdapter.VendorViewHolder target;

    private View vendorItemView;

    @UiThread
    public ForYouAdapter$VendorViewHolder_ViewBinding(final ForYouAdapter.VendorViewHolder target, View source) {
        // The parent constructor runs first, so the inherited fields are bound before the click is
        // wired.
        super(target, source);

        this.target = target;

        vendorItemView = Utils.findRequiredView(source, R.id.vendorItem, "method 'onVendorClicked'");
        vendorItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVendorClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        vendorItemView.setOnClickListener(null);
        vendorItemView = null;

        // Called last, so the parent clears its own fields only after this layer's listener is
        // gone.
        super.unbind();
    }
}

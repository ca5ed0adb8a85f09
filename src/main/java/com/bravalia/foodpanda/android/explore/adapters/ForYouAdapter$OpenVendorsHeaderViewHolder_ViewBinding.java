/*
 * Connects a ForYouAdapter.OpenVendorsHeaderViewHolder to the views of its layout. The constructor
 * fills the holder's header text and filter-used fields from source, and sends debounced taps on
 * the filter button to onClickFilter. unbind undoes both steps and may run only once for each
 * binding.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$OpenVendorsHeaderViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.OpenVendorsHeaderViewHolder target;

    private View filterButtonView;

    @UiThread
    public ForYouAdapter$OpenVendorsHeaderViewHolder_ViewBinding(final ForYouAdapter.OpenVendorsHeaderViewHolder target, View source) {
        this.target = target;

        target.openVendorsHeader = Utils.findRequiredViewAsType(source, R.id.openVendorsHeader, "field 'openVendorsHeader'", AppCompatTextView.class);
        target.filterUsed = Utils.findRequiredView(source, R.id.filterUsed, "field 'filterUsed'");
        // The button is kept in a field only so unbind can detach its listener; findRequiredView
        // throws if the layout has no such id.
        filterButtonView = Utils.findRequiredView(source, R.id.filterButton, "method 'onClickFilter'");
        filterButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFilter(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForYouAdapter.OpenVendorsHeaderViewHolder _target = target;
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind call throw above, instead of clearing
        // everything twice.
        target = null;

        _target.openVendorsHeader = null;
        _target.filterUsed = null;

        filterButtonView.setOnClickListener(null);
        filterButtonView = null;
    }
}

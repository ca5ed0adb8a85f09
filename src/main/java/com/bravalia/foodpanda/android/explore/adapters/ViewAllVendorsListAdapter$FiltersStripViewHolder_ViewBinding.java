/*
 * Binds a filter strip row to a FiltersStripViewHolder: the strip view, a clear-filters text
 * button and a label for the applied filters. The strip and the button each get a debounced click
 * listener that forwards to the holder's onFiltersStripClick or onClearFiltersClick. Both
 * clickable views are also kept here, so unbind can detach their listeners after nulling the
 * holder's fields.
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

public class ViewAllVendorsListAdapter$FiltersStripViewHolder_ViewBinding implements Unbinder {
    private ViewAllVendorsListAdapter.FiltersStripViewHolder target;

    private View viewFiltersStrip;
    private View viewClearFiltersButton;

    @UiThread
    public ViewAllVendorsListAdapter$FiltersStripViewHolder_ViewBinding(final ViewAllVendorsListAdapter.FiltersStripViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.filtersStrip, "field 'filtersStrip' and method 'onFiltersStripClick'");
        target.filtersStrip = view;
        viewFiltersStrip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFiltersStripClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clearFiltersButton, "field 'clearFiltersButton' and method 'onClearFiltersClick'");
        // The button is found as a plain view for the click listener and separately cast to
        // AppCompatTextView for the field, failing if the layout uses another type.
        target.clearFiltersButton = Utils.castView(view, R.id.clearFiltersButton, "field 'clearFiltersButton'", AppCompatTextView.class);
        viewClearFiltersButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearFiltersClick(v);
            }
        });
        target.filtersApplied = Utils.findRequiredViewAsType(source, R.id.filtersApplied, "field 'filtersApplied'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewAllVendorsListAdapter.FiltersStripViewHolder target = this.target;
        // A second unbind is rejected because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filtersStrip = null;
        target.clearFiltersButton = null;
        target.filtersApplied = null;

        // Both listeners are removed through the stored views because the holder's own references
        // were nulled just above.
        viewFiltersStrip.setOnClickListener(null);
        viewFiltersStrip = null;
        viewClearFiltersButton.setOnClickListener(null);
        viewClearFiltersButton = null;
    }
}

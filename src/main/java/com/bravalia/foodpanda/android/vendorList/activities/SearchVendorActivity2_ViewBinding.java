/*
 * Connects SearchVendorActivity2's view fields and its two click handlers to the views under a
 * root, then disconnects them. The constructor finds each required id, assigns eight fields, and
 * gives the back and clear buttons debounced listeners that call onBackPressed(View) and
 * onClearClicked(View). It keeps those two button views so unbind can detach their listeners, and
 * unbind nulls every field and may run only once.
 */
package com.bravalia.foodpanda.android.vendorList.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class SearchVendorActivity2_ViewBinding implements Unbinder {
    /**
     * Kept until unbind so the fields can be cleared; its being null marks the binding as
     * released.
     */
    private SearchVendorActivity2 target;

    private View backButtonView;
    private View clearButtonView;

    @UiThread
    public SearchVendorActivity2_ViewBinding(final SearchVendorActivity2 target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type fails here, and the field name in the message
        // identifies which binding is affected.
        target.resultView = Utils.findRequiredViewAsType(source, R.id.resultView, "field 'resultView'", RecyclerView.class);
        target.recentSearchesAndCuisinesLayout = Utils.findRequiredViewAsType(source, R.id.recentSearchesAndCuisinesLayout, "field 'recentSearchesAndCuisinesLayout'", ConstraintLayout.class);
        target.recentSearchesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recentSearchesRecyclerView, "field 'recentSearchesRecyclerView'", RecyclerView.class);
        target.cuisinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.cuisinesRecyclerView, "field 'cuisinesRecyclerView'", RecyclerView.class);
        target.cuisinesAdapterTitle = Utils.findRequiredViewAsType(source, R.id.cuisinesAdapterTitle, "field 'cuisinesAdapterTitle'", TextView.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchRestaurant, "field 'searchEditText'", AppCompatEditText.class);
        target.queryProgress = Utils.findRequiredViewAsType(source, R.id.queryProgress, "field 'queryProgress'", ProgressBar.class);
        // Left as a plain View because the field is declared as View.
        target.noResultsLayout = Utils.findRequiredView(source, R.id.noResultsLayout, "field 'noResultsLayout'");
        view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackPressed'");
        backButtonView = view;
        // The debouncing listener drops a click that arrives while the previous one is still being
        // dispatched, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackPressed(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.clearButton, "method 'onClearClicked'");
        clearButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClearClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchVendorActivity2 target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultView = null;
        target.recentSearchesAndCuisinesLayout = null;
        target.recentSearchesRecyclerView = null;
        target.cuisinesRecyclerView = null;
        target.cuisinesAdapterTitle = null;
        target.searchEditText = null;
        target.queryProgress = null;
        target.noResultsLayout = null;

        // Listeners are removed so the button views stop holding references to the activity after
        // release.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
    }
}

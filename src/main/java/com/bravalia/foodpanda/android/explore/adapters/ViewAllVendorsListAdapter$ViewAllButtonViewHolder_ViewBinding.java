/*
 * Binds the view-all button layout to a ViewAllButtonViewHolder: a card that forwards debounced
 * taps to onViewAllButtonClick, and a text view for its label. unbind nulls both holder fields and
 * removes the card's listener, and it may run only once.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ViewAllVendorsListAdapter$ViewAllButtonViewHolder_ViewBinding implements Unbinder {
    private ViewAllVendorsListAdapter.ViewAllButtonViewHolder target;

    private View viewViewAllFloatingButton;

    @UiThread
    public ViewAllVendorsListAdapter$ViewAllButtonViewHolder_ViewBinding(final ViewAllVendorsListAdapter.ViewAllButtonViewHolder target, View source) {
        this.target = target;

        View view;
        // The holder field viewAllFloatingButton is filled from the view with id
        // viewAllVendorsFloatingButton; the description string carries the field name for the
        // missing-view error.
        view = Utils.findRequiredView(source, R.id.viewAllVendorsFloatingButton, "field 'viewAllFloatingButton' and method 'onViewAllButtonClick'");
        target.viewAllFloatingButton = Utils.castView(view, R.id.viewAllVendorsFloatingButton, "field 'viewAllFloatingButton'", CardView.class);
        viewViewAllFloatingButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewAllButtonClick(v);
            }
        });
        // The label text view is looked up under the appCompatTextView id.
        target.viewAllButtonView = Utils.findRequiredViewAsType(source, R.id.appCompatTextView, "field 'viewAllButtonView'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewAllVendorsListAdapter.ViewAllButtonViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewAllFloatingButton = null;
        target.viewAllButtonView = null;

        // The stored card reference is used here because the holder's field has just been cleared.
        viewViewAllFloatingButton.setOnClickListener(null);
        viewViewAllFloatingButton = null;
    }
}

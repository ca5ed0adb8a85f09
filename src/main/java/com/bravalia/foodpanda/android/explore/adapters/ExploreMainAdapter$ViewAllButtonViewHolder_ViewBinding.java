/*
 * Binds the view-all button view holder: a floating CardView that forwards debounced taps to
 * onViewAllButtonClick, and the text view inside it. The card is also kept as clickableView, so
 * unbind can detach the listener after clearing the holder's fields.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ExploreMainAdapter$ViewAllButtonViewHolder_ViewBinding implements Unbinder {
    private ExploreMainAdapter.ViewAllButtonViewHolder target;

    private View clickableView;

    @UiThread
    public ExploreMainAdapter$ViewAllButtonViewHolder_ViewBinding(final ExploreMainAdapter.ViewAllButtonViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.viewAllVendorsFloatingButton, "field 'viewAllFloatingButton' and method 'onViewAllButtonClick'");
        // castView checks that the view already found is a CardView. A different widget under this
        // id fails binding with the quoted field name.
        target.viewAllFloatingButton = Utils.castView(view, R.id.viewAllVendorsFloatingButton, "field 'viewAllFloatingButton'", CardView.class);
        clickableView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewAllButtonClick(clickedView);
            }
        });
        // The text comes from the id appCompatTextView, a name tied to the widget type, so that id
        // must stay on the label in the layout.
        target.viewAllButtonView = Utils.findRequiredViewAsType(source, R.id.appCompatTextView, "field 'viewAllButtonView'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExploreMainAdapter.ViewAllButtonViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewAllFloatingButton = null;
        target.viewAllButtonView = null;

        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}

/*
 * Binds a ForYouAdapter.NoServiceAreaViewHolder. It stores two layouts, a message text and a
 * change-location button on the holder, and sends button clicks to the holder's onClick. The
 * button is the only click source, and unbind clears the four fields and detaches its listener
 * through the separately kept reference.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$NoServiceAreaViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.NoServiceAreaViewHolder target;
    private View clickedView;

    @UiThread
    public ForYouAdapter$NoServiceAreaViewHolder_ViewBinding(final ForYouAdapter.NoServiceAreaViewHolder target, View view) {
        this.target = target;
        // The id R.id.mvp_no_service feeds the field mvpNoService, and R.id.emptyMessage below
        // feeds noVendorsMsg.
        target.mvpNoService = Utils.findRequiredViewAsType(view, R.id.mvp_no_service, "field 'mvpNoService'", LinearLayout.class);
        target.emptyHome = Utils.findRequiredViewAsType(view, R.id.emptyHome, "field 'emptyHome'", LinearLayout.class);
        target.noVendorsMsg = Utils.findRequiredViewAsType(view, R.id.emptyMessage, "field 'noVendorsMsg'", AppCompatTextView.class);
        View view2 = Utils.findRequiredView(view, R.id.changeLocation, "field 'changeLocation' and method 'onClick'");
        // castView throws if the changeLocation view is not an AppCompatButton.
        target.changeLocation = Utils.castView(view2, R.id.changeLocation, "field 'changeLocation'", AppCompatButton.class);
        this.clickedView = view2;
        // The debouncing listener drops repeat taps until the main thread re-enables clicks, so
        // onClick runs once per burst of quick taps.
        view2.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForYouAdapter.NoServiceAreaViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mvpNoService = null;
        target.emptyHome = null;
        target.noVendorsMsg = null;
        target.changeLocation = null;
        // clickedView is used here because target.changeLocation was already nulled.
        this.clickedView.setOnClickListener(null);
        this.clickedView = null;
    }
}

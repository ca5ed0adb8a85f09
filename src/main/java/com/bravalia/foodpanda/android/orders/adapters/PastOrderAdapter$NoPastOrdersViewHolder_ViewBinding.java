/*
 * Connects the empty-state view holder to its layout. The constructor finds the required message
 * view, stores it in the holder as a TextView, and sends the view's clicks through a debouncing
 * listener to the holder's onClick. unbind may run only once: it clears the holder field and
 * removes the listener, so the view no longer points back at the holder.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class PastOrderAdapter$NoPastOrdersViewHolder_ViewBinding implements Unbinder {
    private PastOrderAdapter.NoPastOrdersViewHolder target;
    private View clickView;

    @UiThread
    public PastOrderAdapter$NoPastOrdersViewHolder_ViewBinding(final PastOrderAdapter.NoPastOrdersViewHolder target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'onClick'");
        target.message = Utils.castView(view, R.id.message, "field 'message'", TextView.class);
        // Kept so that unbind can remove the listener from the same view it was set on.
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PastOrderAdapter.NoPastOrdersViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.message = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}

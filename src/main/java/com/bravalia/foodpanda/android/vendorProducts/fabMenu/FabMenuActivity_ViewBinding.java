/*
 * Wires FabMenuActivity's views: the constructor fills menuRecycler and makes the close view call
 * dismiss, and unbind undoes both. Both lookups are required, so a layout lacking either id fails
 * at bind time instead of leaving a null field.
 */
package com.bravalia.foodpanda.android.vendorProducts.fabMenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.uiUtils.views.MaxHeightRecyclerView;

public class FabMenuActivity_ViewBinding implements Unbinder {
    private FabMenuActivity target;

    private View closeView;

    @UiThread
    public FabMenuActivity_ViewBinding(final FabMenuActivity target, View source) {
        this.target = target;

        View view;
        target.menuRecycler = Utils.findRequiredViewAsType(source, R.id.menuRecycler, "field 'menuRecycler'", MaxHeightRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'dismiss'");
        closeView = view;
        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled, so one double tap does not run dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FabMenuActivity target = this.target;
        // unbind may run only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuRecycler = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}

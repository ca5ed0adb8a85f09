/*
 * Binds the single event TextView of a ForYouAdapter.EventViewHolder by id; unbind nulls it and
 * throws if called twice.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$EventViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.EventViewHolder target;

    @UiThread
    public ForYouAdapter$EventViewHolder_ViewBinding(ForYouAdapter.EventViewHolder target, View view) {
        this.target = target;
        // The lookup throws at construction if R.id.event is missing or is not a TextView.
        target.event = Utils.findRequiredViewAsType(view, R.id.event, "field 'event'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForYouAdapter.EventViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.event = null;
    }
}

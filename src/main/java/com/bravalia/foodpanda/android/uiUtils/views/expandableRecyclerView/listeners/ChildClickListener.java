package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.listeners;

import android.view.View;

/**
 * Told when the user checks or unchecks a child row.
 */
public interface ChildClickListener {

    void onChildToggled(View child, boolean checked, int flatPosition);
}

package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.listeners;

/**
 * Told when rows of a group have to be bound again, e.g. after the checked children changed.
 */
public interface GroupBindingListener {

    void onItemRangeChanged(int positionStart, int itemCount);
}

package com.bravalia.foodpanda.android.explore.listeners;

/** Callbacks of the "view all" vendor list to its screen. */
public interface ExploreListener {
    /**
     * The values of type are defined by whoever calls this.
     */
    void onItemSelected(int type);

    void onDismiss();
}

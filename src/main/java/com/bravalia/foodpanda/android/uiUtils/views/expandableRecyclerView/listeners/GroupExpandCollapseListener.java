package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.listeners;

/**
 * Told when a group expands (its children are inserted after it) or collapses (they are removed).
 */
public interface GroupExpandCollapseListener {

    /**
     * @param positionStart flat position of the group's first child
     * @param itemCount     number of children inserted
     */
    void onGroupExpanded(int positionStart, int itemCount);

    /**
     * @param positionStart flat position of the group's first child
     * @param itemCount     number of children removed
     */
    void onGroupCollapsed(int positionStart, int itemCount);
}

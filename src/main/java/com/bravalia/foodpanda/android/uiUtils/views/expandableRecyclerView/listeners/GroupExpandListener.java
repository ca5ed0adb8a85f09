package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.listeners;

import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroup;

/**
 * Told which group was expanded or collapsed.
 */
public interface GroupExpandListener {

    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}

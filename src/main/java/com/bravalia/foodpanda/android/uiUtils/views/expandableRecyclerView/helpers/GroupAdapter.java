package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.helpers;

import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.listeners.GroupExpandCollapseListener;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroup;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableList;

/**
 * Expands and collapses the groups of an {@link ExpandableList} and reports the rows that
 * appear or disappear to a {@link GroupExpandCollapseListener}.
 */
public class GroupAdapter {

    private final ExpandableList expandableList;
    private final GroupExpandCollapseListener listener;

    public GroupAdapter(ExpandableList expandableList, GroupExpandCollapseListener listener) {
        this.expandableList = expandableList;
        this.listener = listener;
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return group.isExpanded();
    }

    /**
     * Collapses the group when it's expanded, expands it otherwise.
     *
     * @return whether the group is expanded now
     */
    public boolean toggleGroup(ExpandableGroup group) {
        if (expandableList.groups.indexOf(group) < 0) {
            return group.isExpanded();
        }
        if (group.isExpanded()) {
            collapseGroup(group);
        } else {
            expandGroup(group);
        }
        return group.isExpanded();
    }

    private void expandGroup(ExpandableGroup group) {
        group.setExpanded(true);
        if (listener != null) {
            listener.onGroupExpanded(expandableList.getFlattenedGroupIndex(group) + 1, group.getItemCount());
        }
    }

    private void collapseGroup(ExpandableGroup group) {
        group.setExpanded(false);
        if (listener != null) {
            listener.onGroupCollapsed(expandableList.getFlattenedGroupIndex(group) + 1, group.getItemCount());
        }
    }
}

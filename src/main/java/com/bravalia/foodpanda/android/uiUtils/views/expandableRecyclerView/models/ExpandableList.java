package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models;

import java.util.List;

/**
 * Maps the groups of an expandable list to the flat positions of a RecyclerView: each group
 * takes one row, followed by one row per child while the group is expanded.
 */
public class ExpandableList {

    public final List<? extends ExpandableGroup> groups;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    private int numberOfVisibleItemsInGroup(int groupIndex) {
        ExpandableGroup group = groups.get(groupIndex);
        return group.isExpanded() ? group.getItemCount() + 1 : 1;
    }

    /**
     * @return the number of rows: all groups plus the children of the expanded groups
     */
    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0, size = groups.size(); i < size; i++) {
            count += numberOfVisibleItemsInGroup(i);
        }
        return count;
    }

    /**
     * @return the group / child position at the given flat position
     */
    public ExpandableGroupPosition getUnflattenedPosition(int flatPosition) {
        int remaining = flatPosition;
        for (int i = 0, size = groups.size(); i < size; i++) {
            int groupItemCount = numberOfVisibleItemsInGroup(i);
            if (remaining == 0) {
                return new ExpandableGroupPosition(ExpandableGroupPosition.GROUP, i, -1, flatPosition);
            } else if (remaining < groupItemCount) {
                return new ExpandableGroupPosition(ExpandableGroupPosition.CHILD, i, remaining - 1, flatPosition);
            }
            remaining -= groupItemCount;
        }
        throw new IndexOutOfBoundsException("Unknown flat position " + flatPosition
                + " (visible items: " + getVisibleItemCount() + ")");
    }

    /**
     * @return the flat position of the group at the given group index
     */
    public int getFlattenedGroupIndex(int groupIndex) {
        int flatPosition = 0;
        for (int i = 0; i < groupIndex; i++) {
            flatPosition += numberOfVisibleItemsInGroup(i);
        }
        return flatPosition;
    }

    /**
     * @return the flat position of the given group
     */
    public int getFlattenedGroupIndex(ExpandableGroup group) {
        return getFlattenedGroupIndex(groups.indexOf(group));
    }

    public ExpandableGroup getGroup(ExpandableGroupPosition position) {
        return groups.get(position.groupIndex);
    }
}

package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.controller;

import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.listeners.GroupBindingListener;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.CheckableGroup;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroup;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroupPosition;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableList;

/**
 * Keeps the checked state of the children of {@link CheckableGroup}s and asks for the group's
 * rows to be bound again when it changes.
 */
public class ChildSelectionController {

    private final ExpandableList expandableList;
    private final GroupBindingListener listener;

    public ChildSelectionController(ExpandableList expandableList, GroupBindingListener listener) {
        this.expandableList = expandableList;
        this.listener = listener;
    }

    /**
     * Applies a check change of the child at the given position.
     *
     * @return the group of the child
     */
    public ExpandableGroup onChildCheckChanged(boolean checked, ExpandableGroupPosition position) {
        ExpandableGroup group = expandableList.getGroup(position);
        if (group instanceof CheckableGroup) {
            ((CheckableGroup) group).onChildClicked(position.childIndex, checked);
            if (listener != null) {
                // the group row and all its children may show the selection
                listener.onItemRangeChanged(expandableList.getFlattenedGroupIndex(position.groupIndex),
                        group.getItemCount() + 1);
            }
        }
        return group;
    }

    public boolean isChildChecked(ExpandableGroupPosition position) {
        ExpandableGroup group = expandableList.getGroup(position);
        return group instanceof CheckableGroup && ((CheckableGroup) group).isChildChecked(position.childIndex);
    }
}

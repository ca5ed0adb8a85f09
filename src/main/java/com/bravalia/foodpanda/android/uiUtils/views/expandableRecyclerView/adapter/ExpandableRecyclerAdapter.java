/*
 * Base adapter that flattens expandable groups into RecyclerView rows through an ExpandableList
 * and turns each flat position back into a group or child before asking subclasses for view types,
 * holders and bindings. Group holders receive this adapter so that a click can call toggleGroup.
 * That call goes through the GroupAdapter, which flips the group's expanded flag and calls back
 * onGroupExpanded or onGroupCollapsed, and those two send the matching RecyclerView notifications.
 */
package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.helpers.GroupAdapter;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.listeners.GroupExpandCollapseListener;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.listeners.GroupExpandListener;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroup;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroupPosition;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableList;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.viewholders.ChildViewHolder;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.viewholders.ExpandableGroupViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for a list of expandable groups: each group is a row followed by rows
 * for its children while it's expanded. Subclasses create and bind the group / child holders
 * and may use several view types for each.
 */
public abstract class ExpandableRecyclerAdapter<GVH extends ExpandableGroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupExpandCollapseListener {

    /** default view type of child rows */
    public static final int CHILD_VIEW_TYPE = ExpandableGroupPosition.CHILD;
    /** default view type of group rows */
    public static final int GROUP_VIEW_TYPE = ExpandableGroupPosition.GROUP;

    /**
     * Flat-position view over the groups; each group's expanded flag decides how many rows it
     * takes.
     */
    protected ExpandableList expandableList;
    protected GroupAdapter activeGroupAdapter;
    /** told which group was expanded / collapsed, may be null */
    protected GroupExpandListener groupExpandListener;

    public ExpandableRecyclerAdapter() {
        this(new ArrayList<ExpandableGroup>(0));
    }

    public ExpandableRecyclerAdapter(List<? extends ExpandableGroup> groups) {
        expandableList = new ExpandableList(groups);
        activeGroupAdapter = new GroupAdapter(expandableList, this);
    }

    /**
     * GroupAdapter looks groups up in the list it was built with, so replacing only the list would
     * leave toggles finding no group; both are rebuilt before the full refresh.
     */
    public void setGroups(List<? extends ExpandableGroup> groups) {
        expandableList = new ExpandableList(groups);
        activeGroupAdapter = new GroupAdapter(expandableList, this);
        notifyDataSetChanged();
    }

    public List<? extends ExpandableGroup> getGroups() {
        return expandableList.groups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two default types pass these checks, so a subclass returning other types from
        // getGroupViewType or getChildViewType must also override isGroupViewType and
        // isChildViewType, or this throws.
        if (isGroupViewType(viewType)) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            if (holder != null) {
                // Without the adapter a group holder ignores clicks.
                holder.setAdapter(this);
            }
            return holder;
        } else if (isChildViewType(viewType)) {
            return onCreateChildViewHolder(parent, viewType);
        }
        throw new IllegalArgumentException("viewType " + viewType + " is neither a group nor a child view type");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        // With group A expanded over 2 children and group B after it, flat 0 is A's row, flat 1
        // and 2 are A's children 0 and 1, and flat 3 is B's row.
        ExpandableGroupPosition position = expandableList.getUnflattenedPosition(flatPosition);
        ExpandableGroup group = expandableList.getGroup(position);
        if (position.type == ExpandableGroupPosition.GROUP) {
            onBindGroupViewHolder((GVH) holder, flatPosition, group);
        } else {
            onBindChildViewHolder((CVH) holder, flatPosition, group, position.childIndex);
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int flatPosition) {
        ExpandableGroupPosition position = expandableList.getUnflattenedPosition(flatPosition);
        ExpandableGroup group = expandableList.getGroup(position);
        if (position.type == ExpandableGroupPosition.GROUP) {
            return getGroupViewType(flatPosition, group);
        }
        return getChildViewType(flatPosition, group, position.childIndex);
    }

    /**
     * Expands or collapses the group at the given flat position.
     *
     * @return whether the group is expanded now
     */
    public boolean toggleGroup(int flatPosition) {
        // Returns the expanded state after the toggle; row notifications come back through
        // onGroupExpanded or onGroupCollapsed.
        return activeGroupAdapter.toggleGroup(expandableList.getGroup(expandableList.getUnflattenedPosition(flatPosition)));
    }

    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        // the group row shows its expanded state
        notifyItemChanged(positionStart - 1);
        // A group without children still gets its row refreshed, but inserts nothing and is not
        // reported to groupExpandListener.
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);
            if (groupExpandListener != null) {
                // positionStart is the group's first child row, which resolves to the same group:
                // expanding A at flat 0 with 2 children gives positionStart 1, and rows 1 to 2 are
                // inserted.
                groupExpandListener.onGroupExpanded(expandableList.getGroup(expandableList.getUnflattenedPosition(positionStart)));
            }
        }
    }

    @Override
    public void onGroupCollapsed(int positionStart, int itemCount) {
        notifyItemChanged(positionStart - 1);
        if (itemCount > 0) {
            notifyItemRangeRemoved(positionStart, itemCount);
            if (groupExpandListener != null) {
                // The group is already collapsed when this runs, so positionStart now holds the
                // next group's row, and positionStart - 1 is the collapsed group's own row.
                groupExpandListener.onGroupCollapsed(expandableList.getGroup(expandableList.getUnflattenedPosition(positionStart - 1)));
            }
        }
    }

    public int getGroupViewType(int flatPosition, ExpandableGroup group) {
        return GROUP_VIEW_TYPE;
    }

    public int getChildViewType(int flatPosition, ExpandableGroup group, int childIndex) {
        return CHILD_VIEW_TYPE;
    }

    public boolean isGroupViewType(int viewType) {
        return viewType == GROUP_VIEW_TYPE;
    }

    public boolean isChildViewType(int viewType) {
        return viewType == CHILD_VIEW_TYPE;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);
}

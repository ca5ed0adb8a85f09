package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models;

/**
 * Position of a row of an {@link ExpandableList}: the group it belongs to and, for child rows,
 * the index of the child within the group.
 */
public class ExpandableGroupPosition {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public final int groupIndex;
    /** index of the child in its group, -1 for a group row */
    public final int childIndex;
    public final int flatPosition;
    /** {@link #GROUP} or {@link #CHILD} */
    public final int type;

    public ExpandableGroupPosition(int type, int groupIndex, int childIndex, int flatPosition) {
        this.type = type;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.flatPosition = flatPosition;
    }

    @Override
    public String toString() {
        return "ExpandableGroupPosition{groupIndex=" + groupIndex + ", childIndex=" + childIndex
                + ", flatPosition=" + flatPosition + ", type=" + type + '}';
    }
}

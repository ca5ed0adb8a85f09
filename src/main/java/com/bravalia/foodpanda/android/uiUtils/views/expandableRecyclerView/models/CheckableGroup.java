package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An {@link ExpandableGroup} whose children can be checked; subclasses decide how a click on a
 * child changes the selection (one child or several).
 */
public abstract class CheckableGroup<T extends Parcelable> extends ExpandableGroup<T> {

    protected boolean[] selectedChildren;

    public CheckableGroup(String title, List<T> items) {
        super(title, items);
        selectedChildren = new boolean[getItemCount()];
    }

    protected CheckableGroup(Parcel in) {
        super(in);
        selectedChildren = new boolean[getItemCount()];
        in.readBooleanArray(selectedChildren);
    }

    /**
     * Applies a click on the child at the given index.
     */
    public abstract void onChildClicked(int childIndex, boolean checked);

    /**
     * Checks the child at the given index when it can be checked.
     *
     * @return whether the child is checked now
     */
    public boolean checkChild(int childIndex) {
        if (!isCheckableIndex(childIndex)) {
            return false;
        }
        selectedChildren[childIndex] = true;
        return true;
    }

    public void unCheckChild(int childIndex) {
        if (childIndex >= 0 && childIndex < selectedChildren.length) {
            selectedChildren[childIndex] = false;
        }
    }

    public boolean isChildChecked(int childIndex) {
        return childIndex >= 0 && childIndex < selectedChildren.length && selectedChildren[childIndex];
    }

    public void clearSelections() {
        for (int i = 0; i < selectedChildren.length; i++) {
            selectedChildren[i] = false;
        }
    }

    public int getCheckedCount() {
        int count = 0;
        for (boolean selected : selectedChildren) {
            if (selected) {
                count++;
            }
        }
        return count;
    }

    protected boolean isCheckableIndex(int childIndex) {
        return childIndex >= 0 && childIndex < selectedChildren.length;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBooleanArray(selectedChildren);
    }
}

/*
 * Parcelable model of one expandable group: display data fixed at construction (category title,
 * collapsable flag, menu and category indexes, items) plus a mutable title, id and expanded flag.
 * ExpandableList reads isExpanded and getItemCount to lay out rows, and GroupAdapter flips the
 * expanded flag. The parcel constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of child items shown in an expandable list: the group is one row, its items
 * are the rows below it while the group is expanded.
 */
public class ExpandableGroup<T extends Parcelable> implements Parcelable {

    private String title;
    private final String categoryTitle;
    private final boolean collapsable;
    private final int menuIndex;
    private final int categoryIndex;
    private final ArrayList<T> items;
    /**
     * No constructor takes it, so it stays 0 until setId is called; it is kept across parcelling.
     */
    private int id;
    /**
     * Starts false, so a new group shows only its own row.
     */
    private boolean expanded;

    public ExpandableGroup(String title, List<T> items) {
        // Short form with no category title, collapsable set to true, and -1 for both indexes.
        this(title, null, true, -1, -1, items);
    }

    public ExpandableGroup(String title, String categoryTitle, boolean collapsable, int menuIndex,
            int categoryIndex, List<T> items) {
        this.title = title;
        this.categoryTitle = categoryTitle;
        this.collapsable = collapsable;
        this.menuIndex = menuIndex;
        this.categoryIndex = categoryIndex;
        // The list is copied, so later changes to the caller's list don't change the row count;
        // null becomes an empty list.
        this.items = items == null ? new ArrayList<T>(0) : new ArrayList<>(items);
    }

    @SuppressWarnings("unchecked")
    protected ExpandableGroup(Parcel in) {
        title = in.readString();
        categoryTitle = in.readString();
        collapsable = in.readByte() != 0;
        menuIndex = in.readInt();
        categoryIndex = in.readInt();
        id = in.readInt();
        expanded = in.readByte() != 0;
        // Items are read with this class's class loader, which must be able to load T.
        items = in.readArrayList(getClass().getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public boolean isCollapsable() {
        return collapsable;
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    /**
     * Returns the internal list itself; changing it changes getItemCount and the rows
     * ExpandableList lays out.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public String toString() {
        return "ExpandableGroup{title='" + title + "', items=" + items + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(categoryTitle);
        dest.writeByte((byte) (collapsable ? 1 : 0));
        dest.writeInt(menuIndex);
        dest.writeInt(categoryIndex);
        dest.writeInt(id);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always creates a plain ExpandableGroup, reading a parcel in writeToParcel's layout.
     */
    public static final Creator<ExpandableGroup> CREATOR = new Creator<ExpandableGroup>() {
        @Override
        public ExpandableGroup createFromParcel(Parcel in) {
            return new ExpandableGroup(in);
        }

        @Override
        public ExpandableGroup[] newArray(int size) {
            return new ExpandableGroup[size];
        }
    };
}

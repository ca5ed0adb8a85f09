/*
 * Selectable option with an id, a label and enabled and selected flags; only selected can change
 * after construction.
 */
package com.bravalia.foodpanda.android.data.models;

public class OptionItem {
    public static int TYPE_FIRST = 0;
    public static int TYPE_SECOND = 1;
    public static int TYPE_THIRD = 2;

    int id;
    String label;
    boolean selected;
    boolean enabled;

    /**
     * The argument order is enabled then selected, which differs from the field order; both are
     * boolean, so swapping them still compiles.
     */
    public OptionItem(int id, String label, boolean enabled, boolean selected) {
        this.id = id;
        this.label = label;
        this.enabled = enabled;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Ties an int id to a selected state and a String label, all three public and mutable after
 * construction.
 */
package com.bravalia.foodpanda.android.holders;

public class LabeledFlagHolder {

    public int id;
    public boolean selected;
    public String label;

    public LabeledFlagHolder(int id, boolean selected, String label) {

        this.id = id;
        this.selected = selected;
        this.label = label;
    }
}

/*
 * Pairs an int index with a boolean active state; both fields are final, so they are fixed at
 * construction.
 */
package com.bravalia.foodpanda.android.holders;

public class AltRangeFlagHolder {

    public final int index;
    public final boolean active;

    public AltRangeFlagHolder(int index, boolean active) {
        this.index = index;
        this.active = active;
    }
}

/*
 * Pairs an int position with a visible flag; both fields are final once the object is constructed.
 */
package com.bravalia.foodpanda.android.holders;

public class RangeFlagHolder {

    public final int position;
    public final boolean visible;

    public RangeFlagHolder(int position, boolean visible) {
        this.position = position;
        this.visible = visible;
    }
}

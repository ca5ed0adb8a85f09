/*
 * Holds one mutable int offset whose starting value comes from the constructor.
 */
package com.bravalia.foodpanda.android.holders;

public class OffsetHolder {

    public int offset;

    public OffsetHolder(int offset) {

        this.offset = offset;
    }
}

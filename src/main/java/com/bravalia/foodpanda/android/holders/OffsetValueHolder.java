/*
 * Wraps one int offset, set at construction and changeable through the public field.
 */
package com.bravalia.foodpanda.android.holders;

public class OffsetValueHolder {

    public int offset;

    public OffsetValueHolder(int offset) {
        this.offset = offset;
    }
}

/*
 * Wraps a single boolean value, passed in at construction and mutable through the public field.
 */
package com.bravalia.foodpanda.android.holders;

public class BooleanHolder {

    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}

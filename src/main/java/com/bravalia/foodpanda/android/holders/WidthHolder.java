/*
 * Wraps a single mutable int width whose starting value comes from the constructor.
 */
package com.bravalia.foodpanda.android.holders;

public class WidthHolder {
    public int width;

    public WidthHolder(int width) {
        this.width = width;
    }
}

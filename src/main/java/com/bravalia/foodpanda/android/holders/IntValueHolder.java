/*
 * Wraps a single mutable int whose starting value comes from the constructor.
 */
package com.bravalia.foodpanda.android.holders;

public class IntValueHolder {

    public int value;

    public IntValueHolder(int value) {

        this.value = value;
    }
}

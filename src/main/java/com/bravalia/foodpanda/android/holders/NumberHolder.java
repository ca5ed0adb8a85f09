/*
 * Wraps a single mutable int value, initialised by the constructor.
 */
package com.bravalia.foodpanda.android.holders;

public class NumberHolder {

    public int value;

    public NumberHolder(int value) {

        this.value = value;
    }
}

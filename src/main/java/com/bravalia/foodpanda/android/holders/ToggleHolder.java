/*
 * Holds one mutable boolean value, initialised through the constructor.
 */
package com.bravalia.foodpanda.android.holders;

public class ToggleHolder {

    public boolean value;

    public ToggleHolder(boolean value) {
        this.value = value;
    }
}

/*
 * Wraps a single boolean value, set at construction and changeable afterwards.
 */
package com.bravalia.foodpanda.android.holders;

public class SwitchStateHolder {

    public boolean value;

    public SwitchStateHolder(boolean value) {
        this.value = value;
    }
}

/*
 * Carries one public int, value, which the constructor stores as given without checking it.
 */
package com.bravalia.foodpanda.android.util.holders;

public class SortOptionHolder {

    public int value;

    public SortOptionHolder(int value) {
        this.value = value;
    }
}

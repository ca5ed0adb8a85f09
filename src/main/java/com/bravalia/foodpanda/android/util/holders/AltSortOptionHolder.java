/*
 * Carries one public int, value, which the constructor stores as given without checking it.
 */
package com.bravalia.foodpanda.android.util.holders;

public class AltSortOptionHolder {

    public int value;

    public AltSortOptionHolder(int value) {
        this.value = value;
    }
}

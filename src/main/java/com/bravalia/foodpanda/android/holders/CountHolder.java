/*
 * Wraps a mutable int count whose starting value comes from the constructor.
 */
package com.bravalia.foodpanda.android.holders;

public class CountHolder {

    public int count;

    public CountHolder(int count) {

        this.count = count;
    }
}

/*
 * Wraps one int value, set at construction and reassignable through the public field.
 */
package com.bravalia.foodpanda.android.holders;

public class IntegerHolder {

    public int value;

    public IntegerHolder(int value) {

        this.value = value;
    }
}

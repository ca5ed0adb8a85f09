/*
 * Holds one int in a final field, fixed once the constructor runs.
 */
package com.bravalia.foodpanda.android.holders;

public class ConstantIntHolder {

    public final int value;

    public ConstantIntHolder(int value) {

        this.value = value;
    }


}

/*
 * Holds one int in a final field that the constructor sets once.
 */
package com.bravalia.foodpanda.android.holders;

public class FinalIntHolder {

    public final int value;

    public FinalIntHolder(int value) {

        this.value = value;
    }
}

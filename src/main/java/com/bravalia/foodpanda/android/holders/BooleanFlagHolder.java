/*
 * Holds one boolean that the constructor sets and that callers can change afterwards.
 */
package com.bravalia.foodpanda.android.holders;

public class BooleanFlagHolder {

    public boolean flag;

    public BooleanFlagHolder(boolean flag) {
        this.flag = flag;
    }
}

/*
 * Pairs a mutable int count with a boolean flag, both set through the constructor.
 */
package com.bravalia.foodpanda.android.holders;

public class IntFlagHolder {

    public int count;
    public boolean flag;

    public IntFlagHolder(int count, boolean flag) {

        this.count = count;
        this.flag = flag;
    }
}

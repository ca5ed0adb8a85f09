/*
 * Holds one boolean flag, set by the constructor and mutable afterwards.
 */
package com.bravalia.foodpanda.android.holders;

public class StateFlagHolder {

    public boolean flag;

    public StateFlagHolder(boolean flag) {
        this.flag = flag;
    }
}

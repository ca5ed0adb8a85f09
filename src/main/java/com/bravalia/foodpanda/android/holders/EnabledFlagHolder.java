/*
 * Holds one enabled flag, set by the constructor and changeable afterwards.
 */
package com.bravalia.foodpanda.android.holders;

public class EnabledFlagHolder {

    public boolean enabled;

    public EnabledFlagHolder(boolean enabled) {

        this.enabled = enabled;
    }
}

/*
 * Holds one public boolean, visible, which is given to the constructor and stays mutable.
 */
package com.bravalia.foodpanda.android.util.holders;

public class FiltersToggleHolder {

    public boolean visible;

    public FiltersToggleHolder(boolean visible) {
        this.visible = visible;
    }
}

/*
 * Carries one public boolean, visible, which the constructor sets and callers may change later.
 */
package com.bravalia.foodpanda.android.util.holders;

public class FiltersStripToggleHolder {

    public boolean visible;

    public FiltersStripToggleHolder(boolean visible) {
        this.visible = visible;
    }
}

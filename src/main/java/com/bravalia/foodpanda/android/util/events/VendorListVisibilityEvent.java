/*
 * Carries one public boolean, visible, which the constructor sets and callers may change later.
 */
package com.bravalia.foodpanda.android.util.events;

public class VendorListVisibilityEvent {

    public boolean visible;

    public VendorListVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}

/*
 * Carries one public boolean, visible, which the constructor sets and callers may change later.
 */
package com.bravalia.foodpanda.android.util.events;

public class ExploreVisibilityEvent {

    public boolean visible;

    public ExploreVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}

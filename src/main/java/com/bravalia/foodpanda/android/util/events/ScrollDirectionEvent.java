/*
 * Carries one int, direction, which the constructor stores as given without checking its value.
 */
package com.bravalia.foodpanda.android.util.events;

public class ScrollDirectionEvent {

    public int direction;

    public ScrollDirectionEvent(int direction) {
        this.direction = direction;
    }
}

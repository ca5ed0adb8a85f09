/*
 * Four corner placements that PopupPositioner chooses and PopupTarget records for a popup.
 */
package com.bravalia.foodpanda.android.map.mapoverlay;

public enum PopupAnchor {
    TOP_LEFT,
    BOTTOM_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT
}

/*
 * Holds a popup view, whether it may be dismissed, and the corner it occupies; the corner starts
 * at TOP_RIGHT and PopupPositioner updates it after a move.
 */
package com.bravalia.foodpanda.android.map.mapoverlay;

import android.view.View;

public class PopupTarget {
    private View view;
    private PopupAnchor anchor = PopupAnchor.TOP_RIGHT;
    private final boolean dismissible;

    public PopupTarget(View view, boolean dismissible) {
        this.view = view;
        this.dismissible = dismissible;
    }

    public View getView() {
        return view;
    }

    public void setAnchor(PopupAnchor anchor) {
        this.anchor = anchor;
    }

    public PopupAnchor getAnchor() {
        return anchor;
    }

    public boolean isDismissible() {
        return dismissible;
    }
}

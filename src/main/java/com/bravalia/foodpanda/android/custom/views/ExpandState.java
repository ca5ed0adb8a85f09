package com.bravalia.foodpanda.android.custom.views;

/**
 * State of an {@link ExpandableCardView}'s detail section.
 */
public enum ExpandState {
    COLLAPSED,
    EXPANDING,
    EXPANDED,
    COLLAPSING
}

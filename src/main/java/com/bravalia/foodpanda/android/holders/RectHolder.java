/*
 * Bundles an android.graphics.Rect with separate left and top ints. The Rect reference is stored,
 * not copied, so changes to it elsewhere show here.
 */
package com.bravalia.foodpanda.android.holders;

import android.graphics.Rect;

public class RectHolder {

    public Rect bounds;
    public int left;
    public int top;

    public RectHolder(Rect bounds, int left, int top) {

        this.bounds = bounds;
        this.left = left;
        this.top = top;
    }
}

/*
 * Mutable integer rectangle given by its left, top, right and bottom edges, all starting at zero;
 * nothing enforces left ≤ right or top ≤ bottom.
 */
package com.bravalia.foodpanda.android.data.models;

public class RectBounds {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return this.right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}

/*
 * Fades RecyclerView children near the bottom edge after the list is drawn, setting each child's
 * alpha from the top of its decorated bounds. Children above the fade zone stay opaque, and those
 * inside it fade linearly down to a minimum alpha.
 */
package com.bravalia.foodpanda.android.uiUtils.c;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FadeItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Reused for every child, so no Rect is allocated per frame.
     */
    private final Rect bounds = new Rect();

    private int fadeDistance;
    private float alphaStep;
    private float minAlpha;

    public FadeItemDecoration(int fadeDistance, float minAlpha) {
        this.fadeDistance = fadeDistance;
        this.minAlpha = minAlpha;
        // Alpha per pixel of distance from the bottom edge; fadeDistance 200 with minAlpha 0.2
        // gives 0.004.
        this.alphaStep = (1f - minAlpha) / this.fadeDistance;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int height = parent.getHeight();
        int n = parent.getChildCount();
        for (int i = n - 1; i >= 0; i--) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            child.setAlpha(computeAlpha(height, bounds.top));
        }
    }

    private float computeAlpha(int recyclerHeight, int top) {
        // With height 1000, fadeDistance 200 and minAlpha 0.2, top 700 gives 1 and top 900 gives
        // 100 * 0.004 = 0.4. Top 990 gives 0.04, which is raised to 0.2, and tops past the bottom
        // edge are clamped the same way.
        return top < recyclerHeight - fadeDistance
               ? 1
               : Math.max((recyclerHeight - top) * alphaStep, minAlpha);
    }
}

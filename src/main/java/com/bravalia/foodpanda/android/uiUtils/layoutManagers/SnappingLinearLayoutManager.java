/*
 * Provides a LinearLayoutManager whose smooth scrolls use an adjustable speed and align the target
 * item to the start. Each smoothScrollToPosition builds a new inner scroller that reads the
 * current millisPerInch through the outer instance, so setMillisPerInch affects later scrolls.
 * Predictive item animations are turned off.
 */
package com.bravalia.foodpanda.android.uiUtils.layoutManagers;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * SnappingLinearLayoutManager is a smooth scrolling linear layout manager. It allows setting the
 * speed of scrolling.
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds spent scrolling one inch of screen; the default is 100.
     */
    float millisPerInch = 100f;

    public SnappingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip predictive item animation layout passes for this
        // manager.
        return false;
    }

    public void setMillisPerInch(float millisPerInch) {
        this.millisPerInch = millisPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        SnappingSmoothScroller smoothScroller =
                new SnappingSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class SnappingSmoothScroller extends LinearSmoothScroller {

        SnappingSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Converts the per-inch time to per-pixel: 100 ms per inch on a 480 dpi screen gives
            // about 0.208 ms per pixel, so roughly 208 ms for 1000 pixels.
            return millisPerInch / displayMetrics.densityDpi;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer layout manager, which derives the direction toward the target
            // from its orientation and layout direction.
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target's top edge with the top of the list when scrolling
            // vertically.
            return SNAP_TO_START;
        }
    }
}

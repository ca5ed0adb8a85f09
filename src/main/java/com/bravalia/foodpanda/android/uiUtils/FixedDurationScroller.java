package com.bravalia.foodpanda.android.uiUtils;

import android.content.Context;
import android.widget.Scroller;

/**
 * Enforces a fixed duration for {@link #startScroll(int, int, int, int)} calls which doesn't depend
 * on the distance scrolled.
 */
public class FixedDurationScroller extends Scroller {

    private int duration = 500;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    /**
     * The caller's duration is ignored, so every scroll takes 500 ms whatever its distance.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}

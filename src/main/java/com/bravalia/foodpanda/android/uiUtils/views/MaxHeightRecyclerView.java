/*
 * Caps the height a RecyclerView measures itself to by replacing the height spec whenever a
 * maximum is set.
 */
package com.bravalia.foodpanda.android.uiUtils.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Maximum height in pixels; 0 means no cap, and the parent's spec is then used unchanged.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(final Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        int newHeightSpec = heightSpec;
        if (maxHeight != 0) {
            // AT_MOST lets the list be shorter than the cap: with maxHeight 600, content needing
            // 400 px measures 400 and content needing 900 measures 600. The parent's spec is
            // discarded in this case.
            newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, newHeightSpec);
    }
}

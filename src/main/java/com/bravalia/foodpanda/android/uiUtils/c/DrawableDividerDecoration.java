/*
 * Draws a drawable divider beneath each visible RecyclerView child, except children whose adapter
 * view type is in a fixed excluded set. The drawable is loaded once in the constructor, and its
 * bounds are reset for every child before it is drawn.
 */
package com.bravalia.foodpanda.android.uiUtils.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DrawableDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DrawableDividerDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Saving here and restoring after the loop hands the canvas back in the state the
        // RecyclerView passed in.
        c.save();
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View childView = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            int type = parent.getAdapter().getItemViewType(position);
            // these view types get no divider
            switch (type) {
                case 8:
                case 9:
                case 11:
                case 12:
                    continue;
            }
            // The strip starts at the child's bottom edge, spans the full parent width and is the
            // drawable's intrinsic height tall. For example, bottom 300 and height 2 give bounds
            // from 0,300 to width,302. Because onDraw runs before children draw, any child
            // overlapping that strip paints over it.
            final int dividerTop = childView.getBottom();
            final int dividerBottom = dividerTop + divider.getIntrinsicHeight();
            divider.setBounds(0, dividerTop, parent.getWidth(), dividerBottom);
            divider.draw(c);
        }
        c.restore();
    }
}

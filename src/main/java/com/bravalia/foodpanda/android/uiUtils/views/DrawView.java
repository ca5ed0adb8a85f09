/*
 * Fills a white right triangle whose corners are the view's top-right, bottom-left and
 * bottom-right corners, covering the half of the view below the diagonal from top-right to
 * bottom-left.
 */
package com.bravalia.foodpanda.android.uiUtils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DrawView extends View {
    private Paint paint ;
    private Path path ;
    public DrawView(final Context context) {
        super(context);
        initDrawing();

    }

    public DrawView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    public DrawView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }

    /**
     * Paint and path are created once here and reused by onDraw, so drawing itself does not
     * allocate them.
     */
    private void initDrawing(){
        paint = new Paint();
        paint.setColor(Color.WHITE);
        path = new Path();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Get dimensions of view within activity layout
        int width = this.getWidth();
        int height = this.getHeight();

        // For a 100 by 50 view the path runs (100,0) → (0,50) → (100,50) → back to (100,0).
        path.moveTo(width, 0);
        path.lineTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, 0);
        path.close();
        // When the view is drawn, redraw its path
        canvas.drawPath(path, paint);
    }

}

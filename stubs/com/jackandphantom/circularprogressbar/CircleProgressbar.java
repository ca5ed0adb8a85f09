// Stand-in for the jackandphantom CircleProgressbar widget (com.jackandphantom.circularprogressbar.CircleProgressbar).
package com.jackandphantom.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top as progress goes from 0 to the max progress. */
public class CircleProgressbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private float maxProgress = 100f;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    /**
     * The library widget reads its colors, stroke width and progress from these XML attributes.
     * Here they only reach View, so the ring always uses this paint's defaults.
     */
    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        float fraction = maxProgress > 0 ? Math.max(0f, Math.min(1f, progress / maxProgress)) : 0f;
        canvas.drawArc(bounds, -90f, 360f * fraction, false, paint);
    }
}

/*
 * A ConstraintLayout that paints its own rounded card with a small arrow behind its children.
 * Construction reads the background color into both paints, adds a fixed extra padding on every
 * side, and makes the real background transparent. It then reads a corner radius and a shadow
 * color from the PopupLayout styleable and gives the shadow paint a shadow layer on a software
 * layer. onSizeChanged fixes the card rectangle. onDraw paints the card and an arrow chosen by
 * arrowDirection, which the point and clear methods set before they invalidate.
 */
package com.bravalia.foodpanda.android.map.mapoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.StyleableIds;

public class PopupLayout extends ConstraintLayout {
    /**
     * A single-attribute array, so index 0 in initStyle is android:background.
     */
    private static final int[] ATTRS = {android.R.attr.background};
    /**
     * 0 means no arrow. Values 1 to 4 are set by pointUp, pointDown, pointLeft and pointRight.
     * drawArrow maps them to the lower left, upper right, upper left and lower right arrow shapes.
     */
    private int arrowDirection = 0;
    private float cornerRadius;
    private Path arrowPath = new Path();
    @Nullable
    private RectF bounds;
    /**
     * Both paints get the same setup; only the shadow paint later receives a shadow layer.
     */
    private Paint shadowPaint = getPaint();
    private Paint fillPaint = getPaint();
    private int width, height;

    private Paint getPaint () {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        return paint;
    }

    public PopupLayout (Context context) {
        this(context,null);
    }

    public PopupLayout (Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PopupLayout (Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // super has already applied any padding from attrs, so initStyle adds its extra margin on
        // top of that padding.
        initStyle(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                StyleableIds.Styleable.PopupLayout, 0,0);

        // Index 0 of the PopupLayout styleable is the corner radius, defaulting to 4 dp, for
        // example 12 px at a density of 3.
        cornerRadius = attributes.getDimensionPixelSize(
                0, (int) dpToPx(4f));

        int shadowColor = attributes.getColor(1, Color.LTGRAY);

        // Shadow layers on shapes are drawn through software rendering, so the whole view gets a
        // software layer with the shadow paint.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint);
        // Blur radius 8 with a 2 px downward offset.
        shadowPaint.setShadowLayer(8f, 0f, 2f, shadowColor);
        attributes.recycle();
    }

    private void initStyle(Context context, @Nullable AttributeSet attrs) {
        int paddingPx = getResources().getDimensionPixelOffset(R.dimen.margin_10);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Defaults to 0, a fully transparent fill, when no background color is set.
        int fill = a.getColor(0, 0);
        // Example: an XML padding of 4 px with margin_10 resolving to 30 px gives 34 px on that
        // side.
        int left = getPaddingLeft() + paddingPx;
        int right = getPaddingRight() + paddingPx;
        int top = getPaddingTop() + paddingPx;
        int bottom = paddingPx + getPaddingBottom();
        a.recycle();

        shadowPaint.setColor(fill);
        fillPaint.setColor(fill);

        setPadding(left, top, right, bottom);
        // Only the card painted in onDraw shows; the background color read above survives only in
        // the two paints.
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Arrow insets: 8 px from the left and right edges, 12.5 px from the top and bottom.
        float mw = 8f;
        float mh = 12.5f;
        float right = width - mw;
        float bottom = height - mh;

        // Order matters: the shadowed arrow comes first, then the shadowed card, then the arrow
        // again with fillPaint, which covers the card shadow where the two overlap.
        drawArrow(canvas, shadowPaint, mw, right, mh, bottom);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
        drawArrow(canvas, fillPaint, mw, right, mh, bottom);
        canvas.restore();
    }

    private void drawArrow(Canvas canvas, Paint paint,
                           float mw, float right, float mh, float bottom) {
        switch (arrowDirection) {
            case 1:
                drawVerticalArrow(canvas, paint, mw, right, bottom);
                break;
            case 2:
                drawLeftArrow(canvas, paint, right, mh, bottom);
                break;
            case 3:
                drawBottomArrow(canvas, paint, mw, right, mh, bottom);
                break;
            case 4:
                drawHorizontalArrow(canvas, paint, right, bottom);
                break;
            default:
                break;
        }
    }



    public void pointUp() {
        // Each point method invalidates only when the direction actually changes.
        if (arrowDirection != 1) {
            arrowDirection = 1;
            invalidate();
        }
    }

    public void pointDown() {
        if (arrowDirection != 2) {
            arrowDirection = 2;
            invalidate();
        }
    }

    public void pointLeft() {
        if (arrowDirection != 3) {
            arrowDirection = 3;
            invalidate();
        }
    }

    public void pointRight() {
        if (arrowDirection != 4) {
            arrowDirection = 4;
            invalidate();
        }
    }

    /* arrow at the lower left edge */
    private void drawVerticalArrow(Canvas canvas, Paint paint, float mw, float right, float bottom) {
        arrowPath.reset();
        // Example for a 200x100 view: right is 192 and bottom is 87.5. The visible triangle has
        // corners (8,65.6), (8,87.5) and (53.75,65.6), with x = bottom/2 + 10 because right
        // exceeds bottom.
        arrowPath.lineTo(mw, (bottom -(bottom/4)));
        arrowPath.lineTo(mw, bottom);
        if (right > bottom) {
            arrowPath.lineTo((bottom/2) + 10, bottom - (bottom/4));
        } else {
            // When the view is not wider than the arrow's bottom measure, right/2 + 10 sets the
            // third corner instead.
            arrowPath.lineTo((right/2) + 10, bottom - (bottom/4));
        }
        arrowPath.lineTo(mw, bottom - (bottom/4));
        canvas.drawPath(arrowPath, paint);
    }

    /* arrow at the lower right edge */
    private void drawHorizontalArrow(Canvas canvas, Paint paint, float right, float bottom) {
        arrowPath.reset();
        arrowPath.lineTo(right, (bottom -(bottom/4)));
        arrowPath.lineTo(right, bottom);
        if (right > bottom) {
            // Same 200x100 example: corners (192,65.6), (192,87.5) and (158.25,65.6), since 192 -
            // 43.75 + 10 = 158.25.
            arrowPath.lineTo((right - (bottom/2)) + 10, bottom - (bottom/4));
        } else {
            arrowPath.lineTo((bottom - (bottom/2)) + 10, bottom - (bottom/4));
        }
        arrowPath.lineTo(right, bottom - (bottom/4));
        canvas.drawPath(arrowPath, paint);
    }

    /* arrow at the upper left edge */
    private void drawBottomArrow(Canvas canvas, Paint paint, float mw, float right, float mh, float bottom) {
        arrowPath.reset();
        // For 200x100 the corners are (8,12.5), (8,21.9) and (53.75,34.4); the third corner's y is
        // bottom/4 + 12.5.
        arrowPath.lineTo(mw, mh);
        arrowPath.lineTo(mw, bottom/4);
        if (right > bottom) {
            arrowPath.lineTo((bottom/2) + 10, (bottom/4) + 12.5f);
        } else {
            arrowPath.lineTo((right/2) + 10, (bottom/4) + 12.5f);
        }
        arrowPath.lineTo(mw, mh);
        canvas.drawPath(arrowPath, paint);
    }

    /* arrow at the upper right edge */
    private void drawLeftArrow(Canvas canvas, Paint paint, float right, float mh, float bottom) {
        arrowPath.reset();
        // Mirrors drawBottomArrow on the right: for 200x100 the corners are (192,12.5), (192,21.9)
        // and (158.25,34.4).
        arrowPath.lineTo(right, mh);
        arrowPath.lineTo(right, bottom/4);
        if (right > bottom) {
            arrowPath.lineTo((right - (bottom/2)) + 10, (bottom/4) + 12.5f);
        } else {
            arrowPath.lineTo((bottom - (bottom/2)) + 10, (bottom/4) + 12.5f);
        }
        arrowPath.lineTo(right, mh);
        canvas.drawPath(arrowPath, paint);
    }

    public void clearArrow() {
        // With direction 0, drawArrow paints nothing until a point method is called again;
        // PopupPositioner calls this when a move animation starts.
        arrowPath.reset();
        arrowDirection = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // The card is inset 8 px horizontally, matching the arrow's mw, and 25 px vertically; the
        // arrows extend into those bands. For example, 200x100 gives (8,25)-(192,75).
        bounds = new RectF(8f, 25f, w - 8f,
                h - 25f);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}

/*
 * Projects two map coordinates to screen points through a MapProjection, keeps the straight
 * segment between them in a Path that onDraw strokes, and ties a ValueAnimator to the view's
 * lifecycle. refresh rebuilds the path and then makes sure the animation runs. Attaching to a
 * window or becoming visible starts the animator. Becoming hidden, detaching, or a distance
 * outside the allowed range stops it. Starting switches the view to a software layer and stopping
 * returns it to no layer, so the two calls are paired.
 */
package com.bravalia.foodpanda.android.map.mapoverlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

/**
 * Draws an animated line between two points on the map.
 */
public class LineTrailView extends View {
    /**
     * Rebuilt by refresh and cleared by resetLine; onDraw strokes whatever the path holds, so an
     * empty path draws nothing.
     */
    private Path linePath = new Path();
    private MapProjection projection;
    private @Nullable
    ValueAnimator animator;
    private @NonNull ValueAnimator.AnimatorUpdateListener updateListener;
    private @Nullable LatLng startPoint;
    private @Nullable LatLng endPoint;
    /** the animation is only started when true */
    private  boolean autoRun;
    /** distance between the two points; no line is drawn below 8 */
    private float currentDistance;
    /**
     * upper limit for the distance; ignored unless positive
     */
    private float maxDistance;
    private Paint linePaint = new Paint();

    public LineTrailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(linePath, linePaint);
    }

    public void refresh() {
        // Example: a currentDistance of 5 is below 8, so the path is cleared and the animation
        // stopped. With maxDistance 100, a distance of 150 does the same, while maxDistance 0
        // turns the upper check off.
        if (isTooClose()) {
            resetLine();
            return;
        }

        linePath.reset();
        HashMap<LatLng, Point> dots = projection.toScreenPoints(startPoint, endPoint);
        // A coordinate missing from the returned map is skipped; if only the end point is present,
        // lineTo starts from (0,0) because no moveTo was made on the path.
        if (dots.get(startPoint) != null) {
            linePath.moveTo(dots.get(startPoint).x, dots.get(startPoint).y);
        }
        if (dots.get(endPoint) != null) {
            linePath.lineTo(dots.get(endPoint).x, dots.get(endPoint).y);
        }
        restartAnimation();
    }

    private void restartAnimation() {
        // Starts only when nothing is running, so repeated refreshes do not add the update
        // listener twice; postInvalidate queues a redraw of the new path either way.
        if (!isAnimating()) {
            startAnimation(autoRun);
        }
        postInvalidate();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            startAnimation(autoRun);
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(autoRun);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        // With animator null, startAnimation and stopAnimation both do nothing.
        animator = null;
    }

    private void startAnimation(boolean autoRun) {
        // The parameter gates auto-start (callers pass the autoRun field), and the isAnimating
        // check keeps the update listener from being added a second time.
        if (animator != null && autoRun && !isAnimating()) {
            animator.addUpdateListener(updateListener);
            animator.start();
            setLayerType(LAYER_TYPE_SOFTWARE, linePaint);
        }
    }

    public void stopAnimation() {
        if (animator != null && isAnimating()) {
            // Listeners are removed before cancel so no further update callbacks arrive;
            // startAnimation adds the listener back on the next start.
            animator.removeAllUpdateListeners();
            animator.cancel();
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }

    private boolean isAnimating() {
        // isStarted covers an animator that is started but still in its start delay; isRunning
        // covers the playing phase.
        return animator != null && (animator.isStarted() || animator.isRunning());
    }

    private boolean isTooClose() {
        return currentDistance < 8 || (maxDistance > 0 && currentDistance > maxDistance);
    }

    private void resetLine() {
        linePath.reset();
        stopAnimation();
    }
}

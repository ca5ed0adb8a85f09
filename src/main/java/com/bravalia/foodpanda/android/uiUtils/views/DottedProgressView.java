/*
 * Draws three filled dots across the view and animates them one after another, each swelling to
 * 1.8 times its radius and back. Three value animators are chained through end listeners: the
 * first starts the second, the second starts the third, and the third restarts the first. Update
 * listeners copy each animated value into a per-dot scale field and request a redraw, which onDraw
 * reads. show, hide and the window attach callbacks start or stop this loop.
 */
package com.bravalia.foodpanda.android.uiUtils.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.StyleableIds;

/**
 * Loading indicator of three dots that grow and shrink one after another.
 */
public class DottedProgressView extends View {

    /**
     * Set in onSizeChanged and 0 until the first layout, so an earlier draw puts every dot at the
     * origin.
     */
    private float dotSpacing;
    private float dotCenterY;
    private float dotRadius;

    /**
     * Radius multipliers written only by the update listeners, with 1 as the resting size; after a
     * stop each keeps the last value it received.
     */
    private float firstDotScale = 1;
    private float secondDotScale = 1;
    private float thirdDotScale = 1;

    private int dotColor;
    private Paint paint;

    private ValueAnimator firstDotAnimator;
    private ValueAnimator secondDotAnimator;
    private ValueAnimator thirdDotAnimator;

    /**
     * The shorter constructors chain here with a null attribute set or zero style, so setup runs
     * once in readAttributes.
     */
    public DottedProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public DottedProgressView(Context context) {
        this(context, null);
    }

    public DottedProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The animation starts only if no dot animator is already running.
     */
    public void show() {
        setVisibility(VISIBLE);
        startAnimations();
    }

    public void hide() {
        setVisibility(GONE);
        stopAnimations();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, StyleableIds.Styleable.DottedProgressView);
        // Index 0 is the first attribute of the styleable array; when it is absent the resource
        // color is used.
        dotColor = styledAttributes.getColor(0,
                ContextCompat.getColor(context, R.color.dotted_progress_color));
        styledAttributes.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dotColor);

        dotRadius = context.getResources().getDimension(R.dimen.dot_radius);

        // Each dot grows from 1 to 1.8 and returns to 1 within 400 ms; with the 10 ms start delay,
        // one pass over all three dots takes about 1230 ms.
        firstDotAnimator = ObjectAnimator.ofFloat(1f, 1.8f, 1f);
        secondDotAnimator = ObjectAnimator.ofFloat(1f, 1.8f, 1f);
        thirdDotAnimator = ObjectAnimator.ofFloat(1f, 1.8f, 1f);
        firstDotAnimator.setDuration(400);
        secondDotAnimator.setDuration(400);
        thirdDotAnimator.setDuration(400);
        firstDotAnimator.setStartDelay(10);
        secondDotAnimator.setStartDelay(10);
        thirdDotAnimator.setStartDelay(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers sit at 2, 3 and 4 sixths of the width and two thirds of the height; a 600 by 90
        // view gives x 200, 300, 400 and y 60.
        canvas.drawCircle(dotSpacing * 2F,
                 dotCenterY * 2, dotRadius * firstDotScale, paint);
        canvas.drawCircle(dotSpacing * 3,
                dotCenterY * 2, dotRadius * secondDotScale, paint);
        canvas.drawCircle(dotSpacing * 4,
                dotCenterY * 2, dotRadius * thirdDotScale, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chain so its listeners do not keep restarting animators while the view is off
        // screen.
        stopAnimations();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop that detaching stopped, but only for a visible view.
        if (getVisibility() == VISIBLE) {
            startAnimations();
        }
    }

    private void startAnimations() {
        // Skips the start while any animator runs, so a second chain is not launched beside the
        // active one.
        if (!firstDotAnimator.isRunning() && !secondDotAnimator.isRunning() &&
                !thirdDotAnimator.isRunning()) {
            firstDotAnimator.addListener(firstAnimationListener);
            secondDotAnimator.addListener(secondAnimationListener);
            thirdDotAnimator.addListener(thirdAnimationListener);

            firstDotAnimator.addUpdateListener(firstScaleUpdateListener);
            secondDotAnimator.addUpdateListener(secondScaleUpdateListener);
            thirdDotAnimator.addUpdateListener(thirdScaleUpdateListener);

            // Only the first animator is started here; the end listeners start the other two.
            firstDotAnimator.start();
        }
    }

    private void stopAnimations() {
        // Listeners are removed before cancel because cancel reports an end to them, which would
        // start the next animator in the chain.
        firstDotAnimator.removeAllListeners();
        secondDotAnimator.removeAllListeners();
        thirdDotAnimator.removeAllListeners();

        firstDotAnimator.cancel();
        secondDotAnimator.cancel();
        thirdDotAnimator.cancel();

        // startAnimations adds these update listeners back before the next start.
        firstDotAnimator.removeAllUpdateListeners();
        secondDotAnimator.removeAllUpdateListeners();
        thirdDotAnimator.removeAllUpdateListeners();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sixths of the width fit onDraw's multipliers of 2 to 4, which center the row; onDraw
        // doubles the third of the height.
        dotSpacing = w / 6F;
        dotCenterY = h / 3F;
    }

    private Animator.AnimatorListener firstAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            secondDotAnimator.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener secondAnimationListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            thirdDotAnimator.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener thirdAnimationListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Closes the chain, so the loop runs until stopAnimations removes these listeners.
            firstDotAnimator.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private ValueAnimator.AnimatorUpdateListener firstScaleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // ofFloat produces Float values, so the cast holds; invalidate schedules onDraw with
            // the new scale.
            firstDotScale = (float) animation.getAnimatedValue();
            invalidate();
        }
    };

    private ValueAnimator.AnimatorUpdateListener secondScaleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            secondDotScale = (float) animation.getAnimatedValue();
            invalidate();
        }
    };

    private ValueAnimator.AnimatorUpdateListener thirdScaleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            thirdDotScale = (float) animation.getAnimatedValue();
            invalidate();
        }
    };
}

/*
 * Fades views in or out by animating only their alpha, through one shared instance created when
 * the class loads. Both public methods take the same path: the visibility value picks the target
 * alpha and the curve, and each view gets its own 200 ms ViewPropertyAnimator, with an optional
 * start delay.
 */
package com.bravalia.foodpanda.android.uiUtils;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.Interpolator;

public class FadeAnimator {
    private final static FadeAnimator instance = new FadeAnimator();

    /**
     * Fade-in eases out, starting fast and settling slowly, while fade-out eases in, as cubic
     * Bezier control points.
     */
    private static final Interpolator fadeInInterpolator = PathInterpolatorCompat.create(0f, 0f, .58f, 1f);
    private static final Interpolator fadeOutInterpolator = PathInterpolatorCompat.create(.42f, 0f, 1f, 1f);

    public static FadeAnimator getInstance() {
        return instance;
    }

    private FadeAnimator() {
    }

    public void animateVisibility(final int isVisible, final View... views) {
        animateVisibilityWithDelay(isVisible, 0, views);
    }

    public void animateVisibilityWithDelay(final int isVisible, int delay, final View... views) {
        // GONE is rejected because only alpha changes and the visibility flag is never set, so a
        // faded-out view keeps its layout space and still receives touches.
        if (isVisible != View.VISIBLE && isVisible != View.INVISIBLE) {
            throw new IllegalArgumentException("isVisible can only accept View.VISIBLE or View.INVISIBLE");
        }

        final long duration = 200L;
        for (final View view : views) {
            view.animate()
                    .alpha(isVisible == View.VISIBLE ? 1.0f : 0.0f)
                    .setInterpolator(isVisible == View.VISIBLE ? fadeInInterpolator : fadeOutInterpolator)
                    .setStartDelay(delay)
                    .setDuration(duration);
        }
    }
}

/*
 * Drives a detail view through COLLAPSED, EXPANDING, EXPANDED and COLLAPSING. expand and collapse
 * cancel any running animation, set the in-between state and start a ValueAnimator that sets the
 * detail's layout height on each frame; the end listener then sets the final state. The detail
 * view is passed to each call, and the card keeps only the state and the single running animator.
 * That animator is also cancelled when the card leaves the window.
 */
package com.bravalia.foodpanda.android.custom.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A card whose detail section slides open ({@link #expand(View)}) and shut ({@link #collapse(View)})
 * by animating the detail view's height.
 */
public class ExpandableCardView extends CardView {

    private ExpandState state = ExpandState.COLLAPSED;
    private ValueAnimator animator;
    /**
     * The platform's short animation time, in milliseconds.
     */
    private final long duration;

    public ExpandableCardView(Context context) {
        this(context, null);
    }

    public ExpandableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public ExpandState getState() {
        return state;
    }

    public void expand(final View detail) {
        // Only a finished expand is skipped; during COLLAPSING the expand turns back from the
        // current height.
        if (state == ExpandState.EXPANDED) {
            return;
        }
        cancelAnimation();
        // Measures the detail at the width it will have, so wrapping text gets its real height.
        // With no width yet (not laid out), the width is left unspecified.
        int parentWidth = detail.getParent() instanceof View ? ((View) detail.getParent()).getWidth() : getWidth();
        int widthSpec = parentWidth > 0
                ? MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        detail.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Example: cancelling a collapse at 120 of 240 pixels makes the expand run from 120 to 240
        // instead of jumping back to 0.
        int start = detail.getVisibility() == View.VISIBLE ? detail.getHeight() : 0;
        // The height is pinned before the view is shown, so it doesn't appear at full size for a
        // frame.
        setHeight(detail, start);
        detail.setVisibility(View.VISIBLE);
        state = ExpandState.EXPANDING;
        animate(detail, start, detail.getMeasuredHeight(), true);
    }

    public void collapse(final View detail) {
        if (state == ExpandState.COLLAPSED) {
            return;
        }
        cancelAnimation();
        state = ExpandState.COLLAPSING;
        animate(detail, detail.getHeight(), 0, false);
    }

    private void animate(final View detail, int from, int to, final boolean expanding) {
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(detail, (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // cancel() also delivers onAnimationEnd. This flag keeps a cancelled run from
            // overwriting the state set by the animation that replaced it.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                if (expanding) {
                    // WRAP_CONTENT after the animation lets the detail resize later with its
                    // content.
                    setHeight(detail, ViewGroup.LayoutParams.WRAP_CONTENT);
                    state = ExpandState.EXPANDED;
                } else {
                    // Hidden first, then given back WRAP_CONTENT, so the next expand measures its
                    // natural height.
                    detail.setVisibility(View.GONE);
                    setHeight(detail, ViewGroup.LayoutParams.WRAP_CONTENT);
                    state = ExpandState.COLLAPSED;
                }
                animator = null;
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Without layout params (not yet added to a parent) the height can't be set, and the call
        // does nothing.
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the update listener from setting heights on a detached view.
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}

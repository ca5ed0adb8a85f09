/*
 * Moves a popup view next to an anchor view within a PopupOverlay's bounds. placePopup compares
 * the given target's view with the overlay's left, top, right and bottom bounds and picks a
 * corner. animatePopupTo animates the overlay's popup to that corner of the overlay's anchor view.
 * During the move it hides the PopupLayout arrow. At the end it points the arrow, records the
 * corner and position, and notifies the overlay. alignPopup snaps the popup to its recorded corner
 * without animation. postPopup aligns first, then schedules a render on a Handler whose queue
 * cancelPending empties.
 */
package com.bravalia.foodpanda.android.map.mapoverlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class PopupPositioner {
    private Handler handler;

    public PopupPositioner() {
        // Handler() binds to the looper of the constructing thread, so the positioner needs a
        // looper thread and posted renders run on it.
        this.handler = new Handler();
    }

    public void placePopup(PopupOverlay popupOverlay, PopupTarget popupTarget) {
        View anchorView = popupTarget.getView();

        // Edges are in the parent's coordinates: getX includes translation, and the measured size
        // stands in for the laid-out size.
        float anchorViewLeft = anchorView.getX();
        float anchorViewRight = anchorView.getX() + anchorView.getMeasuredWidth();
        float anchorViewTop = anchorView.getY();
        float anchorViewBottom = anchorView.getY() + anchorView.getMeasuredHeight();

        int left = popupOverlay.getLeftBound();
        int right = popupOverlay.getRightBound();
        int top = popupOverlay.getTopBound();
        int bottom = popupOverlay.getBottomBound();
        // The vertical midpoint of the bounds; for example, top 100 and bottom 900 give 500.
        int middle = ((bottom - top) / 2) + top;

        // Checks run left, top, right, bottom, and the first crossed edge wins; if none is crossed
        // nothing moves. Example: with bounds x 0..1080 and y 100..900, a view at x -10, y 300
        // crosses the left edge and 300 <= 500, so BOTTOM_RIGHT is chosen.
        if (anchorViewLeft <= left) {
            if (anchorViewTop <= middle) {
                animatePopupTo(popupOverlay, PopupAnchor.BOTTOM_RIGHT);
            } else {
                animatePopupTo(popupOverlay, PopupAnchor.TOP_RIGHT);
            }
        } else if (anchorViewTop <= top) {
            // Compares the view's left edge with its own width: x 50 and width 120 goes right,
            // while x 400 and width 120 goes left.
            if (anchorViewLeft <= anchorViewRight - anchorViewLeft) {
                animatePopupTo(popupOverlay, PopupAnchor.BOTTOM_RIGHT);
            } else {
                animatePopupTo(popupOverlay, PopupAnchor.BOTTOM_LEFT);
            }
        } else if (anchorViewRight >= right) {
            if (anchorViewTop <= middle) {
                animatePopupTo(popupOverlay, PopupAnchor.BOTTOM_LEFT);
            } else {
                animatePopupTo(popupOverlay, PopupAnchor.TOP_LEFT);
            }
        } else if (anchorViewBottom >= bottom) {
            if (anchorViewLeft <= anchorViewRight - anchorViewLeft) {
                animatePopupTo(popupOverlay, PopupAnchor.TOP_RIGHT);
            } else {
                animatePopupTo(popupOverlay, PopupAnchor.TOP_LEFT);
            }
        }
    }

    private void animatePopupTo(PopupOverlay popupOverlay, PopupAnchor anchor) {
        float toX = 0, toY = 0;
        final PopupTarget popupTarget = popupOverlay.getPopupTarget();
        if (popupTarget != null) {
            View popupView = popupTarget.getView();
            final PopupLayout arrowLayout = popupView instanceof PopupLayout ? (PopupLayout) popupView : null;
            // Animates only when the corner changes; an unchanged corner is snapped into place by
            // alignPopup.
            if (popupTarget.getAnchor() != anchor) {
                ViewPropertyAnimator popupAnimator = popupView.animate();
                View anchorView = popupOverlay.getAnchorView();

                float anchorX = anchorView.getX();
                float anchorY = anchorView.getY();
                float anchorWidth = anchorView.getMeasuredWidth();
                float anchorHeight = anchorView.getMeasuredHeight();

                float popupWidth = popupView.getMeasuredWidth();
                float popupHeight = popupView.getMeasuredHeight();

                switch (anchor) {
                    case TOP_LEFT:
                        // Example: anchor at x 300 with width 40, popup 200 wide and 80 tall,
                        // ratio 0.5 give toX = 300 - 200 + 20 = 120 and toY = anchorY - 80. The
                        // popup then ends at the anchor's ratio point and sits on its top edge.
                        toX = (anchorX - popupWidth) + (popupOverlay.getAnchorWidthRatio() * anchorWidth);
                        popupAnimator.translationX(toX);
                        toY = anchorY - popupHeight;
                        popupAnimator.translationY(toY);
                        break;
                    case TOP_RIGHT:
                        toX = anchorX + (popupOverlay.getAnchorWidthRatio() * anchorWidth);
                        popupAnimator.translationX(toX);
                        toY = anchorY - popupHeight;
                        popupAnimator.translationY(toY);
                        break;
                    case BOTTOM_LEFT:
                        toX = (anchorX - popupWidth) + (popupOverlay.getAnchorWidthRatio() * anchorWidth);
                        popupAnimator.translationX(toX);
                        toY = anchorY + anchorHeight;
                        popupAnimator.translationY(toY);
                        break;
                    case BOTTOM_RIGHT:
                        toX = anchorX + (popupOverlay.getAnchorWidthRatio() * anchorWidth);
                        popupAnimator.translationX(toX);
                        toY = anchorY + anchorHeight;
                        popupAnimator.translationY(toY);
                        break;
                }

                // Final copies for use inside the anonymous listener.
                final float targetX = toX;
                final float targetY = toY;
                final PopupAnchor targetAnchor = anchor;
                popupAnimator.setDuration(popupOverlay.getAnimationDuration()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The arrow stays hidden for the whole move.
                        if (arrowLayout != null) {
                            arrowLayout.clearArrow();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (arrowLayout != null) {
                            // Corner to arrow, the same as in alignPopup: TOP_LEFT points right,
                            // TOP_RIGHT up, BOTTOM_LEFT down, BOTTOM_RIGHT left.
                            switch (targetAnchor) {
                                case TOP_LEFT:
                                    arrowLayout.pointRight();
                                    break;
                                case TOP_RIGHT:
                                    arrowLayout.pointUp();
                                    break;
                                case BOTTOM_LEFT:
                                    arrowLayout.pointDown();
                                    break;
                                case BOTTOM_RIGHT:
                                    arrowLayout.pointLeft();
                                    break;
                            }
                        }
                        // The corner is recorded only at the end, so a placePopup during the move
                        // still sees the old corner and can start another animation.
                        popupTarget.setAnchor(targetAnchor);
                        popupTarget.getView().setX(targetX);
                        popupTarget.getView().setY(targetY);
                        popupOverlay.onPopupMoved(popupTarget);
                    }
                }).start();

            } else {
                alignPopup(popupOverlay);
            }
        }
    }

    public void alignPopup(PopupOverlay popupOverlay) {
        View anchorView = popupOverlay.getAnchorView();
        PopupTarget popupTarget = popupOverlay.getPopupTarget();
        if (popupTarget != null) {
            View popupView = popupTarget.getView();
            PopupLayout arrowLayout = popupView instanceof PopupLayout ? (PopupLayout) popupView : null;
            float anchorX = anchorView.getX();
            float anchorY = anchorView.getY();
            float anchorWidth = anchorView.getMeasuredWidth();
            float anchorHeight = anchorView.getMeasuredHeight();

            float popupWidth = popupView.getMeasuredWidth();
            float popupHeight = popupView.getMeasuredHeight();
            // Uses the same placement formulas as animatePopupTo; the two must stay in step.
            switch (popupTarget.getAnchor()) {
                case TOP_LEFT:
                    if (arrowLayout != null) {
                        arrowLayout.pointRight();
                    }
                    popupView.setX((anchorX - popupWidth) + (popupOverlay.getAnchorWidthRatio() * anchorWidth));
                    popupView.setY(anchorY - popupHeight);
                    break;
                case TOP_RIGHT:
                    if (arrowLayout != null) {
                        arrowLayout.pointUp();
                    }
                    popupView.setX(anchorX + (popupOverlay.getAnchorWidthRatio() * anchorWidth));
                    popupView.setY(anchorY - popupHeight);
                    break;
                case BOTTOM_LEFT:
                    if (arrowLayout != null) {
                        arrowLayout.pointDown();
                    }
                    popupView.setX((anchorX - popupWidth) + (popupOverlay.getAnchorWidthRatio() * anchorWidth));
                    popupView.setY(anchorY + anchorHeight);
                    break;
                case BOTTOM_RIGHT:
                    if (arrowLayout != null) {
                        arrowLayout.pointLeft();
                    }
                    popupView.setX(anchorX + (popupOverlay.getAnchorWidthRatio() * anchorWidth));
                    popupView.setY(anchorY + anchorHeight);
                    break;
            }
        }
    }

    protected void cancelPending() {
        // A null token removes every pending callback and message on this handler, including
        // renders queued by postPopup.
        handler.removeCallbacksAndMessages(null);
    }

    public void postPopup(Runnable renderPopup, PopupOverlay popupOverlay) {
        // Nothing is aligned or posted without a target; the render runs after getRenderDelay
        // milliseconds.
        if (popupOverlay.getPopupTarget() != null) {
            alignPopup(popupOverlay);
            handler.postDelayed(renderPopup, popupOverlay.getRenderDelay());
        }
    }
}

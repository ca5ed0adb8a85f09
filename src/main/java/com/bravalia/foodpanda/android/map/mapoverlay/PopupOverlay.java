package com.bravalia.foodpanda.android.map.mapoverlay;

import android.graphics.Point;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

/**
 * A popup (the {@link PopupTarget}'s view, e.g. a {@link PopupLayout}) shown beside an anchor view that sits on
 * a map location, inside the bounds of the container over the map. {@link PopupPositioner} picks the corner
 * of the anchor the popup goes to so that it stays inside the bounds.
 */
public class PopupOverlay {
    private static final long ANIMATION_DURATION = 300;

    private final ViewGroup container;
    private final View anchorView;
    private final MapProjection projection;
    private final PopupPositioner positioner = new PopupPositioner();
    @Nullable
    private PopupTarget popupTarget;
    private float anchorWidthRatio = 0.5f;
    private long renderDelay;

    public PopupOverlay(ViewGroup container, View anchorView, MapProjection projection, @Nullable PopupTarget popupTarget) {
        this.container = container;
        this.anchorView = anchorView;
        this.projection = projection;
        this.popupTarget = popupTarget;
    }

    /** Moves the anchor to the screen point of the location, then the popup beside it. */
    public void updateLocation(@Nullable LatLng location) {
        if (location == null) {
            return;
        }
        HashMap<LatLng, Point> points = projection.toScreenPoints(location);
        Point point = points.get(location);
        if (point != null) {
            anchorView.setX(point.x - anchorView.getMeasuredWidth() / 2f);
            anchorView.setY(point.y - anchorView.getMeasuredHeight());
        }
        anchorView.setVisibility(View.VISIBLE);
        if (popupTarget != null) {
            final PopupTarget target = popupTarget;
            target.getView().setVisibility(View.VISIBLE);
            positioner.cancelPending();
            positioner.postPopup(() -> positioner.placePopup(this, target), this);
        }
    }

    /** Hides the popup when it may be dismissed. */
    public void dismiss() {
        positioner.cancelPending();
        if (popupTarget != null && popupTarget.isDismissible()) {
            popupTarget.getView().setVisibility(View.GONE);
        }
    }

    /** Removes the popup. */
    public void clear() {
        positioner.cancelPending();
        if (popupTarget != null) {
            container.removeView(popupTarget.getView());
            popupTarget = null;
        }
    }

    /** The delay before the popup is placed after a location update. */
    public void setDelay(long delay) {
        this.renderDelay = delay;
    }

    public long getRenderDelay() {
        return renderDelay;
    }

    public void onPopupMoved(PopupTarget target) {
        this.popupTarget = target;
        container.invalidate();
    }

    @Nullable
    public PopupTarget getPopupTarget() {
        return popupTarget;
    }

    public View getAnchorView() {
        return anchorView;
    }

    /** The part of the anchor's width the popup's corner sits at (0.5 = its middle). */
    public float getAnchorWidthRatio() {
        return anchorWidthRatio;
    }

    public long getAnimationDuration() {
        return ANIMATION_DURATION;
    }

    public int getLeftBound() {
        return container.getPaddingLeft();
    }

    public int getRightBound() {
        return container.getWidth() - container.getPaddingRight();
    }

    public int getTopBound() {
        return container.getPaddingTop();
    }

    public int getBottomBound() {
        return container.getHeight() - container.getPaddingBottom();
    }
}

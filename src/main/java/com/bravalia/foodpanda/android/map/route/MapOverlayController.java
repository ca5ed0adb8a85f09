/*
 * Forwards overlay requests to an optional PopupOverlay and a required MapCamera. Each popup call
 * is skipped when no overlay was given, while showAt always moves the camera after any overlay
 * location update.
 */
package com.bravalia.foodpanda.android.map.route;

import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.bravalia.foodpanda.android.map.mapoverlay.MapCamera;
import com.bravalia.foodpanda.android.map.mapoverlay.PopupOverlay;

public class MapOverlayController {
    @Nullable
    private final PopupOverlay popup;
    private final MapCamera camera;

    public MapOverlayController(@Nullable PopupOverlay popup, MapCamera camera) {
        this.popup = popup;
        this.camera = camera;
    }
    public void showAt(@Nullable LatLng location) {
        if (popup != null) {
            popup.updateLocation(location);
        }
        camera.moveTo(location);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void setDelay(long delay) {
        if (popup != null) {
            popup.setDelay(delay);
        }
    }

    public void provideView(final ViewCallback callback) {
        // The callback runs only when both the overlay and its target exist; otherwise it is never
        // called.
        if (popup != null && popup.getPopupTarget() != null) {
            callback.onView(popup.getPopupTarget().getView());
        }
    }

    public void clear() {
        if (popup != null) {
            popup.clear();
        }
    }

    public interface ViewCallback {
        void onView(View view);
    }
}

package com.bravalia.foodpanda.android.map.mapoverlay;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * The camera of the tracking map: follows the location an overlay is shown at. Without a rendered map
 * (none attached yet) moving it does nothing.
 */
public class MapCamera {
    @Nullable
    private GoogleMap map;

    public MapCamera(@Nullable GoogleMap map) {
        this.map = map;
    }

    public void setMap(@Nullable GoogleMap map) {
        this.map = map;
    }

    public void moveTo(@Nullable LatLng location) {
        if (map != null && location != null) {
            map.animateCamera(CameraUpdateFactory.newLatLng(location));
        }
    }
}

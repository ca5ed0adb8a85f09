/*
 * Keeps a map Marker together with the MarkerOptions it was built with; only the marker is
 * exposed, through getMarkerKey.
 */
package com.bravalia.foodpanda.android.map.route;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Marker;

public class MarkerItem {
    private final Marker markerKey;
    private final MarkerOptions markerOptions;
    public MarkerItem(Marker markerKey, MarkerOptions markerOptions) {
        this.markerKey = markerKey;
        this.markerOptions = markerOptions;
    }

    public Marker getMarkerKey() {
        return markerKey;
    }
}

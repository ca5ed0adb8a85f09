package com.bravalia.foodpanda.android.map.route;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.c_2;

public class MarkerItem {
    private final c_2 markerKey;
    private final MarkerOptions markerOptions;
    public MarkerItem(c_2 markerKey, MarkerOptions markerOptions) {
        this.markerKey = markerKey;
        this.markerOptions = markerOptions;
    }

    public c_2 getMarkerKey() {
        return markerKey;
    }
}

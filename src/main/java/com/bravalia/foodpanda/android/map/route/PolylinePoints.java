/*
 * Immutable references to a coordinate list and an int precision; the list is stored as given, not
 * copied.
 */
package com.bravalia.foodpanda.android.map.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class PolylinePoints {
    public final List<LatLng> points;
    public final int precision;

    public PolylinePoints(List<LatLng> points, int precision) {
        this.points = points;
        this.precision = precision;
    }
}

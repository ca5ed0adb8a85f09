/*
 * Mutable holder for one drawn route: shadow and main polyline options, stroke color and width, a
 * fixed label, and endpoints with their marker options. Only the label is final; the constructor
 * leaves the endpoints and markers null for callers to fill in.
 */
package com.bravalia.foodpanda.android.map.route;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class RouteLine {
    public PolylineOptions lineOptions;
    public PolylineOptions shadowOptions;
    public int strokeColor;
    public int strokeWidth;
    public final String label;
    public LatLng origin;
    public LatLng destination;
    public MarkerOptions originMarker;
    public MarkerOptions destinationMarker;

    public RouteLine(String label, int strokeColor, int strokeWidth, PolylineOptions shadowOptions, PolylineOptions lineOptions) {
        this.label = label;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.shadowOptions = shadowOptions;
        this.lineOptions = lineOptions;
    }
}

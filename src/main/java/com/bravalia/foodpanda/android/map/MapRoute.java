/*
 * Holds a map route's two end points and registers a marker for each end with the view model at
 * construction. A marker is added only when both its options and its coordinate are present;
 * otherwise the matching LiveData field stays null.
 */
package com.bravalia.foodpanda.android.map;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bravalia.foodpanda.android.map.route.MarkerItem;
import com.bravalia.foodpanda.android.orders.viewModels.MapViewModel;

import android.arch.lifecycle.LiveData;

/**
 * A route of the tracking map between an origin and a destination: its end markers are added through the
 * {@link MapViewModel} (the map, when rendered, draws them).
 */
public class MapRoute {
    private final MapViewModel mapViewModel;
    public final LatLng origin;
    public final LatLng destination;
    @Nullable
    private final LiveData<MarkerItem> originMarker;
    @Nullable
    private final LiveData<MarkerItem> destinationMarker;
    private String label;

    public MapRoute(MapViewModel mapViewModel, LatLng origin, LatLng destination,
                    @Nullable MarkerOptions originMarker, @Nullable MarkerOptions destinationMarker) {
        this.mapViewModel = mapViewModel;
        this.origin = origin;
        this.destination = destination;
        // MarkerOptions.position writes the coordinate into the options object passed in and
        // returns it, so the caller's options are changed as well.
        this.originMarker = originMarker != null && origin != null
                ? mapViewModel.addMarker(originMarker.position(origin)) : null;
        this.destinationMarker = destinationMarker != null && destination != null
                ? mapViewModel.addMarker(destinationMarker.position(destination)) : null;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

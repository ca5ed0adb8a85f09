/*
 * Immutable pairing of a map coordinate with an int index.
 */
package com.bravalia.foodpanda.android.map.route;

import com.google.android.gms.maps.model.LatLng;

public class IndexedLatLng {
    public final LatLng point;
    public final int index;

    public IndexedLatLng(LatLng point, int index) {
        this.point = point;
        this.index = index;
    }
}

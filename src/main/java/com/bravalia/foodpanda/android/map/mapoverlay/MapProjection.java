package com.bravalia.foodpanda.android.map.mapoverlay;

import android.graphics.Point;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

/**
 * Turns map coordinates into screen points through the projection of the rendered map; without a
 * rendered map (no projection yet) no point is known.
 */
public class MapProjection {
    @Nullable
    private Projection projection;

    public MapProjection(@Nullable Projection projection) {
        this.projection = projection;
    }

    public void setProjection(@Nullable Projection projection) {
        this.projection = projection;
    }

    /** The screen point of each given coordinate (null ones are skipped). */
    public HashMap<LatLng, Point> toScreenPoints(LatLng... points) {
        HashMap<LatLng, Point> screenPoints = new HashMap<>();
        if (projection != null) {
            for (LatLng point : points) {
                if (point != null) {
                    screenPoints.put(point, projection.toScreenLocation(point));
                }
            }
        }
        return screenPoints;
    }
}

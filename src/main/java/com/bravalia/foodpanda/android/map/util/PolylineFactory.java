/*
 * Builds PolylineOptions with the given width and line color and round start cap, end cap and
 * joints.
 */
package com.bravalia.foodpanda.android.map.util;

import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

public class PolylineFactory {
    /**
     * The returned options hold no points; callers add them.
     */
    public static PolylineOptions createPolyline(float width, int lineColor, int shadowColor) {
        PolylineOptions line = new PolylineOptions();
        line.width(width);
        line.color(lineColor);
        line.startCap(new RoundCap());
        line.endCap(new RoundCap());
        line.jointType(JointType.ROUND);
        return line;
    }
}

package com.bravalia.foodpanda.android.map.util;

import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

public class PolylineFactory {
    public static PolylineOptions createPolyline(float width, int lineColor, int shadowColor) {
        PolylineOptions line = new PolylineOptions();
        line.a(width);
        line.a(lineColor);
        line.a(new RoundCap());
        line.b(new RoundCap());
        line.b(shadowColor);
        return line;
    }
}

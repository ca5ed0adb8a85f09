/*
 * Turns an encoded polyline string into a list of coordinates by summing successive latitude and
 * longitude deltas read in pairs.
 */
package com.bravalia.foodpanda.android.map.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineDecoder {
    public static final List<LatLng> decodePolyline(String polyline, int precision) {
        List<LatLng> polylinePoints = new ArrayList<>();
        int index = 0;
        int len = polyline.length();
        int latitude = 0;
        int longitude = 0;
        // each coordinate is a zig-zag encoded delta, stored in 5-bit chunks offset by 63
        while (index < len) {
            int shift = 0;
            int encoded;
            int result = 0;
            do {
                // Each character adds five bits, lowest chunk first; a chunk of 0x20 or more means
                // another follows. A string ending mid-value makes charAt throw
                // StringIndexOutOfBoundsException.
                encoded = polyline.charAt(index++) - 63;
                result = result | ((encoded & 0x1f) << shift);
                shift = shift + 5;

            } while (encoded >= 0x20);

            // An odd result means a negative delta, since ~(result >> 1) is -(result >> 1) - 1.
            // For example, result 3 gives -2 and result 4 gives 2.
            if ((result & 1) != 0) {
                latitude = latitude + ~(result >> 1);
            } else {
                latitude = latitude + (result >> 1);
            }

            result = 0;
            shift = 0;
            do {
                encoded = polyline.charAt(index++) - 63;
                result = result | ((encoded & 0x1f) << shift);
                shift = shift + 5;
            } while (encoded >= 0x20);

            if ((result & 1) != 0) {
                longitude = longitude + ~(result >> 1);
            } else {
                longitude = longitude + (result >> 1);
            }

            // Running totals are scaled by precision and divided by 1E6; with precision 10, a
            // total of 3850000 gives 38.5 degrees.
            LatLng p = new LatLng((latitude * precision) / 1E6,
                    (longitude * precision) / 1E6);
            polylinePoints.add(p);
        }

        return polylinePoints;
    }
}

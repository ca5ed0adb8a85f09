/*
 * Holds a latitude and longitude pair as mutable doubles.
 */
package com.bravalia.foodpanda.android.holders;

public class CoordinatesHolder {

    public double latitude;
    public double longitude;

    /**
     * Latitude comes first; passing the arguments in the other order silently swaps the
     * coordinates.
     */
    public CoordinatesHolder(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

/*
 * Pairs a ReverseResponse with GeoCoordinates details in public fields. It has no constructor, so
 * both fields start null until they are assigned directly.
 */
package com.bravalia.foodpanda.android.holders;

import com.bravalia.foodpanda.android.data.models.reverseGeocoding.GeoCoordinates;
import com.bravalia.foodpanda.android.data.models.reverseGeocoding.ReverseResponse;

public class ReverseGeocodeHolder {
    public ReverseResponse response;
    public GeoCoordinates details;
}

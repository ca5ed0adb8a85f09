/*
 * Pairs a reverse-geocoding ReverseResponse with its GeoCoordinates details. Unlike
 * ReverseGeocodeHolder, it fills both fields through the constructor, taking the response first.
 * Neither argument is checked for null, and both fields stay public and reassignable.
 */
package com.bravalia.foodpanda.android.holders;

import com.bravalia.foodpanda.android.data.models.reverseGeocoding.GeoCoordinates;
import com.bravalia.foodpanda.android.data.models.reverseGeocoding.ReverseResponse;

public class ReverseGeocodeResultHolder {

    public ReverseResponse response;
    public GeoCoordinates details;


    public ReverseGeocodeResultHolder(ReverseResponse response, GeoCoordinates details) {
        this.response = response;
        this.details = details;
    }

}

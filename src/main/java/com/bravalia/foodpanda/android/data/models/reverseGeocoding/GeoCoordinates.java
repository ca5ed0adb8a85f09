/*
 * Holds a latitude, longitude and accuracy that Gson reads from the lat, lng and accuracy keys,
 * with a getter and setter for each. It implements Java Serializable rather than Parcelable.
 */
package com.bravalia.foodpanda.android.data.models.reverseGeocoding;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoCoordinates implements Serializable {

    /**
     * A fixed version id keeps previously serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 6104612474606422959L;


    @SerializedName(value = "lat")
    private double latitude;

    @SerializedName(value = "lng")
    private double longitude;

    @SerializedName(value = "accuracy")
    private double accuracy;


    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(final double aAccuracy) {
        accuracy = aAccuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(final double aLatitude) {
        latitude = aLatitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(final double aLongitude) {
        longitude = aLongitude;
    }

}

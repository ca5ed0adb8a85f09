/*
 * Gson target that reads "user_lat" and "user_lon" into doubles, plus a Volley error slot set
 * through setError; the coordinates have no setters, so only deserialization fills them.
 */
package com.bravalia.foodpanda.android.data.models;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

public class LocationResult2 {
    @SerializedName("user_lat")
    private double latitude;

    @SerializedName("user_lon")
    private double longitude;

    private VolleyError error;

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public VolleyError getError() {
        return this.error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }
}

/*
 * Gson target for a response whose "delivery_address" object holds coordinates, which the nested
 * DeliveryAddress reads from "user_lat" and "user_lon".
 */
package com.bravalia.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

public class DeliveryResponse {

    @SerializedName("delivery_address")
    private DeliveryAddress deliveryAddress;

    public DeliveryAddress getDeliveryAddress() {
        return this.deliveryAddress;
    }

    /**
     * A coordinate absent from the JSON stays at 0.0, the default for a double field.
     */
    public static class DeliveryAddress {
        @SerializedName("user_lat")
        private double latitude;

        @SerializedName("user_lon")
        private double longitude;

        public double getLatitude() {
            return this.latitude;
        }

        public double getLongitude() {
            return this.longitude;
        }
    }
}

/*
 * Gson target for a JSON object whose "available_address" member is mapped onto a single Address.
 */
package com.bravalia.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

public class AvailableAddressResponse {
    @SerializedName("available_address")
    public Address availableAddress;

    public Address getAvailableAddress() {
        return availableAddress;
    }
}

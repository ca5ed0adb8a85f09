/*
 * Gson target that pairs a vendor id, read as a string from "vendorId", with the IntegrationInfo
 * map read from "integrationInfo"; these camel-case JSON names match the field names exactly.
 */
package com.bravalia.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

public class VendorIntegration {
    @SerializedName("vendorId")
    private String vendorId;

    @SerializedName("integrationInfo")
    private IntegrationInfo integrationInfo;

    public String getVendorId() {
        return this.vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public IntegrationInfo getIntegrationInfo() {
        return this.integrationInfo;
    }

    public void setIntegrationInfo(IntegrationInfo integrationInfo) {
        this.integrationInfo = integrationInfo;
    }
}

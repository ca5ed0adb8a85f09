/*
 * Holds a vendor's metadata as mapped by Gson, along with its id, integration settings and a
 * custom location URL, and lets the object be passed between Android components as a Parcelable.
 * Fields are written to the parcel and read back in the order id, metadata, settings, URL.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.network.requests.IntegrationServiceSettings;

public class MetaDataParent implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("metadata")
    private MetaData metadata;

    @SerializedName("integration_service_settings")
    private IntegrationServiceSettings integrationServiceSettings;

    @SerializedName("custom_location_url")
    private String customLocationUrl;

    public MetaData getMetaData() {
        return metadata;
    }

    public IntegrationServiceSettings getIntegrationServiceSettings() {
        return integrationServiceSettings;
    }

    public String getCustomLocationUrl() {
        return customLocationUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(id);
        // writeValue needs MetaData to be a type Parcel can write; the constructor reads it back
        // with readValue.
        parcel.writeValue(metadata);
        parcel.writeParcelable(integrationServiceSettings, 0);
        parcel.writeString(customLocationUrl);
    }

    /**
     * The reads must keep the exact order and types used in writeToParcel, or later fields get the
     * wrong data.
     */
    protected MetaDataParent(Parcel parcel) {
        id = parcel.readInt();
        metadata = (MetaData) parcel.readValue(MetaData.class.getClassLoader());
        integrationServiceSettings = (IntegrationServiceSettings) parcel.readParcelable(IntegrationServiceSettings.class.getClassLoader());
        customLocationUrl = parcel.readString();
    }

    /**
     * Android uses this factory to rebuild instances and typed arrays from a parcel.
     */
    public static final Parcelable.Creator<MetaDataParent> CREATOR = new Parcelable.Creator<MetaDataParent>() {
        @Override
        public MetaDataParent createFromParcel(Parcel in) {
            return new MetaDataParent(in);
        }

        @Override
        public MetaDataParent[] newArray(int size) {
            return new MetaDataParent[size];
        }
    };
}

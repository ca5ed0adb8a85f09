/*
 * Result of a vendor details request: a shared image block plus a map from string keys to
 * VendorDetails. writeToParcel stores the map as a count followed by key/value pairs, and the
 * Parcel constructor rebuilds a HashMap from them. The error field is not parceled and is only set
 * through setError.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class VendorDetailsResponse implements Parcelable {

    @SerializedName("images")
    private ProductImages images;

    @SerializedName("vendors")
    private Map<String, VendorDetails> vendors;

    private VolleyError error;

    public VendorDetailsResponse() {
    }

    /**
     * The count is read first and used to size the HashMap. For example, a written count of 2
     * leads to two readString/readParcelable pairs. A null vendors map was written as count 0, so
     * it comes back as an empty map, never null.
     */
    protected VendorDetailsResponse(Parcel in) {
        images = in.readParcelable(ProductImages.class.getClassLoader());
        int size = in.readInt();
        vendors = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            vendors.put(in.readString(), (VendorDetails) in.readParcelable(VendorDetails.class.getClassLoader()));
        }
    }

    public static final Creator<VendorDetailsResponse> CREATOR = new Creator<VendorDetailsResponse>() {
        @Override
        public VendorDetailsResponse createFromParcel(Parcel in) {
            return new VendorDetailsResponse(in);
        }

        @Override
        public VendorDetailsResponse[] newArray(int size) {
            return new VendorDetailsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(images, flags);
        // A null map is replaced by an empty one so the count and the loop always have something
        // to walk. Entries are written in the HashMap's own iteration order.
        Map<String, VendorDetails> map = vendors != null ? vendors : new HashMap<String, VendorDetails>();
        dest.writeInt(map.size());
        for (Map.Entry<String, VendorDetails> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public ProductImages getImages() {
        return images;
    }

    public Map<String, VendorDetails> getVendors() {
        return vendors;
    }

    public VolleyError getError() {
        return error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }
}

/*
 * Describes a product inside a search result, with an id, a name and an active flag, mapped from
 * JSON by Gson. It is passed between components as a Parcelable, the boolean travelling as one
 * byte. Only the name has a getter, but the id and the flag are still carried through the parcel.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchVendorProduct implements Parcelable {

    @SerializedName("id")
    private String productId;

    @SerializedName("name")
    private String productName;

    /**
     * Filled from the JSON key `is_active`.
     */
    @SerializedName("is_active")
    private boolean active;

    public SearchVendorProduct() {
    }

    protected SearchVendorProduct(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        // A byte of 0 reads back as false and any other value as true, matching the 1 or 0 written
        // in `writeToParcel`.
        active = in.readByte() != 0;
    }

    public static final Creator<SearchVendorProduct> CREATOR = new Creator<SearchVendorProduct>() {
        @Override
        public SearchVendorProduct createFromParcel(Parcel in) {
            return new SearchVendorProduct(in);
        }

        @Override
        public SearchVendorProduct[] newArray(int size) {
            return new SearchVendorProduct[size];
        }
    };

    public String getProductName() {
        return productName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeByte((byte) (active ? 1 : 0));
    }
}

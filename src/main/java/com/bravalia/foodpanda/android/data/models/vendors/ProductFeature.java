/*
 * Holds one label and value pair from JSON and carries it as a Parcelable. The public no-arg
 * constructor leaves both fields null until Gson fills them.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductFeature implements Parcelable {

    @SerializedName("label")
    private String label;
    @SerializedName("value")
    private String value;

    protected ProductFeature(Parcel in) {
        // readValue matches writeValue, which records a type tag before each value, so a null
        // label or value round-trips as null.
        label = (String) in.readValue(String.class.getClassLoader());
        value = (String) in.readValue(String.class.getClassLoader());
    }

    public ProductFeature() {
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, label then value, must match the Parcel constructor.
        dest.writeValue(label);
        dest.writeValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductFeature> CREATOR = new Creator<ProductFeature>() {
        @Override
        public ProductFeature createFromParcel(Parcel in) {
            return new ProductFeature(in);
        }

        @Override
        public ProductFeature[] newArray(int size) {
            return new ProductFeature[size];
        }
    };
}

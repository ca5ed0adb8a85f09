/*
 * Pairs a vendor id with one product, read from JSON by Gson and passed between components as a
 * Parcelable. `writeToParcel` and the Parcel constructor must keep the same order, id and then
 * product.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuickMealVendor implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("product_data")
    public Product product;

    public QuickMealVendor() {
    }

    protected QuickMealVendor(Parcel in) {
        id = in.readInt();
        // The product is read through `Product`'s class loader so the nested Parcelable can be
        // rebuilt.
        product = in.readParcelable(Product.class.getClassLoader());
    }

    public static final Creator<QuickMealVendor> CREATOR = new Creator<QuickMealVendor>() {
        @Override
        public QuickMealVendor createFromParcel(Parcel in) {
            return new QuickMealVendor(in);
        }

        @Override
        public QuickMealVendor[] newArray(int size) {
            return new QuickMealVendor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(product, flags);
    }
}

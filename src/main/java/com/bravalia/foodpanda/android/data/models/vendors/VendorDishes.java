/*
 * Groups a vendor's dishes with the vendor id and a dish-names string, filled from JSON by Gson
 * and passed between components as a Parcelable. The dish list is written with `writeTypedList`
 * and rebuilt with `Dish.CREATOR`, followed by the id and then the names. Only the protected
 * Parcel constructor is shown, so outside code gets instances from JSON or from a Parcel.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VendorDishes implements Parcelable {
    @SerializedName("items")
    public ArrayList<Dish> dishes;
    @SerializedName("vendorId")
    public int vendorId;
    @SerializedName("dish_names")
    public String dishNames;

    /**
     * The read order (dishes, id, names) must match `writeToParcel`, because a Parcel is read by
     * position.
     */
    protected VendorDishes(Parcel in) {
        // `createTypedArrayList` rebuilds each element with `Dish.CREATOR`, pairing with
        // `writeTypedList`.
        dishes = in.createTypedArrayList(Dish.CREATOR);
        vendorId = in.readInt();
        dishNames = in.readString();
    }

    public static final Creator<VendorDishes> CREATOR = new Creator<VendorDishes>() {
        @Override
        public VendorDishes createFromParcel(Parcel in) {
            return new VendorDishes(in);
        }

        @Override
        public VendorDishes[] newArray(int size) {
            return new VendorDishes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(dishes);
        dest.writeInt(vendorId);
        dest.writeString(dishNames);
    }
}

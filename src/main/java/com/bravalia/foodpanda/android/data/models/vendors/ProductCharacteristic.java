/*
 * Describes a named group of characteristic items plus a flag for showing its title. It is read
 * from JSON and carried as a Parcelable, with the items nested through
 * ProductCharacteristicItem.CREATOR.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductCharacteristic implements Parcelable {

    @SerializedName("display_title")
    public final boolean displayTitle;

    @SerializedName("items")
    public final List<ProductCharacteristicItem> items;

    @SerializedName("name")
    public final String name;

    /**
     * Reads the name, the flag and the items in the order writeToParcel writes them; this is the
     * only constructor declared.
     */
    protected ProductCharacteristic(Parcel in) {
        name = in.readString();
        displayTitle = in.readByte() != 0;
        items = in.createTypedArrayList(ProductCharacteristicItem.CREATOR);
    }

    public static final Creator<ProductCharacteristic> CREATOR = new Creator<ProductCharacteristic>() {
        @Override
        public ProductCharacteristic createFromParcel(Parcel in) {
            return new ProductCharacteristic(in);
        }

        @Override
        public ProductCharacteristic[] newArray(int size) {
            return new ProductCharacteristic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (displayTitle ? 1 : 0));
        // Items are written as a typed list, so each item's own writeToParcel runs and the reader
        // rebuilds them through the item CREATOR without class names in the stream.
        dest.writeTypedList(items);
    }
}

/*
 * Holds one characteristic entry with an id, code, name, tag and symbol flag, parsed by Gson and
 * parcelled field by field.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductCharacteristicItem implements Parcelable {

    @SerializedName("id")
    public final int itemId;

    @SerializedName("code")
    public final String code;

    @SerializedName("name")
    public final String name;

    @SerializedName("tag")
    public final String tag;

    @SerializedName("use_symbol")
    public final boolean useSymbol;

    /**
     * Reads in the wire order id, tag, name, code, flag. This differs from the declaration order
     * but matches writeToParcel. Swapping two of the string reads would silently exchange tag,
     * name and code, since all three are strings.
     */
    protected ProductCharacteristicItem(Parcel in) {
        itemId = in.readInt();
        tag = in.readString();
        name = in.readString();
        code = in.readString();
        // The byte is 1 or 0, as written by writeToParcel.
        useSymbol = in.readByte() != 0;
    }

    public static final Creator<ProductCharacteristicItem> CREATOR = new Creator<ProductCharacteristicItem>() {
        @Override
        public ProductCharacteristicItem createFromParcel(Parcel in) {
            return new ProductCharacteristicItem(in);
        }

        @Override
        public ProductCharacteristicItem[] newArray(int size) {
            return new ProductCharacteristicItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(tag);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeByte((byte) (useSymbol ? 1 : 0));
    }
}

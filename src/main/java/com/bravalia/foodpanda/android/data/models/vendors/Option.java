/*
 * Represents one selectable option with an id, name, description and prices, parsed by Gson and
 * passed as a Parcelable. Identity rests on the id alone: equals and hashCode ignore name and
 * prices. The display price string is built lazily and carried across parcelling.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.util.CommonUtils;

public class Option implements Parcelable {
    @SerializedName("id")
    public final int optionId;
    @SerializedName("name")
    public final String name;
    @SerializedName("description")
    public final String description;
    @SerializedName("price")
    public final double price;
    @SerializedName("price_before_discount")
    public final double priceBeforeDiscount;
    /**
     * Filled lazily by getFormattedPrice and null until first requested.
     */
    protected String formattedPrice;

    public Option(final int choiceId,
                  final String name,
                  final String description,
                  final double price,
                  final double priceBeforeDiscount) {
        this.optionId = choiceId;
        this.name = name;
        this.description = description;
        this.price = price;
        this.priceBeforeDiscount = priceBeforeDiscount;
    }

    public Option() {
        optionId = 0;
        name = "";
        description = null;
        price = -Integer.MIN_VALUE;
        priceBeforeDiscount = 0;
    }

    protected Option(Parcel in) {
        optionId = in.readInt();
        name = in.readString();
        description = in.readString();
        price = in.readDouble();
        priceBeforeDiscount = in.readDouble();
        formattedPrice = in.readString();
    }

    /**
     * Formats price once through CommonUtils.formatPrice and reuses that string. Because the cache
     * is also parcelled, a restored option returns the string built before parcelling instead of
     * formatting again.
     */
    public String getFormattedPrice() {
        if (formattedPrice == null) {
            formattedPrice = CommonUtils.formatPrice(price);
        }
        return formattedPrice;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        return optionId;
    }

    @Override
    public boolean equals(Object o) {
        // Two options with the same id are equal even when other fields differ. This matches
        // hashCode returning that id, so hash-based collections treat them as one entry.
        return o instanceof Option && this.optionId == ((Option) o).optionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly.
        dest.writeInt(optionId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeDouble(price);
        dest.writeDouble(priceBeforeDiscount);
        dest.writeString(formattedPrice);
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}

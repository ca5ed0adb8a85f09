/*
 * Gson fills name, quantity, price and veg from the annotated keys. The Parcelable methods copy
 * them in that order: strings for name and price, an int for quantity and a written value for veg.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A product line of a tracked order's bill ("order_breakup.products_info"); veg is null when not known.
 */
public class ProductInfoItem implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("price")
    private String price;

    /**
     * A Boolean rather than a boolean, so a missing or null key stays null instead of becoming
     * false.
     */
    @SerializedName("is_veg")
    private Boolean veg;

    public ProductInfoItem() {
    }

    protected ProductInfoItem(Parcel in) {
        name = in.readString();
        quantity = in.readInt();
        price = in.readString();
        // readValue pairs with writeValue below and brings back null as null, which an int or
        // boolean read could not do.
        veg = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<ProductInfoItem> CREATOR = new Creator<ProductInfoItem>() {
        @Override
        public ProductInfoItem createFromParcel(Parcel in) {
            return new ProductInfoItem(in);
        }

        @Override
        public ProductInfoItem[] newArray(int size) {
            return new ProductInfoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(quantity);
        dest.writeString(price);
        dest.writeValue(veg);
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public Boolean getVeg() {
        return veg;
    }
}

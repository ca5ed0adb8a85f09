/*
 * Immutable value holding a name, a quantity and an availability flag, which can be written to a
 * Parcel and rebuilt from one.
 */
package com.bravalia.foodpanda.android.vendorProducts.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line below an expanded cart product (a picked option or topping) with its quantity.
 */
public class CartItem implements Parcelable {

    private final String name;
    private final int quantity;
    private final boolean available;

    public CartItem(String name, int quantity, boolean available) {
        this.name = name;
        this.quantity = quantity;
        this.available = available;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other corrupts every field that follows.
     */
    protected CartItem(Parcel in) {
        name = in.readString();
        quantity = in.readInt();
        // available travels as one byte, 1 for true and 0 for false.
        available = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(quantity);
        dest.writeByte((byte) (available ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    public static final Creator<CartItem> CREATOR = new Creator<CartItem>() {
        @Override
        public CartItem createFromParcel(Parcel in) {
            return new CartItem(in);
        }

        @Override
        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };
}

/*
 * Extends the expandable group with the row's quantity, price and availability, and carries them
 * through a Parcel together with the base group's data.
 */
package com.bravalia.foodpanda.android.vendorProducts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroup;

import java.util.List;

/**
 * A cart product row (title, quantity, price) that expands to the {@link CartItem}s it's made of.
 */
public class CartItemGroup extends ExpandableGroup<CartItem> {

    private final int quantity;
    /**
     * Stored as given; this class doesn't multiply it by the quantity.
     */
    private final double price;
    private final boolean available;

    public CartItemGroup(String title, int quantity, double price, boolean available, List<CartItem> items) {
        super(title, items);
        this.quantity = quantity;
        this.price = price;
        this.available = available;
    }

    /**
     * The base group's fields are read first because writeToParcel writes them first; the three
     * extra fields follow in the same order.
     */
    protected CartItemGroup(Parcel in) {
        super(in);
        quantity = in.readInt();
        price = in.readDouble();
        available = in.readByte() != 0;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(quantity);
        dest.writeDouble(price);
        // The boolean is written as one byte and read back as true when non-zero.
        dest.writeByte((byte) (available ? 1 : 0));
    }

    public static final Parcelable.Creator<CartItemGroup> CREATOR = new Parcelable.Creator<CartItemGroup>() {
        @Override
        public CartItemGroup createFromParcel(Parcel in) {
            return new CartItemGroup(in);
        }

        @Override
        public CartItemGroup[] newArray(int size) {
            return new CartItemGroup[size];
        }
    };
}

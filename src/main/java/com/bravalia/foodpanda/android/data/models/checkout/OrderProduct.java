/*
 * Gson model of one ordered product with a name, total price and quantity, passed between Android
 * components as a Parcelable; toString returns the name, so collections of these print as product
 * names.
 */
package com.bravalia.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderProduct implements Parcelable{

    @SerializedName("name")
    private String name;
    @SerializedName("total_price")
    private double totalPrice;
    @SerializedName("quantity")
    private int quantity;

    public OrderProduct(){
    }

    /**
     * Reads name, totalPrice and quantity in the order writeToParcel writes them; totalPrice
     * travels as a double.
     */
    protected OrderProduct(Parcel in) {
        name = in.readString();
        totalPrice = in.readDouble();
        quantity = in.readInt();
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(totalPrice);
        dest.writeInt(quantity);
    }

    /**
     * Returns the raw name, which stays null when the JSON had no name.
     */
    @Override public String toString() {
        return name;
    }

    public static final Creator<OrderProduct> CREATOR = new Creator<OrderProduct>() {
        @Override
        public OrderProduct createFromParcel(Parcel in) {
            return new OrderProduct(in);
        }

        @Override
        public OrderProduct[] newArray(int size) {
            return new OrderProduct[size];
        }
    };
}

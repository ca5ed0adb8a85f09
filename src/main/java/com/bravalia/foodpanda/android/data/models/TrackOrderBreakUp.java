/*
 * Models the price breakdown of a tracked order: product lines, bill lines, discount lines, wallet
 * data and the paid total, all deserialized by Gson. Bill entries and discount entries share the
 * BillInfoItem type and are told apart only by which list holds them. Parceling writes the three
 * lists with writeTypedList and the two single objects with writeParcelable. The Parcel
 * constructor reads them back in that same order.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrackOrderBreakUp implements Parcelable {

    @SerializedName("products_info")
    private ArrayList<ProductInfoItem> products;

    @SerializedName("bill_info")
    private ArrayList<BillInfoItem> billInfo;

    @SerializedName("discount_info")
    private ArrayList<BillInfoItem> discountInfo;

    @SerializedName("wallet_info")
    private WalletInfo walletInfo;

    @SerializedName("paid_total")
    private PaidTotal paidTotal;

    public TrackOrderBreakUp() {
    }

    /**
     * createTypedArrayList builds each item with the item's CREATOR, so no class loader is needed.
     * A list written as null comes back null rather than empty.
     */
    protected TrackOrderBreakUp(Parcel in) {
        products = in.createTypedArrayList(ProductInfoItem.CREATOR);
        billInfo = in.createTypedArrayList(BillInfoItem.CREATOR);
        discountInfo = in.createTypedArrayList(BillInfoItem.CREATOR);
        walletInfo = in.readParcelable(WalletInfo.class.getClassLoader());
        paidTotal = in.readParcelable(PaidTotal.class.getClassLoader());
    }

    public static final Creator<TrackOrderBreakUp> CREATOR = new Creator<TrackOrderBreakUp>() {
        @Override
        public TrackOrderBreakUp createFromParcel(Parcel in) {
            return new TrackOrderBreakUp(in);
        }

        @Override
        public TrackOrderBreakUp[] newArray(int size) {
            return new TrackOrderBreakUp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The lists go first, then walletInfo and paidTotal; keep this order in step with the
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(products);
        dest.writeTypedList(billInfo);
        dest.writeTypedList(discountInfo);
        dest.writeParcelable(walletInfo, flags);
        dest.writeParcelable(paidTotal, flags);
    }

    public ArrayList<ProductInfoItem> getProducts() {
        return products;
    }

    public ArrayList<BillInfoItem> getBillInfo() {
        return billInfo;
    }

    public PaidTotal getPaidTotal() {
        return paidTotal;
    }

    public ArrayList<BillInfoItem> getDiscountInfo() {
        return discountInfo;
    }

    public WalletInfo getWalletInfo() {
        return walletInfo;
    }
}

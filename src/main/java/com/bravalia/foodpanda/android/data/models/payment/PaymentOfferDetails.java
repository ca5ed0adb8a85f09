/*
 * Holds an offer's title, description and image URL, read from JSON by Gson and parcelled as three
 * strings in that order. It travels inside ExpressPayment through writeParcelable.
 */
package com.bravalia.foodpanda.android.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentOfferDetails implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("image_url")
    private String imageUrl;


    /**
     * Any of the three strings may be null; writeString and readString carry a null through
     * unchanged, so the order here must match writeToParcel.
     */
    protected PaymentOfferDetails(Parcel in) {
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentOfferDetails> CREATOR = new Creator<PaymentOfferDetails>() {
        @Override
        public PaymentOfferDetails createFromParcel(Parcel in) {
            return new PaymentOfferDetails(in);
        }

        @Override
        public PaymentOfferDetails[] newArray(int size) {
            return new PaymentOfferDetails[size];
        }
    };

    public String getDescription() {
        return description;
    }
}

/*
 * Groups the express payment methods with the id of the preferred one, as read from JSON. When
 * parcelled, the preferred id goes first and the methods follow as a typed array.
 */
package com.bravalia.foodpanda.android.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExpressPaymentDetails implements Parcelable {

    /**
     * Kept as sent; this class does not check it against the ids in paymentMethods.
     */
    @SerializedName("preferred_payment_method")
    private int preferredPaymentMethod;

    @SerializedName("payment_methods")
    private ExpressPayment[] paymentMethods;

    protected ExpressPaymentDetails(Parcel in) {
        preferredPaymentMethod = in.readInt();
        paymentMethods = in.createTypedArray(ExpressPayment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(preferredPaymentMethod);
        // A null array is written as a marker and comes back as null rather than empty, so readers
        // of getPaymentMethods must allow for null.
        dest.writeTypedArray(paymentMethods, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExpressPaymentDetails> CREATOR = new Creator<ExpressPaymentDetails>() {
        @Override
        public ExpressPaymentDetails createFromParcel(Parcel in) {
            return new ExpressPaymentDetails(in);
        }

        @Override
        public ExpressPaymentDetails[] newArray(int size) {
            return new ExpressPaymentDetails[size];
        }
    };

    public ExpressPayment[] getPaymentMethods() {
        return paymentMethods;
    }
}

/*
 * Carries the payment options from one response: two arrays of GlobalPayment and the express
 * payment details. It also has a Volley error slot that is filled only through setError.
 * Parcelling writes the two arrays and then the details, and the reader takes them back in that
 * order.
 */
package com.bravalia.foodpanda.android.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

public class GlobalPaymentResponse implements Parcelable {

    public GlobalPaymentResponse() {
    }

    /**
     * Has no serialized name and is left out of the Parcel, so a copy rebuilt from a Parcel always
     * has a null error, even if the original had one.
     */
    private VolleyError error;

    @SerializedName("juspay_payment")
    private GlobalPayment[] juspayPayment;
    @SerializedName("foodpanda_payment")
    private GlobalPayment[] foodpandaPayment;
    @SerializedName("express_payment_details")
    private ExpressPaymentDetails expressPaymentDetails;

    protected GlobalPaymentResponse(Parcel in) {
        juspayPayment = in.createTypedArray(GlobalPayment.CREATOR);
        foodpandaPayment = in.createTypedArray(GlobalPayment.CREATOR);
        // A null details object round-trips as null through writeParcelable and readParcelable.
        expressPaymentDetails= in.readParcelable(ExpressPaymentDetails.class.getClassLoader());
    }

    public static final Creator<GlobalPaymentResponse> CREATOR = new Creator<GlobalPaymentResponse>() {
        @Override
        public GlobalPaymentResponse createFromParcel(Parcel in) {
            return new GlobalPaymentResponse(in);
        }

        @Override
        public GlobalPaymentResponse[] newArray(int size) {
            return new GlobalPaymentResponse[size];
        }
    };

    public GlobalPayment[] getFoodpandaPayment() {
        return foodpandaPayment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(juspayPayment, flags);
        dest.writeTypedArray(foodpandaPayment, flags);
        dest.writeParcelable(expressPaymentDetails, flags);
    }

    public GlobalPayment[] getJuspayPayment() {
        return juspayPayment;
    }

    public ExpressPaymentDetails getExpressPaymentDetails() {
        return expressPaymentDetails;
    }

    public VolleyError getError() {
        return error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }
}

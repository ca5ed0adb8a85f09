/*
 * Holds the result of a payment request: id, status, security check form and payment code from
 * JSON, plus a Volley error set through setError. The four JSON fields are parcelled in
 * declaration order: id, status, form, code.
 */
package com.bravalia.foodpanda.android.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

public class PayResponse implements Parcelable {

    public PayResponse() {
    }

    /**
     * Not part of the Parcel, so a PayResponse rebuilt from a Parcel has a null error.
     */
    private VolleyError error;

    @SerializedName("id")
    private long id;
    @SerializedName("status")
    private String status;
    @SerializedName("customer_security_check_form")
    private String securityCheckForm;
    @SerializedName("payment_code")
    private String paymentCode;


    protected PayResponse(Parcel in) {
        // The id is a long and must be read with readLong to match writeLong; reading an int here
        // would misalign the strings that follow.
        id = in.readLong();
        status = in.readString();
        securityCheckForm = in.readString();
        paymentCode = in.readString();
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(status);
        dest.writeString(securityCheckForm);
        dest.writeString(paymentCode);
    }

    public static final Creator<PayResponse> CREATOR = new Creator<PayResponse>() {
        @Override
        public PayResponse createFromParcel(Parcel in) {
            return new PayResponse(in);
        }

        @Override
        public PayResponse[] newArray(int size) {
            return new PayResponse[size];
        }
    };

    public VolleyError getError() {
        return error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }
}

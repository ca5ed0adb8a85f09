/*
 * Holds the result of a checkout request as Gson parses it from the JSON keys named in the
 * annotations, and moves it between Android components as a Parcel. Every JSON-backed field is
 * final, so an instance is read-only once built. The only mutable state is a VolleyError that
 * callers attach with setError to mark a failed request. writeToParcel and the Parcel constructor
 * must touch the fields in the same order, and the error is not carried through that round trip.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.account.UserData;

public class CheckoutResponse implements Parcelable {
	@SerializedName("code")
	public final String code;
	@SerializedName("payable_total")
	public final double payableTotal;
	@SerializedName("delivery_fee")
	public final double deliveryFee;
	@SerializedName("gross_profit")
	public final double grossProfit;
	@SerializedName("expected_delivery_duration")
	public final int expectedDeliveryDuration;
	@SerializedName("number_of_orders")
	public final int numberOfOrders;

    @SerializedName("external_payment_url")
	public final String externalPaymentUrl;

    @SerializedName("hosted_payment_page_redirect")
    public final HostedPaymentData hostedPaymentPageRedirect;

    @SerializedName("customer")
    public final UserData customer;

    @SerializedName("sms_verification_needed")
    public final boolean smsVerificationNeeded;


	/**
	 * Not mapped from JSON and not written to the Parcel, so a copy rebuilt through CREATOR always
	 * has a null error, even if the source had one set.
	 */
	private VolleyError error;

	/**
	 * Gives each final field its zero, false or null value; an instance keeps these values
	 * wherever nothing else assigns the field.
	 */
	public CheckoutResponse() {
		this.code = null;
		this.payableTotal = 0;
		this.deliveryFee = 0;
		this.grossProfit = 0;
		this.expectedDeliveryDuration = 0;
		this.numberOfOrders = 0;
        this.externalPaymentUrl = null;
        this.hostedPaymentPageRedirect = null;
        this.customer = null;
        this.smsVerificationNeeded = false;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. The two nested objects are
	 * restored with their own class loaders, and the boolean comes back true for any non-zero
	 * byte, which matches the 1 or 0 that writeToParcel stores.
	 */
	protected CheckoutResponse(Parcel in) {
		code = in.readString();
		payableTotal = in.readDouble();
		deliveryFee = in.readDouble();
		grossProfit = in.readDouble();
		expectedDeliveryDuration = in.readInt();
		numberOfOrders = in.readInt();
		externalPaymentUrl = in.readString();
        hostedPaymentPageRedirect = in.readParcelable((HostedPaymentData.class.getClassLoader()));
        customer = in.readParcelable((UserData.class.getClassLoader()));
        smsVerificationNeeded = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeDouble(payableTotal);
		dest.writeDouble(deliveryFee);
		dest.writeDouble(grossProfit);
		dest.writeInt(expectedDeliveryDuration);
		dest.writeInt(numberOfOrders);
		dest.writeString(externalPaymentUrl);
        dest.writeParcelable(hostedPaymentPageRedirect, flags);
        dest.writeParcelable(this.customer, flags);
        dest.writeByte(this.smsVerificationNeeded ? (byte) 1 : (byte) 0);
	}

	/**
	 * Returns null unless setError was called on this same instance.
	 */
	public VolleyError getError() {
		return error;
	}

	public void setError(VolleyError error) {
		this.error = error;
	}

	public static final Parcelable.Creator<CheckoutResponse> CREATOR = new Parcelable.Creator<CheckoutResponse>() {
		public CheckoutResponse createFromParcel(Parcel source) {
			return new CheckoutResponse(source);
		}

		public CheckoutResponse[] newArray(int size) {
			return new CheckoutResponse[size];
		}
	};
}

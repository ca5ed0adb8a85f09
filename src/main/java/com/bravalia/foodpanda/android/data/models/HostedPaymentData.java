/*
 * Holds what the API returns for a hosted checkout: a target URL, a request method, a string map
 * of parameters, a payment status and a map of further parameters whose values can be of any type.
 * Fields have only getters, so they stay as mapped from JSON or read from a Parcel. writeToParcel
 * and the Parcel constructor handle the fields in the same order, with both maps going through
 * writeMap and readHashMap.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * POJO to hold hosted checkout data sent from the API
 */
public class HostedPaymentData implements Parcelable {

	@SerializedName("url")
	private String url;

	@SerializedName("method")
	private String method;

	@SerializedName("parameters")
	private HashMap<String, String> parameters;

	@SerializedName("payment_status")
	private String paymentStatus;

	/**
	 * Values are plain Objects, so writeMap can carry only value types the Parcel supports and
	 * throws for any other.
	 */
	@SerializedName("pg_params")
	private HashMap<String, Object> pgParams;

	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public HashMap<String, String> getParameters() {
		return parameters;
	}

	public HashMap<String, Object> getPgParams() {
		return pgParams;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	/**
	 * Reads url, method, parameters, status and pgParams in the order writeToParcel writes them.
	 */
	public HostedPaymentData(Parcel in) {
		this.url = in.readString();
		this.method = in.readString();
		this.parameters = in.readHashMap(String.class.getClassLoader());
		this.paymentStatus = in.readString();
		this.pgParams = in.readHashMap(String.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.url);
		dest.writeString(this.method);
		dest.writeMap(this.parameters);
		dest.writeString(this.paymentStatus);
		dest.writeMap(this.pgParams);
	}

	public static final Creator<HostedPaymentData> CREATOR = new Creator<HostedPaymentData>() {
		@Override
		public HostedPaymentData createFromParcel(Parcel in) {
			return new HostedPaymentData(in);
		}

		@Override
		public HostedPaymentData[] newArray(int size) {
			return new HostedPaymentData[size];
		}
	};
}

/*
 * Holds two URL settings and a sandbox flag read by Gson from their @SerializedName keys, and
 * passes them between Android components as a Parcelable.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AmazonConfig implements Parcelable {
	@SerializedName("amazon_verify_url")
	private String verifyUrl;
	@SerializedName("amazon_signature_url")
	private String signatureUrl;
	@SerializedName("amazon_is_sandbox")
	private boolean sandbox;

	public AmazonConfig() {
	}

	/**
	 * Reads the two strings and then the sandbox byte, the same order writeToParcel writes them.
	 * The flag is 1 for true and 0 for false.
	 */
	protected AmazonConfig(Parcel in) {
		this.verifyUrl = in.readString();
		this.signatureUrl = in.readString();
		this.sandbox = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.verifyUrl);
		dest.writeString(this.signatureUrl);
		dest.writeByte(this.sandbox ? (byte) 1 : (byte) 0);
	}

	public static final Creator<AmazonConfig> CREATOR = new Creator<AmazonConfig>() {
		@Override
		public AmazonConfig createFromParcel(Parcel source) {
			return new AmazonConfig(source);
		}

		@Override
		public AmazonConfig[] newArray(int size) {
			return new AmazonConfig[size];
		}
	};
}

/*
 * Immutable record of an id, a name and a global-voucher acceptance flag, read by Gson and
 * parcelled between Android components.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Chain implements Parcelable {
	@SerializedName("id")
	public final int id;
	@SerializedName("name")
	public final String name;
	@SerializedName("is_accepting_global_vouchers")
	public final boolean acceptingGlobalVouchers;

	/**
	 * The fields are final, so each constructor assigns every one; this one uses 0, null and
	 * false.
	 */
	public Chain() {
		this.id = 0;
		this.name = null;
		this.acceptingGlobalVouchers = false;
	}

	/**
	 * Reads id, name and then the flag byte, mirroring writeToParcel; a non-zero byte means true.
	 */
	protected Chain(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.acceptingGlobalVouchers = in.readByte() != 0;
	}

	public static final Creator<Chain> CREATOR = new Creator<Chain>() {
		@Override
		public Chain createFromParcel(Parcel source) {
			return new Chain(source);
		}

		@Override
		public Chain[] newArray(int size) {
			return new Chain[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeByte(this.acceptingGlobalVouchers ? (byte) 1 : (byte) 0);
	}
}

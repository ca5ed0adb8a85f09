/*
 * Holds a list of banners read by Gson from the items key, and passes it between Android
 * components as a Parcelable.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.vendors.Banner;

import java.util.ArrayList;

public class BannersResponse implements Parcelable {

	@SerializedName("items")
	private ArrayList<Banner> items;

	/**
	 * Starts with an empty list, so a fresh response has no banners rather than a null list.
	 */
	public BannersResponse() {
		items = new ArrayList<>();
	}

	/**
	 * A leading byte tells null from present. 0x01 means a list follows, read with Banner's class
	 * loader; any other byte restores items as null.
	 */
	protected BannersResponse(Parcel in) {
		if (in.readByte() == 0x01) {
			items = new ArrayList<>();
			in.readList(items, Banner.class.getClassLoader());
		} else {
			items = null;
		}
	}

    public static final Creator<BannersResponse> CREATOR = new Creator<BannersResponse>() {
		@Override
		public BannersResponse createFromParcel(Parcel source) {
			return new BannersResponse(source);
		}

		@Override
		public BannersResponse[] newArray(int size) {
			return new BannersResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (items == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(items);
		}
	}
}

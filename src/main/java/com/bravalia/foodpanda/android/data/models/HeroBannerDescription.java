/*
 * Carries the colour and text of a hero banner's description, mapped from the JSON keys color and
 * text, and passes them through a Parcel as two strings.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the description of the hero banner
 */
public class HeroBannerDescription implements Parcelable {

	@SerializedName("color")
	public String color;

	@SerializedName("text")
	public String text;

	/**
	 * Reads color then text, matching writeToParcel; as both are strings, swapping either side
	 * would exchange the values without any error.
	 */
	protected HeroBannerDescription(Parcel in) {
		color = in.readString();
		text = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(color);
		dest.writeString(text);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<HeroBannerDescription> CREATOR = new Parcelable
			.Creator<HeroBannerDescription>() {
		@Override
		public HeroBannerDescription createFromParcel(Parcel in) {
			return new HeroBannerDescription(in);
		}

		@Override
		public HeroBannerDescription[] newArray(int size) {
			return new HeroBannerDescription[size];
		}
	};
}

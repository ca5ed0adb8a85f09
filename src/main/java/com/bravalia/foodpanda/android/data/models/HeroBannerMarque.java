/*
 * Holds the text, text colour and background colour of a hero banner marquee as JSON-mapped
 * strings and moves them through a Parcel.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HeroBannerMarque implements Parcelable {
	@SerializedName("color")
	public String color;
	@SerializedName("text")
	public String text;

	@SerializedName("background_color")
	public String backgroundColor;

	/**
	 * Reads color, text and backgroundColor in the order writeToParcel writes them; since all
	 * three are strings, a mismatch would silently swap values rather than fail.
	 */
	protected HeroBannerMarque(Parcel in) {
		color = in.readString();
		text = in.readString();
		backgroundColor = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(color);
		dest.writeString(text);
		dest.writeString(backgroundColor);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<HeroBannerMarque> CREATOR = new Parcelable
			.Creator<HeroBannerMarque>() {
		@Override
		public HeroBannerMarque createFromParcel(Parcel in) {
			return new HeroBannerMarque(in);
		}

		@Override
		public HeroBannerMarque[] newArray(int size) {
			return new HeroBannerMarque[size];
		}
	};
}

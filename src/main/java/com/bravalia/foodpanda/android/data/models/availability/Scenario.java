/*
 * Describes one availability case: a disabled flag with a title, subtitle and message. Gson fills
 * it from JSON, and it is passed between Android components as a Parcelable. Availability keeps
 * these as the values of its scenario map. The Parcel constructor must read the flag and the three
 * strings in the same order writeToParcel writes them.
 */
package com.bravalia.foodpanda.android.data.models.availability;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Scenario implements Parcelable {

	@SerializedName("disable")
	private boolean disabled;
	@SerializedName("title")
	private String title;
	@SerializedName("subtitle")
	private String subtitle;
	@SerializedName("message")
	private String message;

	public Scenario() {
	}

	protected Scenario(Parcel in) {
		// The flag is one byte: any nonzero value reads as true, and writeToParcel writes only 1
		// or 0.
		this.disabled = in.readByte() != 0;
		this.title = in.readString();
		this.subtitle = in.readString();
		this.message = in.readString();
	}

	public static final Parcelable.Creator<Scenario> CREATOR = new Parcelable.Creator<Scenario>() {
		@Override
		public Scenario createFromParcel(Parcel source) {
			return new Scenario(source);
		}

		@Override
		public Scenario[] newArray(int size) {
			return new Scenario[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (this.disabled ? 1 : 0));
		dest.writeString(this.title);
		dest.writeString(this.subtitle);
		dest.writeString(this.message);
	}

	public boolean getDisabled() {
		return disabled;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getMessage() {
		return message;
	}
}

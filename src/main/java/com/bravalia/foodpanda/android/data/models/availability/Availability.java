/*
 * Holds a Gson-mapped availability payload: a global disable flag with its title, subtitle and
 * message, plus a map from string keys to per-key Scenario entries taken from the "ui" JSON field.
 * The object can travel through an Android Parcel. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together.
 */
package com.bravalia.foodpanda.android.data.models.availability;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Availability implements Parcelable {

	@SerializedName("all_disable")
	private boolean allDisable;
	@SerializedName("all_title")
	private String allTitle;
	@SerializedName("all_subtitle")
	private String allSubtitle;
	@SerializedName("all_message")
	private String allMessage;
	@SerializedName("ui")
	private Map<String, Scenario> scenarios;

	public Availability() {
	}

	protected Availability(Parcel in) {
		// The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
		allDisable = in.readByte() != 0;
		allTitle = in.readString();
		allSubtitle = in.readString();
		allMessage = in.readString();
		// A fresh map is needed because readMap fills an existing map, and Scenario's class loader
		// lets the Parcel rebuild the Scenario values.
		scenarios = new HashMap<>(1);
		in.readMap(scenarios, Scenario.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (allDisable ? 1 : 0));
		dest.writeString(this.allTitle);
		dest.writeString(this.allSubtitle);
		dest.writeString(this.allMessage);
		dest.writeMap(scenarios);
	}

	public static final Parcelable.Creator<Availability> CREATOR = new Parcelable.Creator<Availability>() {
		@Override
		public Availability createFromParcel(Parcel source) {
			return new Availability(source);
		}

		@Override
		public Availability[] newArray(int size) {
			return new Availability[size];
		}
	};

	public boolean getAllDisable() {
		return allDisable;
	}

	public String getAllTitle() {
		return allTitle;
	}

	public Map<String, Scenario> getScenarios() {
		return scenarios;
	}

	public String getAllSubtitle() {
		return allSubtitle;
	}

	public String getAllMessage() {
		return allMessage;
	}
}

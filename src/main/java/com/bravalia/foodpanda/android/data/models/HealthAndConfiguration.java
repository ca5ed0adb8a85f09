/*
 * Holds a combined health and configuration response: availability, the country read from
 * webserviceroute, a login toggle and onboarding entries come from JSON, while a VolleyError can
 * be attached through setError. Parceling handles the four JSON-backed fields in one fixed order.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.availability.Availability;

import java.util.ArrayList;

/**
 * Aggregated health and configurations response
 */
public class HealthAndConfiguration implements Parcelable {

	@SerializedName("availability")
	public Availability availability;
	@SerializedName("webserviceroute")
	public Country country;
	@SerializedName("enable_ola_login")
	public boolean enableOlaLogin;
	@SerializedName("mvp_onboarding")
	public ArrayList<MVPOnboarding> mvpOnboarding;

	/**
	 * Not written to the Parcel, so a copy rebuilt from a Parcel has no error set.
	 */
	private VolleyError volleyError;

	public HealthAndConfiguration() {
	}

	public static final Parcelable.Creator<HealthAndConfiguration> CREATOR = new Parcelable
			.Creator<HealthAndConfiguration>() {
		@Override
		public HealthAndConfiguration createFromParcel(Parcel in) {
			return new HealthAndConfiguration(in);
		}

		@Override
		public HealthAndConfiguration[] newArray(int size) {
			return new HealthAndConfiguration[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(availability, flags);
		dest.writeParcelable(country, flags);
		// Stored as one byte, 1 for true and 0 for false.
		dest.writeByte(enableOlaLogin ? (byte) 1 : (byte) 0);
		dest.writeTypedList(mvpOnboarding);
	}

	/**
	 * Reads availability, country, the toggle byte and the onboarding list in the order
	 * writeToParcel writes them.
	 */
	protected HealthAndConfiguration(Parcel in) {
		availability = in.readParcelable(Availability.class.getClassLoader());
		country = in.readParcelable(Country.class.getClassLoader());
		enableOlaLogin = in.readByte() != 0;
		mvpOnboarding = in.createTypedArrayList(MVPOnboarding.CREATOR);
	}

	public VolleyError getError() {
		return volleyError;
	}

	public void setError(VolleyError volleyError) {
		this.volleyError = volleyError;
	}
}

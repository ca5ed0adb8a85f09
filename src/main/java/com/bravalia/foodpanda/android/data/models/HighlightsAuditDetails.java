/*
 * One detail row of a highlights audit: an icon URL and a label from JSON, readable through
 * getters, with the icon URL also replaceable. It is parceled as two strings, and its CREATOR lets
 * HighlightsAudit rebuild a whole list of rows from a Parcel.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HighlightsAuditDetails implements Parcelable {
	@SerializedName("icon_url")
	private String iconUrl;

	@SerializedName("label")
	private String label;

	public HighlightsAuditDetails() {
	}

	/**
	 * Reads iconUrl before label, mirroring writeToParcel.
	 */
	protected HighlightsAuditDetails(Parcel in) {
		iconUrl = in.readString();
		label = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(iconUrl);
		dest.writeString(label);
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getLabel() {
		return label;
	}

	public static final Creator<HighlightsAuditDetails> CREATOR = new Creator<HighlightsAuditDetails>() {
		@Override
		public HighlightsAuditDetails createFromParcel(Parcel in) {
			return new HighlightsAuditDetails(in);
		}

		@Override
		public HighlightsAuditDetails[] newArray(int size) {
			return new HighlightsAuditDetails[size];
		}
	};
}

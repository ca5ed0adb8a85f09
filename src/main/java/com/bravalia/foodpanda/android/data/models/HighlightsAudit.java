/*
 * Describes an audit shown among highlights: auditor, last audit, validity, an icon key and a list
 * of detail rows, read from JSON into private fields exposed through getters. Only iconKey has a
 * setter, so it is the one value callers can replace after parsing.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HighlightsAudit implements Parcelable {
	@SerializedName("auditor")
	private String auditor;

	/**
	 * lastAudit and validTill are kept as raw strings; no date parsing happens here.
	 */
	@SerializedName("last_audit")
	private String lastAudit;

	@SerializedName("valid_till")
	private String validTill;

	@SerializedName("icon_key")
	private String iconKey;

	@SerializedName("details")
	private ArrayList<HighlightsAuditDetails> details;

	public HighlightsAudit() {
	}

	/**
	 * Reads the four strings and then the detail list, the same order writeToParcel uses.
	 */
	protected HighlightsAudit(Parcel in) {
		auditor = in.readString();
		lastAudit = in.readString();
		validTill = in.readString();
		iconKey = in.readString();
		// Each detail is rebuilt through HighlightsAuditDetails.CREATOR, matching writeTypedList
		// in writeToParcel.
		details = in.createTypedArrayList(HighlightsAuditDetails.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(auditor);
		dest.writeString(lastAudit);
		dest.writeString(validTill);
		dest.writeString(iconKey);
		dest.writeTypedList(details);
	}

	public String getAuditor() {
		return auditor;
	}

	public String getLastAudit() {
		return lastAudit;
	}

	public String getValidTill() {
		return validTill;
	}

	public ArrayList<HighlightsAuditDetails> getDetails() {
		return details;
	}

	public String getIconKey() {
		return iconKey;
	}

	public void setIconKey(String iconKey) {
		this.iconKey = iconKey;
	}

	public static final Creator<HighlightsAudit> CREATOR = new Creator<HighlightsAudit>() {
		@Override
		public HighlightsAudit createFromParcel(Parcel in) {
			return new HighlightsAudit(in);
		}

		@Override
		public HighlightsAudit[] newArray(int size) {
			return new HighlightsAudit[size];
		}
	};
}

/*
 * Parcelable holder of a banner action's vendor id and page url, annotated for Gson and carried
 * between components as a Parcel that CREATOR turns back into an ActionMetadata.
 */
package com.bravalia.foodpanda.android.data.models.banners;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "action_metadata" of a banner's call to action: the vendor to open or the page url of a promotion.
 */
public class ActionMetadata implements Parcelable {

	@SerializedName("vendor_id")
	@Expose
	private String vendorId;

	@SerializedName("url")
	@Expose
	private String url;

	/**
	 * Reads vendorId and then url, the same order writeToParcel writes them; swapping either side
	 * alone would put the url into vendorId.
	 */
	protected ActionMetadata(Parcel in) {
		vendorId = in.readString();
		url = in.readString();
	}

	public String getVendorId() {
		return vendorId;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(vendorId);
		dest.writeString(url);
	}

	public static final Creator<ActionMetadata> CREATOR = new Creator<ActionMetadata>() {
		@Override
		public ActionMetadata createFromParcel(Parcel in) {
			return new ActionMetadata(in);
		}

		@Override
		public ActionMetadata[] newArray(int size) {
			return new ActionMetadata[size];
		}
	};
}

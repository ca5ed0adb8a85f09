package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.network.requests.IntegrationServiceSettings;

public class MetaDataParent implements Parcelable {

	@SerializedName("id")
	private int id;

	@SerializedName("metadata")
	private MetaData metadata;

	@SerializedName("integration_service_settings")
	private IntegrationServiceSettings integrationServiceSettings;

	@SerializedName("custom_location_url")
	private String customLocationUrl;

	public MetaData getMetaData() {
		return metadata;
	}

	public IntegrationServiceSettings getIntegrationServiceSettings() {
		return integrationServiceSettings;
	}

	public String getCustomLocationUrl() {
		return customLocationUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeValue(this.metadata);
		dest.writeParcelable(this.integrationServiceSettings, 0);
		dest.writeString(this.customLocationUrl);
	}

	protected MetaDataParent(Parcel in) {
		this.id = in.readInt();
		this.metadata = (MetaData) in.readValue(MetaData.class.getClassLoader());
		this.integrationServiceSettings = in.readParcelable(IntegrationServiceSettings.class.getClassLoader());
		this.customLocationUrl = in.readString();
	}

	public static final Creator<MetaDataParent> CREATOR = new Creator<MetaDataParent>() {
		@Override
		public MetaDataParent createFromParcel(Parcel source) {
			return new MetaDataParent(source);
		}

		@Override
		public MetaDataParent[] newArray(int size) {
			return new MetaDataParent[size];
		}
	};
}

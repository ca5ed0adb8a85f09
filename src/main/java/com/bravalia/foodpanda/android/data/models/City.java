/*
 * Describes one city as Gson parses it, with its coordinates, radius, flags, main areas and
 * external id, and carries it across Android components as a Parcel. Identity rests on the numeric
 * id alone: equals and hashCode both use cityId, so two cities with the same id but different
 * names count as the same. Sorting uses the name instead, through compareTo and compareName, so
 * sort order and equality follow different fields.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class City implements Parcelable, Comparable {

	@SerializedName("id")
	private int cityId;

	@SerializedName("name")
	private String name;

	@SerializedName("url_key")
	private String urlKey;

	@SerializedName("latitude")
	private double latitude;

	@SerializedName("longitude")
	private double longitude;

	@SerializedName("radius")
	private long radius;

	@SerializedName("is_top_city")
	private boolean isTopCity;

	@SerializedName("is_main_city")
	private boolean isMainCity;

	@SerializedName("is_express_delivery_enabled")
	private boolean  isExpressDeliveryEnabled;

	@SerializedName("main_areas")
	private ArrayList<Area> mainAreas;

	@SerializedName("external_id")
	private long externalId;

	public City() {
	}

	/**
	 * Casts the argument to City, so passing any other type throws ClassCastException; the order
	 * itself comes from compareName.
	 */
	public int compareTo(@NonNull Object other) {
		return compareName((City) other);
	}

	/**
	 * Field order must match writeToParcel exactly. mainAreas is rebuilt through Area.CREATOR, so
	 * the list written by writeTypedList comes back as newly created Area objects.
	 */
	protected City(Parcel in) {
		cityId = in.readInt();
		name = in.readString();
		urlKey = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		radius = in.readLong();
		isTopCity = in.readByte() != 0;
		isMainCity = in.readByte() != 0;
		isExpressDeliveryEnabled = in.readByte() != 0;
		mainAreas = in.createTypedArrayList(Area.CREATOR);
		externalId = in.readLong();
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public long getRadius() {
		return radius;
	}

	public void setRadius(long radius) {
		this.radius = radius;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public long getExternalId() {
		return externalId;
	}

	public void setExternalId(long externalId) {
		this.externalId = externalId;
	}

	public boolean isTopCity() {
		return isTopCity;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int hashCode() {
		return cityId;
	}

	/**
	 * Only cityId is compared for City arguments. Any other object falls through to Object.equals,
	 * which compares references, so it returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof City) {
			City other = (City) obj;
			return cityId == other.cityId;
		}
		return super.equals(obj);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cityId);
		dest.writeString(name);
		dest.writeString(urlKey);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeLong(radius);
		dest.writeByte((byte) (isTopCity ? 1 : 0));
		dest.writeByte((byte) (isMainCity ? 1 : 0));
		dest.writeByte((byte) (isExpressDeliveryEnabled ? 1 : 0));
		dest.writeTypedList(mainAreas);
		dest.writeLong(externalId);
	}

	public static final Creator<City> CREATOR = new Creator<City>() {
		@Override
		public City createFromParcel(Parcel in) {
			return new City(in);
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};

    /**
     * Orders case-insensitively with null names first. For example, null against null gives 0,
     * null against "Lahore" gives -1, "Lahore" against null gives 1, and "karachi" against
     * "Karachi" gives 0.
     */
    public int compareName(@NonNull City another) {
        if (name == null) {
            return another.name == null ? 0 : -1;
        }
        return another.name != null ? name.compareToIgnoreCase(another.name) : 1;
    }
}

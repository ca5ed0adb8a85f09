/*
 * Models a location: identifiers, display names, optional sub-areas, street-level parts, a main
 * coordinate pair and an extra pair, plus accuracy and an address tag. Gson fills the annotated
 * fields, and Address.toArea and toSimpleArea build instances through the setters. The class is a
 * Parcelable with a fixed field order and sorts by name, ignoring case. toJson turns it into a
 * JSON location object whose shape depends on the country's polygon setting, read from the session
 * manager. Equality uses the id when there is one, and otherwise the coordinates and formatted
 * address.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.util.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Area implements Parcelable, Comparable {

	public static final Creator<Area> CREATOR = new Creator<Area>() {
		@Override
		public Area createFromParcel(Parcel source) {
			return new Area(source);
		}

		@Override
		public Area[] newArray(int size) {
			return new Area[size];
		}
	};

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("sub_areas")
	private ArrayList<Area> subAreas;
	@SerializedName("city")
	private String city;
	@SerializedName("district")
	private String district;
	@SerializedName("street")
	private String street;
	@SerializedName("house_number")
	private String houseNumber;
	@SerializedName("post_code")
	private String postCode;
	@SerializedName("latitude")
	private double latitude;
	@SerializedName("longitude")
	private double longitude;
	private double extraLatitude;
	private double extraLongitude;
	@SerializedName("formatted_address")
	private String formattedAddress;
	@SerializedName("city_id")
	private int cityId;
	@SerializedName("area_id")
	private String areaId;

    @SerializedName("mAccuracy")
    private double accuracy;

    @SerializedName("mAddressTag")
    private String addressTag;

    public Area() {
	}

	/**
	 * Reads in the exact order writeToParcel writes. subAreas is rebuilt with Area's class loader,
	 * so the nested areas are themselves unparcelled through CREATOR.
	 */
	public Area(Parcel source) {
		this.id = source.readString();
		this.name = source.readString();
		this.subAreas = source.readArrayList(Area.class.getClassLoader());
		this.city = source.readString();
		this.district = source.readString();
		this.street = source.readString();
		this.houseNumber = source.readString();
		this.postCode = source.readString();
		this.latitude = source.readDouble();
		this.longitude = source.readDouble();
		this.extraLatitude = source.readDouble();
		this.extraLongitude = source.readDouble();
		this.formattedAddress = source.readString();
		this.cityId = source.readInt();
		this.areaId = source.readString();

        this.accuracy = source.readDouble();
        this.addressTag = source.readString();
    }

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getFormattedAddress() {
		return formattedAddress;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLatitude2() {
		return this.latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLongitude2() {
		return this.longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public double getExtraLatitude() {
		return extraLatitude;
	}

	public void setExtraLatitude(double extraLatitude) {
		this.extraLatitude = extraLatitude;
	}

	public double getExtraLongitude() {
		return extraLongitude;
	}

	public void setExtraLongitude(double extraLongitude) {
		this.extraLongitude = extraLongitude;
	}

    public void setAddressTag(String addressTag) {
        this.addressTag = addressTag;
    }

    public String getAddressTag() {
        return addressTag;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * How to determine name sort logic
     * @param oArea the area to be compared to
     * @return comparison result
     */
    public int compareByName(@NonNull Area oArea) {
        // Null names sort before any non-null name, and two nulls are equal. Otherwise names
        // compare ignoring case, so "berlin" and "Berlin" give 0, and "Alpha" against "beta" gives
        // a negative result.
        if (name == null) {
            return oArea.name == null ? 0 : -1;
        }
        return oArea.name != null ? (name.compareToIgnoreCase(oArea.name)) : 1;
    }

	/**
	 * Comparator
	 * @param o the object to be compared to
	 * @return comparison result
	 */
	@Override
	public int compareTo(@NonNull Object o) {
		// Casts without checking, so only Area instances may be compared.
		return compareByName((Area) o);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.id);
		out.writeString(this.name);
		out.writeList(this.subAreas);
		out.writeString(this.city);
		out.writeString(this.district);
		out.writeString(this.street);
		out.writeString(this.houseNumber);
		out.writeString(this.postCode);
		out.writeDouble(this.latitude);
		out.writeDouble(this.longitude);
		out.writeDouble(this.extraLatitude);
		out.writeDouble(this.extraLongitude);
		out.writeString(this.formattedAddress);
		out.writeInt(this.cityId);
		out.writeString(this.areaId);

		out.writeDouble(this.accuracy);
		out.writeString(this.addressTag);
	}

	public JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			// Checks the country data chain step by step, so a missing country or API
			// configuration simply means polygon mode is off.
			SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
			boolean polygonEnabled = sessionManager.getCountryData() != null
				&& sessionManager.getCountryData().getApiConfiguration() != null
				&& sessionManager.getCountryData().getApiConfiguration().isPolygon();

			// Polygon mode, or an area with no id, sends only the coordinates with location_type
			// "polygon". Otherwise area_id is added: id "12" with polygon off gives location_type
			// "area", latitude, longitude and area_id "12".
			if (polygonEnabled || id == null) {
				result.put("location_type", "polygon");
				result.put("latitude", latitude);
				result.put("longitude", longitude);
			} else {
				result.put("location_type", "area");
				result.put("latitude", latitude);
				result.put("longitude", longitude);
				result.put("area_id", id);
			}
		} catch (JSONException whatever) {}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Area) {
			// With a non-empty id, equality is a case-insensitive id match. Without one, areas
			// match on exact latitude, exact longitude and the formatted address.
			return !TextUtils.isEmpty(this.id) ? this.id.equalsIgnoreCase(((Area) obj).id) :
				getLatitude() == ((Area) obj).getLatitude() && getLongitude() == ((Area) obj).getLongitude()
				&& TextUtils.equals(this.formattedAddress, ((Area) obj).getFormattedAddress());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the id when it is non-empty; otherwise it hashes the coordinates as text, for
		// latitude 1.5 and longitude 2.0 the string "1.5_2.0".
		return !TextUtils.isEmpty(this.id) ? this.id.hashCode() : String
			.format("%s_%s", getLatitude(), getLongitude()).hashCode();
	}
}

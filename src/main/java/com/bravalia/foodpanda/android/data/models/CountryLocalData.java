/*
 * Bundles the current country, city, area, sub-area, API configuration and language into one
 * object that can be copied, compared and sent as a Parcel. setCountry also passes any non-null
 * country to the application's cart storage, a side effect the other setters lack. Equality uses a
 * string key that hashCode builds from the ids of the held objects. copy makes a shallow clone
 * that shares every held object with the original.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.configuration.ApiConfiguration;

public class CountryLocalData implements Parcelable {
	private Country country;
	private City city;
	private Area area;
	private Area subArea;
	private ApiConfiguration apiConfiguration;
	private Language language;

	public CountryLocalData() {
	}

	/**
	 * Reads each nested object with its own class's loader, in the order writeToParcel writes
	 * them; a null written by writeParcelable reads back as null.
	 */
	public CountryLocalData(Parcel in) {
		country = in.readParcelable(Country.class.getClassLoader());
		city = in.readParcelable(City.class.getClassLoader());
		area = in.readParcelable(Area.class.getClassLoader());
		subArea = in.readParcelable(Area.class.getClassLoader());
		apiConfiguration = in.readParcelable(ApiConfiguration.class.getClassLoader());
		language = in.readParcelable(Language.class.getClassLoader());
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
		// A null country is still stored on this object but is not passed to storage.
		if (country != null) {
			FoodpandaApplication.getCartStorage().saveCountry(country);
		}
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public Area getSubArea() {
		return subArea;
	}

	public void setSubArea(Area subArea) {
		this.subArea = subArea;
	}

	public Area getResolvedArea() {
		Area resolved = null;
		// the address flag is checked, but the main area is returned either way
		if (apiConfiguration != null && apiConfiguration.isLocationHasAddress()) {
		}
		return this.area != null ? this.area : resolved;
	}

	public ApiConfiguration getApiConfiguration() {
		return apiConfiguration;
	}

	public void setApiConfiguration(ApiConfiguration apiConfiguration) {
		this.apiConfiguration = apiConfiguration;
	}

	public Language getLanguage() {
		return language;
	}

	/**
	 * Joins the sub-area id, area id, city id, language id and country code with underscores,
	 * skips any null part, then hashes the resulting string. For example, sub-area 5, area 3, city
	 * 7, language 2 and code "pk" give "5_3_7_2_pk", while a missing sub-area gives "_3_7_2_pk".
	 * apiConfiguration takes no part in the key.
	 */
	@Override
	public int hashCode() {
		StringBuilder sb = new StringBuilder();
		if (subArea != null) {
			sb.append(subArea.getId());
		}
		if (area != null) {
			sb.append("_").append(area.getId());
		}
		if (city != null) {
			sb.append("_").append(city.getCityId());
		}
		if (language != null) {
			sb.append("_").append(language.getLanguageId());
		}
		if (country != null) {
			sb.append("_").append(country.getCode());
		}
		return sb.toString().hashCode();
	}

	/**
	 * Two CountryLocalData objects are equal when their hashCode values match, so equality follows
	 * the same key and ignores apiConfiguration. Objects of other types fall back to reference
	 * equality.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CountryLocalData) {
			return hashCode() == obj.hashCode();
		}
		return super.equals(obj);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(country, flags);
		dest.writeParcelable(city, flags);
		dest.writeParcelable(area, flags);
		dest.writeParcelable(subArea, flags);
		dest.writeParcelable(apiConfiguration, flags);
		dest.writeParcelable(language, flags);
	}

	public static final Creator<CountryLocalData> CREATOR = new Creator<CountryLocalData>() {
		@Override
		public CountryLocalData createFromParcel(Parcel in) {
			return new CountryLocalData(in);
		}

		@Override
		public CountryLocalData[] newArray(int size) {
			return new CountryLocalData[size];
		}
	};

	/**
	 * Copies references, not the held objects, so a change made inside a shared City, for example,
	 * shows through both the original and the copy. The fields are assigned directly, bypassing
	 * setCountry, so copying never touches cart storage.
	 */
	public CountryLocalData copy() {
		CountryLocalData clone = new CountryLocalData();
		clone.apiConfiguration = apiConfiguration;
		clone.subArea = subArea;
		clone.city = city;
		clone.country = country;
		clone.language = language;
		clone.area = area;

		return clone;
	}

	/**
	 * Returns copy() without calling Object.clone, so no CloneNotSupportedException is ever
	 * thrown.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
}

/*
 * Holds an area returned by reverse geocoding: its id, name and numeric city id, read from JSON
 * and passed as a Parcelable. toArea copies the three values into a new Area so callers can work
 * with the general area model.
 */
package com.bravalia.foodpanda.android.data.models.reverseGeocoding;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.Area;

public class AreaReverse implements Parcelable {
    public static final Creator<AreaReverse> CREATOR = new Creator<AreaReverse>() {
        @Override
        public AreaReverse createFromParcel(Parcel in) {
            return new AreaReverse(in);
        }

        @Override
        public AreaReverse[] newArray(int size) {
            return new AreaReverse[size];
        }
    };
    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "city_id")
    private int cityId;

    public AreaReverse() {
    }

    /**
     * Private because only CREATOR builds instances from a parcel; it reads id, name and cityId in
     * the order writeToParcel writes them.
     */
    private AreaReverse(Parcel in) {
        id = in.readString();
        name = in.readString();
        cityId = in.readInt();
    }

    public String getId() {
        return id;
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

    /**
     * Builds a fresh Area on every call, so a later setName on this object does not change an Area
     * already returned.
     */
    public Area toArea() {
        final Area area = new Area();
        area.setId(this.id);
        area.setName(this.name);
        area.setCityId(this.cityId);
        return area;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(cityId);
    }
}

/*
 * Holds a cuisine's numeric id and name, filled by Gson and passed as a Parcelable that stores the
 * id and then the name.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.util.CommonUtils;

public class Cuisine implements Parcelable {

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "name")
    private String name;

    public Cuisine(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Leaves the fields at their defaults of zero and null.
     */
    public Cuisine() {

    }

    public int getId() {
        return id;
    }

    /**
     * Passes the name through CommonUtils.nullToEmpty, whereas toString returns the raw field,
     * which is null when no name was set.
     */
    public String getName() {
        return CommonUtils.nullToEmpty(name);
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Cuisine> CREATOR = new Parcelable.Creator<Cuisine>() {
        public Cuisine createFromParcel(Parcel in) {
            return new Cuisine(in);
        }

        public Cuisine[] newArray(int size) {
            return new Cuisine[size];
        }
    };
}

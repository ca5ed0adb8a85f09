/*
 * Identifies a food characteristic by numeric id and name. Gson reads it from JSON and it passes
 * through parcels; equality depends on the id alone.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FoodCharacteristic implements Parcelable {

    public static final Creator<FoodCharacteristic> CREATOR = new Creator<FoodCharacteristic>() {
        @Override
        public FoodCharacteristic createFromParcel(Parcel in) {
            return new FoodCharacteristic(in);
        }

        @Override
        public FoodCharacteristic[] newArray(int size) {
            return new FoodCharacteristic[size];
        }
    };
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    /**
     * Each of the two value constructors sets just one field, so an id-only instance has a null
     * name and a name-only instance has id 0.
     */
    public FoodCharacteristic(int foodCharacteristicId) {
        this.id = foodCharacteristicId;
    }

    public FoodCharacteristic(String name) {
        this.name = name;
    }

    /**
     * Reads the id, then the name, matching the order in writeToParcel.
     */
    public FoodCharacteristic(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
    }

    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Equal only when the other object is a FoodCharacteristic with the same id, and never when
     * this id is zero or negative. Example: id 5 against id 5 gives true, while id 0 against id 0,
     * or a name-only instance against itself, gives false.
     */
    public boolean equals(Object object) {
        if (!(object instanceof FoodCharacteristic) || id <= 0) {
            return false;
        }
        FoodCharacteristic foodCharacteristic = (FoodCharacteristic) object;
        return id == foodCharacteristic.id;
    }

}

/*
 * Holds one language entry parsed from JSON by Gson using the serialized key names, and passes it
 * between Android components as a Parcelable. Identity is the pair of numeric id and language
 * code: equals and hashCode both use exactly those two fields, so the display name has no effect
 * on set or map membership.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class Language implements Parcelable {

    @SerializedName("language_id")
    private int languageId;

    @SerializedName("name")
    private String name;

    @SerializedName("language_code")
    private String languageCode;

    public Language() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: the int id, then the name,
     * then the code. Changing one order without the other shifts every later field.
     */
    public Language(Parcel src) {
        languageId = src.readInt();
        name = src.readString();
        languageCode = src.readString();
    }

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        // The createFromParcel and newArray overrides below just forward to build and buildArray.
        public Language build(Parcel in) {
            return new Language(in);
        }

        public Language[] buildArray(int size) {
            return new Language[size];
        }

        @Override
        public Language createFromParcel(Parcel in) {
            return build(in);
        }

        @Override
        public Language[] newArray(int size) {
            return buildArray(size);
        }
    };

    public String getLanguageCode() {
        return languageCode;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        // Builds a key such as "3_en" for id 3 and code "en". Locale.ENGLISH keeps the digits
        // ASCII whatever the device locale is.
        return String.format(Locale.ENGLISH, "%d_%s", languageId, languageCode).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Language &&
                languageId == ((Language) obj).languageId &&
                languageCode.equals(((Language) obj).languageCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(languageId);
        dest.writeString(name);
        dest.writeString(languageCode);
    }
}

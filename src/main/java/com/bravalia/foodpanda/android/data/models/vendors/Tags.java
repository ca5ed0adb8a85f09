/*
 * Parcelable tag record, annotated for Gson as text, color, image_url, action and banner_id, and
 * carried between components as a Parcel that CREATOR turns back into a Tags.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A tag of the explore answer ("tags" map, keyed by id): dish labels, serve/spicy markers and vendor badges.
 */
public class Tags implements Parcelable {

    public static final Parcelable.Creator<Tags> CREATOR = new Parcelable.Creator<Tags>() {
        @Override
        public Tags createFromParcel(Parcel in) {
            return new Tags(in);
        }

        @Override
        public Tags[] newArray(int size) {
            return new Tags[size];
        }
    };

    /**
     * text and imageUrl are public, so callers may read or change them directly as well as through
     * the getters.
     */
    @SerializedName(value = "text")
    public String text;
    @SerializedName(value = "color")
    private String color;
    @SerializedName(value = "image_url")
    public String imageUrl;
    @SerializedName(value = "action")
    private String action;
    @SerializedName(value = "banner_id")
    private String bannerId;

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; reordering or adding
     * a field on one side only would shift every later value, e.g. color would land in imageUrl.
     */
    protected Tags(Parcel in) {
        text = in.readString();
        color = in.readString();
        imageUrl = in.readString();
        action = in.readString();
        bannerId = in.readString();
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAction() {
        return action;
    }

    public String getBannerId() {
        return bannerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(color);
        dest.writeString(imageUrl);
        dest.writeString(action);
        dest.writeString(bannerId);
    }
}

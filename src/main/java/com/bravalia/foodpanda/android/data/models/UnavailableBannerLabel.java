/*
 * Represents a label with a color, parsed from JSON by a nested custom Gson deserializer and
 * parceled as a string plus an int. The deserializer converts the JSON color text to an int with
 * UiHelper.parseColorSafe. The field and the Parcel therefore always hold that int, never the
 * original text. The public fields let the deserializer assign values directly.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.lang.reflect.Type;

public class UnavailableBannerLabel implements Parcelable {

    @SerializedName("label")
    public String label;

    /**
     * Holds the converted color value, not the JSON text. It stays 0 if the JSON element is not an
     * object.
     */
    @SerializedName("color")
    public int color;

    public UnavailableBannerLabel() {
    }

    protected UnavailableBannerLabel(Parcel in) {
        label = in.readString();
        color = in.readInt();
    }

    public static final Creator<UnavailableBannerLabel> CREATOR = new Creator<UnavailableBannerLabel>() {
        @Override
        public UnavailableBannerLabel createFromParcel(Parcel in) {
            return new UnavailableBannerLabel(in);
        }

        @Override
        public UnavailableBannerLabel[] newArray(int size) {
            return new UnavailableBannerLabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The label is written before the color, matching the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(color);
    }

    public static class UnavailableBannerLabelDeserializer implements JsonDeserializer<UnavailableBannerLabel> {

        @Override
        public UnavailableBannerLabel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseLabel(json, typeOfT, context);
        }

        /**
         * For any element that is not a JSON object, such as a JSON null or a bare string, this
         * returns a new instance with label null and color 0 instead of throwing.
         */
        public UnavailableBannerLabel parseLabel(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            UnavailableBannerLabel instance = new UnavailableBannerLabel();
            if (json.isJsonObject()) {
                JsonObject jsonObject = (JsonObject) json;
                instance.label = NetworkUtils.optString(jsonObject, "label");
                instance.color = UiHelper.parseColorSafe(NetworkUtils.optString(jsonObject, "color", ""));
            }
            return instance;
        }
    }
}

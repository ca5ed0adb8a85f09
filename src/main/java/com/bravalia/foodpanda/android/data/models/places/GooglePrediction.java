/*
 * Models one place suggestion with an id, a name and an address, read from JSON and carried across
 * Android components as a Parcelable. Its nested deserializer builds an instance by hand from the
 * place_id, name and address keys, so when that deserializer is registered with Gson it, not the
 * SerializedName annotations, fills the fields. The parcel form writes and reads the three strings
 * in one matching order.
 */
package com.bravalia.foodpanda.android.data.models.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class GooglePrediction implements Parcelable {
    public static final Creator<GooglePrediction> CREATOR = new Creator<GooglePrediction>() {
        @Override
        public GooglePrediction createFromParcel(Parcel in) {
            return new GooglePrediction(in);
        }

        @Override
        public GooglePrediction[] newArray(int size) {
            return new GooglePrediction[size];
        }
    };
    @SerializedName(value = "place_id")
    private String placeId;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "address")
    private String address;

    public GooglePrediction() {
    }

    /**
     * Reads placeId, name and address in the order writeToParcel writes them; changing one order
     * without the other silently swaps the strings.
     */
    protected GooglePrediction(Parcel in) {
        placeId = in.readString();
        name = in.readString();
        address = in.readString();
    }

    public String getPlaceId() {
        return placeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(placeId);
        dest.writeString(name);
        dest.writeString(address);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public static class PredictionDeserializer implements JsonDeserializer<GooglePrediction> {
        @Override
        public GooglePrediction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {


            // Starts from the empty constructor and sets the private fields directly, which the
            // nested class is allowed to do.
            final GooglePrediction predictionInstance = new GooglePrediction();

            final JsonObject parentObject = json.getAsJsonObject();
            // Each of the three keys must be present: a missing key makes get return null, and the
            // following getAsString call then throws, aborting the whole parse.
            predictionInstance.placeId = parentObject.get("place_id").getAsString();
            predictionInstance.name = parentObject.get("name").getAsString();
            predictionInstance.address = parentObject.get("address").getAsString();
            return predictionInstance;
        }
    }
}

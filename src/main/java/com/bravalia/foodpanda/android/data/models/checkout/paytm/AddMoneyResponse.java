/*
 * Models the reply to an add-money request: the status inherited from PaytmResponse plus a url and
 * a parameters string. Parcelling is layered, with the parent writing status first and this class
 * appending url then parameters, so the Parcel constructor must read them in that same order. The
 * nested deserializer fills the fields by hand so that a JSON parameters object can be turned into
 * a single string through NetworkUtils.toQueryString.
 */
package com.bravalia.foodpanda.android.data.models.checkout.paytm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;

import java.lang.reflect.Type;

public class AddMoneyResponse extends PaytmResponse {

    @SerializedName(value = "url") private String url;
    @SerializedName(value = "parameters") private String parameters;

    public AddMoneyResponse() {
    }

    /**
     * super(in) must run first because the parent wrote status before url and parameters.
     */
    protected AddMoneyResponse(Parcel in) {
        super(in);
        this.url = in.readString();
        this.parameters = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.parameters);
    }

    public String getUrl() {
        return this.url;
    }

    public String getParameters() {
        return this.parameters;
    }

    public static final Parcelable.Creator<AddMoneyResponse> CREATOR = new Parcelable.Creator<AddMoneyResponse>() {
        @Override
        public AddMoneyResponse createFromParcel(Parcel source) {
            return new AddMoneyResponse(source);
        }

        @Override
        public AddMoneyResponse[] newArray(int size) {
            return new AddMoneyResponse[size];
        }
    };

    public static class AddMoneyResponseDeserializer implements JsonDeserializer<AddMoneyResponse> {

        @Override
        public AddMoneyResponse deserialize(JsonElement json, Type typeOfT,
                                             JsonDeserializationContext context) throws JsonParseException {

            AddMoneyResponse response = new AddMoneyResponse();
            // Anything other than a JSON object yields a response whose status, url and parameters
            // all stay null.
            if (json.isJsonObject()) {
                JsonObject object = (JsonObject) json;
                if (object.has("status")) {
                    response.status = object.get("status").getAsString();
                }
                if (object.has("url")) {
                    response.url = object.get("url").getAsString();
                }
                if (object.has("parameters")) {
                    // getAsJsonObject expects an object here and throws if parameters holds
                    // another JSON type.
                    response.parameters = NetworkUtils.toQueryString(object.getAsJsonObject("parameters"));
                } else {
                    // A missing key gives an empty string rather than null, so for object input
                    // parameters is never null.
                    response.parameters = "";
                }
            }

            return response;
        }
    }
}

/*
 * Holds a token response: Gson fills the access token, token type, scope and expiry value. It also
 * has two client-side fields, a valid flag and a Volley error, that callers set. Two instances
 * count as the same token when their access tokens match.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

public class OAuthData implements Parcelable {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("scope")
    private String scope;

    @SerializedName("expires_in")
    private int expiresIn;

    private boolean valid = false;

    /**
     * Not written to the parcel, so any copy rebuilt from a Parcel has a null error.
     */
    private VolleyError error;

    public VolleyError getError() {
        return error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }

    public OAuthData() {
    }

    protected OAuthData(Parcel in) {
        accessToken = in.readString();
        tokenType = in.readString();
        scope = in.readString();
        expiresIn = in.readInt();
        // The valid flag travels as one byte, 1 for true and 0 for false, matching the writeByte
        // in writeToParcel.
        valid = in.readByte() != 0;
    }

    public static final Creator<OAuthData> CREATOR = new Creator<OAuthData>() {
        @Override
        public OAuthData createFromParcel(Parcel in) {
            return new OAuthData(in);
        }

        @Override
        public OAuthData[] newArray(int size) {
            return new OAuthData[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null tokens as equal, so two instances with no token compare
        // equal. Objects that are not OAuthData fall back to Object identity.
        return obj instanceof OAuthData
                ? TextUtils.equals(accessToken, ((OAuthData) obj).accessToken)
                : super.equals(obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(tokenType);
        dest.writeString(scope);
        dest.writeInt(expiresIn);
        dest.writeByte((byte) (valid ? 1 : 0));
    }
}

/*
 * Wraps a single token string read by Gson and passes it between Android components as a
 * Parcelable. The Parcel constructor reads back the one string writeToParcel writes, so the two
 * must change together.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BannerLoginResponse implements Parcelable {
    @SerializedName("token")
    public String token;

    /**
     * Leaves the token null until Gson or a caller sets the public field.
     */
    public BannerLoginResponse() {
    }

    protected BannerLoginResponse(Parcel in) {
        this.token = in.readString();
    }

    public static final Creator<BannerLoginResponse> CREATOR = new Creator<BannerLoginResponse>() {
        @Override
        public BannerLoginResponse createFromParcel(Parcel source) {
            return new BannerLoginResponse(source);
        }

        @Override
        public BannerLoginResponse[] newArray(int size) {
            return new BannerLoginResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
    }
}

/*
 * Wraps a recommendations response: a shared CommonFeature block and a list of ExploreCollection
 * items. Gson fills both fields, and the object is passed as a Parcelable. features is written
 * with writeParcelable, which records its class. items goes through writeTypedList and is rebuilt
 * with ExploreCollection.CREATOR. The read side must therefore use the matching pair of calls in
 * the same order.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;

import java.util.ArrayList;

public class RecommendedResponse implements Parcelable {

    @SerializedName("features")
    public CommonFeature features;

    @SerializedName("items")
    public ArrayList<ExploreCollection> items;

    public RecommendedResponse() {
    }

    protected RecommendedResponse(Parcel in) {
        this.features = in.readParcelable(CommonFeature.class.getClassLoader());
        this.items = in.createTypedArrayList(ExploreCollection.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.features, flags);
        // writeTypedList also accepts a null list, which createTypedArrayList returns as null.
        dest.writeTypedList(items);
    }

    public static final Parcelable.Creator<RecommendedResponse> CREATOR = new Parcelable.Creator<RecommendedResponse>() {
        @Override
        public RecommendedResponse createFromParcel(Parcel source) {
            return new RecommendedResponse(source);
        }

        @Override
        public RecommendedResponse[] newArray(int size) {
            return new RecommendedResponse[size];
        }
    };
}

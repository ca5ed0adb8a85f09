/*
 * Wraps one search response: a request id and the list of `SearchVendor` results, filled from JSON
 * by Gson. It is passed between components as a Parcelable, with the list written by `writeList`
 * and read back by `readArrayList`, so each element's type is stored with it.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchResultResponse implements Parcelable {
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("results")
    ArrayList<SearchVendor> results;

    public SearchResultResponse() {
    }

    protected SearchResultResponse(Parcel in) {
        requestId = in.readString();
        // `readArrayList` needs the `SearchVendor` class loader to rebuild each element, and
        // returns null when the list was written as null.
        results = in.readArrayList(SearchVendor.class.getClassLoader());
    }

    public static final Creator<SearchResultResponse> CREATOR = new Creator<SearchResultResponse>() {
        @Override
        public SearchResultResponse createFromParcel(Parcel in) {
            return new SearchResultResponse(in);
        }

        @Override
        public SearchResultResponse[] newArray(int size) {
            return new SearchResultResponse[size];
        }
    };

    public String getRequestId() {
        return requestId;
    }

    public ArrayList<SearchVendor> getResults() {
        return results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        // `writeList` writes each element with its type information, which is what `readArrayList`
        // in the constructor expects.
        dest.writeList(results);
    }
}

/*
 * Holds where product images live: a base path and a map from keys to path strings. It is parsed
 * from JSON and parceled as the base path followed by a counted list of key/value string pairs.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ProductImages implements Parcelable {

    @SerializedName("base_path")
    private String basePath;

    @SerializedName("paths")
    private Map<String, String> paths;

    public ProductImages() {
    }

    protected ProductImages(Parcel in) {
        basePath = in.readString();
        // Reads the pair count written by writeToParcel, then that many key and value strings. A
        // count of 0 yields an empty map.
        int pathSize = in.readInt();
        paths = new HashMap<>(pathSize);
        for (int pathIndex = 0; pathIndex < pathSize; pathIndex++) {
            paths.put(in.readString(), in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(basePath);
        // The size is written before the entries so the reader knows how many pairs follow. For
        // example, two entries write 2 and then four strings.
        dest.writeInt(paths.size());
        for (Map.Entry<String, String> pathEntry : paths.entrySet()) {
            dest.writeString(pathEntry.getKey());
            dest.writeString(pathEntry.getValue());
        }
    }

    public String getBasePath() {
        return basePath;
    }

    public Map<String, String> getPaths() {
        return paths;
    }

    public static final Creator<ProductImages> CREATOR = new Creator<ProductImages>() {
        @Override
        public ProductImages createFromParcel(Parcel in) {
            return new ProductImages(in);
        }

        @Override
        public ProductImages[] newArray(int size) {
            return new ProductImages[size];
        }
    };
}

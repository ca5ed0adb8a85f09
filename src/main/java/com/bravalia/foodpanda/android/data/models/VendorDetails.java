/*
 * Describes one vendor's description text, salient features and highlights as mapped by Gson. A
 * matching constructor and writeToParcel handle the three fields in the same order, so the object
 * can be passed in a Parcel.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VendorDetails implements Parcelable {

    @SerializedName("description")
    private String description;

    /**
     * May be null if the key is absent from the JSON. The typed-list parceling keeps a null list
     * null.
     */
    @SerializedName("salient_features")
    private ArrayList<SalientFeature> salientFeatures;

    @SerializedName("highlights")
    private VendorHighlights highlights;

    public VendorDetails() {
    }

    /**
     * The description string comes first, then the feature list rebuilt through
     * SalientFeature.CREATOR, then the highlights through their class loader. writeToParcel must
     * keep this sequence.
     */
    protected VendorDetails(Parcel in) {
        description = in.readString();
        salientFeatures = in.createTypedArrayList(SalientFeature.CREATOR);
        highlights = in.readParcelable(VendorHighlights.class.getClassLoader());
    }

    public static final Creator<VendorDetails> CREATOR = new Creator<VendorDetails>() {
        @Override
        public VendorDetails createFromParcel(Parcel in) {
            return new VendorDetails(in);
        }

        @Override
        public VendorDetails[] newArray(int size) {
            return new VendorDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeTypedList(salientFeatures);
        dest.writeParcelable(highlights, flags);
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<SalientFeature> getSalientFeatures() {
        return salientFeatures;
    }

    public VendorHighlights getHighlights() {
        return highlights;
    }
}

/*
 * Holds a vendor highlight with a title, icon key, label and audit block, mapped by Gson and
 * parceled as three strings followed by the nested audit object.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VendorHighlights implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("icon_key")
    private String iconKey;

    @SerializedName("label")
    private String label;

    @SerializedName("audit")
    private HighlightsAudit audit;

    public VendorHighlights() {
    }

    /**
     * Reads title, iconKey and label as strings in that order, then audit through
     * HighlightsAudit's class loader, mirroring writeToParcel. A null audit comes back null.
     */
    protected VendorHighlights(Parcel in) {
        title = in.readString();
        iconKey = in.readString();
        label = in.readString();
        audit = in.readParcelable(HighlightsAudit.class.getClassLoader());
    }

    public static final Creator<VendorHighlights> CREATOR = new Creator<VendorHighlights>() {
        @Override
        public VendorHighlights createFromParcel(Parcel in) {
            return new VendorHighlights(in);
        }

        @Override
        public VendorHighlights[] newArray(int size) {
            return new VendorHighlights[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(iconKey);
        dest.writeString(label);
        dest.writeParcelable(audit, flags);
    }

    public String getTitle() {
        return title;
    }

    public String getIconKey() {
        return iconKey;
    }

    /**
     * This is the class's only setter. It overwrites iconKey after parsing, and the new value is
     * what writeToParcel then stores.
     */
    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public String getLabel() {
        return label;
    }

    public HighlightsAudit getAudit() {
        return audit;
    }
}

/*
 * Holds two image references for a vendor, the hero listing image and the logo, filled by Gson and
 * passed as a Parcelable. EMPTY is a shared instance with both values set to empty strings.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CmsContent implements Parcelable {

    @SerializedName(value = "vendor_hero_listing_image")
    public final String vendorHeroListingImage;

    @SerializedName(value = "vendor_logo")
    public final String vendorLogo;

    public CmsContent() {
        this.vendorHeroListingImage = "";
        this.vendorLogo = "";
    }

    public CmsContent(Parcel in) {
        // The parcel holds the logo first and the hero image second, the reverse of the field
        // declaration order, and writeToParcel uses that same order.
        vendorLogo = in.readString();
        vendorHeroListingImage = in.readString();
    }

    public static final Parcelable.Creator<CmsContent> CREATOR = new Parcelable.Creator<CmsContent>() {
        @Override
        public CmsContent createFromParcel(Parcel in) {
            return new CmsContent(in);
        }

        @Override
        public CmsContent[] newArray(int size) {
            return new CmsContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vendorLogo);
        dest.writeString(vendorHeroListingImage);
    }

    @Override
    public String toString() {
        // A null value prints as the text null inside the quotes.
        return "{vendorHero:'" + vendorHeroListingImage + "',vendorLogo:'" + vendorLogo + "'}";
    }

    public static final CmsContent EMPTY = new CmsContent();
}

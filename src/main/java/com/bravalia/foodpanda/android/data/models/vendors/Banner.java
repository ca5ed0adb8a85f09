/*
 * Models a banner with a title, subtitle, image URL and deeplink, plus data such as chain, vendor,
 * city and area ids, a from and to timestamp, a priority and two flags, all filled by Gson from
 * the JSON keys. It travels as a Parcelable whose seventeen fields are written and read in one
 * fixed order. Only some fields have getters; the rest still survive a parcel round trip.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Banner implements Parcelable {

    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    @SerializedName(value = "type")
    private int type;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "subtitle")
    private String subtitle;

    @SerializedName(value = "image_url")
    private String imageUrl;

    @SerializedName(value = "deeplink")
    private String deeplink;

    /**
     * Mapped from the _id key, not from id.
     */
    @SerializedName(value = "_id")
    private String id;

    @SerializedName(value = "chain_id")
    private String chainId;

    @SerializedName(value = "vendor_id")
    private int vendorId;

    /**
     * City and area ids are kept as strings while vendorId is an int, so the parcel code uses
     * writeString for these two and writeInt for vendorId; changing a type means changing both
     * parcel methods.
     */
    @SerializedName(value = "city_id")
    private String cityId;

    @SerializedName(value = "area_id")
    private String areaId;

    /**
     * Both timestamps are stored as raw strings; nothing here parses or checks them.
     */
    @SerializedName(value = "from_timestamp")
    private String fromTimestamp;

    @SerializedName(value = "to_timestamp")
    private String toTimestamp;

    @SerializedName(value = "priority")
    private int priority;

    @SerializedName(value = "is_panindia")
    private boolean isPanIndia;

    @SerializedName(value = "active")
    private boolean active;

    @SerializedName(value = "level")
    private String level;

    @SerializedName(value = "name")
    private String name;

    /**
     * Reads the seventeen fields in exactly the order writeToParcel writes them: ints with
     * readInt, booleans as bytes and the rest as strings. Adding a field in only one of the two
     * methods shifts every read after it.
     */
    protected Banner(Parcel in) {
        type = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        imageUrl = in.readString();
        deeplink = in.readString();
        id = in.readString();
        chainId = in.readString();
        vendorId = in.readInt();
        cityId = in.readString();
        areaId = in.readString();
        fromTimestamp = in.readString();
        toTimestamp = in.readString();
        priority = in.readInt();
        isPanIndia = in.readByte() != 0;
        active = in.readByte() != 0;
        level = in.readString();
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getId() {
        return id;
    }

    public int getVendorId() {
        return vendorId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(imageUrl);
        dest.writeString(deeplink);
        dest.writeString(id);
        dest.writeString(chainId);
        dest.writeInt(vendorId);
        dest.writeString(cityId);
        dest.writeString(areaId);
        dest.writeString(fromTimestamp);
        dest.writeString(toTimestamp);
        dest.writeInt(priority);
        dest.writeByte((byte) (isPanIndia ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(level);
        dest.writeString(name);
    }
}

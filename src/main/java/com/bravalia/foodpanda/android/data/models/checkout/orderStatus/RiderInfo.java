/*
 * Carries a rider's live delivery data as read by Gson: order code, name, phone, GPS position,
 * heading, times and route stop count, and parcels it field by field. parseActualTime turns the
 * actualTime string into a Calendar shifted by the difference between the device zone offset and
 * the Asia/Kolkata zone offset.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class RiderInfo implements Parcelable {
    @SerializedName("promisedTime")
    private String promisedTime;
    @SerializedName("actualTime")
    private String actualTime;
    @SerializedName("orderCode")
    private String orderCode;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("gps")
    private Gps gps;
    @SerializedName("azimuth")
    private float azimuth;
    @SerializedName("dateTime")
    private String dateTime;
    @SerializedName("routeStopCount")
    private int routeStopCount;

    public RiderInfo() {
    }

    /**
     * Throws ParseException when actualTime does not match the yyyy-MM-dd'T'HH:mm:ss'Z' pattern.
     * The trailing Z is a literal, so the string is always read as UTC and no other offset is
     * parsed.
     */
    public Calendar parseActualTime() throws ParseException {
        TimeZone istTime = TimeZone.getTimeZone("Asia/Kolkata");
        // Calendar.getInstance uses the device's default zone, which is what getTimeZone returns
        // below.
        Calendar utcCalendar = Calendar.getInstance();

        //Use UTC timezone
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        utcCalendar.setTime(sdf.parse(actualTime));

        //Convert to phone's current local time
        long syncTime = utcCalendar.getTimeInMillis();
        // Adds the device offset and subtracts the Kolkata offset, both taken at the parsed
        // instant. On a device at UTC+1, 3,600,000 minus 19,800,000 shifts the time back by
        // 16,200,000 ms, which is four and a half hours.
        utcCalendar.setTimeInMillis(utcCalendar.getTimeZone().getOffset(syncTime) + syncTime
                - istTime.getOffset(syncTime));
        return utcCalendar;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Gps getGps() {
        return gps;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public int getRouteStopCount() {
        return routeStopCount;
    }

    protected RiderInfo(Parcel in) {
        promisedTime = in.readString();
        actualTime = in.readString();
        orderCode = in.readString();
        name = in.readString();
        phone = in.readString();
        gps = in.readParcelable(Gps.class.getClassLoader());
        azimuth = in.readFloat();
        dateTime = in.readString();
        routeStopCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, so a new field must go in at the same
        // position on both sides.
        dest.writeString(promisedTime);
        dest.writeString(actualTime);
        dest.writeString(orderCode);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeParcelable(gps, flags);
        dest.writeFloat(azimuth);
        dest.writeString(dateTime);
        dest.writeInt(routeStopCount);
    }

    public static final Creator<RiderInfo> CREATOR = new Creator<RiderInfo>() {
        @Override
        public RiderInfo createFromParcel(Parcel in) {
            return new RiderInfo(in);
        }

        @Override
        public RiderInfo[] newArray(int size) {
            return new RiderInfo[size];
        }
    };
}

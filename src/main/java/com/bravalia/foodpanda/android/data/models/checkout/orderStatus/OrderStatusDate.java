/*
 * Wraps a server timestamp with its timezone id, converts it to a device-local Calendar, and
 * caches the resulting millis. Parceling stores the date as epoch millis, with -1 standing for
 * null, followed by the timezone type and id.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class OrderStatusDate implements Parcelable {

    public static final Creator<OrderStatusDate> CREATOR = new Creator<OrderStatusDate>() {
        @Override
        public OrderStatusDate createFromParcel(Parcel in) {
            return new OrderStatusDate(in);
        }

        @Override
        public OrderStatusDate[] newArray(int size) {
            return new OrderStatusDate[size];
        }
    };

    @SerializedName(value = "date")
    public final Date date;

    @SerializedName(value = "timezone_type")
    public final int timezoneType;

    @SerializedName(value = "timezone")
    public final String timezone;

    /**
     * transient keeps the cache out of Gson and Java serialization; zero means the value has not
     * been computed yet.
     */
    private transient long cachedTimeMillis;

    protected OrderStatusDate(Parcel in) {
        long temp = in.readLong();
        date = temp != -1 ? new Date(temp) : null;
        timezoneType = in.readInt();
        timezone = in.readString();
    }

    public OrderStatusDate() {
        this(null, null);
    }

    public OrderStatusDate(Date date, String timezone) {
        this.date = date;
        this.timezone = timezone;
        this.timezoneType = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeInt(timezoneType);
        dest.writeString(timezone);
    }

    /**
     * Converts the date from the server timezone to device time.
     */
    public Calendar toCalendar() {
        // An id that TimeZone does not recognize yields GMT, giving a server offset of zero.
        TimeZone serverTimeZone = TimeZone.getTimeZone(timezone);
        Calendar calendar = Calendar.getInstance();
        // date must be non-null here, because both setTime and the getTime call below need it.
        calendar.setTime(date);

        // Shift the date by the device offset minus the server offset.

        long dateInMs = date.getTime();

        long deviceTimeOffsetToServer = calendar.getTimeZone().getOffset(dateInMs);
        long serverTimeOffsetToDevice = serverTimeZone.getOffset(dateInMs);

        // Example: a device at UTC+2 (7200000) and a server at UTC+8 (28800000) give dateInMs +
        // 7200000 − 28800000, moving the instant back six hours.
        long timeInMs = dateInMs + deviceTimeOffsetToServer - serverTimeOffsetToDevice;
        calendar.setTimeInMillis(timeInMs);
        return calendar;
    }

    public long getTimeMillis() {
        // A result that is genuinely 0 is recomputed on every call, since 0 doubles as the empty
        // marker.
        if (cachedTimeMillis == 0) {
            cachedTimeMillis = toCalendar().getTimeInMillis();
            return cachedTimeMillis;
        }

        return cachedTimeMillis;
    }
}

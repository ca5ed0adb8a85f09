package com.bravalia.foodpanda.android.util;

import java.util.Calendar;

public class CalendarUtils {

    //calculate difference between 2 calendars in UTC millis
    public static long getUtcMillisDifference(Calendar toCal, Calendar fromCal) {
        long from = fromCal.getTimeInMillis();
        long to = toCal.getTimeInMillis();
        // Positive when toCal is later than fromCal, e.g. 5000 minus 2000 gives 3000.
        return to - from;
    }
}

// Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics): crash reporting is not rebuilt; logs go to logcat.
package com.crashlytics.android;

import android.util.Log;

/** Crash reporting stand-in: messages and caught exceptions are written to logcat only. */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, String.valueOf(tag), String.valueOf(message));
    }

    /**
     * Only written to logcat here; Crashlytics reports the throwable as a non-fatal issue.
     */
    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }
}

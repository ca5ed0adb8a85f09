/*
 * Sends every message to android.util.Log under one tag, building the text through format so that
 * a bad format string never throws.
 */
package com.lorvinor.common.log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The SDK's logger. A message holding '%' is a format string for its args;
 * otherwise the args are appended to it.
 */
public final class Logger {

    private static final String TAG = "Lorvinor";

    private Logger() {
    }

    public static void verbose(String message, Object... args) {
        Log.v(TAG, format(message, args));
    }

    public static void verbose(Throwable throwable, String message, Object... args) {
        Log.v(TAG, format(message, args), throwable);
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void info(Throwable throwable, String message, Object... args) {
        Log.i(TAG, format(message, args), throwable);
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        // Without args the message is used unformatted, so a literal '%' is harmless; a null
        // message logs as "null".
        if (args == null || args.length == 0) {
            return String.valueOf(message);
        }
        if (message != null && message.indexOf('%') >= 0) {
            try {
                // The English locale keeps output the same on every device, eg %.1f of 1.5 gives
                // "1.5", never "1,5". A mismatch such as "code %d" with "x" throws and falls back
                // to "code %d x".
                return String.format(Locale.ENGLISH, message, args);
            } catch (IllegalFormatException e) {
                // fall through and append the args
            }
        }
        StringBuilder builder = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            builder.append(' ').append(arg);
        }
        return builder.toString();
    }
}

/*
 * Decides once per process whether the device looks rooted and caches the answer: it is rooted if
 * the build tags contain test-keys or if an su binary exists at any of the fixed paths below.
 */
package com.bravalia.foodpanda.android.fabric;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted (sent as the ROOTED request header).
 */
public class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    };

    /**
     * Null until isRooted first runs, then holds the cached result, so the build tags and the file
     * checks are only evaluated once.
     */
    private static Boolean rooted;

    private RootDetector() {
    }

    public static boolean isRooted() {
        if (rooted == null) {
            rooted = hasTestKeys() || hasSuBinary();
        }
        return rooted;
    }

    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

package com.bravalia.foodpanda.android.network.helpers;

public class PlatformInfo {

    /** Build flavor sent with orders as "<package>_<flavor>"; this build has no flavors, so it is empty. */
    public static String getFlavor() {
        return "";
    }
}

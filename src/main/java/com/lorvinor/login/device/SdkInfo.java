/*
 * Holds a user agent string built once at class load, ending in "(android/<OS release>)".
 */
package com.lorvinor.login.device;

import android.os.Build;

public class SdkInfo {

	private final static String osRelease = Build.VERSION.RELEASE;
	public static final String userAgent = "exampleconsumerapploginsdk/4.7.1 (android/" + osRelease + ")";
}

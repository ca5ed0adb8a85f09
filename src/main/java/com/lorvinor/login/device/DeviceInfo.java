package com.lorvinor.login.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorvinor.login.OlaLoginManager;

import functional.core.OptionalValue;

/**
 * Provides device specific information:
 * Device Id
 * IMEI
 * Android Id
 * Platform and OS version
 */

public class DeviceInfo {

	/**
	 * Cached once non-empty; an empty result is re-read on the next call.
	 */
	@Nullable private static String cachedDeviceId; // ensuring single read
	private static String cachedAndroidId;			// ensuring single read
	/**
	 * Shared by getDeviceId and getImei, and overwritten by each call.
	 */
	private static OptionalValue<TelephonyManager> phoneManagerOptional;

	/**
	 * Captured once at class load.
	 */
	public static String model = Build.MODEL;


	/**
	 * Provides a device ID string
	 * @return the Device ID if READ_PHONE_STATE is granted, else the Android ID
	 */
	@SuppressLint("HardwareIds")
   @Nullable public static String getDeviceId() {

		// Requires OlaLoginManager.INSTANCE.context to be set before the first call.
		if (TextUtils.isEmpty(cachedDeviceId)) {
			final OlaLoginManager olaLoginManager = OlaLoginManager.INSTANCE;
			phoneManagerOptional = OptionalValue.from((TelephonyManager) olaLoginManager.context.getSystemService(Context.TELEPHONY_SERVICE));
			// Null when TelephonyManager is unavailable or the permission is missing.
			cachedDeviceId = phoneManagerOptional.map(DeviceInfo::fetchImei)
					.orElse(null);


			// Falls back to the Android ID, so the result is null only if both are empty.
			if(TextUtils.isEmpty(cachedDeviceId)){
				cachedDeviceId = getAndroidId();
			}
		}

		return cachedDeviceId;
	}


	/**
	 * Reads IMEI if permission has been granted
	 * @return IMEI String
	 */
	@Nullable private static String fetchImei(final TelephonyManager telephonyManager) {

		// The raw supplier result is cast to String.
		return (String) PermissionUtils.runIfPermitted(
				Manifest.permission.READ_PHONE_STATE, DeviceIdSupplier.of(telephonyManager));
	}

    @SuppressLint("HardwareIds")
    @Nullable public static String getImei() {
        // Not cached: every call queries TelephonyManager and checks the permission again.
        final OlaLoginManager olaLoginManager = OlaLoginManager.INSTANCE;
        final TelephonyManager telephonyManager = (TelephonyManager) olaLoginManager.context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneManagerOptional = OptionalValue.from(telephonyManager);
        return phoneManagerOptional.map(telinfo -> readImei(telephonyManager, telinfo))
                .orElse(null);
    }

    /**
     * Reads IMEI if permission has been granted
     * @return IMEI String
     */
    @Nullable private static String readImei(TelephonyManager telephonyManager, final TelephonyManager telephonyManager2) {

        // Only the first parameter is used to read the IMEI.
        return (String) PermissionUtils.runIfPermitted(
                Manifest.permission.READ_PHONE_STATE, ImeiSupplier.of(telephonyManager));
    }


	/**
	 * @return the Android ID String that was initially fetched.
	 */
    @SuppressLint("HardwareIds")
	public static String getAndroidId() {
		// Cached once non-empty; an empty read is retried on the next call.
		if (TextUtils.isEmpty(cachedAndroidId)) {
			cachedAndroidId = Settings.Secure.getString(
					OlaLoginManager.INSTANCE.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return cachedAndroidId;
	}


	/**
	 * Gets the Device's Platform Name
	 * @return the String Value
	 */
    public static String getPlatform() {
		return "android";
	}


	/**
	 * Gets Android OS version
	 * @return OS version Name
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}



	/**
	 * Reading the device ID from a given context is not supported
	 *
	 * @param context any context
	 * @return always null
	 */
	@Nullable public static String getDeviceIdFromContext(final Context context) {
		// Ignores the context and always returns null.
		return null;
	}


	public static boolean isTrackingPermitted() {
		return TrackingConsent.isGranted();
	}


}

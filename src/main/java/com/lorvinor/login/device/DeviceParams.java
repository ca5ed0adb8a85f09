/*
 * Collects device identifiers into a string map, reading shared static state: the Android ID from
 * system settings, DeviceInfo's device ID or IMEI, the instanceId field here, GaidUtils' in-memory
 * GAID and SessionManager's install ID. Empty values become "NA" through UiUtils.orNotAvailable,
 * except the device ID.
 */
package com.lorvinor.login.device;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorvinor.login.LoginUtils;
import com.lorvinor.login.OlaLoginManager;
import com.lorvinor.login.advertising.GaidUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps Device related Parameter associated with the device to Request Params
 */

public class DeviceParams {
	/**
	 * Stays null until assigned, so instance_id is sent as "NA" until then.
	 */
	public static String instanceId = null;


	/**
	 * Builds a map of device identifiers; missing values other than the
	 * device id are filled with "NA"
	 *
	 * @return a map of parameter key to identifier value
	 */
	@NonNull public static Map<String, String> buildDeviceParams() {
		final OlaLoginManager olaLoginManager = OlaLoginManager.INSTANCE;
		final Context context = olaLoginManager.context;
		final Map<String, String> deviceParams = new HashMap<>();
		deviceParams.put("android_id", UiUtils.orNotAvailable(
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
		// Not passed through orNotAvailable, so this entry can hold null when neither IMEI nor
		// Android ID is available.
		deviceParams.put("device_id", DeviceInfo.getDeviceId());
		deviceParams.put("instance_id", UiUtils.orNotAvailable(getInstanceId()));
		deviceParams.put("gaid", UiUtils.orNotAvailable(GaidUtils.getGaid(context)));
		// Null before SessionManager.init has run, in which case "NA" is sent.
		deviceParams.put("install_id", UiUtils.orNotAvailable(SessionManager.installId));
		return deviceParams;
	}

	@NonNull public static Map<String, String> buildExtendedDeviceParams() {
		final OlaLoginManager olaLoginManager = OlaLoginManager.INSTANCE;
		final Context context = olaLoginManager.context;
		final Map<String, String> deviceParams = new HashMap<>();
		deviceParams.put("android_id", UiUtils.orNotAvailable(
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        String imeiNumber = DeviceInfo.getImei();
        // Unlike buildDeviceParams, the device_id key is left out entirely when no IMEI is
        // readable, with no Android ID fallback.
        if (LoginUtils.isNotEmpty(imeiNumber))
            deviceParams.put("device_id", imeiNumber);

		deviceParams.put("instance_id", UiUtils.orNotAvailable(getInstanceId()));
		deviceParams.put("gaid", UiUtils.orNotAvailable(GaidUtils.getGaid(context)));
		PreferenceManager.getDefaultSharedPreferences(context);
		deviceParams.put("install_id", UiUtils.orNotAvailable(SessionManager.installId));
		return deviceParams;
	}


	@Nullable
	private static String getInstanceId() {
		return instanceId;
	}
}

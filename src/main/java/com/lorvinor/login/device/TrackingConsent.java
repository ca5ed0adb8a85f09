package com.lorvinor.login.device;

import com.lorvinor.login.advertising.AdTrackingPolicy;

/**
 * Whether the user allows the device to be tracked
 */
public class TrackingConsent {

	/**
	 * @return true unless the user limited ad tracking
	 */
	public static boolean isGranted() {
		return AdTrackingPolicy.isAdTrackingAllowed();
	}
}

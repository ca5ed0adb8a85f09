package com.lorvinor.login.advertising;

/**
 * A policy class deciding whether the User's advertising ID may be tracked
 */

public class AdTrackingPolicy {

	/**
	 * Always returns false, so isAdTrackingAllowed() below is always true.
	 */
	public static boolean isLimitAdTracking() {
		return false;
	}


	/**
	 * Whether or not GAID may be tracked
	 * @return true if it can be tracked else false
	 */
	public static boolean isAdTrackingAllowed() {
		// Inverts the limit flag, so limiting tracking means tracking is not allowed.
		return !isLimitAdTracking();
	}
}

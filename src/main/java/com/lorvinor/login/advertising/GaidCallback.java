package com.lorvinor.login.advertising;

/**
 * Receives the GAID once a fetch has produced a non-empty value.
 */
public interface GaidCallback {
	/**
	 * A callback to notify the fetched GAID
	 *
	 * @param gaid the google advertising identifier
	 */
	void onGaidReceived(String gaid);
}

package com.lorvinor.login.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Map;
import java.util.UUID;

/**
 * A session Identifier manager to manage install, session and trace headers
 */

public final class SessionManager {
	public static String sessionId;
	public static String installId;


	/**
	 * Initialise the session / install ID
	 * Installation Id is generated once and persisted in shared prefs
	 *
	 * @param context application context
	 */
	public static void init(Context context) {
		// A new session ID is generated on every init call.
		sessionId = UUID.randomUUID().toString();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Reused across launches once stored; regenerated only if missing or empty.
		installId = prefs.getString("install_id", null);
		if (TextUtils.isEmpty(installId)) {
			installId = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("install_id", installId);
			// apply() writes asynchronously; the in-memory value is usable immediately.
			editor.apply();
		}
	}


	/**
	 * Adds Trace / Session header to each requests
	 *
	 * @param headers map of request headers
	 */
	public static void addTraceHeaders(Map<String, String> headers) {
		// sessionId is null until init runs, and headers must be a mutable map.
		headers.put("X-SESSION-ID", sessionId);
		// Millisecond time, so requests made in the same millisecond share a trace ID.
		headers.put("X-TRACE-ID", String.valueOf(System.currentTimeMillis()));
	}
}

package com.lorvinor.login.advertising;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.lorvinor.login.LoginUtils;

import common.executor.TaskExecutor;

public class GaidUtils {

	/**
	 * Plain static field with no synchronization; GaidUtils never assigns it.
	 */
	public static String gaid = null;


	/**
	 * Async request for GAID
	 * @param context application context
	 * @param callback callback to notify when gaid is fetched
	 */
	public static void requestGaid(Context context, GaidCallback callback) {
		// The fetch runs as a task on the shared executor, so the callback fires from that task
		// rather than within this call.
		TaskExecutor.INSTANCE.execute(/*tag*/ "GAIDUtils", new GaidFetchTask(context, callback));
	}

	/**
	 * Requests the GAID and persists it into shared prefs once fetched
	 * @param context application context
	 */
	public static void requestGaidCached(Context context) {
		// The callback persists the value, so nothing reaches the caller; read it back from shared
		// prefs.
		requestGaid(context, gaid -> cacheGaid(context, gaid));
	}


	/**
	 * Persists the value of gaid retrieved into shared prefs
	 * @param context application context
	 * @param gaid the gaid fetched
	 */
	private static void cacheGaid(Context context, String gaid) {
		// Empty or null values are skipped, so an earlier cached GAID is never overwritten with a
		// blank one.
		if (LoginUtils.isNotEmpty(gaid)) {
			PreferenceManager.getDefaultSharedPreferences(context)
				.edit()
				.putString("cached_gaid", gaid)
				.apply();
		}
	}


	/**
	 * Gets the GAID held in memory; null if unset
	 * @param context application context
	 * @return GAID if available else Nullable
	 */
	@Nullable
	public static String getGaid(Context context) {
		// The context is not read; this returns the static field as it stands.
		return gaid;
	}


	/**
	 * Reads the GAID: empty if ad tracking is allowed, else null
	 * @param context application context
	 * @return GAID if available else Nullable
	 */
	@Nullable
	@WorkerThread
	private static String readGaid(Context context) {
		// Only yields "" or null, and the fetch task drops both before calling back.
		return AdTrackingPolicy.isAdTrackingAllowed() ? "" : null;
	}


	/**
	 * A background GAID fetcher
	 */
	static class GaidFetchTask implements Runnable {
		/**
		 * Held until the task runs, so pass an application context to avoid keeping an activity
		 * alive.
		 */
		Context context;
		GaidCallback callback;

		/**
		 * @param context application context
		 * @param callback notified with a non-empty GAID
		 */
		GaidFetchTask(Context context, GaidCallback callback) {
			this.context = context;
			this.callback = callback;
		}


		@Override
		public void run() {
			// The callback is reached only when LoginUtils.isNotEmpty accepts the value read.
			String gaid = readGaid(context);
			if (LoginUtils.isNotEmpty(gaid)) {
				callback.onGaidReceived(gaid);
			}
		}
	}

}
